/*
 * Hosts one web view fragment and resumes payment handling when the user comes back to the screen.
 * initView builds the fragment through an overridable factory, pairs a presenter with it and
 * places it in rootLayout. A payment flow calls waitForResume with trade and transaction ids, and
 * the next onResume consumes that flag once and hands the ids to an OnPayResumePresenter bound to
 * the fragment. Back presses go to the fragment.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.OnPayResumePresenter;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;

public class YLBaseWebViewActivity extends BaseActivity implements PayWayContract.PayWayPresenter.OnPayResumeListener {
    public YLBaseWebViewFragment ylBaseWebViewFragment;
    public static final int DEFAULT_REQUEST_CODE = 9000;
    private OnPayResumePresenter onPayResumePresenter;
    private String tradeId;
    private String transId;
    private boolean waitForProcessPayResult;
    public static final String MARKETING_ACTIVITY = "MARKETING_ACTIVITY";


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_base_webview;
    }

    /**
     * 在子类覆盖此方法来定制Fragment
     */
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        // Intent defaults: the title bar and pull-to-refresh are on unless the extras say
        // otherwise, the new-team and new-registration flags are off, and the fourth argument is
        // always false.
        return YLBaseWebViewFragment.newInstance(getIntent().getBooleanExtra("isShowTitleBar",true), getIntent().getBooleanExtra("ispullTorefresh",true),getIntent().getStringExtra("KEY_URL"), false, getIntent().getBooleanExtra("KEY_NEW_TEAM_VERSION", false), getIntent().getBooleanExtra("is_new_reg", false));
    }

    @Override
    protected void initView() {
        super.initView();
        ylBaseWebViewFragment = getYlBaseWebViewFragment();
        new YLBaseWebViewPresenter(ylBaseWebViewFragment, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, ylBaseWebViewFragment).commit();

    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether back closes the screen is left to the fragment.
        ylBaseWebViewFragment.onBackPressed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeUtil.setStatusBarTransparent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag only when this screen was opened with a non-empty
        // MARKETING_ACTIVITY extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(MARKETING_ACTIVITY)) && DataSource.shouldRequestUMActivity) {
            DataSource.shouldRequestUMActivity = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitForProcessPayResult) {
            // Reset before the work runs, so that later resumes, such as returning from another
            // screen, do not repeat the payment check.
            waitForProcessPayResult = false;
            if (onPayResumePresenter == null) {
                onPayResumePresenter = new OnPayResumePresenter(ylBaseWebViewFragment);
            }
            onPayResumePresenter.setTradeId(tradeId).setTrans_id(transId);
            onPayResumePresenter.onPayResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared pay result to -1000 each time this screen stops.
        DataSource.setPay_result(-1000);
    }

    public interface OnActivityResultListener {
        void onActivityResultDelegate(int requestCode, int resultCode, Intent data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void waitForResume(String tradeId, String transId) {
        // Only records state here; the actual handling happens in the next onResume.
        waitForProcessPayResult = true;
        this.tradeId = tradeId;
        this.transId = transId;
    }
}
