package com.cyneren.wfx.jobs.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the part of the Android system and of the user for the shop job tests: opens the activities
 * the app starts, runs CacheBackgroundService, lets time pass on the main looper while the app's
 * requests go to the backend stand-in, logs in from the launcher, finds and taps what a screen shows.
 */
final class ShopDriver {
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

    /** From the launcher through the login screen (phone + password) to the main screen. */
    MainActivity logIn(String phone, String password) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        open(SplashActivity.class, intent);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(MainActivity.class);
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

    /** Waits until the app asked to start an activity of this type, then opens it. */
    <T extends Activity> T follow(Class<T> type) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowApp.getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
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

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree, or null. */
    static View firstOf(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no row shows " + text);
        }
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a list row that shows the text, as a finger would (the list's item click). */
    static void tapRow(View root, String text) {
        View row = rowOf(root, text);
        if (!row.performClick()) {
            AbsListView list = (AbsListView) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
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
