package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.cyneren.wfx.start.AppDriver.type;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;
import com.cyneren.wfx.module.mine.login.BindPhoneActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.CreateShopActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.RegeditPasswordActivity;
import com.cyneren.wfx.module.mine.login.RegisterActivity;
import com.cyneren.wfx.module.mine.login.VerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.WeChatLoginPresenter;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.jalvador.comm.ShopConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the login screen against the backend stand-in: registering a new phone (job 5),
 * completing the profile (job 6) and a new WeChat user's shop and phone binding (job 4).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase<AppDriver> {
    public AccountJobsTest() {
        super(AppDriver::new);
    }

    /** A code that is not the one the stand-in sent to the phone. */
    private String wrongCode(String phone) {
        return "000000".equals(server.lastVerifyCode(phone)) ? "111111" : "000000";
    }

    private JSONObject account() {
        return server.state().passportView(ShopConfig.getInstance().getPassportId());
    }

    /**
     * Job 5: a new phone gets a code, a wrong one is refused, a new one comes after the countdown, then a password;
     * the app logs in to the profile screen.
     */
    @Test
    public void registerToTheProfileScreen() {
        MobileLoginActivity login = driver.toLoginScreen();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = driver.follow(RegisterActivity.class);
        type(register, R.id.editText_mobile, "13611112222");
        register.findViewById(R.id.btnGetMobileCode).performClick();

        VerifyCodeActivity verify = driver.follow(VerifyCodeActivity.class);
        type(verify, R.id.editText_code, wrongCode("13611112222"));
        verify.findViewById(R.id.btnNextStop).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // after the 60 s countdown the button asks for a new code, and the screen stays
        driver.waitUntil("the countdown", verify.findViewById(R.id.btnGetVerifyCode)::isEnabled);
        ShadowToast.reset();
        verify.findViewById(R.id.btnGetVerifyCode).performClick();
        driver.waitUntil("the new code", () -> ShadowToast.showedToast("发送验证码成功"));
        assertEquals(2, server.requests().stream().filter("GET /api/nova-passport/passport/verify-code"::equals).count());
        assertFalse(verify.isFinishing());
        type(verify, R.id.editText_code, server.lastVerifyCode("13611112222"));
        verify.findViewById(R.id.btnNextStop).performClick();

        RegeditPasswordActivity password = driver.follow(RegeditPasswordActivity.class);
        type(password, R.id.editText_newPass, "abc12345");
        type(password, R.id.editText_confirmPass, "abc12345");
        password.findViewById(R.id.btnFinish).performClick();
        driver.follow(MobileLoginActivity.class);
        CompleteProfileActivity profile = driver.follow(CompleteProfileActivity.class);
        assertTrue(AppDriver.shows(profile, "完善个人资料"));
        assertEquals("abc12345", server.state().passwordOf("13611112222"));
        assertEquals("13611112222", account().getString("loginname"));
        assertNotNull(server.state().shopItem(ShopConfig.getInstance().getPassportId(), ShopConfig.getInstance().getShopId(), "info"));
    }

    /**
     * Job 6: the seed account without nickname (and shop) logs in to the profile screen; an empty nickname is
     * refused; area (none picked, then one), gender and nickname are kept; 完成 opens the team creation page.
     */
    @Test
    public void completeProfile() {
        AppDriver.logIn(driver.toLoginScreen(), "13900139000", "wfx654321");
        final CompleteProfileActivity profile = driver.follow(CompleteProfileActivity.class);
        profile.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("昵称不能为空"));

        // The picker closed without a pick sends a change without fields: accepted, nothing refused.
        profile.findViewById(R.id.tv_location_value).performClick();
        driver.pass(300);
        profile.findViewById(R.id.v_cover).performClick();
        driver.waitUntil("the change without fields", () -> server.requests().contains("PUT /api/nova-passport/passport/10002"));
        driver.pass(300);
        assertFalse(ShadowToast.showedToast("传入了非法参数"));

        profile.findViewById(R.id.tv_location_value).performClick();
        driver.pass(300);
        AppDriver.tapWheelItem(profile.findViewById(R.id.province), 1);
        driver.pass(300);
        AppDriver.tapWheelItem(profile.findViewById(R.id.couny), 1);
        driver.pass(300);
        profile.findViewById(R.id.v_cover).performClick();
        profile.findViewById(R.id.rl_women_bg).performClick();
        driver.waitUntil("the area and gender", () -> account().getJSONObject("userinfo").getIntValue("gender") == 2
                && "浙江省杭州市余杭区".equals(account().getJSONObject("userinfo").getString("location")));
        assertTrue(AppDriver.shows(profile, "浙江省杭州市余杭区"));

        profile.findViewById(R.id.lv_nick_name).performClick();
        MyChangeNicknameActivity nickname = driver.follow(MyChangeNicknameActivity.class);
        type(nickname, R.id.et_nickname, "周小满");
        nickname.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the nickname", nickname::isFinishing);
        driver.returnResult(nickname, profile);
        assertTrue(AppDriver.shows(profile, "周小满"));
        assertEquals("周小满", account().getJSONObject("userinfo").getString("nickname"));

        profile.findViewById(R.id.tv_bar_right_title).performClick();
        YLBaseWebViewActivity page = driver.follow(YLBaseWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("KEY_URL").endsWith("/apps/teams/create"));
    }

    /**
     * Job 4: a new WeChat user (the WeChat app's answer handed to the login presenter; the app itself is not
     * here) names the shop, then binds a phone: a wrong code is refused, the right one binds it.
     */
    @Test
    public void weChatUserCreatesTheShopAndBindsAPhone() {
        MobileLoginActivity login = driver.toLoginScreen();
        new WeChatLoginPresenter(login).reLogin("o-wx-5001", "u-wx-5001");
        CreateShopActivity createShop = driver.follow(CreateShopActivity.class);
        type(createShop, R.id.user_name, "微信小李");
        createShop.findViewById(R.id.tv_bar_right_title).performClick();

        BindPhoneActivity bind = driver.follow(BindPhoneActivity.class);
        assertTrue(AppDriver.shows(bind, "微信小李"));
        type(bind, R.id.edit_phone, "13622223333");
        bind.findViewById(R.id.btn_getcode).performClick();
        driver.waitUntil("the code", () -> server.lastVerifyCode("13622223333") != null);
        type(bind, R.id.edit_code, wrongCode("13622223333"));
        bind.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("请输入正确的验证码"));
        type(bind, R.id.edit_code, server.lastVerifyCode("13622223333"));
        bind.findViewById(R.id.tv_bar_right_title).performClick();

        driver.follow(CompleteProfileActivity.class);
        assertEquals("13622223333", account().getString("loginname"));
        assertEquals(1, account().getIntValue("has_bind"));
        assertEquals(server.state().shopOfPassport(account().getString("passport_id")).getString("shop_id"),
                ShopConfig.getInstance().getShopId());
    }
}
