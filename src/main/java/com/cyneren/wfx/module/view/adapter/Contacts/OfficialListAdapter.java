/*
 * Builds each row in code rather than from a layout: a horizontal bar with a round avatar and a
 * name that takes the remaining width. Rows are recycled through the holder kept in each row's
 * tag. Every call refills the name and avatar from the item at that position, so a recycled row
 * never keeps an earlier account's data.
 */
package com.cyneren.wfx.module.view.adapter.Contacts;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

/**
 * Rows of service (official) accounts: the account's round avatar and its name.
 */
public class OfficialListAdapter extends ArrayListAdapter<OfficialAccountBean> {

    public OfficialListAdapter(Activity activity, List<OfficialAccountBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Sizes are given in dp and converted by dp(); vertical padding is half the
            // horizontal, so 12 dp at the sides and 6 dp at top and bottom.
            int padding = dp(12);
            int avatarSize = dp(40);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            // Uses AbsListView layout params, the type used to lay out a list's rows.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.avatarImage = new TImgView(mContext);
            holder.avatarImage.setAsRound();
            holder.avatarImage.setPlaceholderImage(R.drawable.default_avatar);
            row.addView(holder.avatarImage, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            holder.nameText = new TextView(mContext);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_333));
            // Width 0 with weight 1 lets the name fill whatever space is left after the avatar and
            // the margin.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = padding;
            row.addView(holder.nameText, nameParams);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads mList directly, so position must lie within the current list.
        OfficialAccountBean bean = mList.get(position);
        holder.nameText.setText(bean.getAccount_name());
        holder.avatarImage.setThumbniailUrl(bean.getAccount_avatar());
        return convertView;
    }

    /**
     * Converts dp to pixels for this screen and truncates; for example, 12 dp at density 1.5 gives
     * 18 px, and 40 dp at 1.75 gives 70 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the two child views so a recycled row skips building them again.
     */
    private static class ViewHolder {
        TImgView avatarImage;
        TextView nameText;
    }
}
