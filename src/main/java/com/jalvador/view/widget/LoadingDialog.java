/*
 * Builds its whole layout in code at construction: a vertical, centred box with a rounded, dark,
 * partly transparent background, holding a ProgressBar above a white message line. showMsg
 * replaces the text and calls show only when the dialog is not already up, so calling it again
 * just changes the message. dissLoading dismisses only while showing, so both calls can be
 * repeated.
 */
package com.jalvador.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        content.addView(messageView);

        setContentView(content);
        if (getWindow() != null) {
            // Clears the window's own background so only the rounded box shows, with nothing
            // square behind its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the box do not close it; cancelable is left as it is, so back can still
        // cancel it.
        setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels for the screen density and truncates the result, e.g. 20 dp at
        // density 2.0 gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the dialog with the message (the message line is hidden when it is empty).
     */
    public void showMsg(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Hides the dialog if it is showing.
     */
    public void dissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
