package com.cyneren.wfx.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

/**
 * The job tests' AppDriver, with what the start and account tests do besides: reach the login screen and
 * log in, type, tap a wheel's item, hand an activity result back and find a view by its text.
 */
public class StartDriver extends AppDriver {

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

    /** From the launcher through the login screen to the main screen of the given type. */
    public <T extends Activity> T logIn(String phone, String password, Class<T> mainType) {
        logIn(toLoginScreen(), phone, password);
        return follow(mainType);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A finger's tap on the index-th item below the current one of a wheel (a picker column). */
    public static void tapWheelItem(View wheel, int index) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + index * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Hands a finished child's result back to the activity that started it for a result. */
    public void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        pass(100);
    }

    /** The shown text view whose text is exactly this, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
