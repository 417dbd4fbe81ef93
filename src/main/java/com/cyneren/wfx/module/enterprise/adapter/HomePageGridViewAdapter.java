/*
 * Builds the cells of a three-column feature grid from EntHome.Features items. The two-argument
 * constructor sizes each cell from the screen width; the one-argument constructor leaves mParams
 * null, so cells keep the size set in their layout. getView reuses recycled views through a holder
 * kept in the view tag, gives the last cell of each row its own background, and loads the icon
 * either from a named drawable or from the image string as given.
 */
package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class HomePageGridViewAdapter extends ArrayListAdapter<EntHome.Features> {
    private AbsListView.LayoutParams mParams;
    public HomePageGridViewAdapter(Activity activity) {
        super(activity);
    }

    public HomePageGridViewAdapter(Activity activity, List<EntHome.Features> mList) {
        super(activity, mList);
        int widthGap = 1;
        // With mWidth 1080, the cell is 360 - 1 = 359 px wide and (int)(359 * 0.9) = 323 px high.
        int itemWidth = JalvadorApplication.mWidth / 3 - widthGap;
        mParams = new AbsListView.LayoutParams(itemWidth, (int)(itemWidth * 0.9));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            view = mInflater.inflate(R.layout.item_homepage_grid, parent, false);
            if (mParams != null) {
                view.setLayoutParams(mParams);
            }
            holder.icon = (SimpleDraweeView) view.findViewById(R.id.actionImage);
            holder.label = (TextView) view.findViewById(R.id.actionTv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridItemHolder) view.getTag();
        }
        // True at positions 2, 5, 8 and so on, which are the cells in the last column.
        boolean isSpecial = (position + 1) % 3 == 0? true : false;
        view.setBackgroundResource(isSpecial?  R.drawable.shape_homepagegrid_item_special: R.drawable.shape_homepagegrid_item_normal);
        EntHome.Features item = mList.get(position);
        holder.label.setText(item.label);
        if(item.img.startsWith("res://")){
            String temp = item.img.replace("res://", "");
            int resId = mContext.getResources().getIdentifier(temp, "drawable", mContext.getPackageName());
            Logger.error("homepageGridView", "temp==>" + temp + "====resid==>" + resId);
            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(resId))
                    .build();
            holder.icon.setImageURI(uri);
        }else {
            // Any other string is passed unchanged to the image view as a URI.
            holder.icon.setImageURI(item.img);
        }

        return view;

    }

    class GridItemHolder {
        SimpleDraweeView icon;
        TextView label;
    }
}
