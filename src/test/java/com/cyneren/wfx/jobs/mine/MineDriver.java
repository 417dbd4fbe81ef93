package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Android system for the "mine" job tests (as the start tests' driver does): lets time pass on the
 * main looper while requests go to the backend stand-in, runs the started CacheBackgroundService, opens the
 * activities the app starts, hands results back, and reads what a screen shows.
 */
final class MineDriver {
    private static final long TIMEOUT_MS = 30_000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int serviceStartId;

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        pass(100);
        return controller.get();
    }

    void pass(long millis) {
        long step = Math.min(50, millis);
        for (long done = 0; done < millis; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                if (service.getComponent() != null
                        && CacheBackgroundService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(CacheBackgroundService.class, service).create().startCommand(0, ++serviceStartId);
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next started activity of this type (others started before it are skipped), opened. */
    <T extends Activity> T follow(Class<T> type) {
        Intent intent = next(type);
        return open(type, intent);
    }

    /** Waits until the app asks to start an activity of this type and returns that intent. */
    Intent next(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowApp.getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            pass(50);
        }
        fail("the app did not open " + type.getSimpleName());
        return null;
    }

    void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pass(50);
        }
    }

    /** Launcher, login screen, log in with phone and password, main screen. */
    MainActivity logIn(String phone, String password) {
        return logInTo(phone, password, MainActivity.class);
    }

    /** As logIn, for an account whose main screen is of another type. */
    <T extends Activity> T logInTo(String phone, String password, Class<T> mainType) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        open(SplashActivity.class, launch);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        type(login, R.id.editText_mobile, phone);
        type(login, R.id.editText_password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(mainType);
    }

    /** The main screen's 我的 tab, once its rows are there. */
    void openMineTab(final MainActivity main) {
        main.findViewById(R.id.rl_bottom_mine).performClick();
        waitUntil("the mine tab", () -> main.findViewById(R.id.layout_my_setting) != null
                && main.findViewById(R.id.layout_my_setting).isShown());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Answers the last alert dialog shown with its positive button. */
    void confirm() {
        pass(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog was shown", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Whether a toast with this text was shown (a plain one, or one with its own view, as showCenterToast makes). */
    boolean toasted(String text) {
        for (Toast toast : shadowApp.getShownToasts()) {
            if (text.equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.showedToast(text)
                    || toast.getView() != null && holds(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts the screen shows, for failure messages. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user comes back to this activity (from the screens opened over it): it is paused and resumed. */
    void comeBackTo(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                c.pause().resume();
                pass(100);
                return;
            }
        }
        fail("not opened here: " + activity);
    }

    void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // an activity that finished itself may refuse a second pause
            }
        }
        opened.clear();
    }
}
