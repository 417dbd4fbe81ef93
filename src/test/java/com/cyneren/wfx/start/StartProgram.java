/*
 * Drives the app end to end against the in-process backend on JobTestBase's port, using AppDriver
 * to move from screen to screen. After the login, Robolectric's shadow of the login activity and
 * ShadowToast decide what the run prints: a started activity means the next screen, and a new
 * toast means the login screen stayed. report and texts walk each screen's visible view tree and
 * print its texts.
 */
package com.cyneren.wfx.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendServer;

/**
 * The program's start command (README): starts the backend stand-in, launches the launcher activity under
 * Robolectric, logs in with the account given by -Dwfx.phone / -Dwfx.password (the seed's first account by
 * default) and prints what each screen shows, up to the one the login opens (the account's main screen, or the
 * complete-profile screen for an account without a nickname), or the message the app shows when the login screen
 * stays (a wrong password). Run with: mvn -B test -Dtest=StartProgram
 * (not a test of its own: surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(JobTestBase.port());
        AppDriver driver = new AppDriver();
        try {
            report(driver.launch(SplashActivity.class));
            MobileLoginActivity login = driver.follow(MobileLoginActivity.class);
            report(login);
            AppDriver.logIn(login, System.getProperty("wfx.phone", "13800138000"), System.getProperty("wfx.password", "wfx123456"));
            // The count is taken before waiting so that only a toast shown after the login counts.
            // A toast left over from an earlier screen would otherwise end the wait at once.
            int toasts = ShadowToast.shownToastCount();
            driver.waitUntil("the screen the login opens or a message",
                    () -> Shadows.shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
            // The wait ends on either condition. When a screen was started and a toast was also
            // shown, the started screen wins.
            if (Shadows.shadowOf(login).peekNextStartedActivity() == null) {
                // The login screen stays (a wrong password, say): what the app told the user ends the run.
                System.out.println("== message: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // Unlike peek, getNextStartedActivity takes the intent off the shadow's queue.
            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            // The activity class comes from the intent's component name, so whichever screen the
            // login chose is opened, with that same intent.
            Activity screen = driver.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            driver.pass(3000);
            report(screen);
        } finally {
            // This finally block also runs on the early return for a wrong password, so the
            // backend is stopped on every path.
            driver.closeAll();
            server.stop();
        }
    }

    private static void report(Activity activity) {
        // The output is one header line, then each text on its own line indented by three spaces.
        StringBuilder out = new StringBuilder("== screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, and returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) return;
        // Buttons and edit fields are TextViews too, so their labels and typed text are printed.
        // The walk is depth-first with the parent first, so texts come out in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
