/*
 * Opens a full-screen order screen with a transparent status bar and no product header; it fetches
 * the product detail and then shows a tabbed pager of order forms. onCreate reads the product id,
 * team id and purchase flag from the intent extras, plus a work-order URL, address, SKU id and
 * quantity. It then stores the order type in ShopConfig and sends the detail request. The first
 * successful reply creates an OrderWaysPagerAdapter1 from the product JSON and those extras and
 * attaches the tab strip. Page selection only updates ShopConfig's last order type, with tab 1
 * meaning type 1.
 */
package com.cyneren.wfx.module.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.OrderWaysPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OrderMainNewActivity extends com.cyneren.wfx.module.BaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView iv_closed;

    private String product_id = "";
    private String team_id;

    /**
     * Created once from the first successful detail reply; null before that.
     */
    private OrderWaysPagerAdapter1 tabsPagerAdapter;
    private ViewPager mViewPager;
    private MagicIndicator mSlidingTabLayout;

    private ProductBean productBean;
    private ProductRequestController productRequestController;
    private boolean isPurchase;
    /**
     * These four values come from the intent extras and are only passed to the adapter; each is
     * null if its extra is missing.
     */
    private String address;
    private String url;
    private String num;
    private String sku_id;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a transparent status bar, with the dark-mode status bar style turned off.
        ImmersiveModeUtil.setCommonStatusBarDarkMode(this, false);
        ImmersiveModeUtil.setStatusBarTransparent(this);
        iv_closed = findViewById(R.id.iv_closed);
        iv_closed.setOnClickListener(this);
        productRequestController = new ProductRequestController(this);

        ShopConfig shopConfig = ShopConfig.getInstance();
        String security_key = shopConfig.getShopId();

        // Registers this activity as a page listener before any adapter exists, so it sees every
        // later selection, including the initial jump in onResponseSuccess.
        setUpPager();


        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        product_id = bundle.getString("key_product_id");
        boolean bIsPurchase = bundle.getBoolean("key_is_purchase");
        // Stores 1 for a purchase and 2 otherwise, then derives isPurchase from the stored value.
        ShopConfig.getInstance().setLastOrderType(bIsPurchase ? 1 : 2);
        this.isPurchase = ShopConfig.getInstance().getLastOrderType() == 1;
        team_id = bundle.getString("key_team_id");
        url = bundle.getString("workOrderUrl");
        address = bundle.getString("address");
        sku_id = bundle.getString("sku_id");

        num = bundle.getString("num");
        // The reply is handled in onResponseSuccess or onResponseFail; nothing is shown in the
        // pager before then.
        productRequestController.sendGetProductDetail(product_id, security_key, team_id, true, false);
    }


    /**
     * Must run after the adapter is set, because the tab count and titles come from
     * tabsPagerAdapter. A null adapter gives zero tabs.
     */
    private CommonNavigator setUpTabColor() {
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabsPagerAdapter == null ? 0 : tabsPagerAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                List<String> mDataList = new ArrayList<>();
                mDataList.add("#FF5236");
                indicator.setColorList(mDataList);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_777));
                colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                colorTransitionPagerTitleView.setText(tabsPagerAdapter == null ? " " : tabsPagerAdapter.getPageTitle(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        mCommonNavigator.setAdjustMode(true);
        // Forwards pager events to the MagicIndicator; added once, since this method runs only
        // when the adapter is first built.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mSlidingTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mSlidingTabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mSlidingTabLayout.onPageScrollStateChanged(state);
            }
        });

        return mCommonNavigator;
    }


    @Override
    public void onResponseSuccess(int requestKey, String data) {
        super.onResponseSuccess(requestKey, data);
        hideLoadingDialog();
        switch (requestKey) {
            // Only request key 1002 is handled; for any other key the loading dialog is hidden and
            // nothing else happens.
            case 1002:
                HttpProductBean httpProductBean = JSON.parseObject(data, HttpProductBean.class);
                productBean = httpProductBean.getProduct();

                if (null == tabsPagerAdapter) {
                    // The first reply builds the adapter with the product JSON and all the extras;
                    // later replies only refresh the pages.
                    tabsPagerAdapter = new OrderWaysPagerAdapter1(this, productBean.getSupplier_id(), team_id, JSON.toJSONString(productBean), product_id, url, address, sku_id, num);
                    mViewPager.setAdapter(tabsPagerAdapter);
                    int position = 0;
                    // Example: a purchase with the split rule off starts on tab 1; otherwise it
                    // starts on tab 0.
                    if (isPurchase && !Utils.checkSpliteRule()) {
                        position = 1;
                    }
                    mSlidingTabLayout.setNavigator(setUpTabColor());
                    // Moving to tab 1 fires onPageSelected, which stores type 1 again; staying on
                    // tab 0 fires no selection.
                    mViewPager.setCurrentItem(position);
                } else {
                    tabsPagerAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void onResponseFail(String url, int errorType, String errorData) {
        super.onResponseFail(url, errorType, errorData);
        hideLoadingDialog();
        showToast(errorData);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_closed:
                // Closes the screen directly; the exit transition comes from takeBackAnimation.
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设定paper
     */
    void setUpPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(0);

        mSlidingTabLayout = (MagicIndicator) findViewById(R.id.sliding_tabs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 1 stores order type 1 and any other tab stores 2; unlike the other order screen, no
        // price header is updated.
        ShopConfig.getInstance().setLastOrderType(position == 1 ? 1 : 2);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected boolean takeBackAnimation() {
        // Plays the slide-out-to-bottom transition on leaving and reports true to the base class.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        // Passes the keyboard-hidden event to the fragment of the current page.
        tabsPagerAdapter.getCurrentFragment(mViewPager.getCurrentItem()).onHideKeyBoard();
    }
}
