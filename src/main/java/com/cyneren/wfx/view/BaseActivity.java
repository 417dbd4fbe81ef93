/*
 * Shared base for the app's screens. onCreate registers the activity with ActivityManager, sets
 * the layout a subclass names in getContentViewRes, injects views, binds the optional title-bar
 * views, forces portrait and then calls the initView hook, and onDestroy undoes the registration.
 * Touches outside a focused EditText hide the keyboard, back navigation runs through
 * backToPrevious with a slide transition, and onResume/onPause feed Umeng page statistics and an
 * optional state listener. Helpers cover loading dialogs, toasts, pull-to-refresh labels and
 * starting other activities.
 */
package com.cyneren.wfx.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ActivityManager;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.order.OnActivityStateChange;

/**
 * Activity基类
 */

@SuppressLint("InflateParams")
public abstract class BaseActivity extends FragmentActivity implements
        IDataResponse, OnClickListener {

    protected static final String TAG = BaseActivity.class.getSimpleName();

    protected RequestController mRequestController;
    protected MyRequestController mRequestController_my;

    protected TextView tv_back_title;
    protected TextView tv_empty_notice;
    protected TextView tv_bar_title;
    protected TextView tv_action_item;
    protected TextView tv_bar_right_title;

    /**
     * Optional listener a subclass can set; onResume, onPause and onDestroy forward to it when it
     * is not null.
     */
    protected OnActivityStateChange onActivityStateChange;


    /**
     * -1 means the subclass supplies no layout, and setContentView is then skipped.
     */
    private int layoutId = -1;// 加载的当前layout的ID
    private boolean hideKeyBoardWhileOutSide = true;//点击外面关闭键盘

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.putActivitys(this);

        // The layout must be set before ViewUtils.inject and the findViewById calls, because they
        // look views up in the content view. A layout without the title bar leaves these fields
        // null, hence the null checks here and in the title setters.
        layoutId = getContentViewRes();
        if (layoutId != -1)
            setContentView(layoutId);
        mRequestController = RequestController.getInstalce(this, this);
        ViewUtils.inject(this);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        if (tv_back_title != null) {
            tv_back_title.setOnClickListener(this);
        }
        // Portrait is requested only when the screen is landscape at creation time.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initView runs last so subclasses can use the injected views and the request controller.
        initView();
    }

    public BaseActivity setHideKeyBoardWhileOutSide(boolean hideKeyBoardWhileOutSide) {
        this.hideKeyBoardWhileOutSide = hideKeyBoardWhileOutSide;
        return this;
    }

    public boolean isHideKeyBoardWhileOutSide() {
        return hideKeyBoardWhileOutSide;
    }

    /**
     * On a press, checks whether the focused view is an EditText and the touch lands outside it.
     * If both hold and the option is on, the keyboard is hidden and the onHideKeyboard hook runs
     * before normal dispatch. Every other action goes to the window first and falls back to
     * onTouchEvent when the window does not consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && hideKeyBoardWhileOutSide) {

                Utils.hideKeybord(this);
                onHideKeyboard();
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                dispatchTouchEvent = true;
            } else
                dispatchTouchEvent = onTouchEvent(ev);
        }

        return dispatchTouchEvent;
    }

    protected void onHideKeyboard() {
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. Edges
     * are exclusive, so a touch exactly on the border counts as outside. For a 300x80 field at
     * window position (100, 200), only x strictly between 100 and 400 with y strictly between 200
     * and 280 keeps the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return true to suppress the back slide transition in backToPrevious.
     */
    protected boolean takeBackAnimation() {
        return false;
    }

    /**
     * Created lazily on the first call, apart from mRequestController, which onCreate sets.
     */
    protected MyRequestController getRequestController() {
        if (mRequestController_my == null)
            mRequestController_my = new MyRequestController(this);
        return mRequestController_my;
    }

    protected void hideLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    protected void addEmptyWithText(ViewGroup rootView) {
        // With attachToRoot true, inflate returns rootView itself, so the lookups search the whole
        // root and not just the inflated empty view.
        View view = this.getLayoutInflater().inflate(R.layout.activity_empty_with_text, rootView, true);
        tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
    }

    protected void showLoadingDialog(String msg) {
        LoadingDialogController.getInstance().showProgressDialog(msg, this);
    }

    /**
     * 获得子布局文件Id
     */
    protected abstract int getContentViewRes();

    /**
     * initView
     */
    protected void initView() {
    }

    public void setBackTtitle(int backTitleRes) {
        if (tv_back_title != null) {
            tv_back_title.setText(getString(backTitleRes));
        }
    }

    public void setRightTitle(int rightTitle) {
        if (tv_bar_right_title != null) {
            tv_bar_right_title.setText(getString(rightTitle));
        }
    }

    public void setTitleRes(int titleRes) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(getString(titleRes));
        }
    }

    protected void setTitle(String title) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                onBackPressed();
                break;
        }

    }

    /**
     * Header and footer get the same pull, refreshing and release labels.
     */
    public void initIndicator(PullToRefreshListView pullToRefreshView) {
        ILoadingLayout startLabels = pullToRefreshView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉...");
        startLabels.setRefreshingLabel("好嘞，正在刷新...");
        startLabels.setReleaseLabel("你敢放，我就敢刷新...");

        ILoadingLayout endLabels = pullToRefreshView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("你可劲拉，拉...");
        endLabels.setRefreshingLabel("好嘞，正在刷新...");
        endLabels.setReleaseLabel("你敢放，我就敢刷新...");
    }

    /**
     * 跳转到Intent指定的页面
     *
     * @param intent        跳转Intent
     * @param needFinishLast 是否关闭上层
     */
    public void intentToActivity(Intent intent, boolean needFinishLast, boolean needAnim) {
        // The transition is overridden right after startActivity so it applies to that launch, and
        // the current screen finishes only after the new one has been started.
        startActivity(intent);
        if (needAnim) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (needFinishLast)
            finish();
    }

    public void finishActivity() {
        onBackPressed();
    }

    /**
     * 跳转到Intent指定的页面并等待返回结果
     *
     * @param intent        跳转Intent
     * @param needFinishLast 是否关闭上层
     */
    protected void intentToActivityForResult(Intent intent, boolean needFinishLast, boolean needAnim, int result) {
        // result is the request code passed back with the answer in onActivityResult.
        startActivityForResult(intent, result);
        if (needAnim) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (needFinishLast)
            finish();
    }

    protected void disMissLoadingDiaLog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Empty request callbacks; subclasses override the ones they need.
     */
    @Override
    public void onResponseSuccess(int connectionId, String response) {
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
    }

    public void showToast(int msgId) {
        ToastUtil.showMessage(this, msgId);
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Shows the message in a custom layout as a short toast centered on screen.
     */
    public void showCenterToast(String message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView chapterNameTV = (TextView) view.findViewById(R.id.chapterName);
        chapterNameTV.setText(message);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 只是finish一个Activity
     */
    public void backToPrevious() {
        // Calls the superclass onBackPressed directly, since this class's own onBackPressed routes
        // here and would otherwise recurse.
        super.onBackPressed();
        if (!takeBackAnimation())
            overridePendingTransition(R.anim.activity_back_in,
                    R.anim.activity_back_out);
    }

    /**
     * The back key, the back title click and finishActivity all arrive here, so a subclass
     * overriding this changes all three.
     */
    @Override
    public void onBackPressed() {
        backToPrevious();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog and unregisters from ActivityManager, undoing the
        // registration made in onCreate.
        super.onDestroy();
        disMissLoadingDiaLog();
        ActivityManager.removeActivity(this);
        if (onActivityStateChange != null) {
            onActivityStateChange.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 直接使用带有Activity名称的方法来进行页面统计
        MobclickAgent.onResume(this);
        if (onActivityStateChange != null) {
            onActivityStateChange.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 直接使用带有Activity名称的方法来进行页面统计
        MobclickAgent.onPause(this);
        if (onActivityStateChange != null) {
            onActivityStateChange.onPause();
        }
    }

}
