/*
 * End-to-end Robolectric tests that log in through the launcher and drive the real chat, contacts,
 * order and post screens with taps and typed text. Each test then checks what the screens show and
 * what the test backend and the IM client recorded. Every test starts from logIn, or
 * ownersMessages for the team-owner account; both wait until the IM client reports the expected
 * user id, so no test acts before messages can arrive. Helpers find rows by their shown text,
 * climb to the view the list owns, and tap it as a user would. Messages from other users are
 * injected with RongIMClient.deliverMessage. The backend's request log and tables are read from
 * server, its tables under a lock on its state.
 */
package com.cyneren.wfx.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.webkit.WebView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.chat.ChatDetailActivity;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.message.YLHelperActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.message.im.contacts.OfficialAccountListActivity;
import com.cyneren.wfx.module.message.im.contacts.SearchContactsActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.team.SupplierChatActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.view.widget.LoadingDialog;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.db.ContactsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The chat / IM jobs and the feed's post jobs (62 pictures, 63 detail, 65 share and my forwards) through the
 * app's own classes, from the launcher activity against the backend stand-in (stubs/backendstub, on the port of
 * -Dwfx.backend.host) and the IM stand-in (RongIMClient, connected with the im_token the backend gives at login).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase<ChatDriver> {
    /**
     * Login of the seed account that logIn uses.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    /** IM user ids are shop ids: the seed user (林小店) is 20001, the team owner (王团长) 20003. */
    private static final String ME = "20001";
    private static final String OWNER = "20003";
    /** A tall screen, where every row of a short list is laid out. */
    private static final String TALL = "w360dp-h2400dp";
    /** Tall enough for the first three rows of all my orders. */
    private static final String TALLER = "w360dp-h5000dp";

    public ChatJobsTest() {
        // The base class receives a ChatDriver factory, so driver is a ChatDriver and its
        // row-search and back-navigation helpers are available.
        super(ChatDriver::new);
    }

    /** Logs the seed user in from the launcher; answers the main screen once the IM client is connected. */
    private MainActivity logIn() {
        // The seed account lands on MainActivity; the owner account lands on PlatformMainActivity,
        // so logIn is told which class to expect.
        MainActivity main = driver.logIn(PHONE, PASSWORD, MainActivity.class);
        // Waiting for the IM user id keeps a test from delivering or sending messages before the
        // client is connected as this user.
        driver.waitUntil("the IM connection", () -> ME.equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    /** The team owner (13700137000, main screen PlatformMainActivity) from the launcher to 我的 → 消息. */
    private MessageActivity ownersMessages() {
        PlatformMainActivity main = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        driver.waitUntil("the IM connection", () -> OWNER.equals(RongIMClient.getInstance().getCurrentUserId()));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The tab's content appears only after the switch, so the message entry is looked up once
        // it exists.
        driver.waitUntil("the mine tab", () -> main.findViewById(R.id.messageTv) != null);
        main.findViewById(R.id.messageTv).performClick();
        return driver.follow(MessageActivity.class);
    }

    private MainActivity openMessageTab() {
        // Opens the message tab of the seed user's main screen by its bottom-bar item.
        return driver.openTab(logIn(), R.id.rl_bottom_msg);
    }

    /** The message tab's conversation list. */
    private static ListView conversationList(MainActivity main) {
        YlConversationListFragment tab = null;
        // Keeps the last matching fragment. If none is attached, tab stays null and tab.getView()
        // throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YlConversationListFragment) {
                tab = (YlConversationListFragment) f;
            }
        }
        // firstOf takes the first ListView inside the fragment's view, which is the conversation
        // list.
        return ChatDriver.firstOf(tab.getView(), ListView.class);
    }

    /**
     * Job 56: messages from another user appear in the message tab's list with their unread count. (The IM
     * stand-in keeps its store for the whole test run, so this sender writes to nobody else.)
     */
    @Test
    public void deliveredMessageShowsInTheConversationListWithItsUnreadCount() {
        final MainActivity main = openMessageTab();
        String sender = "20056";
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, sender, sender,
                TextMessage.obtain("橙子明天发货"));
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, sender, sender,
                TextMessage.obtain("记得查收"));
        // The list updates only after the delivery is handled, so the test waits for the newer
        // text to show as the row's preview.
        driver.waitUntil("the conversation row", () -> ChatDriver.shows(main, "记得查收"));
        TextView preview = ChatDriver.find(main.getWindow().getDecorView(), "记得查收");
        // The preview's grandparent is taken as the row; it must show the sender id and the count
        // 2 from the two deliveries.
        View row = (View) preview.getParent().getParent();
        assertNotNull(ChatDriver.shownText(row, sender));
        assertNotNull(ChatDriver.shownText(row, "2"));
        // Two deliveries, none of them read, give an unread count of 2 in the IM client's own
        // conversation record.
        assertEquals(2, conversation(sender).getUnreadMessageCount());
    }

    private static Conversation conversation(String targetId) {
        // Matches on target id alone, whatever the conversation type, and answers null when there
        // is no such conversation.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Job 56: the rows show the names the app resolves (a user's nickname, a team's group name); tapping a row opens
     * its chat (the user's with the unread message, whose count then clears; the group's team screen).
     */
    @Test
    public void conversationRowsShowNamesAndOpenTheirChat() {
        final MainActivity main = openMessageTab();
        final String sender = "20005";
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, sender, sender,
                TextMessage.obtain("今天的带鱼很新鲜"));
        // A group message: the target is the team id and the sender is the owner, and its row must
        // show the team's group name.
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.GROUP, "61001", OWNER,
                TextMessage.obtain("明早八点开团"));
        // Both names come from lookups the app makes once the messages arrive, so the test waits
        // for them instead of asserting at once.
        driver.waitUntil("the rows' names", () -> ChatDriver.shows(main, "赵渔夫") && ChatDriver.shows(main, "鲜果分享团"));
        // Before the chat is opened, the single delivered message is still unread.
        assertEquals(1, conversation(sender).getUnreadMessageCount());

        clickRow(conversationList(main), "今天的带鱼很新鲜");
        final ChatActivity chat = driver.follow(ChatActivity.class);
        driver.waitUntil("the partner's name", () -> ChatDriver.shows(chat, "赵渔夫"));
        assertTrue(ChatDriver.shows(chat, "今天的带鱼很新鲜"));
        // backTo closes the chat and resumes the main screen; the count is then awaited rather
        // than asserted, since it does not clear at once.
        driver.backTo(main);
        driver.waitUntil("the unread count to clear", () -> conversation(sender).getUnreadMessageCount() == 0);

        clickRow(conversationList(main), "明早八点开团");
        // next answers the Intent the tap started without running the screen; the group row must
        // start the team screen with the group id in key_sender.
        Intent team = driver.next(TeamBusinessActivity.class);
        assertEquals("61001", ((ChatUserInfo) team.getSerializableExtra("key_sender")).getId());
    }

    /**
     * Job 57: in the private chat with the team owner (opened as the app opens a chat, UiHelper.startPrivateChat)
     * the user sends a text; it shows in the conversation, is stored as sent, and leads the message tab's list.
     */
    @Test
    public void sentTextShowsInTheChatAndInTheConversationList() {
        final MainActivity main = openMessageTab();
        // Opens the chat the way the app does, with the partner's id and display name and an empty
        // last argument.
        UiHelper.startPrivateChat(main, OWNER, "王团长", "");
        final ChatActivity chat = driver.follow(ChatActivity.class);
        driver.waitUntil("the partner's name from the stand-in", () -> ChatDriver.shows(chat, "王团长"));
        // The IM input bar is found in the view tree, and its edit box and send button are driven
        // directly.
        RongExtension input = ChatDriver.firstOf(chat.getWindow().getDecorView(), RongExtension.class);
        input.getInputEditText().setText("明天上午发货可以吗");
        ChatDriver.shownText(input, "发送").performClick();
        driver.waitUntil("the sent text in the conversation", () -> ChatDriver.shows(chat, "明天上午发货可以吗"));
        // A successful send empties the input box.
        assertEquals("", input.getInputEditText().getText().toString());
        // Asks for one message, counting back from the latest; it must be the sent text, from the
        // seed user, with SENT status.
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, OWNER, -1, 1).get(0);
        assertEquals(ME, sent.getSenderUserId());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        assertEquals("明天上午发货可以吗", ((TextMessage) sent.getContent()).getContent());

        // Back to the main screen; the short pass lets the tab's list update before the wait.
        chat.onBackPressed();
        driver.pass(200);
        driver.waitUntil("the sent text in the message tab", () -> ChatDriver.shows(main, "明天上午发货可以吗"));
    }

    /**
     * Job 58: from the chat's title bar to its settings; pinning the chat puts it first in the message tab's
     * list though another conversation is newer, muting it sets its notification status; both show as set
     * when the settings are opened again.
     */
    @Test
    public void chatSettingsPinAndMuteTheConversation() {
        final MainActivity main = openMessageTab();
        UiHelper.startPrivateChat(main, OWNER, "王团长", "");
        final ChatActivity chat = driver.follow(ChatActivity.class);
        RongExtension input = ChatDriver.firstOf(chat.getWindow().getDecorView(), RongExtension.class);
        // A message sent here, then a newer delivery from another user, put the other conversation
        // first by time; pinning must later override that order.
        input.getInputEditText().setText("在吗");
        ChatDriver.shownText(input, "发送").performClick();
        driver.pass(200);
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, "20009", "20009",
                TextMessage.obtain("新到一批海鲜"));
        driver.pass(200);
        // Confirms that before pinning the newer conversation really is first, so the later check
        // proves the pin moved the owner's chat.
        assertEquals("20009", RongIMClient.getInstance().getConversationList().get(0).getTargetId());

        // The title bar's share icon is the way into the chat settings.
        chat.findViewById(R.id.iv_share).performClick();
        ChatDetailActivity settings = driver.follow(ChatDetailActivity.class);
        final CheckBox top = settings.findViewById(R.id.cb_msg_top_status);
        final CheckBox mute = settings.findViewById(R.id.cb_message_status);
        // The pin switch stays disabled until the conversation's state is read, so its checked
        // state is read only after it enables.
        driver.waitUntil("the pin switch to load", top::isEnabled);
        assertFalse(top.isChecked());
        assertFalse(mute.isChecked());
        top.performClick();
        mute.performClick();
        driver.pass(200);

        // The IM client's own list now puts the pinned conversation first, with do-not-disturb
        // status.
        Conversation pinned = RongIMClient.getInstance().getConversationList().get(0);
        assertEquals(OWNER, pinned.getTargetId());
        assertTrue(pinned.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, pinned.getNotificationStatus());

        // Finishing both screens returns to the main screen; its list must have exactly two rows,
        // with the owner's chat text in the first one.
        settings.finish();
        chat.finish();
        driver.pass(200);
        driver.waitUntil("the pinned row first", () -> {
            ListView list = conversationList(main);
            return list.getChildCount() == 2 && ChatDriver.find(list.getChildAt(0), "在吗") != null;
        });

        // Reopening the settings must read both switches back as checked.
        UiHelper.startPrivateChatDetail(main, OWNER);
        ChatDetailActivity again = driver.follow(ChatDetailActivity.class);
        final CheckBox top2 = again.findViewById(R.id.cb_msg_top_status);
        driver.waitUntil("the pin switch to load", top2::isEnabled);
        assertTrue(top2.isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_message_status)).isChecked());
    }

    /** Clicks the row of the list under root that shows the text (as a tap on it does). */
    private void clickRow(View root, String text) {
        // Climbs from the matching text to the view whose parent is a ListView, that is, the row.
        // The climb throws if the text is not inside a list row.
        View row = ChatDriver.find(root, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Maps the visible row to its adapter position, e.g. the third child of a list scrolled to
        // position 5 gives 7.
        int position = list.getPositionForView(row);
        // performItemClick reaches the list's OnItemClickListener with that position and id, as a
        // tap does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Job 59: the contacts (opened as the message screen's 通讯录 button opens them) list the friends the
     * friend sync stored (by their real name, 王强 for 王团长); under 新朋友 the user accepts a friend request; the stand-in makes them
     * friends, and the new friend is in the contacts on the way back to them.
     */
    @Test
    public void contactsShowFriendsAndAnAcceptedRequestAddsAFriend() {
        MainActivity main = logIn();
        // Started directly by intent, as the message screen's contacts button starts it.
        main.startActivity(new Intent(main, ContactsActivity.class));
        final ContactsActivity contacts = driver.follow(ContactsActivity.class);
        // The screen asks the backend for friends when it opens; the log shows the request went
        // out, and the pass gives the answer time to be stored.
        driver.waitUntil("the friend sync", () -> server.requests().contains("GET /api/m-relation/club/member-relation/my-friend"));
        driver.pass(500);

        // The new-friends entry is itself a row of the contacts list, so it is clicked through the
        // list.
        clickRow((ListView) contacts.findViewById(R.id.lv_contacts), "新朋友");
        final MyFriendApplyListActivity requests = driver.follow(MyFriendApplyListActivity.class);
        driver.waitUntil("the friend request", () -> ChatDriver.shows(requests, "赵渔夫"));
        TextView name = ChatDriver.find(requests.getWindow().getDecorView(), "赵渔夫");
        final String sync = "GET /api/m-relation/club/member-relation/my-friend";
        // Counts the syncs so far, so that a sync started by the approval can be told apart from
        // the one made on opening.
        final int syncs = Collections.frequency(server.requests(), sync);
        ((View) name.getParent()).findViewById(R.id.tv_option).performClick();
        driver.waitUntil("the request to be accepted", () -> ChatDriver.shows(requests, "已通过"));
        // 已通过 shows at the tap; leaving before the approval's answer would cancel the sync it starts
        driver.waitUntil("the friend sync after the approval", () -> Collections.frequency(server.requests(), sync) > syncs);
        // The approval is posted under the friend request's id.
        assertTrue(server.requests().contains("POST /api/m-relation/club/member-relation/apply/84001/approve"));
        boolean friends = false;
        synchronized (server.state()) {
            for (JSONObject f : server.state().friendTable()) {
                // A friendship row holds both user ids in b_ids; one with both users and status
                // friend shows the approval took effect at the backend.
                friends |= f.getJSONArray("b_ids").contains("20005") && f.getJSONArray("b_ids").contains(ME)
                        && "friend".equals(f.getString("friend_status"));
            }
        }
        assertTrue(friends);

        // backTo closes the request list and resumes the contacts screen, where the new friend
        // must then appear.
        driver.backTo(contacts);
        final ListView list = contacts.findViewById(R.id.lv_contacts);
        // listShows binds every row, so the friend is found even off screen, and the earlier
        // friend must still be listed beside the new one.
        driver.waitUntil("the approved friend", () -> ChatDriver.listShows(list, "赵渔夫"));
        assertTrue(ChatDriver.listShows(list, "王强"));
    }

    /**
     * Job 58 (clear history): 清除聊天记录 in the chat settings deletes the conversation's messages; the
     * conversation stays in the message tab without them.
     */
    @Test
    public void clearingTheChatHistory() {
        final MainActivity main = openMessageTab();
        final String sender = "20058";
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, sender, sender,
                TextMessage.obtain("下周有团购吗"));
        driver.waitUntil("the conversation row", () -> ChatDriver.shows(main, "下周有团购吗"));

        // Opens the conversation's settings directly, without the chat screen.
        UiHelper.startPrivateChatDetail(main, sender);
        ChatDetailActivity settings = driver.follow(ChatDetailActivity.class);
        settings.findViewById(R.id.rl_clean_chat_history).performClick();
        // The toast is the only sign the clear has finished, so the IM history is checked only
        // after it.
        driver.waitUntil("the confirmation", () -> ShadowToast.showedToast("清除成功"));
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, sender, -1, 10).isEmpty());
        driver.backTo(main);
        // The row's preview text goes, while the row itself stays, still showing the sender id.
        driver.waitUntil("the message to leave the list", () -> !ChatDriver.listShows(conversationList(main), "下周有团购吗"));
        assertTrue(ChatDriver.listShows(conversationList(main), sender));
    }

    /**
     * Job 58 (report): from the chat settings, 举报 with no reason chosen is refused on the screen; with a
     * reason it is sent with that reason's type and the screen closes; reporting the same chat again gets the
     * backend's "report exists", which the screen turns into its own message.
     */
    @Test
    public void reportingAChat() {
        MainActivity main = logIn();
        UiHelper.startPrivateChatDetail(main, "20005");
        ChatDetailActivity settings = driver.follow(ChatDetailActivity.class);

        settings.findViewById(R.id.rl_chat_jubao).performClick();
        ReportActivity report = driver.follow(ReportActivity.class);
        // Submitting with no reason chosen is refused with a toast, and the screen stays open.
        report.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("请选择举报原因"));
        reportWithReason(report, "谣言", "冒充官方卖假货");
        // The screen finishing is the sign that the report was accepted.
        driver.waitUntil("the report to be sent", report::isFinishing);
        assertTrue(ShadowToast.showedToast("举报成功"));

        // A second report of the same chat gets the backend's duplicate answer; the screen shows
        // its own message for it and stays open.
        settings.findViewById(R.id.rl_chat_jubao).performClick();
        final ReportActivity again = driver.follow(ReportActivity.class);
        reportWithReason(again, "广告骚扰", "");
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("此贴已有人举报过了，您不能再次举报"));
        assertFalse(again.isFinishing());
    }

    private void reportWithReason(ReportActivity report, String reason, String text) {
        // The reason list opens in a dialog; the pass lets it show before it is taken as the
        // latest dialog.
        report.findViewById(R.id.rl_choose_report_reason).performClick();
        driver.pass(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_report_list);
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            if (reason.equals(((ReportBean) reasons.getAdapter().getItem(i)).getName())) {
                // The reason is picked by its name. A null view still reaches the list's listener
                // at that position; if no name matches, nothing is clicked and the next assertion
                // fails.
                reasons.performItemClick(null, i, i);
            }
        }
        assertTrue(ChatDriver.shows(report, reason));
        ((EditText) report.findViewById(R.id.ed_report_dec)).setText(text);
        // The title bar's right-hand text is the submit button.
        report.findViewById(R.id.tv_bar_right_title).performClick();
    }

    /**
     * Job 59 (delete a friend): 删除 on a friend's row in the contacts ends the friendship at the backend and
     * takes the row away; the next friend sync removes the stored contact.
     */
    @Test
    public void deletingAFriendInTheContactsEndsTheFriendship() {
        MainActivity main = logIn();
        main.startActivity(new Intent(main, ContactsActivity.class));
        final ContactsActivity contacts = driver.follow(ContactsActivity.class);
        driver.waitUntil("the friend sync", () -> server.requests().contains("GET /api/m-relation/club/member-relation/my-friend"));
        // The stored contacts may still be null before the first sync finishes, so an empty list
        // stands in during the wait.
        driver.waitUntil("the friend to be stored", () -> {
            List<ContactBean> stored = ContactsDao.getInstance().getContacts();
            for (ContactBean c : stored == null ? new ArrayList<ContactBean>() : stored) {
                if (OWNER.equals(c.getTo_b_id())) {
                    return true;
                }
            }
            return false;
        });
        // backTo on the current screen only restarts it, so its resume steps run again and it can
        // list the friend just stored.
        driver.backTo(contacts);
        final ListView list = contacts.findViewById(R.id.lv_contacts);
        driver.waitUntil("the stored friend", () -> ChatDriver.listShows(list, "王强"));
        // setSelection scrolls the friend's row into view, since its delete button can be clicked
        // only on a laid-out row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (OWNER.equals(((ContactBean) list.getAdapter().getItem(i)).getTo_b_id())) {
                list.setSelection(i);
            }
        }
        driver.waitUntil("the friend's row on the screen", () -> ChatDriver.shows(contacts, "王强"));

        TextView name = ChatDriver.find(list, "王强");
        View row = name;
        // Climbs to the list's direct child, the row that holds the delete button.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
        // The break request is logged when it is sent; the pass lets its answer reach the list.
        driver.waitUntil("the break request", () -> server.requests().contains("POST /api/m-relation/club/member-relation/break"));
        driver.pass(300);
        assertFalse(ChatDriver.listShows(list, "王强"));
        synchronized (server.state()) {
            for (JSONObject f : server.state().friendTable()) {
                // Every friend row between the two users must now be marked stranger.
                if (f.getJSONArray("b_ids").contains(OWNER) && f.getJSONArray("b_ids").contains(ME)) {
                    assertEquals("stranger", f.getString("friend_status"));
                }
            }
        }

        // A fresh contacts screen runs a new sync, after which the stored contact must be gone.
        driver.backTo(main);
        main.startActivity(new Intent(main, ContactsActivity.class));
        driver.follow(ContactsActivity.class);
        driver.waitUntil("the stored contact to go", () -> {
            for (ContactBean c : ContactsDao.getInstance().getContacts()) {
                if (OWNER.equals(c.getTo_b_id())) {
                    return false;
                }
            }
            return true;
        });
    }


    /**
     * Job 59: 通讯录 lists the friend the friend sync stores while the screen is open (王团长's friend 林小店, by
     * her real name 林晓); its search finds her, and a name of nobody finds no one.
     */
    @Test
    public void contactsListTheSyncedFriendAndFindHer() {
        MessageActivity messages = ownersMessages();
        // shownText finds the visible contacts button on the owner's message screen.
        ChatDriver.shownText(messages.getWindow().getDecorView(), "通讯录").performClick();
        final ContactsActivity contacts = driver.follow(ContactsActivity.class);
        final ListView list = contacts.findViewById(R.id.lv_contacts);
        // The friend appears while the screen is open, once the sync it starts has been stored.
        driver.waitUntil("the synced friend", () -> ChatDriver.listShows(list, "林晓"));

        contacts.findViewById(R.id.search_pane).performClick();
        SearchContactsActivity search = driver.follow(SearchContactsActivity.class);
        // The query box is the first EditText inside the search view.
        EditText query = ChatDriver.firstOf(search.findViewById(R.id.searchView), EditText.class);
        query.setText("林");
        // The pass lets the search update before the list is read. A one-character query matching
        // the friend's name lists her; one matching nobody leaves the adapter empty.
        driver.pass(100);
        assertTrue(ChatDriver.listShows((ListView) search.findViewById(R.id.lv_contacts), "林晓"));
        query.setText("周");
        driver.pass(100);
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_contacts)).getAdapter().getCount());
    }

    /**
     * Job 60: a service account's message shows in 消息 under the account's name and opens the helper page; 通讯录 →
     * 服务号 lists the accounts the shop follows (山野农场, not 星帆商城服务号), which open the same page.
     */
    @Test
    @Config(qualifiers = TALL)
    public void serviceAccountsAndTheirHelperPage() {
        String account = "OA_85002";
        // Delivered before the owner logs in, so the message is already in the IM store when the
        // message screen first loads.
        RongIMClient.deliverMessage(OWNER, Conversation.ConversationType.SYSTEM, account, account,
                TextMessage.obtain("今日特价：高山苹果"));
        final MessageActivity messages = ownersMessages();
        driver.waitUntil("the account's row", () -> ChatDriver.shows(messages, "山野农场"));
        // The conversation row is searched for in the whole window, since this screen's list is
        // not looked up by id.
        clickRow(messages.getWindow().getDecorView(), "今日特价：高山苹果");
        final YLHelperActivity helper = driver.follow(YLHelperActivity.class);
        driver.waitUntil("the account's message", () -> ChatDriver.shows(helper, "今日特价：高山苹果"));
        assertTrue(ChatDriver.shows(helper, "山野农场"));

        driver.backTo(messages);
        ChatDriver.shownText(messages.getWindow().getDecorView(), "通讯录").performClick();
        final ContactsActivity contacts = driver.follow(ContactsActivity.class);
        driver.waitUntil("the 服务号 row", () -> ChatDriver.shows(contacts, "服务号"));
        clickRow(contacts.getWindow().getDecorView(), "服务号");
        final OfficialAccountListActivity accounts = driver.follow(OfficialAccountListActivity.class);
        driver.waitUntil("the followed account", () -> ChatDriver.shows(accounts, "山野农场"));
        // An account the shop does not follow must not be listed.
        assertFalse(ChatDriver.shows(accounts, "星帆商城服务号"));
        clickRow(accounts.getWindow().getDecorView(), "山野农场");
        Intent page = driver.next(YLHelperActivity.class);
        // The account's row opens the helper page with the account id as its sender id.
        assertEquals(account, page.getStringExtra("key_sender_user_id"));
    }

    /** Job 60: a service account's text whose extra is plain text, not a command, shows on the helper page. */
    @Test
    @Config(qualifiers = TALL)
    public void helperPageShowsATextWithAPlainExtra() {
        TextMessage text = TextMessage.obtain("新品上架：野生猕猴桃");
        // The extra is a plain string, not a command; the page must still show the message as
        // ordinary text.
        text.setExtra("山野农场推荐");
        RongIMClient.deliverMessage(OWNER, Conversation.ConversationType.SYSTEM, "OA_85002", "OA_85002", text);
        final MessageActivity messages = ownersMessages();
        driver.waitUntil("the account's row", () -> ChatDriver.shows(messages, "新品上架：野生猕猴桃"));
        clickRow(messages.getWindow().getDecorView(), "新品上架：野生猕猴桃");
        final YLHelperActivity helper = driver.follow(YLHelperActivity.class);
        driver.waitUntil("the account's message", () -> ChatDriver.shows(helper, "新品上架：野生猕猴桃"));
    }

    /**
     * Job 61: an order from a supplier with open customer service (山野农场) offers 联系客服, which opens the chat with
     * the supplier's service account; an empty text is not sent, a text is, the service's answer shows under the
     * supplier's name, and the supplier's other order opens the same chat with it.
     */
    @Test
    @Config(qualifiers = TALLER)
    public void supplierCustomerServiceFromTheOrderDetail() {
        MainActivity main = logIn();
        driver.openTab(main, R.id.rl_bottom_mine);
        main.findViewById(R.id.rl_allOrders).performClick();
        final MyOrdersListActivity orders = driver.follow(MyOrdersListActivity.class);
        // The service entry is enabled only for this order's supplier, whose customer service is
        // open.
        View service = orderDetail(orders, "丹东草莓 2斤装").findViewById(R.id.contactServerLayout);
        assertTrue(service.isEnabled());
        service.performClick();
        SupplierChatActivity chat = driver.follow(SupplierChatActivity.class);
        RongExtension input = ChatDriver.firstOf(chat.getWindow().getDecorView(), RongExtension.class);
        // Pressing send on the empty box must send nothing; the single stored message below
        // confirms it.
        ChatDriver.shownText(input, "发送").performClick();
        input.getInputEditText().setText("草莓什么时候发货");
        ChatDriver.shownText(input, "发送").performClick();
        driver.waitUntil("the sent text", () -> ChatDriver.shows(chat, "草莓什么时候发货"));
        // The supplier's service account id is the target of the private conversation the screen
        // writes to.
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "SA_30001", -1, 10);
        assertEquals(1, sent.size());
        assertEquals("草莓什么时候发货", ((TextMessage) sent.get(0).getContent()).getContent());
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, "SA_30001", "SA_30001", TextMessage.obtain("明天发货"));
        // The answer shows prefixed with the supplier's name and a colon.
        driver.waitUntil("the service's answer under its name", () -> ChatDriver.shows(chat, "山野农场: 明天发货"));

        driver.backTo(orders);
        // Another order from the same supplier opens the same conversation, so the earlier text
        // shows there.
        orderDetail(orders, "赣南脐橙 5斤装").findViewById(R.id.contactServerLayout).performClick();
        final SupplierChatActivity again = driver.follow(SupplierChatActivity.class);
        driver.waitUntil("the earlier text", () -> ChatDriver.shows(again, "草莓什么时候发货"));
    }

    private OrderDetailActivity orderDetail(final MyOrdersListActivity orders, final String title) {
        // Waits for the order's title, climbs to its all_content container and taps it, then waits
        // until the detail shows the same title. The climb throws if no ancestor has that id.
        driver.waitUntil("the order " + title, () -> ChatDriver.find(orders.getWindow().getDecorView(), title) != null);
        View row = ChatDriver.find(orders.getWindow().getDecorView(), title);
        while (row.getId() != R.id.all_content) {
            row = (View) row.getParent();
        }
        row.performClick();
        final OrderDetailActivity detail = driver.follow(OrderDetailActivity.class);
        driver.waitUntil("the order detail", () -> ChatDriver.shows(detail, title));
        return detail;
    }

    private MainActivity feed() {
        final MainActivity main = logIn();
        // The feed is on the main screen after login; waiting for one known post means its rows
        // are bound.
        driver.waitUntil("the post feed", () -> ChatDriver.shows(main, "草莓预售开始"));
        return main;
    }

    /** The row (a direct child of its list) that shows the text. */
    private static View row(Activity activity, String text) {
        View v = ChatDriver.find(activity.getWindow().getDecorView(), text);
        // Climbs to the direct child of whichever RecyclerView or ListView holds the text, the
        // view the list lays out and recycles.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private JSONObject post(String id) {
        synchronized (server.state()) {
            // Finds the post by id in the backend's table under its state lock; get throws if no
            // post has that id.
            return server.state().postTable().stream().filter(p -> id.equals(p.getString("id"))).findFirst().get();
        }
    }

    /**
     * Job 62: the feed shows the pictures of a post that has them (带鱼素材, two) and none for one without, and no
     * words where a post has no card, advertisement or bar of its own; a picture opens the viewer on it, a post's
     * team avatar the team's page.
     */
    @Test
    @Config(qualifiers = TALL)
    public void feedShowsAPostsPictures() {
        MainActivity main = feed();
        GridView pictures = row(main, "带鱼素材").findViewById(R.id.postPhotosGridView);
        // Counts the laid-out picture cells, two for this post; the tall screen makes sure they
        // are laid out.
        assertEquals(2, pictures.getChildCount());
        // isShown is false when the view or any of its ancestors is not visible, so a post without
        // pictures hides the whole block.
        assertFalse(row(main, "草莓预售开始").findViewById(R.id.photosLayout).isShown());
        // Fixed placeholder words must not appear anywhere on the screen.
        for (String placeholder : new String[]{"卡标题", "卡副标题", "广告标题", "帖子底部"}) {
            assertFalse(placeholder, ChatDriver.shows(main, placeholder));
        }
        // Clicking the second picture, position 1, must open the viewer with both pictures and
        // start it at index 1.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent viewer = driver.next(PicturesActivity.class);
        assertEquals(2, viewer.getStringArrayExtra("pic").length);
        assertEquals(1, viewer.getIntExtra("img_position", -1));
        row(main, "草莓预售开始").findViewById(R.id.postAvatarImage).performClick();
        // The post's team avatar opens the team's page with its team id.
        assertEquals("60001", driver.next(TeamBusinessActivity.class).getStringExtra("team_id"));
    }

    /**
     * Job 63: a post of the feed opens its detail with its counts; a like counts there and at the stand-in; an
     * empty comment is not sent, a comment is stored and counted.
     */
    @Test
    @Config(qualifiers = TALL)
    public void postDetailLikeAndComment() {
        MainActivity main = feed();
        row(main, "草莓预售开始").performClick();
        final IndexDetailActivity detail = driver.follow(IndexDetailActivity.class);
        final View bar = detail.findViewById(R.id.layout_action_bar);
        // The bottom bar shows once the post has loaded, so the counts are read only after that.
        driver.waitUntil("the bottom bar", bar::isShown);
        final CheckBox likes = detail.findViewById(R.id.tv_zan_num);
        // The post starts with one comment and no likes.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals("0", likes.getText().toString());

        detail.findViewById(R.id.tv_zan_numLayout).performClick();
        // The like checks the box and raises the count from 0 to 1; the backend's liked_by list
        // must then hold the user.
        driver.waitUntil("the like", () -> likes.isChecked() && "1".equals(likes.getText().toString()));
        assertTrue(post("50002").getJSONArray("liked_by").contains(ME));

        detail.findViewById(R.id.tv_comment_numLayout).performClick();
        driver.pass(100);
        // The comment input is the latest dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ChatDriver.shownText(input.getWindow().getDecorView(), "发送").performClick();
        driver.pass(300);
        // Sending the empty box must log no comment request.
        assertFalse(server.requests().contains("POST /api/team_posts/club/team_posts/comments"));
        ChatDriver.firstOf(input.getWindow().getDecorView(), EditText.class).setText("周五几点到货");
        ChatDriver.shownText(input.getWindow().getDecorView(), "发送").performClick();
        // The existing comment plus this one give comment_num 2 at the backend.
        driver.waitUntil("the comment", () -> post("50002").getIntValue("comment_num") == 2);
    }

    /** Job 63: after a reply to a comment (its link on the page), the bottom bar's comment is the post's own again. */
    @Test
    @Config(qualifiers = TALL)
    public void aCommentAfterAReplyIsThePostsOwn() {
        row(feed(), "草莓预售开始").performClick();
        final IndexDetailActivity detail = driver.follow(IndexDetailActivity.class);
        final WebView page = ChatDriver.firstOf(detail.getWindow().getDecorView(), WebView.class);
        // The page must have loaded the post's own URL before the test comments, so what comment
        // returns belongs to this post.
        driver.waitUntil("the post and its page", () -> detail.findViewById(R.id.layout_action_bar).isShown()
                && String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("50002"));
        detail.findViewById(R.id.tv_comment_numLayout).performClick();
        String added = comment(page, "周五几点到货");
        // The page's add call carries a JSON argument between the first '(' and the last ')'; its
        // info.id names the new comment, and tapping that comment's link makes the next comment a
        // reply to it.
        ChatDriver.tapLink(page, "ylwfx:topiccomment:" + JSONObject.parseObject(added.substring(added.indexOf('(') + 1,
                added.lastIndexOf(')'))).getJSONObject("info").getString("id"));
        comment(page, "下午三点");
        detail.findViewById(R.id.tv_comment_numLayout).performClick();
        // Opening the input from the bottom bar again must give comments_type 1 in what the page
        // is told to add, the value for the post's own comment.
        assertTrue(comment(page, "还有货吗").contains("\"comments_type\":1"));
    }

    /** Job 63: the post page's share link without a share type or ui type (an older page's) opens the share panel. */
    @Test
    @Config(qualifiers = TALL)
    public void thePostPagesShareLinkOpensTheSharePanel() {
        row(feed(), "草莓预售开始").performClick();
        IndexDetailActivity detail = driver.follow(IndexDetailActivity.class);
        // The link has no share type and no ui type, yet it must still open the share panel with
        // its share options.
        ChatDriver.tapLink(detail, "ylwfx:share?share_title=草莓预售开始&share_infourl=https://" + server.host()
                + "/forum/topic/id/50002&share_content=丹东草莓预售");
        driver.pass(100);
        assertNotNull(ChatDriver.shownText(detail.findViewById(R.id.gv_share_options), "微信好友"));
    }

    /** Types the text into the open comment input and sends it: what the page is then told to add. */
    private String comment(WebView page, String text) {
        driver.pass(100);
        View input = null;
        // Picks the showing dialog that holds an EditText; if several match, the last one found
        // wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ChatDriver.firstOf(d.getWindow().getDecorView(), EditText.class) != null) {
                input = d.getWindow().getDecorView();
            }
        }
        ChatDriver.firstOf(input, EditText.class).setText(text);
        ChatDriver.shownText(input, "发送").performClick();
        // Waits until the page's last loaded URL contains the text, which is how the new comment
        // reaches the page; that URL is returned for parsing.
        driver.waitUntil("the comment on the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains(text));
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Job 65: a feed post's 弹出 → 微信好友 shares it and records the forward; 保存图文 on a post with pictures
     * ends in its dialog with the post's text copied; two shared posts are listed under 我的 → 我的转发 with their
     * team and platform, and a forward opens its post.
     */
    @Test
    @Config(qualifiers = TALL)
    public void sharedPostsAreMyForwards() {
        MainActivity main = feed();
        share(main, "带鱼素材");
        share(main, "草莓预售开始");
        // 保存图文 ends in a dialog confirming the save and the copy, and the post's text must be on
        // the clipboard.
        shareOption(main, "带鱼素材", "保存图文");
        Dialog saved = ShadowDialog.getLatestDialog();
        assertTrue(ChatDriver.shows(saved.getWindow().getDecorView(), "图片已保存至相册,文字已复制"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("舟山带鱼，冰鲜到家，素材可直接转发。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((AlertDialog) saved).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closes the share panel that stays open behind the dialog.
        main.findViewById(R.id.btn_cancel).performClick();

        driver.openTab(main, R.id.rl_bottom_mine);
        main.findViewById(R.id.layout_my_products).performClick();
        final MyRelayActivity forwards = driver.follow(MyRelayActivity.class);
        driver.waitUntil("my forwards", () -> ChatDriver.shows(forwards, "带鱼素材") && ChatDriver.shows(forwards, "草莓预售开始"));
        // The row of the second share must show the post's team and the platform it was shared to.
        View newest = row(forwards, "草莓预售开始");
        assertTrue(ChatDriver.shows(newest, "鲜果分享团"));
        assertTrue(ChatDriver.shows(newest, "微信"));
        // Tapping the forward's content opens the post detail with the post's id.
        newest.findViewById(R.id.include_content).performClick();
        assertEquals("50002", driver.next(IndexDetailActivity.class).getStringExtra("id"));
    }

    /** The post's 弹出, then 微信好友 on its share panel, then the panel's 取消. */
    private void share(MainActivity main, String title) {
        shareOption(main, title, "微信好友");
        // Each share closes its panel, and the pass gives the app time to record the forward
        // before the next one.
        main.findViewById(R.id.btn_cancel).performClick();
        driver.pass(300);
    }

    /** The post's 弹出, then the option on its share panel; answers once no loading dialog shows. */
    private void shareOption(MainActivity main, String title, String option) {
        row(main, title).findViewById(R.id.tv_popLayout).performClick();
        driver.pass(100);
        GridView options = main.findViewById(R.id.gv_share_options);
        TextView item = ChatDriver.shownText(options, option);
        // The position comes from the item's own view, so the option is chosen by its label rather
        // than by a fixed index.
        options.performItemClick(item, options.getPositionForView(item), 0);
        driver.pass(300);
        // Waits until the latest dialog is no longer a showing LoadingDialog, i.e. the option's
        // request has answered; a dialog of another kind also ends the wait.
        driver.waitUntil("the share's end", () -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }
}
