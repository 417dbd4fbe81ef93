/*
 * Extends the shared AppDriver with helpers that the mine tests combine. The static helpers act on
 * an activity's views directly. The instance helpers use the driver's clock (pass, waitUntil) and
 * its list of opened activity controllers. Robolectric shadows supply the latest alert dialog and
 * the toasts shown, so confirm and toasted only see what the screen has already had time to show.
 */
package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.start.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The job tests' AppDriver, with what the "mine" tests do besides: open the 我的 tab, click, answer a dialog,
 * read the toasts a screen shows and come back to a screen.
 */
final class MineDriver extends AppDriver {

    /** The main screen's 我的 tab, once its rows are there. */
    void openMineTab(final MainActivity main) {
        // The click only switches tabs. The settings row becoming shown signals that the tab's
        // content is laid out, so callers can click its rows right after.
        main.findViewById(R.id.rl_bottom_mine).performClick();
        waitUntil("the mine tab", () -> main.findViewById(R.id.layout_my_setting) != null
                && main.findViewById(R.id.layout_my_setting).isShown());
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the id's resource name rather than a NullPointerException when the screen has
        // no such view.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Types the text on the keyboard into the field (as the keyboard hands it over): what its input type takes goes in. */
    static void typeKeys(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** Answers the last alert dialog shown with its positive button. */
    void confirm() {
        // Lets the click that opens the dialog run first, so the dialog exists when it is looked
        // up.
        pass(100);
        // Only the most recent dialog is answered; any older one still open is left as it is.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog was shown", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second pass lets the button's handler, and anything it posts, run before the caller
        // continues.
        pass(100);
    }

    /** Whether a toast with this text was shown (a plain one, or one with its own view, as showCenterToast makes). */
    boolean toasted(String text) {
        // Accepts a match in three ways: the latest toast's text, any toast Robolectric recorded
        // with this text, or the text views of a toast that carries its own view. With no toast
        // shown, the loop never runs and the result is false, even for the two checks that ignore
        // the loop variable.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.showedToast(text)
                    || toast.getView() != null && holds(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    /** The user comes back to this activity (from the screens opened over it): it is paused and resumed. */
    void comeBackTo(Activity activity) {
        // Finds the activity by identity among the controllers this driver opened.
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                // Pausing and then resuming runs the activity's onPause and onResume, so a screen
                // that reloads in onResume refreshes its data.
                c.pause().resume();
                pass(100);
                return;
            }
        }
        // An activity not started through this driver has no controller, so the test fails here
        // instead of silently skipping the return.
        fail("not opened here: " + activity);
    }
}
