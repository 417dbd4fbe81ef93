/*
 * Member list reused to pick someone to @mention in a RongIM conversation. A presenter subclass
 * always hides the bottom bar and turns any member tap into a mention, then closes the screen.
 * Search opens MentionMemberSearchActivity, and an OK result from it also closes this screen.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

/**
 * 群组成员列表界面 @对方时
 * <p>
 *  可以@对方
 * </p>
 */

public class MentionMemberListActivity extends MemberManageActivity {
    public static final int REQUEST_MENTION_MEMBER_SEARCH = 100;

    @NonNull
    @Override
    protected MemberManagerPresenter getMemberManagerPresenter() {
        // Uses the five-argument constructor, so owner_b_id stays null and the upgrade flag stays
        // 0.
        return new MentionMemberPresenter(this, this, groupId, teamId, teamAvatar);
    }


    @Override
    protected void initView() {
        super.initView();
        // Hides the top-right button, whose click would otherwise reach onTvbarRightClick.
        tv_bar_right_title.setVisibility(View.GONE);
    }

    @Override
    protected void onSearchLayoutClick() {
        Intent intent = new Intent(this, MentionMemberSearchActivity.class);
        intent.putExtra("teamid", teamId);
        startActivityForResult(intent, REQUEST_MENTION_MEMBER_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MENTION_MEMBER_SEARCH) {
            if (resultCode == RESULT_OK) {
                finishActivity();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    private class MentionMemberPresenter extends MemberManagerPresenter {

        public MentionMemberPresenter(MemberManagerContract.View view, Activity activity, String groupId, String teamId, String teamAvatar) {
            super(view, activity, groupId, teamId, teamAvatar);
        }

        @Override
        public void notifyMyStateInTeam(boolean isOwner, boolean isAdmin) {
            // Ignores the role arguments, so the bar is hidden for owners and admins too.
            mView.setBottomLayoutParentVisibility(View.GONE);//不允许修改等级
        }

        @Override
        public void onMemberClick(int adapterPos, TeamMember member, boolean isEdit) {
            // A null or empty avatar becomes "", so Uri.parse always gets a non-null string.
            String portraitUri = TextUtils.isEmpty(member.avatar) ? "" : member.avatar;
            // isEdit is ignored, so a tap mentions the member even in edit mode.
            RongMentionManager.getInstance().mentionMember(new UserInfo(member.b_id, member.nickname, Uri.parse(portraitUri)));
            MentionMemberListActivity.this.finishActivity();
        }
    }
}
