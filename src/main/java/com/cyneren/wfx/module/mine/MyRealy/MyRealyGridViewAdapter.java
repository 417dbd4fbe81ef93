/*
 * Shows the images of a relayed post as a grid of thumbnails, one per cell. getView inflates a
 * cell layout and keeps its image view in a holder stored as the view's tag. It then loads each
 * entry's url, resized to a width read from a dimension resource.
 */
package com.cyneren.wfx.module.mine.MyRealy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class MyRealyGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<RelayPost.ImagesEntity> listdata_gridview;

    public MyRealyGridViewAdapter(Activity context, List<RelayPost.ImagesEntity> inData_gridview) {
        this.mContext = context;
        this.listdata_gridview = inData_gridview;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing on size().
        return listdata_gridview == null ? 0 : listdata_gridview.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata_gridview.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RelayPost.ImagesEntity alltagsBean = listdata_gridview.get(position);
        ViewHolder2 holder = null;
        // A new cell is inflated when there is nothing to recycle or when the tagged holder's
        // stored position differs from the requested one; otherwise the tagged holder is reused.
        if (convertView == null || position != ((ViewHolder2)convertView.getTag()).position) {
            ViewHolder2 holders = new ViewHolder2();
            holders.position = position;
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_gridview_item,
                    null);
            holder.imageView = (SimpleDraweeView)convertView.findViewById(R.id.iv_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The dimension resource is converted to whole pixels and passed with the url to
        // Utils.qiniuUrlProcess; the returned string is parsed into a Uri for the drawee view.
        int img_widht =   (int) mContext.getResources().getDimension(R.dimen.size100) ;
        String img_url = Utils.qiniuUrlProcess(alltagsBean.getUrl(), img_widht);
        holder.imageView.setImageURI(Utils.parseStr2Uri(img_url));
        return convertView;
    }
    /**
     * Holds the cell's image view so a reused cell needs no findViewById call.
     */
    class ViewHolder2 {
        SimpleDraweeView imageView;
        int position;
    }
}
