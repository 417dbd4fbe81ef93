package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.start.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The job tests' AppDriver, with what the "mine" tests do besides: log in, open the 我的 tab, type and click,
 * answer a dialog, hand a result back, and read the toasts and texts a screen shows.
 */
final class MineDriver extends AppDriver {

    /** Launcher, login screen, log in with phone and password, main screen. */
    MainActivity logIn(String phone, String password) {
        return logInTo(phone, password, MainActivity.class);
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
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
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
}
