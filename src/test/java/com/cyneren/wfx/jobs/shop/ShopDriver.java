package com.cyneren.wfx.jobs.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.start.AppDriver;

import java.util.List;

/**
 * The job tests' AppDriver, with what the shop tests do besides: log in from the launcher, find and
 * tap what a screen shows, switch the main screen's tabs, follow a web page's link, return a result.
 */
final class ShopDriver extends AppDriver {

    /** From the launcher through the login screen (phone + password) to the main screen. */
    MainActivity logIn(String phone, String password) {
        return logIn(phone, password, MainActivity.class);
    }

    /** From the launcher through the login screen to the main screen the account gets. */
    <T extends Activity> T logIn(String phone, String password, Class<T> main) {
        launch(SplashActivity.class);
        MobileLoginActivity login = follow(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(main);
    }

    /** Shows the tab of the main screen's tab host (what a tap on its indicator does; the host's shadow leaves the taps unwired). */
    static void tab(Activity main, String tag) {
        ((TabHost) firstOf(main.getWindow().getDecorView(), TabHost.class)).setCurrentTabByTag(tag);
    }

    /** Hands a link to the screen's web view, as its page does when the user taps the link. */
    static void tapLink(Activity activity, String url) {
        WebView page = (WebView) firstOf(activity.getWindow().getDecorView(), WebView.class);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The activity finished with a result: the system hands it to the activity that started it for a result. */
    void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        pass(100);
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

    /** Adds the views of the type in the tree to the list, in order. */
    static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /** The list row that shows the text. */
    static View rowOf(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no row shows " + text);
        }
        while (!(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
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
}
