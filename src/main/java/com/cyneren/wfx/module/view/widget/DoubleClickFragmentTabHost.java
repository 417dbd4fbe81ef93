/*
 * A tab host that turns a tap on the already selected tab into an OnCurrentTabClickListener
 * callback instead of a tab change, and that skips tab changes once the hosting Activity is
 * finishing.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 *
 * 类描述：支持重复点击
 */
public class DoubleClickFragmentTabHost extends MainFragmentTabHost {

  private OnCurrentTabClickListener onCurrentTabClickListener;

  public DoubleClickFragmentTabHost(Context context) {
    super(context);
  }

  public DoubleClickFragmentTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected Parcelable onSaveInstanceState() {
    // Returns no saved state, so nothing from this host or its superclass is kept for restore.
    return null;
  }

  @Override public void setCurrentTab(int index) {
    if (index == getCurrentTab()) {
      if (onCurrentTabClickListener != null) {
        onCurrentTabClickListener.onCurrentTabClick(index);
      }
    } else if (!((Activity) getContext()).isFinishing()) {
      super.setCurrentTab(index);
    }
  }

  public void setOnCurrentTabClickListener(OnCurrentTabClickListener onCurrentTabClickListener) {
    this.onCurrentTabClickListener = onCurrentTabClickListener;
  }

  public static interface OnCurrentTabClickListener {
    public void onCurrentTabClick(int index);
  }
}
