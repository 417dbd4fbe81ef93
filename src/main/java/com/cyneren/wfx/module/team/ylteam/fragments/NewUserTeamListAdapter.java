/*
 * Binds team entries into the rows of a ranked RecyclerView list. onCreate inflates a row and
 * caches its six views in a TeamItemViewHolder. onBind then colors and fills that holder for one
 * position, and it highlights the top three ranks. The level, power and avatar are the same on
 * every row; only the rank, member count and team name come from the position or the entity.
 */
package com.cyneren.wfx.module.team.ylteam.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Creation and binding are overridden below. onBind casts the holder, so every holder it receives
 * has to come from onCreate.
 */
public class NewUserTeamListAdapter extends BaseRecyclerAdapter<Teams.TeamArrEntity.OwnerEntity> {
    public NewUserTeamListAdapter(Context context) {
        super(context);
    }

    public NewUserTeamListAdapter(Context context, List<Teams.TeamArrEntity.OwnerEntity> datas) {
        super(context, datas);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, Teams.TeamArrEntity.OwnerEntity ownerEntity) {

        TeamItemViewHolder viewHolder = (TeamItemViewHolder) holder;

        // The first three ranks are highlighted
        int textColorRes;
        // Positions 0, 1 and 2 (ranks 1 to 3) get color_button, and position 3 onward gets
        // color_333. Both branches set the color on every bind because a recycled holder keeps the
        // color from its previous row.
        if (pos >= 0 && pos < 3) {
            textColorRes = R.color.color_button;
        } else {
            textColorRes = R.color.color_333;
        }
        viewHolder.rankTv.setTextColor(mContext.getResources().getColor(textColorRes));
        viewHolder.teamLvTv.setTextColor(mContext.getResources().getColor(textColorRes));
        viewHolder.teamMemberNumTv.setTextColor(mContext.getResources().getColor(textColorRes));
        viewHolder.teamNameTv.setTextColor(mContext.getResources().getColor(textColorRes));
        viewHolder.teamPowerTv.setTextColor(mContext.getResources().getColor(textColorRes));

        // The rank is 1-based, so position 0 shows "1" and position 3 shows "4".
        viewHolder.rankTv.setText(String.valueOf(pos + 1));
        // The level text and the power text below are fixed strings, identical for every entity.
        viewHolder.teamLvTv.setText("lv30");
        // The denominator is fixed here; for example, members_num 100 shows as "100/200".
        viewHolder.teamMemberNumTv.setText(ownerEntity.getMembers_num() + "/200");
        viewHolder.teamNameTv.setText(ownerEntity.getTeam_name());
        viewHolder.teamPowerTv.setText("1100");
        // Every row gets the avatar from the same Fresco "res:" URI string.
        viewHolder.teamAvatarImageView.setImageURI("res:/2131230842");
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout params but leaves
        // attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_not_in_team_list, parent, false);
        return new TeamItemViewHolder(itemView);
    }


    /**
     * The class is static, so it holds no reference to the adapter. It looks up the six row views
     * once per holder so that each bind avoids findViewById.
     */
    private static class TeamItemViewHolder extends RecyclerView.ViewHolder {

        private TextView rankTv;
        private SimpleDraweeView teamAvatarImageView;
        private TextView teamNameTv;
        private TextView teamPowerTv;
        private TextView teamMemberNumTv;
        private TextView teamLvTv;

        public TeamItemViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rankTv);
            teamAvatarImageView = itemView.findViewById(R.id.teamAvatarImageView);
            teamNameTv = itemView.findViewById(R.id.teamNameTv);
            teamPowerTv = itemView.findViewById(R.id.teamPowerTv);
            teamMemberNumTv = itemView.findViewById(R.id.teamMemberNumTv);
            teamLvTv = itemView.findViewById(R.id.teamLvTv);
        }
    }
}
