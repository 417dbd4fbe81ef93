/*
 * Main screen with four tabs in a DoubleClickFragmentTabHost, tagged "0" to "3":
 * EnterpriseFragment, ProductAllFragment, a post fragment chosen by enterprise type, and
 * EnterpriseMineFragment. initView builds the tabs, opens a pending start URL from ShopConfig and
 * handles a jump recorded in DataSource. That jump can set a marketing activity name, which
 * onResume sends to MobclickAgent once. onResume also applies pending go-to-found and go-to-shop
 * flags and starts domain parsing while no domain is stored. Back presses are offered to tab
 * fragments implementing OnBackPressedListener first, and a fast repeat tap on tab id 2 refreshes
 * the Refreshable captured in onAttachFragment.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.jalvador.comm.JalvaDorConstant;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.EnterpriseMineFragment;
import com.cyneren.wfx.module.post.MMZLPostFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseMainActivity extends BaseEnterActivity {
    /**
     * Set in initView when a jump carried an activity name. onResume clears it before sending, so
     * each such jump produces one event.
     */
    private boolean isSendActivityToUm;

    /**
     * The event id is the marketing activity name stored in DataSource, sent with the single
     * attribute page=main.
     */
    private void sendActivityToUM() {
        String marketing_activity = DataSource.getMarketing_activity();
        Map<String, String> map = new HashMap<>();
        map.put("page", "main");
        MobclickAgent.onEvent(this, marketing_activity, map);
    }

    protected TextView circleView;
    protected DoubleClickFragmentTabHost mTabhost;
    protected MainActivity.Refreshable refreshDynamic;

    /**
     * Every tab gets key_is_loadcache true, so BaseFragment keeps and reuses each tab's root view
     * across view recreation.
     */
    protected Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_main;
    }


    /**
     * Wraps a tab view in a FrameLayout and overlays a red circle TextView with id tv_circle. The
     * circle has a 16dp minimum size, is centered horizontally with 8dp left and 2dp top margins,
     * and starts hidden. circleView keeps the badge from the most recent call.
     */
    protected FrameLayout getIndicatorMask(View view) {

        FrameLayout indicator = new FrameLayout(this);
        indicator.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT));
        TextView textView = new TextView(this);
        textView.setTextAppearance(this, R.style.notice_point);
        textView.setId(R.id.tv_circle);
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight(Utils.dip2px(JalvadorApplication.instance, 16));
        textView.setMinWidth(Utils.dip2px(JalvadorApplication.instance, 16));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setMinHeight(Utils.dip2px(this, 16));
        textView.setMinWidth(Utils.dip2px(this, 16));
        textView.setBackgroundResource(R.drawable.circle_red);
        lp.leftMargin = Utils.dip2px(JalvadorApplication.instance, 8);
        lp.topMargin = Utils.dip2px(JalvadorApplication.instance, 2);
        indicator.addView(textView, lp);
        circleView = textView;
        textView.setVisibility(view.GONE);
        return indicator;
    }


    /**
     * Builds a tab label from the text, the skin's tab color state list, 12sp text, 6dp top and
     * bottom padding and the skin drawable for resId placed above the text.
     */
    protected View getIndicatorView(final String indicator, final int resId) {
        TextView indicatorView = new TextView(this);
        indicatorView.setText(indicator);
        indicatorView.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        indicatorView.setTextSize(12);
        indicatorView.setPadding(0, Utils.dip2px(this, 6), 0, Utils.dip2px(this, 6));
        indicatorView.setCompoundDrawablesWithIntrinsicBounds(null, SkinResourceUtil.getDrawable(resId), null, null);
        indicatorView.setGravity(Gravity.CENTER_HORIZONTAL);
        return indicatorView;
    }

    protected void goToFound() {
        // Tab 0 is the EnterpriseFragment tab added first in initTabs.
        mTabhost.setCurrentTab(0);
    }

    protected void goToShop() {
        goToShop(0);
    }

    protected void goToShop(int tabIndex) {
        mTabhost.setCurrentTab(1);
    }

    protected void initTabs() {

        View tabIndicator1 = getIndicatorView("店铺", R.drawable.selector_tabhost_tab1);
        View tabIndicator2 = getIndicatorView("有料", R.drawable.selector_tabhost_tab2);
        View tabIndicator3 = getIndicatorView("选品", R.drawable.selector_tabhost_tab3);
        View tabIndicator4 = getIndicatorView("团队", R.drawable.selector_tabhost_tab4);


        // onBackPressed looks fragments up by these same tags "0" to "3", so the tags and that
        // loop's bound have to stay in step.
        mTabhost.addTab(mTabhost.newTabSpec("0").setIndicator(tabIndicator1), EnterpriseFragment.class,
                getDefaultBundle());
        Bundle bundle2 = getDefaultBundle();
        // ProductAllFragment's own arguments are merged over the default bundle, so any key it
        // sets overrides the default value.
        bundle2.putAll(ProductAllFragment.getProductAllBundle(true, false, "", ""));
        mTabhost.addTab(mTabhost.newTabSpec("1").setIndicator(tabIndicator2), ProductAllFragment.class, bundle2);
        Bundle bundle3 = getDefaultBundle();
        bundle3.putAll(PostFragment.getPostFragmentBundle(true, false, false));


        Class tabFragmentClass = PostFragment.class;
        // MMZLPostFragment takes the third tab for enterprise types enterprise and mengmeng, and
        // PostFragment is used otherwise. Both receive bundle3.
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise
                || JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.mengmeng
                )
            tabFragmentClass = MMZLPostFragment.class;


        mTabhost.addTab(mTabhost.newTabSpec("2").setIndicator(tabIndicator3), tabFragmentClass, bundle3);
        mTabhost.addTab(mTabhost.newTabSpec("3").setIndicator(tabIndicator4), EnterpriseMineFragment.class, getDefaultBundle());

    }

    @Override
    protected void initView() {
        super.initView();
        mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before initTabs adds tabs, and R.id.tabhostContent is the container
        // that holds the tab fragments.
        mTabhost.setup(this, getSupportFragmentManager(), R.id.tabhostContent);
        initTabs();
        mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);
        setCurrentTabClickListener();
        //通过广告页启动（启动App时）,跳转过程中处理
        ShopConfig appSettings = ShopConfig.getInstance();
        String startUrl = ShopConfig.getKeyStartUrl();
        if (!TextUtils.isEmpty(startUrl)) {//广告页启动
            UiHelper.startYLBaseWebViewActivity(this, startUrl);
            // Clearing the stored start URL after opening it keeps a later initView from opening
            // it again.
            appSettings.setKeyStartUrl(null);
        }

        //判断是否是h5打开
        String url = getIntent().getStringExtra("key_start_url");
        if (DataSource.isJumpFromOrigin) {
            DataSource.shouldRequestUMActivity = true;
            String activity = "";
            if (!TextUtils.isEmpty(DataSource.jumpUrl)) {
                url = DataSource.jumpUrl;

                // The activity name is read from the URL's multi_params value parsed as JSON, and
                // from its activity value when multi_params is empty. For example, multi_params
                // {"activity":"x"} gives "x".
                String multiParamValue = BaseWebViewProcess.getParamByKey("multi_params", url, true);
                if (!TextUtils.isEmpty(multiParamValue)) {
                    activity = JSON.parseObject(multiParamValue).getString("activity");
                } else {
                    activity = BaseWebViewProcess.getParamByKey("activity", url, true);
                }

            }
            // Only a non-empty activity name stores the marketing activity and schedules the
            // analytics event for onResume.
            if (!TextUtils.isEmpty(activity)) {
                DataSource.setMarketing_activity(activity);
                Logger.error("h5打开App", "url=====>" + url);
                isSendActivityToUm = true;
            }
            WebViewProcessHelper.processInnerUrl(null,
                    this,
                    url,
                    new BaseWebViewProcess());
            DataSource.resetJumpFromOrigin();//用完立即置为false
            //标志位置为false，防止参数残留
        }
        // The update flag from DeviceUtil is stored again every time initView runs.
        appSettings.setKeyUpdateFlag(DeviceUtil.getUpdateFlag(this));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PostFragment) {
            // The cast relies on every PostFragment implementing MainActivity.Refreshable, and the
            // field keeps the last one attached.
            refreshDynamic = (MainActivity.Refreshable) fragment;
        }

        if (fragment instanceof ProductAllFragment) {
            ((ProductAllFragment) fragment).allowBackPressed(true);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Tabs are checked in tag order 0 to 3. The first fragment that allows back press and
        // returns true from onBackPressed consumes the event. Tabs whose fragment was never
        // created return null and are skipped, and default handling runs only if no fragment
        // consumes the event.
        for (int i = 0; i < 4; i++) {
            String animalTag = String.valueOf(i);
            Fragment animalFragment = fm.findFragmentByTag(animalTag);
            if (animalFragment != null && animalFragment instanceof OnBackPressedListener) {
                OnBackPressedListener backPressedListener = (OnBackPressedListener) animalFragment;
                if (backPressedListener.isAllowBackPress() && backPressedListener.onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected void onResume() {

        super.onResume();

        if (isSendActivityToUm) {
            // Clearing the flag before sending keeps a later resume from sending the same activity
            // name again.
            isSendActivityToUm = false;
            sendActivityToUM();
            Logger.error("h5打开App", "发送友盟");
        }

//        如果有的话，最好自动跳转到那个位置
        if (DataSource.isGoToFound()) {
            DataSource.setGoToFound(false);
            goToFound();
        }
        if (DataSource.isGoToShop()) {
            DataSource.setGoToShop(false);
            int goToShopTab = DataSource.getShopTab();
            goToShop(goToShopTab);
        }

        //为空的话，再次解析一次
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        }

        // Both flags end false after every resume, including when neither branch above ran.
        DataSource.setGoToFound(false);

        DataSource.setGoToShop(false);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    protected void setCurrentTabClickListener() {
        mTabhost.setOnCurrentTabClickListener(new DoubleClickFragmentTabHost.OnCurrentTabClickListener() {

            @Override
            public void onCurrentTabClick(int tabId) {

                // Only tab id 2 reacts, and only when Utils.isFastDoubleClick reports a quick
                // repeat. refreshDynamic then needs to have been set by an attached PostFragment.
                if (tabId == 2 && Utils.isFastDoubleClick()) {
                    refreshDynamic.refresh();
                }

            }
        });
    }

    /**
     * Implemented by tab fragments that want the first chance at a back press. onBackPressed is
     * asked only when isAllowBackPress returns true, and returning true from it stops default
     * handling.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();

        boolean isAllowBackPress();
    }
}
