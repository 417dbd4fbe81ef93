package com.cyneren.wfx.module.team.memberManager;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

/**
 * Member search of the @-mention list: a picked member is mentioned in the chat input and the
 * search closes with RESULT_OK, which closes the mention list too.
 */
public class MentionMemberSearchActivity extends SearchMemberActivity {

    @Override
    protected void onMemberListItemClick(TeamMember item) {
        String portraitUri = TextUtils.isEmpty(item.avatar) ? "" : item.avatar;
        RongMentionManager.getInstance().mentionMember(new UserInfo(item.b_id, item.nickname, Uri.parse(portraitUri)));
        setResult(RESULT_OK);
        finish();
    }
}
