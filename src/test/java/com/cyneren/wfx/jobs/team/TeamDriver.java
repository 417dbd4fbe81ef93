package com.cyneren.wfx.jobs.team;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/**
 * The job tests' AppDriver, with what the team tests do besides: log in, find the row of a list that
 * shows a text, tap a shown text, and hand an activity's result back to the one that started it.
 */
final class TeamDriver extends AppDriver {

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

    /** The row of a list (or recycler) view on the screen that shows the text: the list's direct child holding it. */
    static View rowShowing(Activity a, String text) {
        return rowShowing(a.getWindow().getDecorView(), text);
    }

    private static View rowShowing(View v, String text) {
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean holds(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of an adapter view as the user does. */
    static void tapRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.indexOfChild(row) + list.getFirstVisiblePosition();
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The shown view whose whole text is the text, or null. */
    static TextView shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown (enabled) view whose text is the text. */
    void tap(Activity a, String text) {
        shownText(a.getWindow().getDecorView(), text).performClick();
        pass(100);
    }

    /** Taps 确定 on the confirm dialog the screen shows (a framework or a support AlertDialog). */
    void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        pass(100);
    }

    /** The first view of the type in the tree, or null. */
    static <V extends View> V firstOf(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result of a finished activity back to the one that started it, as the system does. */
    void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        pass(100);
    }
}
