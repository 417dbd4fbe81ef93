package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TagSelectorView's TagSelectView (com.rock.android.tagselector, not served by any
 * registry), built in code: a row of tabs, one per Tags given to attach(). Tapping a tab opens its
 * selector in a drop-down under the row (tapping it again, or outside, closes it); only one is
 * open at a time. A pick in the selector closes the tab and is reported as onTagSelected(position
 * in the tab's data, tab index). Opening and closing are reported to the status listener.
 */
public class TagSelectView extends LinearLayout {

    public interface OnTagSelectedListener {
        void onTagSelected(int tagIndex, int tabIndex);
    }

    public interface OnTagViewStatusChangedListener {
        void onOpened(ITagSelectorTabView tabView);

        void onClosed(ITagSelectorTabView tabView);
    }

    private final List<TabView> mTabs = new ArrayList<>();
    private final PopupWindow mPopup;
    private TabView mOpenTab;
    private int mWrapperHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnTagSelectedListener mOnTagSelectedListener;
    private OnTagViewStatusChangedListener mOnTagViewStatusChangedListener;

    public TagSelectView(Context context) {
        this(context, null);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
        mPopup = new PopupWindow(context);
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onTabClosed();
            }
        });
    }

    /** Builds one tab for each Tags, in order (the order gives the tab indexes). */
    @SuppressWarnings("unchecked")
    public void attach(List<Tags> tagsList) {
        dismissAll();
        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < tagsList.size(); i++) {
            final int tabIndex = i;
            Tags tags = tagsList.get(i);
            ITagSelector selector = tags.getSelector() != null ? tags.getSelector() : new TagSelectorListView(getContext());
            final TabView tab = new TabView(getContext(), selector, tags.isChangeAfterClicked());
            tab.mLabel.setText(tags.getDefaultTag());
            selector.setTabView(tab);
            selector.setData(new ArrayList<DataBean>(tags.getTags()));
            selector.setOnItemClickListener(new ITagSelector.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    closeTab(tab);
                    if (mOnTagSelectedListener != null) {
                        mOnTagSelectedListener.onTagSelected(position, tabIndex);
                    }
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenTab == tab) {
                        closeTab(tab);
                    } else {
                        openTab(tab);
                    }
                }
            });
            mTabs.add(tab);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public ITagSelectorTabView getTabView(int index) {
        return mTabs.get(index);
    }

    /** Height of the drop-down; WRAP_CONTENT (default) or e.g. MATCH_PARENT. */
    public void setWrapperHeight(int height) {
        mWrapperHeight = height;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        mOnTagSelectedListener = listener;
    }

    public void setOnTagViewStatusChangedListener(OnTagViewStatusChangedListener listener) {
        mOnTagViewStatusChangedListener = listener;
    }

    /** True while a tab's drop-down is open. */
    public boolean isShowing() {
        return mOpenTab != null;
    }

    /** Closes the open drop-down, if any. */
    public void dismissAll() {
        if (mOpenTab != null) {
            closeTab(mOpenTab);
        }
    }

    private void openTab(TabView tab) {
        dismissAll();
        View content = (View) tab.mSelector;
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        tab.mSelector.show();
        mOpenTab = tab;
        tab.setOpened(true);
        mPopup.setContentView(content);
        mPopup.setHeight(mWrapperHeight);
        if (getWindowToken() != null) {
            mPopup.showAsDropDown(this);
        }
        float slide = tab.mSelector.getAnimHeight() * getResources().getDisplayMetrics().density;
        TranslateAnimation slideIn = new TranslateAnimation(0, 0, -slide, 0);
        slideIn.setDuration(200);
        content.startAnimation(slideIn);
        if (mOnTagViewStatusChangedListener != null) {
            mOnTagViewStatusChangedListener.onOpened(tab);
        }
    }

    private void closeTab(TabView tab) {
        if (mOpenTab != tab) {
            return;
        }
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            onTabClosed();
        }
    }

    /** After the drop-down went away (closed by the app, a pick, the back key or a tap outside). */
    private void onTabClosed() {
        TabView closed = mOpenTab;
        mOpenTab = null;
        if (closed != null) {
            closed.setOpened(false);
            closed.mSelector.hide();
            if (mOnTagViewStatusChangedListener != null) {
                mOnTagViewStatusChangedListener.onClosed(closed);
            }
        }
    }

    /** One tab: its label and an arrow that points up while open. */
    private class TabView extends LinearLayout implements ITagSelectorTabView {

        final ITagSelector mSelector;
        final TextView mLabel;
        private final TextView mArrow;
        private final boolean mChangeAfterClicked;

        TabView(Context context, ITagSelector selector, boolean changeAfterClicked) {
            super(context);
            mSelector = selector;
            mChangeAfterClicked = changeAfterClicked;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mLabel = new TextView(context);
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLabel.setTextColor(0xFF333333);
            mLabel.setSingleLine();
            addView(mLabel);
            mArrow = new TextView(context);
            mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mArrow.setTextColor(Color.GRAY);
            mArrow.setPadding(Math.round(4 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(mArrow);
            setOpened(false);
        }

        void setOpened(boolean opened) {
            mArrow.setText(opened ? "\u25B2" : "\u25BC");
        }

        @Override
        public ITagSelector getTagSelectorView() {
            return mSelector;
        }

        @Override
        public TextView getTextView() {
            return mLabel;
        }

        @Override
        public boolean isChangeTagAfterClicked() {
            return mChangeAfterClicked;
        }

        @Override
        public void close() {
            closeTab(this);
        }
    }
}
