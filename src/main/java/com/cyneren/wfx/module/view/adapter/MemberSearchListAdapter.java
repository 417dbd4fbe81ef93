/*
 * Binds team members found by a search into list rows, each showing a round avatar and a display
 * name. getView reuses recycled rows through a holder kept in the view tag, so view lookups and
 * avatar styling run only when a row is first inflated.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

public class MemberSearchListAdapter extends ArrayListAdapter<TeamMember> {

	public MemberSearchListAdapter(Activity activity) {
		super(activity);
	}

	public MemberSearchListAdapter(Activity activity, List<TeamMember> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// A null convertView means there is no recycled row, so one is inflated, its child views
		// are cached, and the round shape and default placeholder are applied once.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.item_search_memberlist, null);
			holder.avatarView = (TImgView) convertView.findViewById(R.id.memberAvatarImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.memberNameTv);
			holder.avatarView.setAsRound();
			holder.avatarView.setPlaceholderImage(R.drawable.default_avatar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		TeamMember teamMember = mList.get(position);
		// TextUtils.isEmpty treats null and "" alike, so the team nickname is shown only when it
		// has text; otherwise the plain nickname is used.
		if (TextUtils.isEmpty(teamMember.team_nickname)) {
			holder.nameView.setText(teamMember.nickname);
		} else {
			holder.nameView.setText(teamMember.team_nickname);
		}

		holder.avatarView.setThumbniailUrl(teamMember.avatar);
		return convertView;
	}

	private class ViewHolder2 {
		TImgView avatarView;
		TextView nameView;
	}

}
