/*
 * Renders each pinned team post as one list row, reusing recycled row views through a holder
 * stored in the view tag. Each row shows the post's title, or its content when the title is empty.
 * A top divider shows only on the first row, and the bottom divider drops its left indent only on
 * the last row.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class TeamPostTopListAdapter extends ArrayListAdapter<TeamPostTopList> {

	public TeamPostTopListAdapter(Activity mActivity) {
		super(mActivity);
	}

	public TeamPostTopListAdapter(Activity mActivity,
			List<TeamPostTopList> mList) {
		super(mActivity, mList);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		TeamPostTopViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_teamposttop_listview, null);
			holder = new TeamPostTopViewHolder();
			holder.contentView = (TextView) view.findViewById(R.id.teamPostTopContent);
			holder.lineView = view.findViewById(R.id.line);
			holder.topLineView = view.findViewById(R.id.topLine);
			view.setTag(holder);
		} else {
			holder = (TeamPostTopViewHolder) view.getTag();
		}
		// The margin is set again on every call because a recycled row keeps the margin from its
		// last position. For example, a view first used for the last row (margin 0) and later
		// reused at position 2 must get its 10dp indent back.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
		if(position == getCount()-1){
			params.leftMargin = 0;
		}else{
			params.leftMargin = Utils.dp2px(mContext, 10);
		}
		holder.lineView.setLayoutParams(params);
		View topLine = holder.topLineView;
		// Both branches are needed so that a recycled first-row view does not carry its top line
		// into later rows.
		if(position == 0){
			topLine.setVisibility(View.VISIBLE);
		} else{
			topLine.setVisibility(View.GONE);
		}
		String title = mList.get(position).title;
		// TextUtils.isEmpty treats null and "" the same, so either one falls back to the content
		// text.
		if(TextUtils.isEmpty(title)){
			title = mList.get(position).content;
		}
		holder.contentView.setText(title);
		return view;
	}

	class TeamPostTopViewHolder {
		TextView contentView;
		View lineView;
		View topLineView;
		
	}

}
