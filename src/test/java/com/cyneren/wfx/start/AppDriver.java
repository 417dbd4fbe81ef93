package com.cyneren.wfx.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the part of the Android system for the job tests: lets time pass on the main looper
 * while the app's requests go to the backend stand-in, runs the services the app starts
 * (CacheBackgroundService) and opens the activities it starts, and reads what a screen shows.
 */
public class AppDriver {
    private static final long TIMEOUT_MS = 30_000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    protected final List<ActivityController<?>> opened = new ArrayList<>();
    private int serviceStartId;

    public AppDriver() {
        resumeEventBus();
    }

    /**
     * Robolectric drops the messages left on the main looper when a test ends. The app's event bus (one for
     * the process) may have been waiting on one to deliver the events posted off the main thread: it gets one.
     */
    private static void resumeEventBus() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an activity as the system would (create, start, resume, visible). */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        pass(100);
        return controller.get();
    }

    /** The launcher activity, started from the home screen. */
    public <T extends Activity> T launch(Class<T> type) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, type);
        return open(type, intent);
    }

    /** From the launcher through the login screen to the account's main screen, of this type. */
    public <T extends Activity> T logInTo(String phone, String password, Class<T> mainType) {
        launch(SplashActivity.class);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(mainType);
    }

    /** Lets the given time pass: main looper tasks due by then run, started services run. */
    public void pass(long millis) {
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
    public <T extends Activity> T follow(Class<T> type) {
        return open(type, next(type));
    }

    /** Waits until the app asks to start an activity of this type (others started before it are skipped); its intent. */
    public Intent next(Class<? extends Activity> type) {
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

    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pass(50);
        }
    }

    /** Whether any text view on the activity's screen shows the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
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

    /** Closes every activity this driver opened (so none stays registered for events). */
    public void closeAll() {
        // Requests still on their way end first, while their screens are open, so that their
        // callbacks don't run in the next test (a callback that loops its thread, as the login's
        // error path does, is not waited for).
        Dispatcher requests = NetWorkManager.getClient().dispatcher();
        for (int i = 0; i < 50 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            pass(100);
        }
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
