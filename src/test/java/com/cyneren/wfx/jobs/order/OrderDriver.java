package com.cyneren.wfx.jobs.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import com.cyneren.wfx.logic.precache.CacheBackgroundService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * (A copy of the start tests' AppDriver, with the login steps, a check of what is on screen and
 * the delivery of an activity result.)
 * Plays the part of the Android system for the order tests: lets time pass on the main looper
 * while the app's requests go to the backend stand-in, runs the services the app starts
 * (CacheBackgroundService) and opens the activities it starts, and reads what a screen shows.
 */
final class OrderDriver {
    private static final long TIMEOUT_MS = 30_000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int serviceStartId;

    /** Opens an activity as the system would (create, start, resume, visible). */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        pass(100);
        return controller.get();
    }

    /** The launcher activity, started from the home screen. */
    <T extends Activity> T launch(Class<T> type) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, type);
        return open(type, intent);
    }

    /** Lets the given time pass: main looper tasks due by then run, started services run. */
    void pass(long millis) {
        long step = Math.min(50, millis);
        for (long done = 0; done < millis; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            runStartedServices();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void runStartedServices() {
        Intent service;
        while ((service = shadowApp.getNextStartedService()) != null) {
            if (service.getComponent() != null
                    && CacheBackgroundService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(CacheBackgroundService.class, service).create().startCommand(0, ++serviceStartId);
            }
        }
    }

    /** Waits until the app asked to start an activity of this type, then opens it. */
    <T extends Activity> T follow(Class<T> type) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowApp.getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    lastFollowed = started;
                    return open(type, started);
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

    /** Whether any text view on the activity's screen shows the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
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

    /** From the launcher through the login screen to the main screen, as the given account. */
    MainActivity logIn(String phone, String password) {
        launch(SplashActivity.class);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        type(login, R.id.editText_mobile, phone);
        type(login, R.id.editText_password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(MainActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The intent of the last activity the app asked to start (for handing a result back to it). */
    private Intent lastFollowed;

    Intent lastFollowed() {
        return lastFollowed;
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    void deliverResult(Activity from, Activity to, Intent startedWith) {
        org.robolectric.shadows.ShadowActivity s = shadowOf(from);
        shadowOf(to).receiveResult(startedWith, s.getResultCode(), s.getResultIntent());
        pass(100);
    }

    /** Whether a text view with the text is shown and at least partly on the screen (not on another page of a pager). */
    static boolean onScreen(Activity activity, String text) {
        return onScreen(activity.getWindow().getDecorView(), text);
    }

    static boolean onScreen(View view, String text) {
        if (view instanceof TextView && view.isShown() && shownText((TextView) view).contains(text) && onCurrentPage(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onScreen(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text, or the hint while there is no text. */
    private static String shownText(TextView v) {
        CharSequence t = v.getText();
        return String.valueOf(t.length() == 0 && v.getHint() != null ? v.getHint() : t);
    }

    /** Whether every pager the view is in shows the page that holds it. */
    private static boolean onCurrentPage(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if (parent instanceof android.support.v4.view.ViewPager
                    && Math.abs(v.getLeft() - parent.getScrollX()) >= Math.max(1, parent.getWidth() / 2)) {
                return false;
            }
        }
        return true;
    }

    /** The first view with the id under the root whose text or children show the text. */
    static View findWithText(View root, int id, String text) {
        if (root.getId() == id && onScreen(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = findWithText(group.getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Closes every activity this driver opened (so none stays registered for events). */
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
