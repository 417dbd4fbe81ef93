/*
 * Drives the app's team and post screens under Robolectric: each test logs in through the
 * inherited driver, clicks real views, and then checks both what the screen shows and what the
 * test server recorded. The server's state object is the shared store. The post and team helpers
 * read its tables while holding that object's monitor, and some tests change the tables directly
 * under the same lock to set up a case. Every test follows one order: log in and wait for the
 * feed, open screens with driver.follow, act, then poll with driver.waitUntil, because replies
 * arrive after the click returns. Request checks compare against the server's recorded "METHOD
 * path" strings.
 */
package com.cyneren.wfx.jobs.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamDetailsActivity;
import com.cyneren.wfx.module.team.TeamSettingActivity;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.RefuseApplyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.TeamInfoModifyActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The team and post jobs (44 my teams, 62 post feed, 64 publish a post, 47 team
 * posts board, 51 team details and settings, 49 join requests), through the app's own classes from
 * the launcher activity against the backend stand-in (stubs/backendstub, its team routes in
 * TeamRoutes.java with team-seed.json; started on the port of -Dwfx.backend.host), logged in as the
 * seed's first account (shop 20001: member of 鲜果分享团, owner of 林小店的好友团 -- where 王团长 asks
 * to join --, applying to 海边渔家海鲜团). Screens no menu of the main screen reaches are opened as
 * their starters in the app open them: the publish screen as UiHelper.startPostIndex (team chat,
 * ylwfx:sendtopic), the team details as the team list's info button (TeamListNewAdapter).
 * The screen is a tall one, so that every row of the short seed lists is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TeamJobsTest extends JobTestBase<TeamDriver> {
    /**
     * PHONE and PASSWORD are the login of the seed account. SHOP is the id the server records for
     * that account; it appears in request paths, in a post's liked_by array and as a stored post's
     * b_id.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    private static final String SHOP = "20001";
    /** The team shop 20001 owns. */
    private static final String OWN_TEAM = "60002";

    /**
     * Hands the base class a factory for the TeamDriver it then exposes as driver.
     */
    public TeamJobsTest() {
        super(TeamDriver::new);
    }

    /**
     * Returns only once the feed shows a known seed post. Later row lookups on the main screen
     * would otherwise run before the first feed load and find nothing.
     */
    private MainActivity logIn() {
        MainActivity main = driver.logIn(PHONE, PASSWORD, MainActivity.class);
        driver.waitUntil("the post feed", () -> AppDriver.shows(main, "带鱼素材"));
        return main;
    }

    /**
     * Scans the server's post table linearly for a matching id string and returns null when none
     * matches; the delete test relies on that null. The scan holds the state object's monitor, the
     * same lock the tests take when they change the table.
     */
    private JSONObject post(String id) {
        synchronized (server.state()) {
            for (JSONObject p : server.state().postTable()) {
                if (id.equals(p.getString("id"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Mine tab → 我的团队, once the list shows my teams. */
    private TeamListActivity openMyTeams(MainActivity main) {
        // Waits on the joined team's row because rowShowing returns null until the list has been
        // laid out, and the caller looks rows up straight away.
        TeamListActivity teams = driver.myTeams(main);
        driver.waitUntil("my teams", () -> TeamDriver.rowShowing(teams, "鲜果分享团") != null);
        return teams;
    }

    /** Job 44: mine tab → 我的团队 lists the teams by my role in each, and the team I applied to. */
    @Test
    public void myTeamsList() {
        TeamListActivity teams = openMyTeams(logIn());
        View joined = TeamDriver.rowShowing(teams, "鲜果分享团");
        assertTrue(TeamDriver.holds(joined, "成员 2"));
        assertTrue(TeamDriver.holds(joined, "我加入的团队"));
        View own = TeamDriver.rowShowing(teams, "林小店的好友团");
        assertNotNull(own);
        assertTrue(TeamDriver.holds(own, "我创建的团队"));
        // The applied-to team is awaited on its own because it comes from the applied_teams
        // request rather than myteams; the two request checks below confirm both lists were
        // fetched for this shop.
        driver.waitUntil("the team I applied to", () -> TeamDriver.rowShowing(teams, "海边渔家海鲜团") != null);
        assertTrue(server.requests().contains("GET /api/team/club/b/" + SHOP + "/myteams"));
        assertTrue(server.requests().contains("GET /api/team/club/b/" + SHOP + "/applied_teams"));
    }

    /** Job 62: the feed shows the posts of my teams; liking one and taking back a like change both counts. */
    @Test
    public void postFeedLikeAndUnlike() {
        MainActivity main = logIn();
        View strawberry = TeamDriver.rowShowing(main, "草莓预售开始");
        assertNotNull(strawberry);
        // The like control is a CheckBox: its checked state marks the account's own like and its
        // text is the count. The click goes to the enclosing tv_zan_numLayout, not to the box
        // itself.
        CheckBox likes = (CheckBox) strawberry.findViewById(R.id.tv_zan_num);
        assertFalse(likes.isChecked());
        assertEquals("0", likes.getText().toString());
        strawberry.findViewById(R.id.tv_zan_numLayout).performClick();
        // The row is looked up again on every poll, so the check does not depend on the earlier
        // view still being bound to this post after the list refreshes.
        driver.waitUntil("the like to show", () -> {
            View row = TeamDriver.rowShowing(main, "草莓预售开始");
            CheckBox c = (CheckBox) row.findViewById(R.id.tv_zan_num);
            return c.isChecked() && "1".equals(c.getText().toString());
        });
        // Checks the server side too: post 50002's liked_by array must now hold the shop id.
        assertTrue(post("50002").getJSONArray("liked_by").contains(SHOP));

        // The seed has this post already liked by the account, so the click takes the like back
        // and the count must end at 0.
        View oranges = TeamDriver.rowShowing(main, "今日上新：赣南脐橙");
        assertTrue(((CheckBox) oranges.findViewById(R.id.tv_zan_num)).isChecked());
        oranges.findViewById(R.id.tv_zan_numLayout).performClick();
        driver.waitUntil("the like to go", () -> {
            CheckBox c = (CheckBox) TeamDriver.rowShowing(main, "今日上新：赣南脐橙").findViewById(R.id.tv_zan_num);
            return !c.isChecked() && "0".equals(c.getText().toString());
        });
        assertFalse(post("50001").getJSONArray("liked_by").contains(SHOP));
    }

    /** A like the backend refuses (the post was deleted meanwhile) is reported, and the count stays. */
    @Test
    public void refusedLikeIsReported() {
        MainActivity main = logIn();
        // Removing post 50002 before the click makes the server refuse the like. The removal is
        // done under the same lock that post() takes.
        synchronized (server.state()) {
            server.state().postTable().remove(post("50002"));
        }
        View strawberry = TeamDriver.rowShowing(main, "草莓预售开始");
        strawberry.findViewById(R.id.tv_zan_numLayout).performClick();
        driver.waitUntil("the failure message", () -> ShadowToast.showedToast("点赞失败"));
        // After the refusal the row must still read unchecked with a count of 0, so the app must
        // not keep a like the server refused.
        CheckBox likes = (CheckBox) TeamDriver.rowShowing(main, "草莓预售开始").findViewById(R.id.tv_zan_num);
        assertFalse(likes.isChecked());
        assertEquals("0", likes.getText().toString());
    }

    /** Job 64: publishing a text post to my team stores it, and the feed shows it on top. */
    @Test
    public void publishAPost() {
        MainActivity main = logIn();
        // Opens the publish screen the way the team chat does, for team 60001 with an empty second
        // argument.
        UiHelper.startPostIndex(main, "60001", "");
        // The stored post is then checked for the team id given to startPostIndex and for the
        // account's shop as b_id, and the new text must reach the top of the feed.
        JSONObject stored = driver.publish(driver.follow(IndexAddActivity.class), "周末水果特价，团员九折", server);
        assertNotNull(stored);
        assertEquals("60001", stored.getString("team_id"));
        assertEquals(SHOP, stored.getString("b_id"));
        driver.waitUntil("the feed to show the new post", () -> AppDriver.shows(main, "周末水果特价，团员九折"));
    }

    /** Publishing nothing is refused on the screen: no request goes out. */
    @Test
    public void publishingAnEmptyPostIsRefused() {
        MainActivity main = logIn();
        UiHelper.startPostIndex(main, "60001", "");
        IndexAddActivity add = driver.follow(IndexAddActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("   ");
        add.findViewById(R.id.tv_bar_right_title).performClick();
        // A fixed pause instead of a poll: the expected outcome is that nothing is sent, so there
        // is no condition to wait for. The 500 ms only give the click handler time to show its
        // toast.
        driver.pass(500);
        // The toast's text is read from the chapterName TextView inside the toast's own view, then
        // compared with the refusal message.
        assertEquals("请输入内容",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.chapterName)).getText().toString());
        assertFalse(add.isFinishing());
        // Proves that no publish request reached the server.
        assertFalse(server.requests().contains("POST /api/team_posts/club/team_posts"));
    }

    /**
     * Job 47: a team's page opens on its posts board: the team's posts, the pinned one on top; a publisher's avatar
     * opens his page in the team.
     */
    @Test
    public void teamPostsBoard() {
        TeamListActivity teams = openMyTeams(logIn());
        // Clicking the row's contentLayout opens the team's page, which is followed as
        // TeamBusinessActivity.
        TeamDriver.rowShowing(teams, "鲜果分享团").findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity business = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the team's posts", () -> TeamDriver.rowShowing(business, "草莓预售开始") != null);
        assertNotNull(TeamDriver.rowShowing(business, "带鱼素材"));
        // The pinned post comes from a separate toplist request. The test waits until that request
        // is recorded, then gives its reply 300 ms to be bound before it looks for the pinned row.
        driver.waitUntil("the pinned post", () -> server.requests().contains("GET /api/team_posts/club/team_posts/toplist"));
        driver.pass(300);
        assertNotNull(TeamDriver.rowShowing(business, "今日上新：赣南脐橙"));

        TeamDriver.rowShowing(business, "草莓预售开始").findViewById(R.id.postAvatarImage).performClick();
        Intent page = driver.next(YLBaseWebViewActivity.class);
        // The publisher's avatar opens a web page. Its URL is built from the server host, team
        // 60001 and the publisher's shop 20003, and ends in source/topicindex.
        assertEquals(server.host() + "/apps/teams/account/team_id/60001/b_id/20003/source/topicindex", page.getStringExtra("KEY_URL"));
    }


    /** Job 47: on the board I delete a post of mine through its menu; the stand-in drops it and the board reloads without it. */
    @Test
    public void deleteMyPostOnTheBoard() {
        TeamListActivity teams = openMyTeams(logIn());
        TeamDriver.rowShowing(teams, "鲜果分享团").findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity business = driver.follow(TeamBusinessActivity.class);
        driver.waitUntil("the team's posts", () -> TeamDriver.rowShowing(business, "带鱼素材") != null);
        View mine = TeamDriver.rowShowing(business, "带鱼素材");
        // Only the account's own posts show the modify control; on another publisher's post it is
        // GONE.
        assertEquals(View.GONE, TeamDriver.rowShowing(business, "草莓预售开始").findViewById(R.id.modifyPostTv).getVisibility());
        mine.findViewById(R.id.modifyPostTv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu for this post hides the set-top entry, and only delete is used.
        assertEquals(View.GONE, menu.findViewById(R.id.setTopTv).getVisibility());
        menu.findViewById(R.id.deleteTv).performClick();
        // Two waits in order: first the server drops post 50003, then the board reloads without
        // its row. Another publisher's post must still be there afterwards.
        driver.waitUntil("the post to go", () -> post("50003") == null);
        driver.waitUntil("the board to reload", () -> TeamDriver.rowShowing(business, "带鱼素材") == null);
        assertNotNull(TeamDriver.rowShowing(business, "草莓预售开始"));
    }

    /** The team details screen of my own team, opened as the team list's info button opens it. */
    private TeamDetailsActivity myTeamDetails(MainActivity main) {
        // Builds the same extras the team list's info button puts on the intent: the name, an
        // empty avatar, team_type "indep" and the owned team's id.
        Intent intent = new Intent(main, TeamDetailsActivity.class);
        intent.putExtra("team_name", "林小店的好友团");
        intent.putExtra("team_avatar", "");
        intent.putExtra("team_type", "indep");
        intent.putExtra("team_id", OWN_TEAM);
        main.startActivity(intent);
        TeamDetailsActivity details = driver.follow(TeamDetailsActivity.class);
        // Waits for the details request, then for all pending requests, so no reply is still
        // arriving when the test starts clicking.
        driver.waitUntil("the team's details", () -> server.requests().contains("GET /api/team/club/team/" + OWN_TEAM));
        driver.awaitRequests();
        return details;
    }

    /**
     * Reads a team's JSON by id from the server's team table while holding the state lock.
     */
    private JSONObject team(String id) {
        synchronized (server.state()) {
            return server.state().teamTable().get(id);
        }
    }

    /** Job 51: the owner renames the team in its settings; the stand-in stores it and the settings show it. */
    @Test
    public void renameMyTeam() {
        MainActivity main = logIn();
        TeamDetailsActivity details = myTeamDetails(main);
        details.findViewById(R.id.ll_team_setting).performClick();
        TeamSettingActivity setting = driver.follow(TeamSettingActivity.class);
        driver.waitUntil("the team's name", () -> AppDriver.shows(setting, "林小店的好友团"));

        setting.findViewById(R.id.rl_team_name).performClick();
        TeamInfoModifyActivity modify = driver.follow(TeamInfoModifyActivity.class);
        EditText name = (EditText) modify.findViewById(R.id.modifyEditText);
        name.setText("林小店的鲜果好友团");
        modify.findViewById(R.id.tv_bar_right_title).performClick();
        // The modify screen finishing is the sign that the save went through; the stored name is
        // then read from the server's table.
        driver.waitUntil("the new name to be saved", modify::isFinishing);
        assertEquals("林小店的鲜果好友团", team(OWN_TEAM).getString("team_name"));

        // Once the modify screen's result reaches the settings screen, the settings must show the
        // new name.
        driver.returnResult(modify, setting);
        assertTrue(AppDriver.shows(setting, "林小店的鲜果好友团"));
    }

    /** A name shorter than 6 characters is refused on the screen; one another team has is refused by the backend. */
    @Test
    public void renameRefusesShortAndTakenNames() {
        MainActivity main = logIn();
        TeamDetailsActivity details = myTeamDetails(main);
        details.findViewById(R.id.ll_team_setting).performClick();
        TeamSettingActivity setting = driver.follow(TeamSettingActivity.class);
        setting.findViewById(R.id.rl_team_name).performClick();
        TeamInfoModifyActivity modify = driver.follow(TeamInfoModifyActivity.class);
        EditText name = (EditText) modify.findViewById(R.id.modifyEditText);

        // The three-character name is under the screen's minimum, so it is refused without sending
        // the bedit request.
        name.setText("好友团");
        modify.findViewById(R.id.tv_bar_right_title).performClick();
        driver.pass(300);
        assertTrue(ShadowToast.showedToast("内容必须大于6个字符!"));
        assertFalse(server.requests().contains("PUT /api/team/club/team/" + OWN_TEAM + "/bedit"));

        // A name another seed team already uses passes the length rule but is rejected by the
        // server. The screen stays open and the stored name is unchanged.
        name.setText("海边渔家海鲜团");
        modify.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("保存失败: 非法团队名称"));
        assertFalse(modify.isFinishing());
        assertEquals("林小店的好友团", team(OWN_TEAM).getString("team_name"));
    }

    /**
     * Opens the join-request review list from the details screen, waits for the applicant's row,
     * and clicks that row through its AdapterView.
     */
    private ApplyingInfoActivity openWaitingRequest(TeamDetailsActivity details, String applicant) {
        details.findViewById(R.id.ll_team_shenhe).performClick();
        VerifyEnterTeamActivity verify = driver.follow(VerifyEnterTeamActivity.class);
        driver.waitUntil("the waiting request", () -> TeamDriver.rowShowing(verify, applicant) != null);
        View row = TeamDriver.rowShowing(verify, applicant);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // performItemClick needs an adapter position, so the child's index among the visible rows
        // is offset by getFirstVisiblePosition. For example, the third visible child in a list
        // scrolled to item 4 is position 2 + 4 = 6.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        return driver.follow(ApplyingInfoActivity.class);
    }

    /** Job 49: the owner approves a waiting join request; the applicant becomes a member. */
    @Test
    public void approveAJoinRequest() {
        MainActivity main = logIn();
        ApplyingInfoActivity applying = openWaitingRequest(myTeamDetails(main), "王团长");
        assertTrue(AppDriver.shows(applying, "我是王团长，想加入"));
        applying.findViewById(R.id.addFriendBtn).performClick();
        // The approval shows up as shop 20003 in the team's members array. The request path
        // carries the waiting request's id, 80002.
        driver.waitUntil("the approval", () -> team(OWN_TEAM).getJSONArray("members").contains("20003"));
        assertTrue(server.requests().contains("POST /api/t-member/club/member/apply/80002/approve"));
    }

    /** Job 49: the owner refuses a waiting join request with a reason; the applicant stays out. */
    @Test
    public void refuseAJoinRequest() {
        MainActivity main = logIn();
        ApplyingInfoActivity applying = openWaitingRequest(myTeamDetails(main), "王团长");
        // sendMsgBtn on the request screen leads to the refusal screen, where a reason is typed.
        applying.findViewById(R.id.sendMsgBtn).performClick();
        RefuseApplyActivity refuse = driver.follow(RefuseApplyActivity.class);
        ((EditText) refuse.findViewById(R.id.modifyEditText)).setText("团队暂不招新");
        refuse.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the refusal", refuse::isFinishing);
        assertTrue(ShadowToast.showedToast("处理成功"));
        assertTrue(server.requests().contains("POST /api/t-member/club/member/apply/80002/refuse"));
        // The refusal must leave 20003 out of the team's members.
        assertFalse(team(OWN_TEAM).getJSONArray("members").contains("20003"));

        // Once the refusal's result reaches the request screen, that screen must finish too.
        driver.returnResult(refuse, applying);
        assertTrue(applying.isFinishing());
    }

}
