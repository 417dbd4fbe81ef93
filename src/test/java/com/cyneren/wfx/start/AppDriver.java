package com.cyneren.wfx.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Dispatcher;

import backendstub.MineRoutes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the part of the Android system for the job tests: lets time pass on the main looper
 * while the app's requests go to the backend stand-in, runs the services the app starts
 * (CacheBackgroundService) and opens the activities it starts, and reads what a screen shows; with the
 * steps the job tests share: log in from the launcher, open a tab of the main screen, type, search, tap a wheel's item or a web page's link, hand a result back.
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

    /** A first start: splash (HTTPDNS, version, domain, zones), then the login screen. */
    public MobileLoginActivity toLoginScreen() {
        launch(SplashActivity.class);
        return follow(MobileLoginActivity.class);
    }

    /** Phone and password typed on the login screen, the terms agreed to, 登录 tapped. */
    public static void logIn(MobileLoginActivity login, String phone, String password) {
        type(login, R.id.editText_mobile, phone);
        type(login, R.id.editText_password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** From the launcher through the login screen to the account's main screen, of this type. */
    public <T extends Activity> T logIn(String phone, String password, Class<T> mainType) {
        logIn(toLoginScreen(), phone, password);
        return follow(mainType);
    }

    /** From the launcher through the login screen to the main screen (phone + password). */
    public MainActivity logIn(String phone, String password) {
        return logIn(phone, password, MainActivity.class);
    }

    /** Taps a bottom button of the main screen (rl_bottom_mine, rl_bottom_shop, ...) and lets its tab show. */
    public <T extends Activity> T openTab(T main, int tabButton) {
        main.findViewById(tabButton).performClick();
        pass(300);
        return main;
    }

    /**
     * 13700137000 (shop 20003) on the new menu: from the launcher to its main screen (PlatformMainActivity1), on the
     * 我的 tab. The tabs of this account: 团队, 商品库, 消息, 我的 (the app's own tab switch).
     */
    public PlatformMainActivity1 newMenuMineTab() {
        MineRoutes.current().useNewMenu("10003");
        PlatformMainActivity1 main = logIn("13700137000", "wfx777777", PlatformMainActivity1.class);
        waitUntil("the tabs", () -> shows(main, "我的"));
        main.goToTab(3);
        return main;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the query into a search view and presses the keyboard's search key. */
    public static void search(View searchView, String query) {
        EditText field = firstOf(searchView, EditText.class);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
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

    /** A finger's tap on the index-th item below the current one of a wheel (a picker column). */
    public static void tapWheelItem(View wheel, int index) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + index * wheel.getHeight() / 5f;
        tap(wheel, x, y);
    }

    /** A finger's tap at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on the middle of the inner view, as the outer view (which holds it) receives it. */
    public static void tapInside(View outer, View inner) {
        int[] at = new int[2];
        int[] outerAt = new int[2];
        inner.getLocationInWindow(at);
        outer.getLocationInWindow(outerAt);
        tap(outer, at[0] - outerAt[0] + inner.getWidth() / 2f, at[1] - outerAt[1] + inner.getHeight() / 2f);
    }

    /** The activity finished with a result: the system hands it to the activity that started it for a result. */
    public void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        pass(100);
    }

    /** Hands a link to the screen's web view, as its page does when the user taps the link. */
    public static void tapLink(Activity activity, String url) {
        tapLink(firstOf(activity.getWindow().getDecorView(), WebView.class), url);
    }

    /** The page's link tapped: the web view's client decides what it opens. */
    public static void tapLink(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** Whether any text view on the activity's screen shows the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown text view whose text contains the text, or null. */
    public static TextView find(View view, String text) {
        return firstOf(view, TextView.class, t -> t.isShown() && String.valueOf(t.getText()).contains(text));
    }

    /** The shown text view whose whole text is the text, or null. */
    public static TextView shownText(View view, String text) {
        return firstOf(view, TextView.class, t -> t.isShown() && text.equals(String.valueOf(t.getText())));
    }

    /** Whether a text view in the tree (shown or not) holds the text. */
    public static boolean holds(View view, String text) {
        return firstOf(view, TextView.class, t -> String.valueOf(t.getText()).contains(text)) != null;
    }

    /** The first view of the type in the tree, or null. */
    public static <V extends View> V firstOf(View view, Class<V> type) {
        return firstOf(view, type, v -> true);
    }

    /** The first view of the type in the tree that passes the test, or null. */
    private static <V extends View> V firstOf(View view, Class<V> type, Predicate<V> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = firstOf(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows, in order, each in brackets (for what a test reads and its failure messages). */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Waits until the requests on their way are answered and their callbacks have run.
     */
    public void awaitRequests() {
        Dispatcher requests = NetWorkManager.getClient().dispatcher();
        for (int i = 0; i < 50 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            pass(100);
        }
        pass(100);
    }

    /** Closes every activity this driver opened (so none stays registered for events). */
    public void closeAll() {
        // Requests still on their way end first, while their screens are open, so that their
        // callbacks don't run in the next test.
        awaitRequests();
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
