/*
 * Extends the shared app driver with the order tests' helpers. It records the intent of every
 * followed activity so that a finished activity's result can later be handed back through
 * Robolectric's shadows. It also searches the view tree for visible text. Every text search builds
 * on onScreen, which walks the tree depth-first. It accepts a TextView only if the view is shown,
 * its text or hint contains the string, and every ViewPager above it has it on the current page.
 * Composite steps such as myCustomers and openCustomer chain a tap, follow and waitUntil, so each
 * returns only once the next screen shows the expected text.
 */
package com.cyneren.wfx.jobs.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;


/**
 * The job tests' AppDriver, with what the order tests do besides: hand an activity result back to the intent
 * it was started with and read what the pager's current page shows.
 */
final class OrderDriver extends AppDriver {
    /** The intent of the last activity the app asked to start (for handing a result back to it). */
    private Intent lastFollowed;

    @Override
    public <T extends Activity> T follow(Class<T> type) {
        // Keeps the followed activity's intent after the base class returns it, so lastFollowed
        // always reflects the most recent follow call; a test must read it before following
        // another activity.
        T activity = super.follow(type);
        lastFollowed = activity.getIntent();
        return activity;
    }

    Intent lastFollowed() {
        return lastFollowed;
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    void deliverResult(Activity from, Activity to, Intent startedWith) {
        org.robolectric.shadows.ShadowActivity s = shadowOf(from);
        // Reads the result code and data the finishing activity set, and feeds them to the
        // receiver's shadow as the answer to the given intent; that intent must be the one
        // captured when the finishing activity was followed.
        shadowOf(to).receiveResult(startedWith, s.getResultCode(), s.getResultIntent());
        // Lets the UI thread run so the receiver's handling of the result takes effect before the
        // caller asserts.
        pass(100);
    }

    /** Pastes the text into the address editor's 智能解析 box and parses it. */
    void parseAddress(Activity edit, String text) {
        type(edit, R.id.et_copty_address, text);
        edit.findViewById(R.id.btn_ai_parse).performClick();
        waitUntil("the parsed address", () -> onScreen(edit, "识别成功"));
    }

    /** Whether a text view with the text is shown and at least partly on the screen (not on another page of a pager). */
    static boolean onScreen(Activity activity, String text) {
        return onScreen(activity.getWindow().getDecorView(), text);
    }

    static boolean onScreen(View view, String text) {
        // All four conditions must hold; the pager check comes last because it walks every parent
        // up to the root.
        if (view instanceof TextView && view.isShown() && shownText((TextView) view).contains(text) && onCurrentPage(view)) {
            return true;
        }
        // Depth-first search that stops at the first child subtree holding a match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onScreen(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text, or the hint while there is no text. */
    private static String shownText(TextView v) {
        CharSequence t = v.getText();
        // An empty TextView that has a hint counts as showing the hint, so an empty field's
        // placeholder matches too.
        return String.valueOf(t.length() == 0 && v.getHint() != null ? v.getHint() : t);
    }

    /** Whether every pager the view is in shows the page that holds it. */
    private static boolean onCurrentPage(View view) {
        // Climbs from the view towards the root, looking at each step at the child that sits
        // directly inside its parent.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // A page is current when its left edge lies within half a pager width of the pager's
            // scroll offset. With a 400px pager scrolled to 400, a page at left 0 is 400 off,
            // which is at least 200, so it is rejected; the page at left 400 passes. Math.max
            // keeps the threshold at 1 while the pager has no width, so then only an exactly
            // aligned page passes.
            if (parent instanceof android.support.v4.view.ViewPager
                    && Math.abs(v.getLeft() - parent.getScrollX()) >= Math.max(1, parent.getWidth() / 2)) {
                return false;
            }
        }
        return true;
    }

    /** The first view with the id under the root whose text or children show the text. */
    static View findWithText(View root, int id, String text) {
        // The root must both carry the id and show the text somewhere in its own subtree. The
        // first such view in depth-first order wins, so an outer view with the id is preferred
        // over an inner one.
        if (root.getId() == id && onScreen(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = findWithText(group.getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** As deliverResult, then the activity that started it comes to the front again (resumed, as the system does after the result). */
    void returnTo(Activity from, Activity to, Intent startedWith) {
        deliverResult(from, to, startedWith);
        // Only the controller holding the receiving activity is paused and resumed, replaying the
        // lifecycle of returning to it.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            if (c.get() == to) c.pause().resume();
        }
        pass(100);
    }

    /** The main screen's 我的 → 我的客户, once the customer synced after login is listed. */
    MyCustomerActivity2 myCustomers(MainActivity main, String listed) {
        openTab(main, R.id.rl_bottom_mine);
        main.findViewById(R.id.layout_my_customer).performClick();
        MyCustomerActivity2 customers = follow(MyCustomerActivity2.class);
        waitUntil("the synced customers", () -> onScreen(customers, listed));
        return customers;
    }

    /** My customers' row that shows the name tapped: the customer's detail, once it shows the text. */
    MyCustomerDetailActivity openCustomer(MyCustomerActivity2 customers, String name, String shown) {
        ListView list = customers.findViewById(R.id.lv_member);
        View row = rowShowing(list, name);
        // An item click needs the adapter position, derived here from the row view, and that
        // position's item id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        MyCustomerDetailActivity detail = follow(MyCustomerDetailActivity.class);
        waitUntil("the customer detail", () -> onScreen(detail, shown));
        return detail;
    }

    /** The list's row that shows the text. */
    static View rowShowing(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out as children are searched, so a row scrolled out of the
            // list fails with the AssertionError.
            if (onScreen(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view with the id that is shown, on the current page of every pager it is in. */
    static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown() && onCurrentPage(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = shownView(group.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view with the id in the innermost group (a list row, a card) that shows the text and holds it. */
    static View inRowOf(View root, String text, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Descends only into children whose subtree shows the text, so the recursion
                // reaches the innermost group that holds it.
                View v = onScreen(group.getChildAt(i), text) ? inRowOf(group.getChildAt(i), text, id) : null;
                if (v != null) {
                    return v;
                }
            }
        }
        // When no child yields the view, this group is the innermost one showing the text, and the
        // id is looked up inside it; the result is null when the text is absent or the group lacks
        // the id.
        return onScreen(root, text) ? root.findViewById(id) : null;
    }
}
