/*
 * Binds one team search result per row. It reuses the supplier row layout and hides the
 * supplier-only parts on every bind.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.module.view.widget.TImgView;

/**
 * Team rows of the global search: avatar, name and description, in the supplier row's layout
 * without its rating and badges.
 */
public class SearchTeamAdapter extends SearchBaseAdapter<GlobalSearch.TeamEntity.TeamArrEntity> {
    public SearchTeamAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // mList and mContext come from SearchBaseAdapter.
        GlobalSearch.TeamEntity.TeamArrEntity data = mList.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root in the layout
            // file are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_item, null);
        }
        // Views are looked up again on every bind, because no view holder is kept.
        TImgView logo = (TImgView) convertView.findViewById(R.id.iv_logo);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        // These four supplier views stay hidden; nothing in this adapter shows them again.
        convertView.findViewById(R.id.iv_flag).setVisibility(View.GONE);
        convertView.findViewById(R.id.layout_rating_flag).setVisibility(View.GONE);
        convertView.findViewById(R.id.layout_rating_flag_auth).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_fee_vip).setVisibility(View.GONE);

        logo.setAsRound(2);
        // Loads the avatar at the size40 dimension, in pixels, on both sides, with the default
        // avatar as placeholder while it loads.
        logo.setImageURI_HasActualSize(data.getTeam_avatar(),
                this.mContext.getResources().getDimension(R.dimen.size40),
                this.mContext.getResources().getDimension(R.dimen.size40)).setPlaceholderImage(R.drawable.default_avatar);
        title.setText(data.getTeam_name());
        content.setText(data.getTeam_description());
        return convertView;
    }
}
