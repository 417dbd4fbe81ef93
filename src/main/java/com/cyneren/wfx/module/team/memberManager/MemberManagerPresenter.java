/*
 * Presenter for a team's member management screen. It loads pages of members through
 * NetworkRepository and, on the first page, finds the logged-in user by passport id to record
 * their team member id and their owner and admin status. The view is told to show or limit the
 * bottom action bar based on that status. Member taps, kicks and the top-right button all depend
 * on those recorded fields, so they behave as for a plain member until a first page containing the
 * user has loaded.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.InviteAgentActivity;

import java.util.List;

import okhttp3.Call;

public class MemberManagerPresenter implements MemberManagerContract.MemberManagerPresenter {
    protected MemberManagerContract.View mView;
    /**
     * When the five-argument constructor is used, this stays 0 and owner_b_id stays null.
     */
    private int team_leader_upgrade;//是否打开了升级功能
    private String owner_b_id;//团主的b_id
    private String teamAvatar;//团队头像
    private String teamId;
    private Activity mActivity;
    /**
     * Set only from a page-zero response that contains the logged-in passport id;
     * onDeleteMemberClick refuses to send a kick while it is empty.
     */
    private String myIdInTeam;//我在团中的TeamMemberId
    private boolean isAdmin;//我在团中是否是管理员
    private boolean isOwner;//我在团中是否是群主
    /**
     * While true, each member in every page that loads afterwards is marked selected before the
     * page reaches the view, so pages loaded later stay covered by select-all.
     */
    private boolean isCheckedAll;//是否是全选状态

    public MemberManagerPresenter(MemberManagerContract.View view, Activity activity, String groupId, String teamId, String teamAvatar) {
        mActivity = activity;
        this.teamId = teamId;
        this.teamAvatar = teamAvatar;
        mView = view;
    }

    public MemberManagerPresenter(MemberManagerContract.View view, Activity activity, String groupId, String teamId, String teamAvatar, int team_leader_upgrade, String owner_b_id) {
        mActivity = activity;
        this.teamId = teamId;
        this.teamAvatar = teamAvatar;
        mView = view;
        this.owner_b_id = owner_b_id;
        this.team_leader_upgrade = team_leader_upgrade;
    }


    @Override
    public void setCheckedAll(boolean isCheckedAll) {
        this.isCheckedAll = isCheckedAll;
    }

    @Override
    public boolean isOwner() {
        return isOwner;
    }

    @Override
    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public String getMyIdInTeam() {
        return myIdInTeam;
    }

    @Override
    public void start() {
        mView.pullDown(300);
    }

    @Override
    public void onTvbarRightClick(boolean fromEdit) {

        // The team name is read from the hosting activity's intent, not from the presenter's
        // fields.
        String teamName = mActivity.getIntent().getStringExtra("key_team_name");


        // The invite-agent screen opens only when the current shop owns the team and the upgrade
        // flag is nonzero. Every other case falls through to the add-members screen, which also
        // receives isAdmin.
        if (owner_b_id.equals(ShopConfig.getInstance().getShopId())) {
            if (team_leader_upgrade != 0) {

                Intent intent = new Intent(mActivity, InviteAgentActivity.class);
                intent.putExtra("team_name", teamName);
                intent.putExtra("team_avatar", teamAvatar);
                intent.putExtra("team_id", teamId);

                mActivity.startActivity(intent);
                return;
            }
        }


        UiHelper.goAddMembersActivity(mActivity, teamName, teamAvatar, isAdmin, teamId);
    }

    @Override
    public void onPullUpToRefresh() {
        requestMemberList();
    }

    @Override
    public void onPullDownToRefresh() {
        // The page must be reset first, because requestMemberList reads mView.getPage() both for
        // the query and, in the response, to decide whether to re-derive the user's role.
        mView.setPageZero();
        requestMemberList();
    }

    @Override
    public void onMemberClick(int adapterPos, TeamMember member, boolean isEdit) {
        if (isEdit) {
            if (!isOwner && member.isManagerOrOwner())
                return;//群主可以选中所有群成员 管理员不可以选中群主 管理员 普通成员只能选中普通成员
            mView.selectItem(adapterPos, member);
            return;
        }
        // Outside edit mode a tap opens the member info page, and the result comes back to the
        // activity under REQUEST_MEMBERINFO.
        UiHelper.startMemberInfoWebViewActivityForResult(mActivity, teamId, member.b_id, "team", MemberManageActivity.REQUEST_MEMBERINFO);
    }

    @Override
    public void onDeleteMemberClick(List<String> kickMemberIds, int type, String reson) {
        if (TextUtils.isEmpty(myIdInTeam)) {
            mView.showToast("数据错误,请退出编辑模式重新拉取数据");
            return;
        }
        NetworkRepository.requestMemberTeamKick(kickMemberIds, type, reson, myIdInTeam, teamId, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // Paired with dismissDialog in onAfter, so the dialog opened here is closed by the
                // same callback object.
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mView.notifyKickSuccess();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.showToast("请求删除操作失败");
            }
        });
    }

    @Override
    public void onSetMemberLevelClick() {

        // The selection is read before onBatMode(false) switches the view out of batch mode.
        String selectedMemberShopIds = mView.getSelectedMemberShopIds();
        UiHelper.startMemberLevelSettingActivity(mActivity, teamId, selectedMemberShopIds, MemberManageActivity.REQUEST_MEMBER_SETTING_CODE);
        mView.onBatMode(false);
    }

    @Override
    public void notifyMyStateInTeam(boolean isOwner, boolean isAdmin) {
        // Plain members get no bottom bar. Admins get the bar with the level control disabled, and
        // only the owner gets the full bar.
        if (!isOwner && !isAdmin) {
            mView.setBottomLayoutParentVisibility(View.GONE);//普通成员不能修改等级
        } else {
            mView.setBottomLayoutParentVisibility(View.VISIBLE);
            if (!isOwner) {
                mView.disableMemberLevelTv();
            }
        }
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void requestMemberList() {
        // The status filter, the 0 argument and the empty string are fixed. The page, sort type
        // and sort order come from the view on every call.
        NetworkRepository.requestMemberList("success", 0, mView.getPage(), teamId, "", mView.getSortType(), mView.getSortOrder(), new BaseHttpCallBack<TeamMemberData>() {

            @Override
            public void onResponse(TeamMemberData teamMemberData) {
                super.onResponse(teamMemberData);
                // Roles are re-derived only on page zero, so loading further pages never changes
                // myIdInTeam, isOwner or isAdmin.
                if (mView.getPage() == 0) {
                    for (TeamMember memberData : teamMemberData.tm_arr) {
                        if (memberData.passport_id.equals(ShopConfig.getInstance().getPassportId())) {
                            myIdInTeam = memberData.id;
                            isOwner = memberData.is_owner == 1;
                            // isAdmin is true for the owner as well, since isManagerOrOwner covers
                            // both roles.
                            isAdmin = memberData.isManagerOrOwner();
                            notifyMyStateInTeam(isOwner, isAdmin);//登录者在团队中身份改变只会在这里
                            break;
                        }
                    }
                }
                if (isCheckedAll) {
                    for (TeamMember member : teamMemberData.tm_arr) {
                        member.selected = true;
                    }
                }
                mView.onGetData(teamMemberData);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                // On failure the view only ends its refresh state and receives no data, so rows
                // already shown are kept.
                mView.onRefreshDone();

            }
        });
    }

}
