package com.cyneren.wfx.jobs.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamByKeyActivity;
import com.cyneren.wfx.module.team.NoticeDetailActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamMessageProductActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.start.JobTestBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backendstub.TeamRoutes;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * The team home jobs (44 team search, 45 team home and its group chat, 46
 * applying to join, 47 the announcement, 53 a team product into the chat, 64 publishing a post
 * from the team chat), from the launcher as 13800138000
 * (shop 20001: owner of 林小店的好友团 with its chat group 61002, member of 鲜果分享团, applying to
 * 海边渔家海鲜团; not in 王团长的代理团, whose join key is daili888) against the backend stand-in
 * (TeamRoutes.java, team-seed.json) and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TeamHomeJobsTest extends JobTestBase<TeamDriver> {
    private static final String SHOP = "20001";

    public TeamHomeJobsTest() {
        super(TeamDriver::new);
    }

    /** Mine tab → 我的团队, once my teams show. */
    private TeamListActivity myTeams() {
        return driver.myTeams(driver.logIn("13800138000", "wfx123456", MainActivity.class));
    }

    private TeamBusinessActivity openMyTeam(String name) {
        TeamDriver.rowShowing(myTeams(), name).findViewById(R.id.contentLayout).performClick();
        return driver.follow(TeamBusinessActivity.class);
    }

    /** 我的团队 → 搜索 with the query, submitted from the keyboard. */
    private MyTeamSearchActivity search(String query) {
        return driver.searchTeams(myTeams(), query);
    }

    /** A team I am not in, found by search and opened: its page offers 我要加入. */
    private TeamBusinessActivity openFromSearch(String query, String name) {
        MyTeamSearchActivity search = search(query);
        driver.waitUntil("the team found", () -> TeamDriver.rowShowing(search, name) != null);
        TeamDriver.tapRow(TeamDriver.rowShowing(search, name));
        TeamBusinessActivity team = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the welcome page", () -> AppDriver.shows(team, "我要加入"));
        return team;
    }

    private boolean chatShows(TeamBusinessActivity team) {
        View bar = team.findViewById(R.id.rc_extension);
        return bar instanceof RongExtension && bar.isShown();
    }

    // job 44
    @Test
    public void searchTeamsByName() {
        MyTeamSearchActivity search = search("渔家");
        driver.waitUntil("the team found", () -> TeamDriver.rowShowing(search, "海边渔家海鲜团") != null);
        assertNull(TeamDriver.rowShowing(search, "鲜果分享团"));
        assertFalse(search.findViewById(R.id.searchEmptyView).isShown());

        TeamDriver.tapRow(TeamDriver.rowShowing(search, "海边渔家海鲜团"));
        TeamBusinessActivity team = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("my pending application", () -> AppDriver.shows(team, "申请中"));
        assertFalse(TeamDriver.shownText(team.getWindow().getDecorView(), "申请中").isEnabled());
    }

    // job 44: a name no team has
    @Test
    public void searchWithNoMatchShowsTheEmptyNotice() {
        MyTeamSearchActivity search = search("榴莲");
        driver.waitUntil("the empty notice", () -> search.findViewById(R.id.searchEmptyView).isShown());
        assertTrue(AppDriver.shows(search, "没有找到相关结果"));
    }

    // job 45: my own team opens on its group chat; a message I send goes to the team's group
    @Test
    public void myTeamHomeShowsItsGroupChat() {
        TeamBusinessActivity team = openMyTeam("林小店的好友团");
        driver.waitUntil("the group chat", () -> chatShows(team));
        assertFalse(AppDriver.shows(team, "我要加入"));
        RongExtension bar = (RongExtension) team.findViewById(R.id.rc_extension);
        assertEquals("61002", bar.getTargetId());
        bar.getInputEditText().setText("今晚八点开团");
        driver.tap(team, "发送");
        driver.waitUntil("the message in the chat", () -> AppDriver.shows(team, "今晚八点开团"));
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "61002", -1, 10).get(0);
        assertEquals("今晚八点开团", ((TextMessage) sent.getContent()).getContent());
    }

    // job 64: the team chat's 发帖 button opens the publish screen; the post goes to the team and its group
    @Test
    public void publishAPostFromTheTeamChat() {
        TeamBusinessActivity team = openMyTeam("林小店的好友团");
        driver.waitUntil("the group chat", () -> chatShows(team));
        driver.tap(team, "+");
        driver.tap(team, "发帖");
        JSONObject stored = driver.publish(driver.follow(IndexAddActivity.class), "好友团本周上新", server);
        assertNotNull(stored);
        assertEquals("60002", stored.getString("team_id"));
        assertEquals("61002", stored.getString("group_id"));
    }

    // job 47: the team chat's 发公告 button: an empty announcement is refused, a new one is kept and shows in the team's broadcast
    @Test
    public void publishTheTeamAnnouncement() {
        TeamListActivity teams = myTeams();
        TeamDriver.rowShowing(teams, "林小店的好友团").findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity team = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the group chat", () -> chatShows(team));
        assertFalse(team.findViewById(R.id.ll_broadcast).isShown());
        driver.tap(team, "+");
        driver.tap(team, "发公告");
        MySettingFeedBackActivity notice = driver.follow(MySettingFeedBackActivity.class);
        notice.findViewById(R.id.tv_bar_right_title).performClick();
        assertFalse(server.requests().contains("POST /api/team/club/team/60002/announcement"));
        ((EditText) notice.findViewById(R.id.et_content)).setText("本周六统一发货");
        notice.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the announcement to be sent", notice::isFinishing);
        synchronized (server.state()) {
            assertEquals("本周六统一发货", server.state().teamTable().get("60002").getString("team_announcement"));
        }

        team.finish();
        TeamDriver.rowShowing(teams, "林小店的好友团").findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity again = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the broadcast", () -> AppDriver.shows(again, "本周六统一发货"));
        assertTrue(again.findViewById(R.id.ll_broadcast).isShown());
    }

    // job 47: the announcement's box, checked and left, shows checked when the same notice opens again (as the team
    // chat's broadcast opens it); a tap then unchecks it
    @Test
    public void theAnnouncementBoxKeepsItsState() {
        TeamBusinessActivity team = openMyTeam("林小店的好友团");
        UiHelper.startTextDetail(team, "60002", "本周六统一发货");
        NoticeDetailActivity notice = driver.follow(NoticeDetailActivity.class);
        notice.findViewById(R.id.cb_announcement).performClick();
        notice.onBackPressed();
        UiHelper.startTextDetail(team, "60002", "本周六统一发货");
        NoticeDetailActivity again = driver.follow(NoticeDetailActivity.class);
        ImageView box = (ImageView) again.findViewById(R.id.iv_announcement_icon);
        assertEquals(R.drawable.announcement_checkbox_select, shadowOf(box.getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.cb_announcement).performClick();
        assertFalse(ShopConfig.getInstance().getShopScopedFlag("60002", "本周六统一发货"));
    }

    // job 53: the team chat's 发商品 button: a team product (its suppliers' goods) goes into the group as a card with my words
    @Test
    public void sendATeamProductIntoTheChat() {
        TeamBusinessActivity team = openMyTeam("林小店的好友团");
        driver.waitUntil("the group chat", () -> chatShows(team));
        driver.tap(team, "+");
        driver.tap(team, "发商品");
        TeamMessageProductActivity pick = driver.follow(TeamMessageProductActivity.class);
        driver.waitUntil("the team's goods", () -> TeamDriver.rowShowing(pick, "烟台红富士苹果 10斤") != null);
        assertNull(TeamDriver.rowShowing(pick, "舟山带鱼 3斤"));
        TeamDriver.rowShowing(pick, "烟台红富士苹果 10斤").performClick();
        driver.waitUntil("the send card", () -> AppDriver.shows(pick, "发送给: 林小店的好友团"));
        ((EditText) pick.findViewById(R.id.messageET)).setText("苹果今天到货");
        pick.findViewById(R.id.sendBtn).performClick();
        driver.waitUntil("the product chosen", pick::isFinishing);
        driver.returnResult(pick, team);
        driver.waitUntil("the card in the chat", () -> AppDriver.shows(team, "苹果今天到货"));
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "61002", -1, 10);
        assertEquals("苹果今天到货", ((TextMessage) sent.get(0).getContent()).getContent());
        assertEquals("烟台红富士苹果 10斤", ((RichContentMessage) sent.get(1).getContent()).getTitle());
    }

    // job 46: joining with the team's key; an empty and a wrong key are refused, the right one opens the chat
    @Test
    public void joinATeamWithItsKey() {
        TeamBusinessActivity team = openFromSearch("代理", "王团长的代理团");
        driver.tap(team, "我要加入");
        team.findViewById(R.id.iHaveEnterKeyTv).performClick();
        ApplyToJoinTeamByKeyActivity key = driver.follow(ApplyToJoinTeamByKeyActivity.class);
        key.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("请输入口令"));
        ((EditText) key.findViewById(R.id.modifyEditText)).setText("daili000");
        key.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("请输入正确的口令!"));
        assertFalse(key.isFinishing());

        ((EditText) key.findViewById(R.id.modifyEditText)).setText("daili888");
        key.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the join", key::isFinishing);
        assertTrue(ShadowToast.showedToast("加入成功"));
        synchronized (server.state()) {
            assertTrue(server.state().teamTable().get("60004").getJSONArray("members").contains(SHOP));
        }
        driver.returnResult(key, team);
        driver.waitUntil("the group chat", () -> chatShows(team));
        assertEquals("61004", ((RongExtension) team.findViewById(R.id.rc_extension)).getTargetId());
    }

    // job 46: applying with a reason; an empty one is refused, a sent one waits for the leader
    @Test
    public void applyToJoinWithAReason() {
        TeamBusinessActivity team = openFromSearch("代理", "王团长的代理团");
        driver.tap(team, "我要加入");
        team.findViewById(R.id.applyToJoinTv).performClick();
        ApplyToJoinTeamActivity apply = driver.follow(ApplyToJoinTeamActivity.class);
        EditText reason = (EditText) apply.findViewById(R.id.modifyEditText);
        assertEquals("我想加入你的团队", reason.getText().toString());
        reason.setText("");
        apply.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("请输入理由"));

        reason.setText("我卖水果三年了");
        apply.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the application", apply::isFinishing);
        assertTrue(ShadowToast.showedToast("申请已提交"));
        JSONObject application = null;
        synchronized (server.state()) {
            for (JSONObject a : TeamRoutes.of(server).applications()) {
                if ("60004".equals(a.getString("team_id")) && SHOP.equals(a.getString("b_id"))) {
                    application = a;
                }
            }
        }
        assertEquals("apply", application.getString("status"));
        assertEquals("我卖水果三年了", application.getString("reason"));
        driver.returnResult(apply, team);
        driver.waitUntil("the application to show", () -> AppDriver.shows(team, "申请中"));
        assertFalse(chatShows(team));
    }
}
