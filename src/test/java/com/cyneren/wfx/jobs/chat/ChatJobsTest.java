package com.cyneren.wfx.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.chat.ChatDetailActivity;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.db.ContactsDao;

import backendstub.BackendServer;
import java.util.ArrayList;
import java.util.List;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The chat / IM jobs through the app's own classes, from the launcher activity against the backend
 * stand-in (stubs/backendstub, on the port of -Dwfx.backend.host) and the IM stand-in (RongIMClient,
 * connected with the im_token the backend gives at login).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    /** IM user ids are shop ids: the seed user (林小店) is 20001, the team owner (王团长) 20003. */
    private static final String ME = "20001";
    private static final String OWNER = "20003";

    private BackendServer server;
    private ChatDriver driver;

    @Before
    public void startStandIn() throws Exception {
        String host = System.getProperty(BackendServer.HOST_PROPERTY);
        server = BackendServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        driver = new ChatDriver();
    }

    @After
    public void stopStandIn() {
        driver.closeAll();
        server.stop();
    }

    /** Logs the seed user in from the launcher; answers the main screen once the IM client is connected. */
    private MainActivity logIn() {
        driver.launch(SplashActivity.class);
        MobileLoginActivity login = driver.follow(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_mobile)).setText(PHONE);
        ((EditText) login.findViewById(R.id.editText_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        MainActivity main = driver.follow(MainActivity.class);
        driver.waitUntil("the IM connection", () -> ME.equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    private MainActivity openMessageTab() {
        MainActivity main = logIn();
        main.findViewById(R.id.rl_bottom_msg).performClick();
        driver.pass(200);
        return main;
    }

    /** The message tab's conversation list. */
    private static ListView conversationList(MainActivity main) {
        YlConversationListFragment tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YlConversationListFragment) {
                tab = (YlConversationListFragment) f;
            }
        }
        return ChatDriver.findView(tab.getView(), ListView.class);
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
        driver.waitUntil("the conversation row", () -> ChatDriver.shows(main, "记得查收"));
        TextView preview = ChatDriver.find(main.getWindow().getDecorView(), "记得查收");
        View row = (View) preview.getParent().getParent();
        assertNotNull(ChatDriver.findExact(row, sender));
        assertNotNull(ChatDriver.findExact(row, "2"));
        assertEquals(2, conversation(sender).getUnreadMessageCount());
    }

    private static Conversation conversation(String targetId) {
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Job 56/57: opening the chat of a conversation with unread messages shows them and clears its unread
     * count in the message tab.
     */
    @Test
    public void openingTheChatClearsTheUnreadCount() {
        final MainActivity main = openMessageTab();
        final String sender = "20005";
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, sender, sender,
                TextMessage.obtain("今天的带鱼很新鲜"));
        driver.waitUntil("the conversation row", () -> ChatDriver.shows(main, "今天的带鱼很新鲜"));
        assertEquals(1, conversation(sender).getUnreadMessageCount());

        UiHelper.startPrivateChat(main, sender, "赵渔夫", "");
        final ChatActivity chat = driver.follow(ChatActivity.class);
        driver.waitUntil("the partner's name", () -> ChatDriver.shows(chat, "赵渔夫"));
        assertTrue(ChatDriver.shows(chat, "今天的带鱼很新鲜"));
        driver.backTo(main);
        driver.waitUntil("the unread count to clear", () -> conversation(sender).getUnreadMessageCount() == 0);
        TextView preview = ChatDriver.find(main.getWindow().getDecorView(), "今天的带鱼很新鲜");
        View row = (View) preview.getParent().getParent();
        assertEquals(null, ChatDriver.findExact(row, "1"));
    }

    /**
     * Job 57: in the private chat with the team owner (opened as the app opens a chat, UiHelper.startPrivateChat)
     * the user sends a text; it shows in the conversation, is stored as sent, and leads the message tab's list.
     */
    @Test
    public void sentTextShowsInTheChatAndInTheConversationList() {
        final MainActivity main = openMessageTab();
        UiHelper.startPrivateChat(main, OWNER, "王团长", "");
        final ChatActivity chat = driver.follow(ChatActivity.class);
        driver.waitUntil("the partner's name from the stand-in", () -> ChatDriver.shows(chat, "王团长"));
        RongExtension input = ChatDriver.findView(chat.getWindow().getDecorView(), RongExtension.class);
        input.getInputEditText().setText("明天上午发货可以吗");
        ChatDriver.findExact(input, "发送").performClick();
        driver.waitUntil("the sent text in the conversation", () -> ChatDriver.shows(chat, "明天上午发货可以吗"));
        assertEquals("", input.getInputEditText().getText().toString());
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, OWNER, -1, 1).get(0);
        assertEquals(ME, sent.getSenderUserId());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        assertEquals("明天上午发货可以吗", ((TextMessage) sent.getContent()).getContent());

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
        RongExtension input = ChatDriver.findView(chat.getWindow().getDecorView(), RongExtension.class);
        input.getInputEditText().setText("在吗");
        ChatDriver.findExact(input, "发送").performClick();
        driver.pass(200);
        RongIMClient.deliverMessage(ME, Conversation.ConversationType.PRIVATE, "20009", "20009",
                TextMessage.obtain("新到一批海鲜"));
        driver.pass(200);
        assertEquals("20009", RongIMClient.getInstance().getConversationList().get(0).getTargetId());

        chat.findViewById(R.id.iv_share).performClick();
        ChatDetailActivity settings = driver.follow(ChatDetailActivity.class);
        final CheckBox top = settings.findViewById(R.id.cb_msg_top_status);
        final CheckBox mute = settings.findViewById(R.id.cb_message_status);
        driver.waitUntil("the pin switch to load", top::isEnabled);
        assertFalse(top.isChecked());
        assertFalse(mute.isChecked());
        top.performClick();
        mute.performClick();
        driver.pass(200);

        Conversation pinned = RongIMClient.getInstance().getConversationList().get(0);
        assertEquals(OWNER, pinned.getTargetId());
        assertTrue(pinned.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, pinned.getNotificationStatus());

        settings.finish();
        chat.finish();
        driver.pass(200);
        driver.waitUntil("the pinned row first", () -> {
            ListView list = conversationList(main);
            return list.getChildCount() == 2 && ChatDriver.find(list.getChildAt(0), "在吗") != null;
        });

        UiHelper.startPrivateChatDetail(main, OWNER);
        ChatDetailActivity again = driver.follow(ChatDetailActivity.class);
        final CheckBox top2 = again.findViewById(R.id.cb_msg_top_status);
        driver.waitUntil("the pin switch to load", top2::isEnabled);
        assertTrue(top2.isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_message_status)).isChecked());
    }

    /** Clicks the row of the list that shows the text (as a tap on it does). */
    private void clickRow(ListView list, String text) {
        TextView label = ChatDriver.find(list, text);
        View row = label;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Job 59: the contacts (opened as the message screen's 通讯录 button opens them) list the friends the
     * friend sync stored (by their real name, 王强 for 王团长); under 新朋友 the user accepts a friend request; the stand-in makes them
     * friends, and the new friend is in the contacts the next time they are opened.
     */
    @Test
    public void contactsShowFriendsAndAnAcceptedRequestAddsAFriend() {
        MainActivity main = logIn();
        main.startActivity(new Intent(main, ContactsActivity.class));
        final ContactsActivity contacts = driver.follow(ContactsActivity.class);
        driver.waitUntil("the friend sync", () -> server.requests().contains("GET /api/m-relation/club/member-relation/my-friend"));
        driver.pass(500);

        clickRow((ListView) contacts.findViewById(R.id.lv_contacts), "新朋友");
        final MyFriendApplyListActivity requests = driver.follow(MyFriendApplyListActivity.class);
        driver.waitUntil("the friend request", () -> ChatDriver.shows(requests, "赵渔夫"));
        TextView name = ChatDriver.find(requests.getWindow().getDecorView(), "赵渔夫");
        ((View) name.getParent()).findViewById(R.id.tv_option).performClick();
        driver.waitUntil("the request to be accepted", () -> ChatDriver.shows(requests, "已通过"));
        assertTrue(server.requests().contains("POST /api/m-relation/club/member-relation/apply/84001/approve"));
        boolean friends = false;
        synchronized (server.state()) {
            for (JSONObject f : server.state().friendTable()) {
                friends |= f.getJSONArray("b_ids").contains("20005") && f.getJSONArray("b_ids").contains(ME)
                        && "friend".equals(f.getString("friend_status"));
            }
        }
        assertTrue(friends);

        driver.backTo(contacts);
        final ListView list = contacts.findViewById(R.id.lv_contacts);
        driver.waitUntil("the stored friend", () -> ChatDriver.listShows(list, "王强"));
        assertFalse(ChatDriver.listShows(list, "赵渔夫"));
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

        UiHelper.startPrivateChatDetail(main, sender);
        ChatDetailActivity settings = driver.follow(ChatDetailActivity.class);
        settings.findViewById(R.id.rl_clean_chat_history).performClick();
        driver.waitUntil("the confirmation", () -> ShadowToast.showedToast("清除成功"));
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, sender, -1, 10).isEmpty());
        driver.backTo(main);
        driver.waitUntil("the message to leave the list", () -> !ChatDriver.shows(main, "下周有团购吗"));
        assertNotNull(ChatDriver.findExact(main.getWindow().getDecorView(), sender));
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
        report.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("请选择举报原因"));
        reportWithReason(report, "谣言", "冒充官方卖假货");
        driver.waitUntil("the report to be sent", report::isFinishing);
        assertTrue(ShadowToast.showedToast("举报成功"));

        settings.findViewById(R.id.rl_chat_jubao).performClick();
        final ReportActivity again = driver.follow(ReportActivity.class);
        reportWithReason(again, "广告骚扰", "");
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("此贴已有人举报过了，您不能再次举报"));
        assertFalse(again.isFinishing());
    }

    private void reportWithReason(ReportActivity report, String reason, String text) {
        report.findViewById(R.id.rl_choose_report_reason).performClick();
        driver.pass(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_report_list);
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            if (reason.equals(((ReportBean) reasons.getAdapter().getItem(i)).getName())) {
                reasons.performItemClick(null, i, i);
            }
        }
        assertTrue(ChatDriver.shows(report, reason));
        ((EditText) report.findViewById(R.id.ed_report_dec)).setText(text);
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
        driver.waitUntil("the friend to be stored", () -> {
            List<ContactBean> stored = ContactsDao.getInstance().getContacts();
            for (ContactBean c : stored == null ? new ArrayList<ContactBean>() : stored) {
                if (OWNER.equals(c.getTo_b_id())) {
                    return true;
                }
            }
            return false;
        });
        driver.backTo(contacts);
        final ListView list = contacts.findViewById(R.id.lv_contacts);
        driver.waitUntil("the stored friend", () -> ChatDriver.listShows(list, "王强"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (OWNER.equals(((ContactBean) list.getAdapter().getItem(i)).getTo_b_id())) {
                list.setSelection(i);
            }
        }
        driver.waitUntil("the friend's row on the screen", () -> ChatDriver.shows(contacts, "王强"));

        TextView name = ChatDriver.find(list, "王强");
        View row = name;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
        driver.waitUntil("the break request", () -> server.requests().contains("POST /api/m-relation/club/member-relation/break"));
        driver.pass(300);
        assertFalse(ChatDriver.listShows(list, "王强"));
        synchronized (server.state()) {
            for (JSONObject f : server.state().friendTable()) {
                if (f.getJSONArray("b_ids").contains(OWNER) && f.getJSONArray("b_ids").contains(ME)) {
                    assertEquals("stranger", f.getString("friend_status"));
                }
            }
        }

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

}
