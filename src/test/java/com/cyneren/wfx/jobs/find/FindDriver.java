package com.cyneren.wfx.jobs.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.start.AppDriver;

/**
 * The job tests' AppDriver, with what the find tests do besides: log in to the main screen of the account,
 * tap a link of an H5 page (handed to the web view's client as the page's tap would be) and read the texts a
 * screen shows.
 */
final class FindDriver extends AppDriver {
    /** From the launcher through the login screen to the account's main screen (of the given type). */
    <T extends Activity> T logIn(String phone, String password, Class<T> mainType) {
        launch(SplashActivity.class);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(mainType);
    }

    /** The page's link tapped: the web view's client decides what it opens. */
    static void tapLink(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The first view of the type in the tree, or null. */
    static View firstOf(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the screen shows, in order, each in brackets (for what a test reads and its failure messages). */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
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
}
