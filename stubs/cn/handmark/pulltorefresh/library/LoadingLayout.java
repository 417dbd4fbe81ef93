package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Part of the stand-in for the app's Android-PullToRefresh fork: the header or footer shown while pulling, built in
 * code (a small spinner and a label). The label follows the pull state; the spinner shows while
 * refreshing.
 */
class LoadingLayout extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;
    private PullToRefreshBase.State mState = PullToRefreshBase.State.RESET;

    LoadingLayout(Context context, boolean header) {
        super(context);
        mPullLabel = header ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = header ? "松开刷新" : "松开加载";
        mRefreshingLabel = header ? "正在刷新..." : "正在加载...";

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        inner.addView(mProgress);
        mLabel = new TextView(context);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mLabel.setPadding(padding, 0, padding, 0);
        inner.addView(mLabel);
        addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState(PullToRefreshBase.State.RESET);
    }

    void setPullLabel(CharSequence label) {
        mPullLabel = label;
        showState(mState);
    }

    void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
        showState(mState);
    }

    void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
        showState(mState);
    }

    void showState(PullToRefreshBase.State state) {
        mState = state;
        switch (state) {
            case RELEASE_TO_REFRESH:
                mLabel.setText(mReleaseLabel);
                mProgress.setVisibility(GONE);
                break;
            case REFRESHING:
                mLabel.setText(mRefreshingLabel);
                mProgress.setVisibility(VISIBLE);
                break;
            default:
                mLabel.setText(mPullLabel);
                mProgress.setVisibility(GONE);
                break;
        }
    }
}
