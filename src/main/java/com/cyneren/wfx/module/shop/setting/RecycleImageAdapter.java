/*
 * Shows a row of images, loaded with Glide from URLs passed through Utils.qiniuUrlProcess, and
 * marks one of them as selected. selectList holds one Boolean flag per item. Tapping an item makes
 * it the only true flag and rebinds every item. Binding a selected item reports its position to
 * OnItemSelectedLitener. addList and addToTop grow mDatas and selectList together, and localImage
 * records whether index 0 holds a locally added image that the next addToTop replaces.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class RecycleImageAdapter extends RecyclerView.Adapter<com.cyneren.wfx.module.shop.setting.RecycleImageAdapter.ViewHolder> {


    private Context mContext;
    private int mWidth;
    private int mHight;
    private List<String> mDatas;

    /**
     * mDatas must not be null. When it has items, only the first starts selected; for example,
     * three URLs give the flags true, false, false.
     */
    public RecycleImageAdapter(Context mContext, int mWidth, int mHight, List<String> mDatas, OnItemSelectedLitener mListener) {
        this.mContext = mContext;
        this.mWidth = mWidth;
        this.mHight = mHight;
        this.mDatas = mDatas;
        this.mListener = mListener;

        for (int i = 0; i < mDatas.size(); i++) {
            selectList.add(i, i == 0 ? true : false);
        }
    }

    //true 本地
    private boolean localImage;
    private OnItemSelectedLitener mListener;

    public void addList(List<String> datas) {
        addList(datas, false);
    }

    /**
     * A new flag is true only for the first item, and only when the adapter had no data before.
     * isLocal marks index 0 of the list as local.
     */
    public void addList(List<String> datas, boolean isLocal) {
        localImage = isLocal;
        for (int i = 0; i < datas.size(); i++) {
            selectList.add(i, i == 0 && (mDatas == null || mDatas.size() == 0) ? true : false);
        }
        if (mDatas == null) {
            mDatas = datas;
        } else {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * With an empty list, the URL becomes item 0 and is selected. When index 0 is already local,
     * the URL replaces it and the selection flags are untouched. Otherwise the URL is inserted at
     * 0 with a false flag, so it is not selected until tapped, and index 0 becomes local.
     */
    public void addToTop(String url) {
        if (mDatas.size() == 0) {
            selectList.add(0, true);
        } else if (!localImage) {
            selectList.add(0, false);
        }
        if (localImage) {
            mDatas.set(0, url);
        } else {
            mDatas.add(0, url);
            localImage = true;
        }

        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each URL is rewritten for the item's pixel size before Glide loads it.
        String url = Utils.qiniuUrlProcess(mDatas.get(position), mWidth, mHight);
        Glide.with(mContext).load(url).into(holder.mImg);
        if (selectList.get(position)) {
            holder.selectImg.setVisibility(View.VISIBLE);
            // The listener fires on every bind of the selected item, including the first layout
            // and each notifyDataSetChanged, not only on taps.
            mListener.onItemSelected(position);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectImg.setVisibility(View.VISIBLE);
                // Clears every other flag, and the full rebind then hides the old check mark and
                // reports the new position to the listener.
                setSelectList(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Leaves exactly one true flag, at position.
     */
    private void setSelectList(int position) {
        for (int i = 0; i < selectList.size(); i++) {
            selectList.set(i, (i == position) ? true : false);
        }
    }

    @Override
    public RecycleImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items are built in code: an mWidth by mHight center-cropped image with a centered check
        // icon, hidden until onBindViewHolder finds the item selected.
        FrameLayout frameLayout = new FrameLayout(mContext);
        ImageView mImg = new ImageView(mContext);
        mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImg.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHight));
        frameLayout.addView(mImg);

        ImageView selectImg = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        selectImg.setLayoutParams(layoutParam);
        selectImg.setImageResource(R.drawable.radio_select);
        frameLayout.addView(selectImg);
        selectImg.setVisibility(View.GONE);

        RecycleImageAdapter.ViewHolder holder = new RecycleImageAdapter.ViewHolder(frameLayout);
        holder.mImg = mImg;
        holder.selectImg = selectImg;
        return holder;
    }

    private ArrayList<Boolean> selectList = new ArrayList<Boolean>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView selectImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectedLitener {

        void onItemSelected(int pos);

    }
}
