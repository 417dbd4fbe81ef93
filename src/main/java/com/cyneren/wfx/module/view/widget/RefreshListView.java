/*
 * A ListView with a pull-to-refresh header, driven by a three-state machine: PULLDOWN, RELEASE and
 * UPDATING. onInterceptTouchEvent records the Y of each ACTION_DOWN, and dispatchTouchEvent
 * resizes the header on each move while the list's first row is visible. changeHeaderHeight flips
 * between PULLDOWN and RELEASE as the height crosses headerHeight. On ACTION_UP, onTouchEvent
 * animates the header open or shut, and in RELEASE calls startRefreshing, which sets UPDATING and
 * notifies the listener. The caller must then call finishRefreshing to collapse the header and
 * return to PULLDOWN.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneren.wfx.R;

import java.text.DateFormat;
import java.util.Date;

public class RefreshListView extends ListView {
    /**
     * Drag distance is divided by this, so a 300 px pull grows the header by 100 px.
     */
    private static final int RESISTANCE = 3;

    /**
     * Length in milliseconds of both the arrow rotation and the header resize animations.
     */
    private static final int DURATION = 300;
    // Header height in dp
    private static final int HEADER_HEIGHT = 60;

    private enum Rotation {
        CLOCKWISE, ANTICLOCKWISE
    }

    private enum State {
        PULLDOWN, RELEASE, UPDATING
    }

    private LayoutInflater inflater;
    // Header views
    private View container;
    private RelativeLayout header;
    private ImageView arrow;
    private ProgressBar progress;
    private TextView date;
    private TextView comment;

    private boolean enabledDate;
    /**
     * Set by finishRefreshing and setEnabledDate; it stays null until one of them runs.
     */
    private Date lastUpdateDate;
    // 是否禁用刷新
    private boolean isDisableRefresh = false;

    // Length (height) of header in pixels
    private int headerHeight;

    /**
     * Null until the end of init; it changes only in changeHeaderHeight, startRefreshing and
     * finishRefreshing.
     */
    private State currentState;

    private DateFormat formatter;

    /**
     * Y of the last ACTION_DOWN, the base from which pull distance is measured.
     */
    private float currentY;

    private OnRefreshListener refreshListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 头部改变高度
     */
    private void changeHeaderHeight(int height) {
        // The container height sets how far the list is pushed down. The header's top margin is
        // height minus headerHeight, so a partly pulled header slides in from above. For example,
        // with height 40 and headerHeight 120 the margin is -80.
        hideOrShowHeader(height);

        AbsListView.LayoutParams ap = (AbsListView.LayoutParams) container.getLayoutParams();
        ap.height = height;
        container.setLayoutParams(ap);

        LinearLayout.LayoutParams hp = (LinearLayout.LayoutParams) header.getLayoutParams();
        hp.topMargin = height - headerHeight;
        header.setLayoutParams(hp);

        // While refreshing, the arrow and label stay as startRefreshing left them. A height
        // exactly equal to headerHeight matches neither branch and keeps the current state.
        if (currentState == State.UPDATING) return;
        if (height > headerHeight && currentState == State.PULLDOWN) {
            arrow.startAnimation(getRotationAnimation(Rotation.ANTICLOCKWISE));
            comment.setText(getResources().getString(R.string.pull_to_refresh_release_label));
            currentState = State.RELEASE;
        } else if (height < headerHeight && currentState == State.RELEASE) {
            arrow.startAnimation(getRotationAnimation(Rotation.CLOCKWISE));
            comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
            currentState = State.PULLDOWN;
        }
    }

    private String getFormattedDate(Date date) {
        return formatter.format(date);
    }

    /**
     * 计算带滑动阻力的头部高度
     */
    private int getHeightWithScrollResistance(float y) {
        // The float difference is truncated to int before division, and an upward drag clamps to
        // 0. For example, y 500 with currentY 200 gives 300 / 3 = 100.
        return Math.max(((int) (y - currentY)) / RESISTANCE, 0);
    }

    /**
     * 获取旋转动画
     */
    private Animation getRotationAnimation(Rotation rotation) {
        // ANTICLOCKWISE turns the arrow 0 to 180 when the pull passes the threshold, and CLOCKWISE
        // turns it back. setFillAfter keeps the arrow at the end angle afterwards.
        int from = 180, to = 0;
        if (rotation == Rotation.ANTICLOCKWISE) {
            from = 0;
            to = 180;
        }
        RotateAnimation animation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private void hideOrShowHeader(int height) {
        header.setVisibility(height <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void init(Context context) {
        formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params below are set explicitly to the types
        // that changeHeaderHeight and ResizeHeaderAnimation cast to.
        container = inflater.inflate(R.layout.pull_to_refresh, null);
        header = (RelativeLayout) container.findViewById(R.id.header);
        arrow = (ImageView) container.findViewById(R.id.arrow);
        progress = (ProgressBar) container.findViewById(R.id.progress);
        date = (TextView) container.findViewById(R.id.date);
        comment = (TextView) container.findViewById(R.id.comment);
        AbsListView.LayoutParams ap = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(ap);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        addHeaderView(container);
        float dpi = getContext().getResources().getDisplayMetrics().density;
        // Pixel height at which a pull becomes releasable; a density of 2.0 gives 120 px.
        headerHeight = (int) (dpi * HEADER_HEIGHT);
        // currentState is still null here, so only the size and visibility change and no state
        // branch runs.
        changeHeaderHeight(0);
        comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        currentState = State.PULLDOWN;
    }

    private boolean isAllowedToShowHeader(float y) {
        if (isDisableRefresh)
            return false;
        // Drags smaller than the touch slop are ignored. While UPDATING, only downward movement (y
        // above currentY) may resize the header.
        return isScrollingEnough(y) && (currentState != State.UPDATING || currentState == State.UPDATING && (y - currentY) > 0);
    }

    private boolean isScrollingEnough(float y) {
        return (Math.abs(currentY - y) > ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    private void startRefreshing() {
        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        comment.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        // The state becomes UPDATING before the listener runs, so a listener that calls
        // finishRefreshing synchronously leaves it at PULLDOWN.
        currentState = State.UPDATING;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The header row is the first list item, so resizing happens only when it can be on
        // screen.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0 && isAllowedToShowHeader(ev.getY()))
            changeHeaderHeight(getHeightWithScrollResistance(ev.getY()));
        return super.dispatchTouchEvent(ev);
    }

    public void errorInRefresh(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public void finishRefreshing() {
        finishRefreshing(null);
    }

    public void finishRefreshing(Date date) {
        // The header collapses to 0, and a null date records the current time. The date text is
        // refreshed even when the date view is hidden.
        header.startAnimation(new ResizeHeaderAnimation(0));
        progress.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.VISIBLE);
        lastUpdateDate = date == null ? new Date() : date;
        this.date.setText(getFormattedDate(lastUpdateDate));
        comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        currentState = State.PULLDOWN;
        invalidate();
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public boolean isEnabledDate() {
        return enabledDate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down position is recorded; interception itself is left to ListView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) currentY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // During a refresh the header snaps back to full height so the spinner stays visible.
            // From RELEASE it expands and the refresh starts. From PULLDOWN it collapses.
            if (currentState == State.UPDATING)
                header.startAnimation(new ResizeHeaderAnimation(headerHeight));
            else if (currentState == State.RELEASE) {
                this.header.startAnimation(new ResizeHeaderAnimation(headerHeight));
                startRefreshing();
            } else
                header.startAnimation(new ResizeHeaderAnimation(0));
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Position 0 is the header container, so clicks on it are consumed. Other positions are
        // shifted by the header count, so with one header, position 3 reaches listeners as 2.
        if (position == 0) return true;
        return super.performItemClick(view, position - getHeaderViewsCount(), id);
    }

    /**
     * 设置是否禁用顶部刷新
     */
    public RefreshListView setDisableRefresh(boolean isDisableRefresh) {
        // Returns this so calls can be chained. It only stops drag resizing through
        // isAllowedToShowHeader.
        this.isDisableRefresh = isDisableRefresh;
        return this;

    }

    public void setEnabledDate(boolean enabledDate) {
        setEnabledDate(enabledDate, null);
    }

    public void setEnabledDate(boolean enabledDate, Date lastUpdateDate) {
        this.enabledDate = enabledDate;
        this.lastUpdateDate = lastUpdateDate;
        if (enabledDate) {
            date.setVisibility(View.VISIBLE);
            // With no date, a fixed placeholder string is shown instead of a formatted date.
            date.setText(lastUpdateDate != null ? getFormattedDate(lastUpdateDate) : "没有更多数据");
        } else date.setVisibility(View.GONE);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshListView listView);
    }

    /**
     * Started on the header but resizes the container. Each frame interpolates from the
     * container's current height, which is re-read, so every step covers the given fraction of the
     * remaining distance. For example, at a height of 120 moving to 0 with interpolatedTime 0.5,
     * the height is 60 and the top margin is -60.
     */
    public class ResizeHeaderAnimation extends Animation {
        private int toHeight;

        public ResizeHeaderAnimation(int toHeight) {
            this.toHeight = toHeight;
            setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float height = (toHeight - container.getHeight()) * interpolatedTime + container.getHeight();
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) container.getLayoutParams();
            LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) header.getLayoutParams();
            ap.topMargin = (int) height - headerHeight;
            lp.height = (int) height;
            lp.width = container.getWidth();
            container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation t) {
            // Runs every frame with the target height, so a collapse to 0 hides the header at once
            // while the container is still shrinking.
            hideOrShowHeader(toHeight);
            return super.getTransformation(currentTime, t);
        }
    }
}
