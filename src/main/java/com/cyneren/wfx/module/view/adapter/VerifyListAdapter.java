/*
 * Fills the rows of a member verification list from MemberVerify items, and caches child views in
 * a holder on the view tag so recycled rows skip the lookups. Whether the arrow shows comes from
 * the canClick flag set at construction; the one-argument constructor leaves it false. The page
 * counter is kept here for the caller's paging: setPageZero resets it, pagePlusOne advances it and
 * getPage reads it.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

/**
 * 审核列表
 */
public class VerifyListAdapter extends ArrayListAdapter<MemberVerify> {

	/**
	 * This flag only controls whether the arrow is visible; the adapter adds no click handling
	 * itself.
	 */
	private boolean canClick;
	/**
	 * Starts at 0 and changes only through pagePlusOne and setPageZero.
	 */
	private int page;

	public VerifyListAdapter(Activity mActivity) {
		super(mActivity);
	}

	public VerifyListAdapter(Activity mActivity, List<MemberVerify> mList, boolean canClick) {
		super(mActivity, mList);
		this.canClick = canClick;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		VerifyViewHolder holder;
		if (view == null) {
			holder = new VerifyViewHolder();
			view = mInflater.inflate(R.layout.item_verifylistview, null);
			holder.avatarImage = (TImgView) view.findViewById(R.id.memberAvatarImage);
			holder.nameText = (TextView) view.findViewById(R.id.memberNameTv);
			holder.reasonText = (TextView) view.findViewById(R.id.verifyReasonTv);
			holder.arrowText = (TextView) view.findViewById(R.id.arrowTv);
			// The round shape and placeholder are set once at inflation because they stay with the
			// view when it is reused.
			holder.avatarImage.setAsRound();
            holder.avatarImage.setPlaceholderImage(R.drawable.default_avatar);
			view.setTag(holder);
		} else {
			holder = (VerifyViewHolder) view.getTag();
		}
		MemberVerify tmpVerify = mList.get(position);
		// Visibility is set in both cases because a recycled row may come from an adapter state
		// with a different arrow setting.
		if(canClick){
			holder.arrowText.setVisibility(View.VISIBLE);
		}else{
			holder.arrowText.setVisibility(View.GONE);
		}
		// Only null hides the reason. An empty string still shows the label with nothing after it.
		if(tmpVerify.apply_reason == null){
			holder.reasonText.setVisibility(View.GONE);
		}else{
			holder.reasonText.setVisibility(View.VISIBLE);
			holder.reasonText.setText("申请理由:"+tmpVerify.apply_reason);
		}
		holder.nameText.setText(tmpVerify.nickname);
		holder.avatarImage.setThumbniailUrl(tmpVerify.avatar);
		return view;
	}

	class VerifyViewHolder {
		TImgView avatarImage;
		TextView nameText;
		TextView reasonText;
        TextView arrowText;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void pagePlusOne(){
		// There is no upper bound, so the caller decides when to stop paging.
		page++;
	}

	@Override
	public void setPageZero(){
		page = 0;
	}
}
