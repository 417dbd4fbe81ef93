/*
 * Both public methods share build and differ only in whether the second line exists; every call
 * returns a new, unattached view tree laid out in code. The ids let callers reach the text views
 * or the content layout afterwards with findViewById, e.g. to change the message.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * Builds the "nothing here" views that lists show when they are empty: a FrameLayout holding a
 * LinearLayout (R.id.contentLL, to which a caller may add views) with an optional picture above
 * one or two centred lines of text. The first line has id R.id.emptyTv, the second R.id.contentTv2.
 */
public class DefaultEmptyViewHelper {

    /**
     * imageRes 0 shows the text alone.
     */
    public static View getEmptyView(Context context, String text, int imageRes) {
        // Passing null for the second line is what makes build leave it out.
        return build(context, text, null, imageRes);
    }

    public static View getEmptyView2Line(Context context, String text, String text2, int imageRes) {
        return build(context, text, text2, imageRes);
    }

    private static View build(Context context, String text, String text2, int imageRes) {
        FrameLayout frame = new FrameLayout(context);
        // Fills its parent, so the centred content sits in the middle of the whole empty area.
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setId(R.id.contentLL);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Centre gravity puts the picture and the lines in the middle both ways.
        layout.setGravity(Gravity.CENTER);
        frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // For 0 no picture is added, so the text sits alone, still centred.
        if (imageRes != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageRes);
            layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView textView = newText(context, text, 15, Color.parseColor("#666666"));
        textView.setId(R.id.emptyTv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12 dp gap applies even with no picture, which moves the text slightly below centre.
        params.topMargin = dp(context, 12);
        layout.addView(textView, params);

        // An empty string still adds the second line; only null leaves it out.
        if (text2 != null) {
            TextView textView2 = newText(context, text2, 13, Color.parseColor("#999999"));
            textView2.setId(R.id.contentTv2);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.topMargin = dp(context, 6);
            layout.addView(textView2, params2);
        }
        return frame;
    }

    private static TextView newText(Context context, String text, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static int dp(Context context, int dp) {
        // The cast drops the fraction, e.g. 6 dp at density 2.625 is 15.75 px and becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
