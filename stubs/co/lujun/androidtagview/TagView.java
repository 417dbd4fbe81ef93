/*
 * Built from child TextViews inside a LinearLayout, whereas AndroidTagView's TagView is a plain
 * View that draws its own text, background and cross on a canvas.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AndroidTagView's TagView (co.lujun.androidtagview, not served by any registry): one
 * rounded tag of a TagContainerLayout, showing its text and, when the container enables it, a
 * cross. Taps on the text, long presses and taps on the cross go to the container's listener with
 * the tag's position.
 */
public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final String mText;
    private final TextView mTextView;
    private final TextView mCrossView;
    private OnTagClickListener mListener;

    public TagView(Context context, String text) {
        super(context);
        mText = text;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(10 * density);
        int padV = Math.round(5 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        // Colours, corner radius, padding and text sizes are fixed here; in AndroidTagView the
        // TagContainerLayout passes its configured values to each tag.
        background.setColor(0xFFF5F5F5);
        background.setStroke(Math.max(1, Math.round(density / 2)), 0xFFDDDDDD);
        setBackground(background);

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(0xFF333333);
        mTextView.setSingleLine();
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCrossView = new TextView(context);
        mCrossView.setText("\u00D7");
        mCrossView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCrossView.setTextColor(Color.GRAY);
        mCrossView.setPadding(Math.round(6 * density), 0, 0, 0);
        mCrossView.setVisibility(GONE);
        addView(mCrossView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTagClick(getPosition(), mText);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTagLongClick(getPosition(), mText);
                }
                return true;
            }
        });
        mCrossView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTagCrossClick(getPosition());
                }
            }
        });
    }

    /** The tag's index in its container. */
    private int getPosition() {
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    void setCross(boolean enable, int color) {
        mCrossView.setVisibility(enable ? VISIBLE : GONE);
        mCrossView.setTextColor(color);
    }
}
