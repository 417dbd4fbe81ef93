/*
 * Adds to AppDriver two ways to search list rows and one way to return the driver's stack of
 * opened activities to an earlier screen. listShows asks the adapter for every row fresh and
 * searches each one recursively through rowShows. A view that is not VISIBLE never matches, and
 * neither does anything inside it. backTo walks the opened controllers from newest to oldest,
 * finishing and destroying each one until it meets the target. It then drives the target through
 * stop and restart.
 */
package com.cyneren.wfx.jobs.chat;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import com.cyneren.wfx.start.AppDriver;

/** The job tests' AppDriver, with what the chat tests do besides: read a list's rows and go back to a screen. */
final class ChatDriver extends AppDriver {

    /**
     * Whether a row of the list shows the text, rows below the screen included (each row is bound by the
     * list's adapter as when it is scrolled into view).
     */
    static boolean listShows(android.widget.ListView list, String text) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // The adapter check in the loop condition makes a list with no adapter answer false rather
        // than throw.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (rowShows(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean rowShows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches substrings, so searching for "2" also matches a row showing "12".
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (rowShows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user goes back to this activity: the ones opened after it close, it stops and comes to the
     * front again (onRestart, onStart, onResume), as when the system shows it again.
     */
    void backTo(Activity activity) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (c.get() == activity) {
                // Pausing and stopping first lets the activity run its real restart and resume
                // steps, as on a return from another screen.
                c.pause().stop().restart().resume();
                pass(100);
                return;
            }
            try {
                // Only live activities are finished and driven to destroy; ones that are already
                // destroyed are just dropped from the list.
                if (!c.get().isDestroyed()) {
                    c.get().finish();
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // an activity that finished itself may refuse a second pause
            }
            opened.remove(i);
        }
        // Reached only when the target was never met, and by then every controller has been
        // removed from opened.
        fail(activity.getClass().getSimpleName() + " was not opened");
    }
}
