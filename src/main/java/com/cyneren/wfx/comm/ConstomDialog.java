/*
 * The whole layout is built in code: the constructor picks the given or default title and message,
 * buildContent stacks title, message, a line and two equal-width buttons, and the button views are
 * kept in fields for the listener setters. ConstomDialog1 reuses all of it with other texts.
 */
package com.cyneren.wfx.comm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button prompt shown after a share picture was saved: the exit button ("取消") and the action
 * button ("去微信分享"), whose listener is set with setOnCancelListener. An empty title or message
 * shows the built-in text.
 */
public class ConstomDialog extends Dialog {

    /**
     * Set only in buildContent, which the constructor runs, so the listener setters work on any
     * constructed dialog.
     */
    private TextView exitButton;
    private TextView actionButton;

    public ConstomDialog(Context context, String title, String message) {
        this(context, title, message, "保存成功", "图片已保存到相册，去微信分享给好友吧", "取消", "去微信分享");
    }

    /**
     * Lets subclasses supply their own defaults and button texts; title and message still fall
     * back to them when null or empty.
     */
    protected ConstomDialog(Context context, String title, String message, String defaultTitle,
                            String defaultMessage, String exitText, String actionText) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context,
                TextUtils.isEmpty(title) ? defaultTitle : title,
                TextUtils.isEmpty(message) ? defaultMessage : message,
                exitText, actionText));
        if (getWindow() != null) {
            // An empty GradientDrawable replaces the window's own background, so only the rounded
            // white root shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    /**
     * Click on the exit button.
     */
    public void setOnExitListener(View.OnClickListener listener) {
        // The buttons do not close the dialog themselves; a listener must call dismiss.
        exitButton.setOnClickListener(listener);
    }

    /**
     * Click on the action button.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // Takes a View.OnClickListener, so it sits beside Dialog's own setOnCancelListener as an
        // overload and leaves cancel handling unchanged.
        actionButton.setOnClickListener(listener);
    }

    private View buildContent(Context context, String title, String message, String exitText, String actionText) {
        // All sizes are given in dp and turned into pixels by dp(), e.g. 20 dp is 40 px at density
        // 2.
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(background);
        // Keeps the dialog at least 280 dp wide even when the texts are short.
        root.setMinimumWidth(dp(context, 280));

        TextView titleView = text(context, title, 17, Color.parseColor("#333333"));
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView, matchWrap());

        TextView messageView = text(context, message, 14, Color.parseColor("#666666"));
        messageView.setPadding(padding, dp(context, 12), padding, padding);
        root.addView(messageView, matchWrap());

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // 1 pixel, not 1 dp, so the line stays a hairline on every screen density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        exitButton = text(context, exitText, 16, Color.parseColor("#666666"));
        actionButton = text(context, actionText, 16, Color.parseColor("#FF4444"));
        int height = dp(context, 48);
        // Width 0 with weight 1 on both buttons splits the row evenly around the 1-pixel divider.
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0, height, 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, height));
        buttons.addView(actionButton, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(buttons, matchWrap());
        return root;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static int dp(Context context, int dp) {
        // The cast drops the fraction, e.g. 20 dp at density 2.625 is 52.5 px and becomes 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
