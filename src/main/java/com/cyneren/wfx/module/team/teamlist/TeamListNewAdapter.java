/*
 * Renders a list of team entries, each row showing the team avatar, name, a line with leader
 * earnings and member count, and a type label. The `action` string passed to the constructor
 * selects the mode, and the mode decides where each of the three tap targets leads. In
 * "home_tab_team" mode the two action buttons are hidden, and a section header appears only on the
 * first row of each run of equal `ownerType`. Row taps go through the overridable
 * `onContentLayoutClick`. The adapter is also the callback of its own `TeamRequestController`: a
 * 3120 success is parsed into a `TeamInfo` and opens settings or member management, using the
 * `team_id` stored by the last team-info tap.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.team.TeamDetailsActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class TeamListNewAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> implements ResponseCallback {
    /**
     * Id of the team whose info button was tapped most recently; `onResponseSuccess` reads it, and
     * it stays empty until such a tap happens.
     */
    String team_id = "";
    /**
     * `action` picks the mode for every row and click; `supplier_id` and `daniutuan_profit` are
     * read only in the "team_cwhy" branch of `onContentLayoutClick`.
     */
    protected String action, supplier_id, daniutuan_profit;
    protected boolean isShowAddMembers;
    /**
     * Only the four-argument constructor creates this, passing this adapter as the callback that
     * receives its responses.
     */
    private TeamRequestController teamRequestController;
    /**
     * Holds the `TeamInfo` parsed from the latest 3120 response; it is replaced on each one.
     */
    private TeamInfo mTeamInfo;
    /**
     * This constructor leaves action null.
     */
    public TeamListNewAdapter(Activity activity) {
        super(activity);
    }

    public TeamListNewAdapter(Activity activity, String action, String supplier_id, String daniutuan_profit) {
        super(activity);
        this.action = action;
        this.supplier_id = supplier_id;
        this.daniutuan_profit = daniutuan_profit;
        teamRequestController = new TeamRequestController(this, activity);
    }

    /**
     * Starts with a supplied list; `action` stays null here, so no mode string matches and row
     * taps fall through to the team business page.
     */
    public TeamListNewAdapter(Activity activity, List<Teams.TeamArrEntity.OwnerEntity> teamMember) {
        super(activity, teamMember);
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Standard view recycling: a row is inflated only when there is no old view to reuse, and
        // its `ViewHolder` rides along in the view tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_team_list_new, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final Teams.TeamArrEntity.OwnerEntity owner = mList.get(position);
        // `getDimension` returns pixels as a float and the cast truncates them; the size is handed
        // to `Utils.qiniuUrlProcess` with the avatar URL.
        int avatarSize = (int) mContext.getResources().getDimension(R.dimen.my_team_pic_size);
        holder.teamLogoImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(owner.team_avatar, avatarSize)));
        holder.teamNameTv.setText(owner.team_name);
        // A null or empty `benefits` shows as "0.00", so the label never contains "null".
        String benefits = "0.00";
        if (owner.benefits != null && !"".equals(owner.benefits)) {
            benefits = owner.benefits;
        }
        holder.teamMemberNumTv.setText("团长收益￥" + benefits + " | 团队人数" + owner.members_num);
        // Any `type` other than "independent" gets the second label.
        if (owner.type.equals("independent")){
            holder.tv_team_type.setText("独立团");
        }else {
            holder.tv_team_type.setText("直属团");
        }

        // Only this mode touches the header and button visibility; in the other modes these views
        // keep whatever visibility the layout gives them.
        if ("home_tab_team".equals(action)) {
            holder.iv_invitation_agent.setVisibility(View.GONE);
            holder.iv_team_info.setVisibility(View.GONE);
            // The header shows when `ownerType` is non-empty and differs from the previous row's.
            // For example, types A, A, B give headers at positions 0 and 2, so the list must be
            // grouped by `ownerType` for one header per group.
            if(!TextUtils.isEmpty(owner.ownerType) &&(position == 0 || !owner.ownerType.equals(mList.get(position - 1).ownerType))){
                holder.teamTypeTv.setVisibility(View.VISIBLE);
            }else{
                holder.teamTypeTv.setVisibility(View.GONE);
            }
            // The divider line always takes the same visibility as the header above it.
            holder.teamTypeTvLine.setVisibility(holder.teamTypeTv.getVisibility());
            holder.teamTypeTv.setText(owner.ownerType);
        }

        holder.iv_invitation_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only `ownerTypeInt` values 100 and 101 set `isOwner`; any other value leaves it
                // false.
                boolean isOwner = false;
                switch (owner.ownerTypeInt) {
                    case 100:
                    case 101:
                        isOwner = true;
                        break;
                }
                // "my_joined_team" always opens add-members. In other modes, a non-zero
                // `team_leader_upgrade` opens `InviteAgentActivity` with owner and team extras,
                // and zero also opens add-members.
                if ("my_joined_team".equals(action)) {
                    UiHelper.goAddMembersActivity(mContext, owner.team_name, owner.team_avatar, isOwner, owner.id);
                } else {
                    if (owner.team_leader_upgrade != 0) {
                        Intent intent = new Intent(mContext, InviteAgentActivity.class);
                        intent.putExtra("team_owner_name", owner.ownerNickname);
                        intent.putExtra("team_owner_avatar", owner.ownerAvatar);
                        intent.putExtra("team_name", owner.team_name);
                        intent.putExtra("team_avatar", owner.team_avatar);
                        intent.putExtra("team_id", owner.id);
                        mContext.startActivity(intent);
                    } else {
                        UiHelper.goAddMembersActivity(mContext, owner.team_name, owner.team_avatar, isOwner, owner.id);
                    }

                }

            }
        });

        holder.iv_team_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so a later `onResponseSuccess` can refer to this team.
                team_id = owner.id;
                // `&&` binds tighter than `||`: the business page opens for any joined team, or
                // for a created team whose `team_leader_upgrade` is 0; everything else opens
                // `TeamDetailsActivity`.
                if ("my_joined_team".equals(action) ||
                        "my_create_team".equals(action) && owner.team_leader_upgrade == 0) {
                    UiHelper.startTeamBusinessPage(mContext, owner.team_name, owner.team_avatar, owner.id);
                } else {
                    Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                    intent.putExtra("team_name", owner.team_name);
                    intent.putExtra("team_avatar", owner.team_avatar);
                    intent.putExtra("team_type", owner.type);
                    intent.putExtra("team_id", owner.id);
                    mContext.startActivity(intent);
                }
            }
        });

        // Delegated so subclasses can change what a row tap does without touching `getView`.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentLayoutClick(owner);
            }
        });
        return view;
    }

    /**
     * Caches the row's subviews so `findViewById` runs once per inflated row, not on every bind.
     */
    protected class ViewHolder {
        private View contentLayout;
        private TextView teamTypeTv;
        private SimpleDraweeView teamLogoImage;
        private TextView teamNameTv;
        private TextView teamMemberNumTv;
        private View teamTypeTvLine;
        private TextView iv_invitation_agent,tv_team_type;
        private TextView iv_team_info;

        public ViewHolder(View view) {
            contentLayout = view.findViewById(R.id.contentLayout);
            teamTypeTv = (TextView) view.findViewById(R.id.teamTypeTv);
            tv_team_type = (TextView) view.findViewById(R.id.tv_team_type);
            teamLogoImage = (SimpleDraweeView) view.findViewById(R.id.teamLogoImage);
            teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
            teamMemberNumTv = (TextView) view.findViewById(R.id.teamMemberNumTv);
            teamTypeTvLine = view.findViewById(R.id.teamTypeTvLine);
            iv_invitation_agent = (TextView) view.findViewById(R.id.iv_invitation_agent);
            iv_team_info = (TextView) view.findViewById(R.id.iv_team_info);
        }
    }

    //item 点击触发
    protected void onContentLayoutClick(Teams.TeamArrEntity.OwnerEntity mOwnerEntity){
        // Modes are checked in order. "home_tab_team" hands the chosen team back to the calling
        // activity with result 9527 and finishes it. "team_cwhy" opens product selection for
        // `supplier_id`. Any other mode, including null, opens the team business page.
        if("home_tab_team".equals(action)){
            Intent intent = new Intent();
            intent.putExtra("team_name",mOwnerEntity.team_name);
            intent.putExtra("team_avatar", mOwnerEntity.team_avatar);
            intent.putExtra("team_id", mOwnerEntity.id);
            // This works because `mContext` holds the `Activity` given to the constructor.
            mContext.setResult(9527, intent);
            mContext.finish();
            return;
        }
        if("team_cwhy".equals(action)){
            UiHelper.startSupplierSelectCWHYProduct(mContext, supplier_id, mOwnerEntity.id, daniutuan_profit);
            return;
        }
        UiHelper.startTeamBusinessPage(mContext, mOwnerEntity.team_name, mOwnerEntity.team_avatar, mOwnerEntity.id);
    }

    /**
     * Failures are ignored; no message is shown and no state changes.
     */
    @Override
    public void onResponseFail(String failMsg, int failCode, String data) {
    }

    @Override
    public void onResponseSuccess(int successCode, String resultMsg) {
        // Only success code 3120 is handled. A null parse result ends the method without
        // navigating.
        if (successCode == 3120){
            mTeamInfo = teamRequestController.parseTeamInfo(resultMsg);
            if (mTeamInfo == null) {
                return;
            } else {
                // "team_setting" opens settings with request code 100, and "team_agent" opens
                // member management with request code 103; any other action does nothing.
                if (action.equals("team_setting")) {
                    UiHelper.startTeamSettingActivity(mContext, team_id, mTeamInfo,100);
                }else if (action.equals("team_agent")) {

                    UiHelper.startMemberManagerActivityForResult(mContext,
                            mTeamInfo.team.team_avatar,
                            team_id,
                            mTeamInfo.team.team_name,
                            mTeamInfo.group.id,
                            mTeamInfo.team.team_leader_upgrade,
                            mTeamInfo.team.owner_b_id,
                            103);
                }
            }
        }
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public TeamListNewAdapter setShowAddMembers(boolean isShowAddMembers) {
        this.isShowAddMembers = isShowAddMembers;
        return this;
    }
}
