/*
 * Extends AppDriver with the navigation and view lookups the team tests share. Navigation chains:
 * myTeams yields the TeamListActivity that searchTeams and teamInfo start from, and each step
 * follows the started activity and waits for a loaded marker before returning. rowShowing and
 * tapRow work on any view tree and act on list rows the way a user would. swipeLeft, tap and
 * confirm end with a short pass so the UI can react before the next step.
 */
package com.cyneren.wfx.jobs.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The job tests' AppDriver, with what the team tests do besides: open my teams, search teams, open a team's
 * info, publish a post, find the row of a list that shows a text, tap a row or a shown text, and answer a confirm dialog.
 */
final class TeamDriver extends AppDriver {

    /**
     * Closes the screens, and takes the group chats the test's user wrote in out of the user's
     * conversation list (the IM stand-in keeps its store for the whole test run).
     */
    @Override
    public void closeAll() {
        // Cleanup runs only when a user is logged in, since only then does the IM client hold a
        // conversation list. It runs before the screens close.
        RongIMClient im = RongIMClient.getInstance();
        if (im.getCurrentUserId() != null) {
            for (Conversation c : im.getConversationList(Conversation.ConversationType.GROUP)) {
                // Only GROUP conversations are removed, so test runs do not see each other's group
                // chats; other conversation types stay.
                im.removeConversation(Conversation.ConversationType.GROUP, c.getTargetId(), null);
            }
        }
        super.closeAll();
    }

    /** The main screen's 我的 tab → 我的团队, once it lists the teams. */
    TeamListActivity myTeams(MainActivity main) {
        // Waits for a row showing 成员, meaning at least one team has loaded; otherwise callers
        // would search an empty list.
        openTab(main, R.id.rl_bottom_mine);
        main.findViewById(R.id.layout_team).performClick();
        TeamListActivity teams = follow(TeamListActivity.class);
        waitUntil("my teams", () -> rowShowing(teams, "成员") != null);
        return teams;
    }

    /** My teams' 搜索 with the query, submitted from the keyboard. */
    MyTeamSearchActivity searchTeams(TeamListActivity teams, String query) {
        // The title bar's right button opens team search.
        teams.findViewById(R.id.tv_bar_right_title).performClick();
        MyTeamSearchActivity search = follow(MyTeamSearchActivity.class);
        search(search.findViewById(R.id.searchView), query);
        return search;
    }

    /** A team of the list → its page → the title bar's more button: the team's info, once my place in the team is known. */
    TeamInfoActivity teamInfo(TeamListActivity teams, String name, BackendServer server) {
        // contentLayout is the row's clickable area that opens the team's page.
        rowShowing(teams, name).findViewById(R.id.contentLayout).performClick();
        TeamBusinessActivity team = follow(TeamBusinessActivity.class);
        // 动态 shows once the team page has loaded, and only then is the more button usable.
        waitUntil("the team", () -> AppDriver.shows(team, "动态"));
        team.findViewById(R.id.id_team_business_more).performClick();
        TeamInfoActivity info = follow(TeamInfoActivity.class);
        // The avatar request marks that the info screen has fetched the user's member record,
        // which decides what the screen offers.
        waitUntil("my place in the team", () -> server.requests().contains("GET /api/t-member/club/member/member/avatar"));
        pass(300);
        return info;
    }

    /** The post typed on the publish screen and sent: once the screen closes with 发布成功, the post the stand-in keeps. */
    JSONObject publish(IndexAddActivity add, String content, BackendServer server) {
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        // The title bar's right button sends the post. The screen finishing is taken as the signal
        // that the server accepted it.
        add.findViewById(R.id.tv_bar_right_title).performClick();
        waitUntil("the post to be sent", add::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        JSONObject stored = null;
        synchronized (server.state()) {
            // Keeps the last post with this exact content, so a repeated content yields the newest
            // one. Returns null if none matches.
            for (JSONObject p : server.state().postTable()) {
                if (content.equals(p.getString("content"))) {
                    stored = p;
                }
            }
        }
        return stored;
    }

    /** The row of a list (or recycler) view on the screen that shows the text: the list's direct child holding it. */
    static View rowShowing(Activity a, String text) {
        // Searches from the decor view, so every list in the activity's window is covered.
        return rowShowing(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search: a list or recycler is checked against its direct children first, so the
     * outermost list holding the text gives the row. Otherwise the search goes down into every
     * child, nested lists included. Only laid-out children are visited, so rows scrolled out of
     * view are not found; returns null when no row holds the text.
     */
    static View rowShowing(View v, String text) {
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of an adapter view as the user does. */
    static void tapRow(View row) {
        // The row's parent must be an AdapterView; other parents fail the cast.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // Child indices count from the first visible row, so the adapter position adds it back:
        // child 2 with first visible position 5 gives position 7.
        int position = list.indexOfChild(row) + list.getFirstVisiblePosition();
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Swipes the row of a list to the left, as the user does to uncover its menu. */
    void swipeLeft(View row) {
        // The parent is taken as the list, and the gesture goes to it, because swipe menus are
        // intercepted at list level.
        View list = (View) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px from the right edge at the row's middle and moves half the width left. With
        // a width of 360 the finger goes from 350 to 170.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
        // The swipe menu animates open; 500 ms lets it finish before its items are clicked.
        pass(500);
    }

    /** Taps the shown (enabled) view whose text is the text. */
    void tap(Activity a, String text) {
        // shownText matches only shown, enabled views, so a disabled button with the same text is
        // not tapped.
        shownText(a.getWindow().getDecorView(), text).performClick();
        pass(100);
    }

    /** Taps 确定 on the confirm dialog the screen shows (a framework or a support AlertDialog). */
    void confirm() {
        // Uses the newest dialog shown. Only framework and support AlertDialogs are handled; any
        // other dialog type fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        pass(100);
    }

}
