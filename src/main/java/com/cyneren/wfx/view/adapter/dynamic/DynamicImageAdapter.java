/*
 * Backs a grid of feed pictures from an array of Feed_Img. setData swaps in a new array and
 * refreshes the grid. getView builds or reuses one square ImageView per cell and has Glide load
 * that picture's url into it.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;

/**
 * The picture grid of a feed entry: one square, centre-cropped picture a cell (90dp, so three fit
 * the 280dp grid and two the 185dp one).
 */
public class DynamicImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty array, so getCount is 0 before setData is called. setData must never be
     * given null, because getCount reads the array's length.
     */
    private Feed_Img[] data = new Feed_Img[0];

    public DynamicImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(Feed_Img[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Feed_Img getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // Size and scale type are set only when a view is created. A recycled view keeps them, so
        // only the picture is reloaded.
        if (image == null) {
            image = new ImageView(context);
            int size = Utils.dp2px(context, 90);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide loads into recycled views too, so each call replaces the picture the cell showed
        // before.
        Glide.with(context).load(data[position].url).centerCrop().into(image);
        return image;
    }
}
