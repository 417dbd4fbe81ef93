package com.cyneren.wfx.jobs.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.message.YLHelperActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.team.AddMemberByHandActivity;
import com.cyneren.wfx.module.team.AddMembersActivity;
import com.cyneren.wfx.module.team.MemberMoreInfoActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamDetailsActivity;
import com.cyneren.wfx.module.team.TeamSettingActivity;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyEnterKeyActivity;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.cyneren.wfx.module.team.memberManager.MemberManageActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.start.JobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backendstub.TeamRoutes;
import io.rong.imlib.RongIMClient;

/**
 * The team management jobs (48 members, 49 the leader's team details, 50
 * inviting, 45 accepting an invitation, 51 settings: join key, quitting, dismissing), from the
 * launcher against the backend stand-in (TeamRoutes.java, team-seed.json): as 13800138000 (shop
 * 20001, owner of 林小店的好友团, member of 王团长's 鲜果分享团) from 我的 → 我的团队, as 13700137000
 * (shop 20003, owner of 鲜果分享团 and of 王团长的代理团, whose leader was upgraded) on the new menu
 * from 我的 → 查看全部, and as 13300133000 (shop 20004, invited by 20001) on the new menu's 消息 tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TeamManageJobsTest extends JobTestBase<TeamDriver> {
    public TeamManageJobsTest() {
        super(TeamDriver::new);
    }

    private JSONObject team(String id) {
        synchronized (server.state()) {
            return server.state().teamTable().get(id);
        }
    }

    /** 13800138000: 我的 → 我的团队 → the team → its info (the title bar's more button). */
    private TeamInfoActivity teamInfoAs20001(String name) {
        TeamListActivity teams = driver.myTeams(driver.logIn("13800138000", "wfx123456", MainActivity.class));
        return driver.teamInfo(teams, name, server);
    }

    /** 13700137000 on the new menu: 我的 → 查看全部 (the teams I created). */
    private MyTeamListActivity teamsCreatedBy20003() {
        PlatformMainActivity1 main = driver.newMenuMineTab();
        driver.waitUntil("my teams", () -> AppDriver.shows(main, "查看全部：3"));
        main.findViewById(R.id.rl_my_teams).performClick();
        MyTeamListActivity teams = driver.follow(MyTeamListActivity.class);
        driver.waitUntil("the teams I created", () -> TeamDriver.rowShowing(teams, "王团长的代理团") != null);
        return teams;
    }

    // job 48: the owner removes a member in batch mode; the stand-in drops him from the team and its group;
    // job 49: the team's 入团审核 → 已退出 lists him
    @Test
    public void removeAMember() {
        MyTeamListActivity teams = teamsCreatedBy20003();
        TeamDriver.rowShowing(teams, "鲜果分享团").findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity team = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the team", () -> AppDriver.shows(team, "动态"));
        team.findViewById(R.id.id_team_business_more).performClick();
        TeamInfoActivity info = driver.follow(TeamInfoActivity.class);
        driver.waitUntil("the member count", () -> AppDriver.shows(info, "2人"));
        info.findViewById(R.id.rl_team_member).performClick();
        MemberManageActivity members = driver.follow(MemberManageActivity.class);
        driver.waitUntil("the members", () -> TeamDriver.rowShowing(members, "林小店") != null);
        assertTrue(TeamDriver.holds(TeamDriver.rowShowing(members, "王团长"), "团长"));

        driver.tap(members, "批量管理");
        TeamDriver.rowShowing(members, "林小店").findViewById(R.id.contentLayout).performClick();
        driver.pass(100);
        assertTrue(AppDriver.shows(members, "已选1人"));
        members.findViewById(R.id.deleteMemberTv).performClick();
        driver.confirm();
        driver.waitUntil("the member to go", () -> TeamDriver.rowShowing(members, "林小店") == null);
        assertFalse(team("60001").getJSONArray("members").contains("20001"));
        synchronized (server.state()) {
            for (JSONObject group : server.state().teamGroupTable()) {
                assertFalse("60001".equals(group.getString("team_id")) && group.getJSONArray("members").contains("20001"));
            }
        }

        members.finish();
        info.findViewById(R.id.rl_join_verify).performClick();
        VerifyEnterTeamActivity verify = driver.follow(VerifyEnterTeamActivity.class);
        verify.findViewById(R.id.exitedBtn).performClick();
        driver.waitUntil("the member who left", () -> TeamDriver.rowShowing(verify, "林小店") != null);
    }

    // job 48: a member's 更多 → 踢出团队 (opened as the member's page MemberInfoActivity, which no screen opens, opens it)
    // for one who has left meanwhile is refused; the opener is not told he was removed
    @Test
    public void aRefusedKickIsNotReportedAsDone() {
        MainActivity main = driver.logIn("13800138000", "wfx123456", MainActivity.class);
        Intent intent = new Intent(main, MemberMoreInfoActivity.class);
        intent.putExtra(MemberMoreInfoActivity.MEMBER_TAG, JSON.parseObject("{\"id\": \"6000220003\"}", TeamMember.class));
        intent.putExtra(MemberMoreInfoActivity.MY_MEMBER_ID_TAG, "6000220001");
        intent.putExtra(MemberMoreInfoActivity.ME_TEAM_RELATION, JSON.parseObject("{\"tm\": {\"is_owner\": 1}}", MemberTeamRelation.class));
        intent.putExtra("key_team_id", "60002");
        main.startActivityForResult(intent, 1);
        MemberMoreInfoActivity more = driver.follow(MemberMoreInfoActivity.class);
        more.findViewById(R.id.kickOutTeamBtn).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("踢出失败!"));
        assertNotEquals(MemberMoreInfoActivity.RESULT_KICKEDOUT_TEAM, shadowOf(more).getResultCode());
    }

    /** 批量管理 → 林小店 → 设为成员等级 → 山野农场: the levels to choose from. */
    private MemberLevelSettingActivity levelsOf20001(MemberManageActivity members) {
        driver.waitUntil("the members", () -> TeamDriver.rowShowing(members, "林小店") != null);
        driver.tap(members, "批量管理");
        TeamDriver.rowShowing(members, "林小店").findViewById(R.id.contentLayout).performClick();
        members.findViewById(R.id.setMemberLevelTv).performClick();
        MemberLevelSettingActivity levels = driver.follow(MemberLevelSettingActivity.class);
        driver.waitUntil("the team's supplier", () -> AppDriver.shows(levels, "合作商家(1)"));
        TeamDriver.rowShowing(levels, "山野农场").performClick();
        driver.waitUntil("its levels", () -> TeamDriver.rowShowing(levels, "金牌代理") != null);
        return levels;
    }

    private static boolean marked(MemberLevelSettingActivity levels, String level) {
        return TeamDriver.rowShowing(levels, level).findViewById(R.id.iv_select).isShown();
    }

    // job 48: the owner sets a member's level at the team's supplier (山野农场: 银牌代理, the default, to 金牌代理);
    // the level screen opened again marks it
    @Test
    public void setAMembersLevel() {
        TeamInfoActivity info = teamInfoAs20001("林小店的好友团");
        info.findViewById(R.id.rl_team_member).performClick();
        MemberManageActivity members = driver.follow(MemberManageActivity.class);
        MemberLevelSettingActivity levels = levelsOf20001(members);
        assertTrue(marked(levels, "银牌代理"));
        TeamDriver.rowShowing(levels, "金牌代理").performClick();
        levels.findViewById(R.id.btn_ok).performClick();
        driver.pass(100);
        assertTrue(AppDriver.shows(levels, "等级调整为: 金牌代理"));
        levels.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the level to be saved", levels::isFinishing);
        driver.returnResult(levels, members);

        MemberLevelSettingActivity again = levelsOf20001(members);
        assertTrue(marked(again, "金牌代理"));
        assertFalse(marked(again, "银牌代理"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // job 49: the upgraded leader's team, which 林小店 has joined, opens on its details: the two shops' paid
    // trades (438.70, of which their items earn 110.00 above the supply price); 代理管理 lists the team's members
    @Test
    public void leaderTeamDetailsAndItsAgents() {
        synchronized (server.state()) {
            team("60004").getJSONArray("members").add("20001");
        }
        MyTeamListActivity teams = teamsCreatedBy20003();
        TeamDriver.rowShowing(teams, "王团长的代理团").findViewById(R.id.iv_team_info).performClick();
        TeamDetailsActivity details = driver.follow(TeamDetailsActivity.class);
        driver.waitUntil("the team's figures", () -> "438.70".equals(text(details, R.id.tv_total_trade_amount)));
        assertEquals("2", text(details, R.id.tv_shop_num));
        assertEquals("110.00", text(details, R.id.tv_teamOwnerIncome));
        // 代理管理 answers once the team's info is in; the user taps until it does.
        driver.waitUntil("the team's details", () -> {
            details.findViewById(R.id.ll_dailiguanli).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        MemberManageActivity agents = driver.follow(MemberManageActivity.class);
        driver.waitUntil("the team's members", () -> TeamDriver.rowShowing(agents, "王团长") != null);
        assertTrue(AppDriver.shows(agents, "团队管理(1人)"));
    }

    /** The team's info → 邀请成员 → 手动添加 (by phone number). */
    private AddMemberByHandActivity inviteByHand(TeamInfoActivity info) {
        info.findViewById(R.id.rl_invite_member).performClick();
        AddMembersActivity add = driver.follow(AddMembersActivity.class);
        driver.waitUntil("the invite link", () -> server.requests().contains("GET /api/team/club/team/invite_url"));
        add.findViewById(R.id.rl_add_by_hand).performClick();
        return driver.follow(AddMemberByHandActivity.class);
    }

    // job 50: inviting by phone number; an empty number is refused, a typed one is kept by the stand-in
    @Test
    public void inviteByPhoneNumber() {
        AddMemberByHandActivity byHand = inviteByHand(teamInfoAs20001("林小店的好友团"));
        byHand.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        ((EditText) byHand.findViewById(R.id.et_mobile)).setText("13900139000");
        byHand.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the invitation", () -> ShadowToast.showedToast("发送信息成功"));
        JSONObject sent;
        synchronized (server.state()) {
            sent = TeamRoutes.of(server).mobileInvites().get(0);
        }
        assertEquals("60002", sent.getString("team_id"));
        assertEquals("13900139000", sent.getString("mobile"));
    }

    // job 45: 陈小铺 (13300133000) gets 林小店's invitation in the helper conversation and accepts it: he is in the team and its chat
    @Test
    public void acceptAnInvitationFromTheHelper() {
        MainActivity main = driver.logIn("13800138000", "wfx123456", MainActivity.class);
        AddMemberByHandActivity byHand = inviteByHand(driver.teamInfo(driver.myTeams(main), "林小店的好友团", server));
        ((EditText) byHand.findViewById(R.id.et_mobile)).setText("13300133000");
        byHand.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the invitation", () -> ShadowToast.showedToast("发送信息成功"));
        main.findViewById(R.id.layout_my_setting).performClick();
        driver.follow(MySettingActivity.class).findViewById(R.id.layout_exit).performClick();
        driver.confirm();
        driver.follow(MobileLoginActivity.class);

        // 陈小铺 starts the app on his phone
        PlatformMainActivity1 his = driver.logIn("13300133000", "wfx333333", PlatformMainActivity1.class);
        driver.waitUntil("the IM connection", () -> "20004".equals(RongIMClient.getInstance().getCurrentUserId()));
        // the 消息 tab (Robolectric's TabHost leaves its indicators without their taps)
        ((TabHost) his.findViewById(android.R.id.tabhost)).setCurrentTabByTag("message");
        driver.waitUntil("the helper row", () -> TeamDriver.rowShowing(his, "林小店邀请你加入团队") != null);
        assertTrue(TeamDriver.holds(TeamDriver.rowShowing(his, "林小店邀请你加入团队"), "管理员"));
        TeamDriver.tapRow(TeamDriver.rowShowing(his, "林小店邀请你加入团队"));
        YLHelperActivity helper = driver.follow(YLHelperActivity.class);
        driver.waitUntil("the invitation", () -> AppDriver.shows(helper, "邀你加入 林小店的好友团"));
        TeamDriver.rowShowing(helper, "林小店的好友团").findViewById(R.id.rl_content).performClick();
        TeamBusinessActivity team = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the invitation's button", () -> TeamDriver.shownText(team.getWindow().getDecorView(), "同意加入") != null);
        driver.tap(team, "同意加入");
        driver.waitUntil("the team's chat", () -> team.findViewById(R.id.rc_extension) != null
                && team.findViewById(R.id.rc_extension).isShown());
        assertTrue(team("60002").getJSONArray("members").contains("20004"));
    }

    // job 51: the owner sets the join key in the team's settings; a short key is refused
    @Test
    public void setTheJoinKey() {
        TeamInfoActivity info = teamInfoAs20001("林小店的好友团");
        info.findViewById(R.id.tv_bar_right_title).performClick();
        TeamSettingActivity setting = driver.follow(TeamSettingActivity.class);
        setting.findViewById(R.id.rl_team_key).performClick();
        ModifyEnterKeyActivity key = driver.follow(ModifyEnterKeyActivity.class);
        EditText field = (EditText) key.findViewById(R.id.modifyEditText);
        field.setText("abc");
        key.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("入团口令在6-20个字符之内"));
        field.setText("haoyou666");
        key.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the key to be saved", key::isFinishing);
        assertEquals("haoyou666", team("60002").getString("invitecode"));
        driver.returnResult(key, setting);
        assertTrue(AppDriver.shows(setting, "haoyou666"));
    }

    // job 51: a member quits a team from its info screen
    @Test
    public void quitATeam() {
        TeamInfoActivity info = teamInfoAs20001("鲜果分享团");
        driver.waitUntil("the exit button", () -> info.findViewById(R.id.btn_exit_team).isShown());
        info.findViewById(R.id.btn_exit_team).performClick();
        driver.confirm();
        driver.waitUntil("the team to be left", info::isFinishing);
        assertTrue(ShadowToast.showedToast("已退出!"));
        assertFalse(team("60001").getJSONArray("members").contains("20001"));
    }

    // job 51: the owner dismisses the team from its settings
    @Test
    public void dismissATeam() {
        TeamInfoActivity info = teamInfoAs20001("林小店的好友团");
        info.findViewById(R.id.tv_bar_right_title).performClick();
        TeamSettingActivity setting = driver.follow(TeamSettingActivity.class);
        setting.findViewById(R.id.btn_dismiss_team).performClick();
        driver.confirm();
        driver.waitUntil("the team to be dismissed", setting::isFinishing);
        assertTrue(ShadowToast.showedToast("团队已解散"));
        assertEquals("deleted", team("60002").getString("status"));
        assertTrue(team("60002").getJSONArray("members").isEmpty());
    }
}
