/*
 * Shows one list row per level, with the level's name and a check icon, and keeps only one level
 * selected. Tapping a row flags that level and clears the flag on the other levels. It also stores
 * the chosen level so that getSelectedLevel can return it. The selection flag is kept on the level
 * objects themselves, and the icons are redrawn from those flags on every bind.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * 团队等级适配器
 */
public class MemberLevelAdapter extends ArrayListAdapter<TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean> {

    /**
     * The level picked by the last tap. It stays null until select runs, so getSelectedLevel
     * returns null if no row has been tapped in this adapter.
     */
    private TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean mLevelsBean;

    public MemberLevelAdapter(Activity context) {
        super(context);
    }

    public MemberLevelAdapter(Activity context, List<TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean> list) {
        super(context, list);
    }

    /**
     * Visits every item so that only the tapped one keeps the flag. For example, tapping position
     * 2 of four levels leaves the flags false, false, true, false. notifyDataSetChanged then
     * redraws every check icon.
     */
    private void select(int position) {
        for (int i = 0; i < mList.size(); i++) {
            TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean levelsBean = getItem(i);
            if (i == position) {
                levelsBean.setSelect(true);
                mLevelsBean = levelsBean;
            } else {
                levelsBean.setSelect(false);
            }
            mList.set(i, levelsBean);
        }
        notifyDataSetChanged();
    }

    public TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean getSelectedLevel() {
        return mLevelsBean;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_level_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean levelsBean = getItem(position);
        holder.tv_member_level.setText(levelsBean.getName());
        boolean isSelect = levelsBean.isSelect();
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row keeps its
        // shape whether it is selected or not.
        holder.iv_select.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);

        // The listener is set again on every bind because a recycled row would otherwise keep the
        // position of the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(position);
            }
        });
        return convertView;
    }

    public static final class ViewHolder {
        public TextView tv_member_level;
        public ImageView iv_select;

        public ViewHolder(View view) {
            tv_member_level = (TextView) view.findViewById(R.id.tv_member_level);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
