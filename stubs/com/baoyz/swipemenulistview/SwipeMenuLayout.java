/*
 * Opening is done with a ValueAnimator of fixed length, and only by moving the row to the left;
 * the library's list also lets callers choose the swipe direction and the open and close
 * interpolators, which this stub has no counterpart for.
 */
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Part of the stand-in for SwipeMenuListView (not served by any registry): one row of a
 * SwipeMenuListView, the adapter's row view over its menu buttons. Swiping moves the row view
 * left to uncover the buttons.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_MS = 200;

    private final SwipeMenuListView mListView;
    private final LinearLayout mMenuView;
    private View mContentView;
    private SwipeMenu mMenu;
    private int mPosition;
    private int mMenuWidth;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, SwipeMenuListView listView) {
        super(context);
        mListView = listView;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mMenuView.setVisibility(INVISIBLE);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    View getContentView() {
        return mContentView;
    }

    /** Puts the adapter's row view in place (closed) and shows these menu buttons under it. */
    void bind(View contentView, SwipeMenu menu, int position) {
        mPosition = position;
        if (contentView != mContentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            ViewParent parent = contentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentView);
            }
            mContentView = contentView;
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT));
        }
        mMenu = menu;
        buildMenu();
        setOffset(0);
    }

    private void buildMenu() {
        mMenuView.removeAllViews();
        mMenuWidth = 0;
        List<SwipeMenuItem> items = mMenu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.onMenuItemClicked(SwipeMenuLayout.this, mPosition, mMenu, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    /** How far the row view is moved left, 0 (closed) to the menu width (open). */
    float getOffset() {
        return mContentView == null ? 0 : -mContentView.getTranslationX();
    }

    void setOffset(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        applyOffset(offset);
    }

    private void applyOffset(float offset) {
        float clamped = Math.max(0, Math.min(offset, mMenuWidth));
        if (mContentView != null) {
            mContentView.setTranslationX(-clamped);
        }
        mMenuView.setVisibility(clamped > 0 ? VISIBLE : INVISIBLE);
    }

    boolean isOpen() {
        return mMenuWidth > 0 && getOffset() >= mMenuWidth;
    }

    /** True when (x, y), in this layout's coordinates, falls on an uncovered menu button. */
    boolean isOnMenu(float x, float y) {
        return getOffset() > 0 && x >= getWidth() - getOffset() && y >= 0 && y <= getHeight();
    }

    void smoothOpen() {
        animateTo(mMenuWidth);
    }

    void smoothClose() {
        animateTo(0);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(getOffset(), target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
