package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.cyneren.wfx.start.AppDriver.logIn;
import static com.cyneren.wfx.start.AppDriver.type;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetVerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ResetPassword;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;

import backendstub.StartRoutes;

/**
 * The start jobs, through the app's own classes from the launcher activity against the backend
 * stand-in (stubs/backendstub, started here on 127.0.0.1:18443 with its seed data; surefire points
 * the app at it with -Dwfx.backend.host and trusts its certificate).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobTestBase<AppDriver> {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    /** The newest post of the seed user's team, shown first on the main screen's post tab. */
    private static final String NEWEST_POST = "带鱼素材";

    public StartJobsTest() {
        super(AppDriver::new);
    }

    @Override
    @After
    public void stopStandIn() {
        super.stopStandIn();
        JalvaDorConstant.debugMode = false;
        JalvaDorConstant.setEnvironment(JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT);
    }

    private void assertMainScreenShowsStandInData(final MainActivity main) {
        driver.waitUntil("the post list of the stand-in", () -> AppDriver.shows(main, NEWEST_POST));
        assertTrue(server.requests().contains("GET /api/team_posts/club/team_posts/list"));
    }

    @Test
    public void login() {
        MobileLoginActivity login = driver.toLoginScreen();
        logIn(login, PHONE, PASSWORD);
        MainActivity main = driver.follow(MainActivity.class);
        assertMainScreenShowsStandInData(main);
    }

    @Test
    public void loginWithWrongPasswordShowsTheMessage() {
        MobileLoginActivity login = driver.toLoginScreen();
        logIn(login, PHONE, "not-my-password");
        driver.waitUntil("the refusal message", () -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
    }

    /** Job 1: after the password was mistyped five times, the right one still logs in. */
    @Test
    public void loginAfterFiveWrongPasswords() {
        MobileLoginActivity login = driver.toLoginScreen();
        for (int i = 1; i <= 5; i++) {
            int refusals = i;
            logIn(login, PHONE, "not-my-password");
            driver.waitUntil("refusal " + i, () -> ShadowToast.shownToastCount() == refusals);
        }
        logIn(login, PHONE, PASSWORD);
        assertMainScreenShowsStandInData(driver.follow(MainActivity.class));
    }

    /**
     * Job 1: once logged in, a start goes from the splash to the main screen; the start image tapped there
     * opens its page, and back from it, after the silent login has ended, the app enters all the same.
     */
    @Test
    public void startGoesStraightToTheMainScreenOnceLoggedIn() {
        logIn(driver.toLoginScreen(), PHONE, PASSWORD);
        driver.follow(MainActivity.class);
        driver.closeAll();
        int syncs = Collections.frequency(server.requests(), "GET /api/platform/timestamp");

        SplashActivity splash = driver.launch(SplashActivity.class);
        driver.waitUntil("the start image's page", () -> splash.findViewById(R.id.startImage).hasOnClickListeners());
        splash.findViewById(R.id.startImage).performClick();
        YLBaseWebViewActivity page = driver.follow(YLBaseWebViewActivity.class);
        driver.waitUntil("the sync after the silent login", () -> Collections.frequency(server.requests(), "GET /api/platform/timestamp") > syncs);
        page.onBackPressed();
        driver.opened.get(0).pause().stop().restart().resume(); // the splash, in front again
        MainActivity main = driver.follow(MainActivity.class);
        assertMainScreenShowsStandInData(main);
    }

    /** Job 1: with the backend out of reach the start does not stay on the splash; the login screen opens. */
    @Test
    public void startWithTheBackendOutOfReachGoesOnToLogin() {
        server.stop();
        driver.toLoginScreen();
    }

    @Test
    public void passwordReset() {
        MobileLoginActivity login = driver.toLoginScreen();
        login.findViewById(R.id.btn_forgetPwd).performClick();
        ForgetPasswordFirst first = driver.follow(ForgetPasswordFirst.class);
        type(first, R.id.editText_mobile, PHONE);
        first.findViewById(R.id.btnGetMobileCode).performClick();

        ForgetVerifyCodeActivity verify = driver.follow(ForgetVerifyCodeActivity.class);
        String code = server.lastVerifyCode(PHONE);
        assertNotNull(code);
        type(verify, R.id.editText_code, code);
        verify.findViewById(R.id.btnNextStop).performClick();

        ResetPassword reset = driver.follow(ResetPassword.class);
        type(reset, R.id.editText_newPass, "newpass88");
        type(reset, R.id.editText_confirmPass, "newpass88");
        reset.findViewById(R.id.btnFinish).performClick();
        driver.waitUntil("the reset to finish", reset::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("newpass88", server.state().passwordOf(PHONE));
    }

    /** Job 2: the sync after login keeps the stand-in's customers, followed service accounts and shop settings. */
    @Test
    public void backgroundSyncStoresTheShopsData() {
        logIn(driver.toLoginScreen(), PHONE, PASSWORD);
        driver.follow(MainActivity.class);
        // (no list at all until the first customer makes the table)
        driver.waitUntil("the customers", () -> new CustomerDao().getSearchMembers("张阿姨", 0) != null
                && !new CustomerDao().getSearchMembers("张阿姨", 0).isEmpty());
        driver.waitUntil("the service accounts", () -> ShopConfig.getInstance().getOfficialAccountJson().contains("星帆商城服务号"));
        driver.waitUntil("the shop settings", () -> CommonUtils.getShopInfoBean() != null);
        JSONObject info = (JSONObject) server.state().shopItem("10001", "20001", "info");
        assertEquals(info.getString("cover"), CommonUtils.getShopInfoBean().cover);
    }

    /** Job 8: in debug mode the login screen switches the environment; the app starts again in it and logs in. */
    @Test
    public void switchEnvironment() {
        JalvaDorConstant.debugMode = true;
        MobileLoginActivity login = driver.toLoginScreen();
        assertTrue(AppDriver.shows(login, "切换环境"));
        login.findViewById(R.id.btn_switch_environment).performClick();
        SwitchoverEnvironmentActivity switchover = driver.follow(SwitchoverEnvironmentActivity.class);
        ((RadioButton) switchover.findViewById(R.id.rb_environment_stage)).setChecked(true);
        switchover.findViewById(R.id.btn_ok).performClick();

        driver.follow(SplashActivity.class);
        logIn(driver.follow(MobileLoginActivity.class), PHONE, PASSWORD);
        assertMainScreenShowsStandInData(driver.follow(MainActivity.class));
        assertEquals(JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE, JalvaDorConstant.getEnvironment());
        assertEquals("STAGE", ShopConfig.getInstance().getCurrentEnvironment());
    }

    /**
     * Job 10: the main screen of a seed account reports where the phone is and shows the account's start-up
     * ad; tapping it opens its page and reports it once. Started again with a new ad, × closes it and reports it
     * once; the next login info carries no ad.
     */
    @Test
    public void mainScreenReportsTheLocationAndClosesTheStartAd() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.8683);
        fix.setLongitude(121.544);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        final PlatformMainActivity main = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        driver.waitUntil("the location report", () -> !StartRoutes.current().locationsOf("20003").isEmpty());
        JSONObject reported = StartRoutes.current().locationsOf("20003").get(0);
        assertEquals("29.8683", reported.getString("latitude"));
        assertEquals("121.544", reported.getString("longitude"));

        driver.waitUntil("the start-up ad", () -> main.getWindow().getDecorView().findViewById(R.id.iv_advertisement) != null);
        main.getWindow().getDecorView().findViewById(R.id.iv_advertisement).performClick();
        assertEquals("https://" + server.host() + "/h5/recommend", driver.next(YLBaseWebViewActivity.class).getStringExtra("KEY_URL"));
        driver.waitUntil("the reported ad", () -> StartRoutes.current().closedAdsOf("20003").contains("87001"));
        driver.awaitRequests();
        assertEquals(1, Collections.frequency(server.requests(), "POST /api/serv/serv/start-ads/vis"));

        StartRoutes.current().offerAd("10003", JSONObject.parseObject("{\"ad_id\": \"87002\", \"src_url\": \"https://"
                + server.host() + "/static/ads/summer.jpg\"}"));
        driver.closeAll();
        driver.launch(SplashActivity.class);
        final PlatformMainActivity again = driver.follow(PlatformMainActivity.class);
        driver.waitUntil("the new start-up ad", () -> again.getWindow().getDecorView().findViewById(R.id.iv_close) != null);
        again.getWindow().getDecorView().findViewById(R.id.iv_close).performClick();
        driver.waitUntil("the ad closed", () -> again.getWindow().getDecorView().findViewById(R.id.iv_advertisement) == null);
        driver.awaitRequests();
        assertEquals(Arrays.asList("87001", "87002"), StartRoutes.current().closedAdsOf("20003"));
        assertEquals(2, Collections.frequency(server.requests(), "POST /api/serv/serv/start-ads/vis"));
        assertFalse(server.state().initInfo("10003", "10003", "[\"start_ads\"]", null).containsKey("start_ads"));
    }
}
