/*
 * A grid adapter shows each image thumbnail with either an unpicked mark or a numbered badge
 * giving its pick order. Picks live in pathSelectNumMap, keyed by image path with a 1-based
 * number, which GalleryActivity reads on finish. When maxSelectNum is above 1, taps add numbered
 * picks up to that limit, and unpicking renumbers the rest; otherwise each tap replaces the single
 * pick. After each tap only the visible rows are rebound, found through the layout manager passed
 * to setManager.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseRecyclerAdapter<AlbumItem> {
    private int imageSize;//图片的宽度
    /**
     * Number of picks held in multi-select; a new pick takes the incremented value as its number.
     */
    private int mCount;
    public Map<String,Integer> pathSelectNumMap = new HashMap<>();//支持多选 key：path,value:select num
    private int maxSelectNum = 1;
    private LinearLayoutManager manager;
    private AlbumItem lastItem;
    private boolean isMultiSelect;//是否支持多选

    //构造方法---------------------------------------
    public GalleryAdapter(Activity mContext, int maxSelectNum) {
        this(mContext,null,maxSelectNum);
    }


    public GalleryAdapter(Activity mContext, List<AlbumItem> list, int maxSelectNum) {
        super(mContext, list);
        int margin = Utils.dp2px(mContext,4);
        // Four columns with five 4dp gaps: if dp2px gives 12 on a 1080px-wide screen, each cell is
        // (1080 - 60) / 4 = 255px square.
        imageSize = (int) ((JalvadorApplication.mWidth - margin * 5) / 4f);
        this.maxSelectNum = maxSelectNum;
        if(this.maxSelectNum > 1){
            isMultiSelect = true;
        }
    }

    /**
     * Badges exist only for counts 1 to 9; for any other count the method returns 0.
     */
    private int getCountRes(int count) {
        int resId = 0;
        switch (count){
            case 1:
                resId = R.drawable.message_num_1;
                break;
            case 2:
                resId = R.drawable.message_num_2;
                break;
            case 3:
                resId = R.drawable.message_num_3;
                break;
            case 4:
                resId = R.drawable.message_num_4;
                break;
            case 5:
                resId = R.drawable.message_num_5;
                break;
            case 6:
                resId = R.drawable.message_num_6;
                break;
            case 7:
                resId = R.drawable.message_num_7;
                break;
            case 8:
                resId = R.drawable.message_num_8;
                break;
            case 9:
                resId = R.drawable.message_num_9;
                break;
        }
        return resId;
    }

    /**
     * A tap can change the badge numbers of other cells, so the whole visible range is rebound:
     * with first visible 8 and last 19, 12 cells from position 8 are refreshed. Without a manager
     * the range is 0 to getItemCount().
     */
    private void notifyScreen(){
        int count = getItemCount();
        int start = 0;
        if(manager != null){
            start = manager.findFirstVisibleItemPosition();
            count = manager.findLastVisibleItemPosition() - start + 1;
        }
        notifyItemRangeChanged(start,count);
    }

    /**
     * 重新设置SelectNumMap
     */
    private void resetPhotoNum(String resetPath,int startNum){
        // Every number at or above the removed one drops by one, including the removed entry
        // itself, which is then deleted: removing b from {a=1, b=2, c=3} leaves {a=1, c=2}.
        // Putting existing keys only replaces values, so changing them while iterating the key set
        // does not upset the loop.
        for (String key:pathSelectNumMap.keySet()) {
            Integer value = pathSelectNumMap.get(key);
            if(value >= startNum){
                pathSelectNumMap.put(key,value-1);//重新设置起始值
            }
        }
        pathSelectNumMap.remove(resetPath);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_item,parent,false);
        SimpleDraweeView thumbnail = (SimpleDraweeView) view.findViewById(R.id.galleryImage);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
        // Cells are squares of imageSize on each side.
        layoutParams.height = layoutParams.width = imageSize;
        thumbnail.setLayoutParams(layoutParams);
        return new GalleryItemHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, final AlbumItem album) {
        GalleryItemHolder viewHolder = (GalleryItemHolder) holder;
        final AlbumItem mAlbum = mList.get(position);
            Uri imageUri = Uri.parse("file://" + mAlbum.getmImagePath());
            ImageUtils.showThumb(imageUri,viewHolder.thumbnail,imageSize,imageSize);
            // The picks are kept by path, so a photo picked in another album shows picked here too.
            if(pathSelectNumMap.containsKey(mAlbum.getmImagePath())) {
                int selectNum = pathSelectNumMap.get(mAlbum.getmImagePath());
                viewHolder.selectMark.setImageResource(getCountRes(selectNum));

            }else {
                viewHolder.selectMark.setImageResource(R.drawable.picture_unselected);
            }
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a picked image unpicks it and closes the gap in the numbering.
                    if(pathSelectNumMap.containsKey(mAlbum.getmImagePath())){
                        mAlbum.setSelected(false);
                        mCount--;
                        resetPhotoNum(mAlbum.getmImagePath(),pathSelectNumMap.get(mAlbum.getmImagePath()));
                        if(!isMultiSelect){
                            lastItem = null;
                        }
                    }else {
                        if(isMultiSelect){
                            // At the limit the tap only shows a toast; otherwise the image takes
                            // the next number, so after a=1 and b=2 the next pick is 3.
                            if(mCount >= maxSelectNum){
                                Toaster.showTextToast(mContext, "超过了图片最大选择数量");
                                return;
                            }else {
                                mAlbum.setSelected(true);
                                mCount++;
                                pathSelectNumMap.put(mAlbum.getmImagePath(),mCount);
                            }
                        }else {
                            // Single-select unmarks the previous item, then resets the map to hold
                            // only this path with number 1.
                            if(lastItem != null){
                                lastItem.setSelected(false);
                            }
                            mAlbum.setSelected(true);
                            pathSelectNumMap.clear();
                            pathSelectNumMap.put(mAlbum.getmImagePath(),1);
                            lastItem = mAlbum;
                        }

                    }
                    notifyScreen();
                }
            });
    }

    public GalleryAdapter setManager(LinearLayoutManager manager) {
        this.manager = manager;
        return this;
    }

    private class GalleryItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView thumbnail;
        ImageView selectMark;

        public GalleryItemHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.galleryImage);
            selectMark = (ImageView) itemView.findViewById(R.id.selectImage);
        }
    }
}
