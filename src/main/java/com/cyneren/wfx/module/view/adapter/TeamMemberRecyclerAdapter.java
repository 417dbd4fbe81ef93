/*
 * Displays team member avatars in a RecyclerView, with click callbacks that report the tapped
 * position. The adapter keeps a reference to the list it is given, so clear and updateWithClear
 * change that same list in place and then refresh all rows. The last entry is treated specially:
 * its avatar string holds a numeric image resource id rather than a URL.
 */
package com.cyneren.wfx.module.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

public class TeamMemberRecyclerAdapter extends RecyclerView.Adapter<TeamMemberRecyclerAdapter.TeamMemberViewHolder> {
	private List<TeamMemberAvatar> mMembers;

	private OnItemClickedListener onItemClickedListener;

	public TeamMemberRecyclerAdapter(List<TeamMemberAvatar> mMembers) {
		this.mMembers = mMembers;
	}

	public void clear() {
		if (mMembers == null) {
			return;
		}
		mMembers.clear();
		notifyDataSetChanged();
	}

	public String getAvatar(int position) {
		return mMembers.get(position).avatar;
	}

	@Override public int getItemCount() {
		if (mMembers == null) {
			return 0;
		}
		return mMembers.size();
	}

	@Override public void onBindViewHolder(TeamMemberViewHolder TeamMemberViewHolder, int position) {
		TeamMemberViewHolder.imageView.setAsCircle();
		// The final position's avatar is parsed with Integer.parseInt and shown as a local image,
		// so a non-numeric value there throws NumberFormatException. Every other position loads
		// its avatar URL as a thumbnail over the default placeholder.
		if (position == mMembers.size() - 1) {
            TeamMemberViewHolder.imageView.setImageRes(Integer.parseInt(mMembers.get(position).avatar));
		} else {
			TeamMemberViewHolder.imageView.setPlaceholderImage(R.drawable.default_avatar);
			TeamMemberViewHolder.imageView.setThumbniailUrl(mMembers.get(position).avatar);
		}
	}

	@Override public TeamMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team_member_recyclerview, null);
		// The listener is captured when the holder is created, so a listener set later reaches
		// only holders created after that.
		return new TeamMemberViewHolder(view, onItemClickedListener);
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	public interface OnItemClickedListener {
		void onItemClick(View view, int position);
	}

	public class TeamMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TImgView imageView;

		private OnItemClickedListener holderOnItemClickedListener;

		public TeamMemberViewHolder(View itemView, OnItemClickedListener onItemClickedListener) {
			super(itemView);
			imageView = (TImgView) itemView.findViewById(R.id.teamMemberHeadImage);
			holderOnItemClickedListener = onItemClickedListener;
			itemView.setOnClickListener(this);
		}

		@Override public void onClick(View v) {
			if (holderOnItemClickedListener != null) {
				// getLayoutPosition gives the row's current position in the laid-out list.
				holderOnItemClickedListener.onItemClick(v, getLayoutPosition());
			}
		}
	}

	/**
	 * A null argument is ignored. If the adapter had no list, it adopts data itself; otherwise the
	 * existing list is emptied and refilled, so callers holding that list see the change.
	 */
	public void updateWithClear(List<TeamMemberAvatar> data) {
		if (data == null) {
			return;
		}
		if (mMembers == null) {
			mMembers = data;
		} else {
			mMembers.clear();
            mMembers.addAll(data);
		}
		notifyDataSetChanged();
	}
}
