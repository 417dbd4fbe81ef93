package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetVerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ResetPassword;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendServer;

/**
 * The start jobs, through the app's own classes from the launcher activity against the backend
 * stand-in (stubs/backendstub, started here on 127.0.0.1:18443 with its seed data; surefire points
 * the app at it with -Dwfx.backend.host and trusts its certificate).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    /** The newest post of the seed user's team, shown first on the main screen's post tab. */
    private static final String NEWEST_POST = "带鱼素材";

    private BackendServer server;
    private AppDriver driver;

    @Before
    public void startStandIn() throws Exception {
        String host = System.getProperty(BackendServer.HOST_PROPERTY, "127.0.0.1:18443");
        server = BackendServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        driver = new AppDriver();
    }

    @After
    public void stopStandIn() {
        driver.closeAll();
        server.stop();
    }

    /** A first start: splash (HTTPDNS, version, domain, zones), then the login screen. */
    private MobileLoginActivity startToLoginScreen() {
        driver.launch(SplashActivity.class);
        return driver.follow(MobileLoginActivity.class);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void logIn(MobileLoginActivity login, String phone, String password) {
        type(login, R.id.editText_mobile, phone);
        type(login, R.id.editText_password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private void assertMainScreenShowsStandInData(final MainActivity main) {
        driver.waitUntil("the post list of the stand-in", () -> AppDriver.shows(main, NEWEST_POST));
        assertTrue(server.requests().contains("GET /api/team_posts/club/team_posts/list"));
    }

    @Test
    public void login() {
        MobileLoginActivity login = startToLoginScreen();
        logIn(login, PHONE, PASSWORD);
        MainActivity main = driver.follow(MainActivity.class);
        assertMainScreenShowsStandInData(main);
    }

    @Test
    public void loginWithWrongPasswordShowsTheMessage() {
        MobileLoginActivity login = startToLoginScreen();
        logIn(login, PHONE, "not-my-password");
        driver.waitUntil("the refusal message", () -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void startGoesStraightToTheMainScreenOnceLoggedIn() {
        logIn(startToLoginScreen(), PHONE, PASSWORD);
        driver.follow(MainActivity.class);
        driver.closeAll();

        driver.launch(SplashActivity.class);
        MainActivity main = driver.follow(MainActivity.class);
        assertMainScreenShowsStandInData(main);
    }

    @Test
    public void passwordReset() {
        MobileLoginActivity login = startToLoginScreen();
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
}
