/*
 * Drives the profile and settings screens through the UI and then checks both the screens and the
 * backend. server.state() and MineRoutes.current() expose what the backend stored, and
 * server.requests() records what was sent. mineTab, profile and settings are the shared entry
 * points; each logs in anew as PHONE and follows the activity that the click starts. Edit screens
 * that return a result are handed back with returnResult so the profile screen refreshes, and
 * confirmation dialogs are answered with confirm before the edit is sent.
 */
package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyChangeDIYSignActivity;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;
import com.cyneren.wfx.module.mine.MyChangePasswordActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MySettingNotifySetActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import backendstub.MineRoutes;

/**
 * Profile and settings jobs (66, 67, 68, 69, 70) from the launcher, logged in as the seed's first account (the
 * team owner for 67), through the main screen's 我的 tab, against the backend stand-in (port from -Dwfx.backend.host).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest extends JobTestBase<MineDriver> {
    /**
     * The login pair is shared with the coupon and income tests. PASSPORT_ID and SHOP_ID are the
     * keys under which this account's backend records are looked up.
     */
    static final String PHONE = "13800138000";
    static final String PASSWORD = "wfx123456";
    static final String PASSPORT_ID = "10001";
    static final String SHOP_ID = "20001";

    public ProfileSettingsJobsTest() {
        super(MineDriver::new);
    }

    private MainActivity mineTab() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        driver.openMineTab(main);
        return main;
    }

    private MyBasicInfoActivity profile() {
        MainActivity main = mineTab();
        MineDriver.click(main, R.id.userAvatarImage);
        final MyBasicInfoActivity info = driver.follow(MyBasicInfoActivity.class);
        // Waits for the nickname the backend has on file, which shows the profile has loaded
        // before any edit begins.
        driver.waitUntil("the profile of the stand-in", () -> MineDriver.shows(info, "林小店"));
        return info;
    }

    private MySettingActivity settings() {
        MainActivity main = mineTab();
        MineDriver.click(main, R.id.layout_my_setting);
        return driver.follow(MySettingActivity.class);
    }

    /**
     * Reads PASSPORT_ID's stored profile record, so the assertions see what the backend saved
     * rather than what the screen shows.
     */
    private JSONObject userinfo() {
        return server.state().passportView(PASSPORT_ID).getJSONObject("userinfo");
    }

    /** Job 66: nickname, signature and password changed from the profile screen. */
    @Test
    public void profileNicknameSignatureAndPassword() {
        final MyBasicInfoActivity info = profile();
        assertTrue(MineDriver.shows(info, "好货分享给朋友"));

        MineDriver.click(info, R.id.layout_nickname);
        MyChangeNicknameActivity nickname = driver.follow(MyChangeNicknameActivity.class);
        MineDriver.type(nickname, R.id.et_nickname, "林小店店主");
        MineDriver.click(nickname, R.id.tv_bar_right_title);
        // The edit screen finishes only after the save succeeds, so isFinishing marks the save.
        // returnResult then delivers its result to the profile screen, which shows the new
        // nickname.
        driver.waitUntil("the nickname to be saved", nickname::isFinishing);
        driver.returnResult(nickname, info);
        assertEquals("林小店店主", userinfo().getString("nickname"));
        assertTrue(MineDriver.shows(info, "林小店店主"));

        MineDriver.click(info, R.id.layout_diy_sign);
        MyChangeDIYSignActivity sign = driver.follow(MyChangeDIYSignActivity.class);
        MineDriver.type(sign, R.id.et_diysign, "产地直发 坏果包赔");
        MineDriver.click(sign, R.id.tv_bar_right_title);
        // Unlike the nickname, the signature asks for confirmation before it is saved.
        driver.confirm();
        driver.waitUntil("the signature to be saved", sign::isFinishing);
        driver.returnResult(sign, info);
        assertEquals("产地直发 坏果包赔", userinfo().getString("signature"));
        assertTrue(MineDriver.shows(info, "产地直发 坏果包赔"));

        MineDriver.click(info, R.id.layout_secret);
        MyChangePasswordActivity password = driver.follow(MyChangePasswordActivity.class);
        MineDriver.type(password, R.id.et_secret_old, PASSWORD);
        MineDriver.type(password, R.id.et_secret_new, "newpass66");
        MineDriver.type(password, R.id.et_secret_new_confirm, "newpass66");
        MineDriver.click(password, R.id.tv_bar_right_title);
        driver.confirm();
        driver.waitUntil("the password to be saved", password::isFinishing);
        assertTrue(driver.toasted("修改成功"));
        // The backend's stored password, looked up by phone number, must now be the new one.
        assertEquals("newpass66", server.state().passwordOf(PHONE));
    }

    /** Job 66, refusals: a wrong old password is told apart and changes nothing; a mismatch is not sent. */
    @Test
    public void passwordChangeRefusals() {
        MyBasicInfoActivity info = profile();
        MineDriver.click(info, R.id.layout_secret);
        MyChangePasswordActivity password = driver.follow(MyChangePasswordActivity.class);

        MineDriver.type(password, R.id.et_secret_old, PASSWORD);
        MineDriver.type(password, R.id.et_secret_new, "newpass66");
        MineDriver.type(password, R.id.et_secret_new_confirm, "newpass67");
        MineDriver.click(password, R.id.tv_bar_right_title);
        // The mismatch is refused on the screen: after a short pass, no set-pwd request has been
        // recorded.
        driver.pass(300);
        assertFalse(server.requests().contains("POST /api/nova-passport/passport/set-pwd"));

        // Only the old password and the confirmation are retyped. The new field still holds
        // newpass66, so the two new fields now match and the request goes out with a wrong old
        // password.
        MineDriver.type(password, R.id.et_secret_old, "not-my-password");
        MineDriver.type(password, R.id.et_secret_new_confirm, "newpass66");
        MineDriver.click(password, R.id.tv_bar_right_title);
        driver.confirm();
        driver.waitUntil("the refusal", () -> driver.toasted("原密码错误"));
        assertFalse(password.isFinishing());
        // The backend keeps the original password after the refusal.
        assertEquals(PASSWORD, server.state().passwordOf(PHONE));
    }

    /** Job 68: logging out from the settings returns to the login screen, logged out. */
    @Test
    public void logOutReturnsToTheLoginScreen() {
        MySettingActivity settings = settings();
        MineDriver.click(settings, R.id.layout_exit);
        driver.confirm();
        MobileLoginActivity login = driver.follow(MobileLoginActivity.class);
        // Logging out finishes the settings screen and clears ShopConfig's login flag.
        assertTrue(settings.isFinishing());
        assertFalse(com.jalvador.comm.ShopConfig.getInstance().isLoggedIn());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    /** Job 68: 关于 opens the about page the backend named (urls.about_url of the version reply). */
    @Test
    public void aboutOpensTheAboutPage() {
        MySettingActivity settings = settings();
        assertTrue(settings.findViewById(R.id.layout_about).isShown());
        MineDriver.click(settings, R.id.layout_about);
        Intent page = driver.next(YLBaseWebViewActivity.class);
        // The expected URL is built from server.host(), so it follows whichever host the test
        // backend runs on.
        assertEquals("https://" + server.host() + "/h5/about", page.getStringExtra("KEY_URL"));
    }

    /** Job 69: a per-event switch and the shop-wide push switch, saved at the stand-in. */
    @Test
    public void notificationSettings() {
        MySettingActivity settings = settings();
        MineDriver.click(settings, R.id.layout_notify);
        final MySettingNotifyActivity notify = driver.follow(MySettingNotifyActivity.class);
        final CheckBox push = (CheckBox) notify.findViewById(R.id.cb_check_phone_notify);
        // Waits until push is checked and the withdrawal row's box is visible, which shows the
        // loaded settings have been applied.
        driver.waitUntil("the settings of the stand-in", () -> push.isChecked()
                && notify.findViewById(R.id.cb_withdraw_notify).getVisibility() == View.VISIBLE);

        MineDriver.click(notify, R.id.layout_withdraw_notify);
        final MySettingNotifySetActivity set = driver.follow(MySettingNotifySetActivity.class);
        // SMS for withdrawals starts off: its tick stays hidden until the row is clicked.
        assertEquals(View.GONE, set.findViewById(R.id.iv_sms_notify).getVisibility());
        MineDriver.click(set, R.id.layout_sms_notify);
        driver.waitUntil("SMS for withdrawals to be on", () -> set.findViewById(R.id.iv_sms_notify).getVisibility() == View.VISIBLE);
        // As these assertions read the stored values, 1 means a channel is on and 2 means it is
        // off.
        assertEquals(1, MineRoutes.current().notifySetting(SHOP_ID, "withdraw").getIntValue("notify_sms"));

        // Turning off the shop-wide push is checked at the backend through one event, trade_paid.
        push.performClick();
        driver.waitUntil("push to be off for the shop",
                () -> MineRoutes.current().notifySetting(SHOP_ID, "trade_paid").getIntValue("shop_notify_push") == 2);
        // The extra pass lets the screen apply the saved state before the box is read.
        driver.pass(300);
        assertFalse(push.isChecked());
    }

    /** Job 69: closing an event's notifications turns both its channels off, here and back on the list. */
    @Test
    public void closingAnEventsNotifications() {
        MySettingActivity settings = settings();
        MineDriver.click(settings, R.id.layout_notify);
        final MySettingNotifyActivity notify = driver.follow(MySettingNotifyActivity.class);
        driver.waitUntil("the settings of the stand-in",
                () -> ((CheckBox) notify.findViewById(R.id.cb_check_phone_notify)).isChecked());

        MineDriver.click(notify, R.id.layout_customer_new_order);
        MySettingNotifySetActivity set = driver.follow(MySettingNotifySetActivity.class);
        // Closing sets both notify_push and notify_sms of create_trade to 2, while other events
        // such as trade_paid keep notify_push at 1.
        MineDriver.click(set, R.id.layout_close_notify);
        driver.waitUntil("the close to be saved",
                () -> MineRoutes.current().notifySetting(SHOP_ID, "create_trade").getIntValue("notify_push") == 2);
        assertEquals(2, MineRoutes.current().notifySetting(SHOP_ID, "create_trade").getIntValue("notify_sms"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_close_notify).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.iv_mobile_notify).getVisibility());
        assertEquals(1, MineRoutes.current().notifySetting(SHOP_ID, "trade_paid").getIntValue("notify_push"));

        // Returning to the list refreshes it: the closed event's box is hidden, and another
        // event's box stays visible.
        driver.comeBackTo(notify);
        assertEquals(View.GONE, notify.findViewById(R.id.cb_customer_new_order).getVisibility());
        assertEquals(View.VISIBLE, notify.findViewById(R.id.cb_customer_pay).getVisibility());
    }

    /** Job 70: feedback sent from the settings. */
    @Test
    public void feedback() {
        MySettingActivity settings = settings();
        MineDriver.click(settings, R.id.layout_feedback);
        MySettingFeedBackActivity feedback = driver.follow(MySettingFeedBackActivity.class);
        MineDriver.type(feedback, R.id.et_content, "订单页加载有点慢");
        MineDriver.click(feedback, R.id.tv_bar_right_title);
        driver.confirm();
        driver.waitUntil("the feedback to be sent", feedback::isFinishing);
        assertTrue(driver.toasted("反馈成功"));
        // Reads the first stored feedback, so this relies on no earlier feedback being in the
        // backend's state for this run.
        JSONObject stored = MineRoutes.current().feedbacks().get(0);
        assertEquals("订单页加载有点慢", stored.getString("feedback"));
        assertEquals(SHOP_ID, stored.getString("shop_id"));
    }

    /**
     * Job 68: 清空缓存 asks first; cancelled, the web cache stays; confirmed, it is deleted (off the main thread,
     * under the loading dialog) and the screen says so.
     */
    @Test
    public void clearingTheCache() throws Exception {
        MySettingActivity settings = settings();
        // A file placed in the webcache folder of the app's files directory is what confirming the
        // clear must remove.
        File cached = new File(settings.getFilesDir(), "webcache/page.html");
        // mkdirs and createNewFile both return false when the folder or file already exists, so
        // this also asserts a fresh files directory.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        MineDriver.click(settings, R.id.layout_clear_cache);
        driver.pass(100);
        // The cancel is answered with the negative button directly, because confirm only presses
        // the positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(cached.exists());

        MineDriver.click(settings, R.id.layout_clear_cache);
        driver.confirm();
        // Deletion runs off the main thread, so the test waits for the success toast before
        // checking the file.
        driver.waitUntil("the confirmation", () -> driver.toasted("清除成功"));
        assertFalse(cached.exists());
    }

    /**
     * Job 67: the team owner's 我的 tab (PlatformMineFragmentOld) shows the level banner of the stand-in's level
     * info; 成长 opens the level screen with it; the arrow slides the buttons out and back.
     */
    @Test
    public void mineTabLevelBannerAndEntries() {
        // This account logs into PlatformMainActivity, a different main screen, with its own
        // password.
        final PlatformMainActivity main = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Tab 4 is selected directly on the TabHost. The banner appears once the level info
        // request has been answered, which the request log then confirms.
        driver.waitUntil("the level banner", () -> MineDriver.shows(main, "等级: LV0"));
        assertTrue(MineDriver.shows(main, "荣誉值: 0"));
        assertTrue(server.requests().contains("GET /api/fresh/api/rank/get_level_info"));

        MineDriver.click(main, R.id.growupActivityTv);
        final GrowUpActivity growUp = driver.follow(GrowUpActivity.class);
        driver.waitUntil("the level screen", () -> MineDriver.shows(growUp, "当前等级: LV0"));

        View arrow = main.findViewById(R.id.arrowView);
        View buttons = main.findViewById(R.id.buttonsParentLayout);
        // The arrow's parent toggles the slide. After the first click, the arrow is mirrored
        // (scaleX −1) and the buttons are shifted by their own width; a second click returns them
        // to 0.
        MineDriver.click(main, R.id.arrowParentView);
        // The 400 ms pass lets the slide finish before the transforms are read.
        driver.pass(400);
        assertEquals(-1f, arrow.getScaleX(), 0f);
        assertEquals(buttons.getWidth(), buttons.getTranslationX(), 0f);
        MineDriver.click(main, R.id.arrowParentView);
        driver.pass(400);
        assertEquals(0f, buttons.getTranslationX(), 0f);
    }
}
