/*
 * Shows a product's name, first photo and price above a tabbed pager of order forms, and builds
 * that pager only after the product detail has been fetched. onCreate reads the product id, team
 * id and purchase flag from the intent extras, stores the order type in ShopConfig and sends the
 * detail request. onResponseSuccess parses the reply into productBean, fills the header and
 * creates the adapter and tab strip on the first reply. Afterwards, page selection keeps the price
 * header and ShopConfig's last order type in step with the tab: tab 1 means type 1 and any other
 * tab means type 2. The running instance is registered in DataSource from onCreate until
 * onDestroy.
 */
package com.cyneren.wfx.module.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.OrderWaysPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OrderMainActivity extends com.cyneren.wfx.module.BaseActivity implements ViewPager.OnPageChangeListener {
    private TextView tv_product_name;
    private TextView tv_agent_price;
    private TextView tv_agent_price_title;
    private ImageView icon_product;
    private ImageView ib_remove_pro;

    /**
     * Starts as an empty string and is overwritten from the "key_product_id" extra, which is null
     * if that extra is absent.
     */
    private String product_id = "";
    private String team_id;

    private OrderWaysPagerAdapter tabsPagerAdapter;
    private ViewPager mViewPager;
    private MagicIndicator mSlidingTabLayout;

    /**
     * Null until the first detail response arrives; initValue and switchTabPrice return early
     * while it is null.
     */
    private ProductBean productBean;
    private ProductRequestController productRequestController;
    /**
     * True only when the order type stored in ShopConfig is 1, which onCreate sets from the
     * "key_is_purchase" extra.
     */
    private boolean isPurchase;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order;
    }

    @Override
    protected boolean takeBackAnimation() {
        // Plays the slide-out-to-bottom transition on leaving and reports true to the base class.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_remove_pro = findViewById(R.id.ib_remove_pro);
        tv_agent_price = findViewById(R.id.tv_agent_price);
        icon_product = findViewById(R.id.icon_product);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_agent_price_title = findViewById(R.id.tv_agent_price_title);
        ib_remove_pro.setOnClickListener(this);
        productRequestController = new ProductRequestController(this);

        ShopConfig shopConfig = ShopConfig.getInstance();
        String security_key = shopConfig.getShopId();
        // Publishes this instance through DataSource so it can be reached while it lives;
        // onDestroy clears the entry again.
        DataSource.setOrderdMainActivity(this);

        // Runs before the extras check, so mViewPager and mSlidingTabLayout are set even when no
        // extras arrive and no request is sent.
        setUpPager();

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        product_id = bundle.getString("key_product_id");
        boolean bIsPurchase = bundle.getBoolean("key_is_purchase");
        // Writes 1 for a purchase and 2 otherwise, then reads the stored value back, so isPurchase
        // always matches ShopConfig.
        ShopConfig.getInstance().setLastOrderType(bIsPurchase ? 1 : 2);
        this.isPurchase = ShopConfig.getInstance().getLastOrderType() == 1;
        team_id = bundle.getString("key_team_id");
        // The reply arrives in onResponseSuccess or onResponseFail; the pager stays without an
        // adapter until a successful reply.
        productRequestController.sendGetProductDetail(product_id, security_key, team_id, true, false);
    }

    private void initValue() {
        if (null == productBean) {
            return;
        }
        tv_product_name.setText(productBean.getTitle());

        // Guards against a null or empty photo list; only the first photo is shown.
        if (productBean.getPhoto_arr() != null && productBean.getPhoto_arr().size() > 0) {
            PhotoBean photoBean = productBean.getPhoto_arr().get(0);
            Glide.with(this).load(photoBean.getUrl()).placeholder(R.drawable.img_loading).into(icon_product);
        }
    }

    /**
     * Must run after the adapter is set, because the tab count and titles are read from
     * tabsPagerAdapter; with a null adapter there are zero tabs and each title is a single space.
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
                // The underline is 2 dp high and, in match-edge mode, spans the full width of the
                // selected title.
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
                        // A tap on a title only moves the pager; the listener added below then
                        // moves the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        mCommonNavigator.setAdjustMode(true);
        // Forwards pager scroll and selection events to the MagicIndicator so the underline and
        // title colors follow swipes. It is added only once, because setUpTabColor runs only when
        // the adapter is first created.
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
                initValue();

                // The first reply builds the adapter, passing it the product serialized back to
                // JSON. Later replies only refresh the existing pages.
                if (null == tabsPagerAdapter) {
                    tabsPagerAdapter = new OrderWaysPagerAdapter(this, productBean.getSupplier_id(), team_id, JSON.toJSONString(productBean));
                    mViewPager.setAdapter(tabsPagerAdapter);
                    int position = 0;
                    // Example: a purchase with the split rule off opens on tab 1; a non-purchase,
                    // or any order while the split rule is on, opens on tab 0.
                    if (isPurchase && !Utils.checkSpliteRule()) {
                        position = 1;
                    }
                    // Called directly because this activity starts listening only after
                    // setCurrentItem, so the initial selection never reaches onPageSelected.
                    switchTabPrice(position);
                    mSlidingTabLayout.setNavigator(setUpTabColor());
                    mViewPager.setCurrentItem(position);
                    // Registered last, so only later tab changes update the price header and the
                    // stored order type.
                    mViewPager.addOnPageChangeListener(this);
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
            case R.id.ib_remove_pro:
                // Goes back through onBackPressed rather than finishing directly.
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // The dialog theme pairs with the window resizing in preInit for this enterprise type.
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.mengmeng) {
            setTheme(R.style.CustomDialog);
        }
    }

    /**
     * A null or empty URL falls back to the product's first photo, and does nothing if there are
     * no photos. A non-empty URL replaces the image. Reads productBean, so it expects the detail
     * response to have arrived.
     */
    public void setProductImg(String imgUrl) {
        if (null == imgUrl || "".equals(imgUrl)) {
            if (productBean.getPhoto_arr() == null || productBean.getPhoto_arr().size() <= 0) {
                return;
            }
            PhotoBean photoBean = productBean.getPhoto_arr().get(0);
            Glide.with(this).load(photoBean.getUrl()).placeholder(R.drawable.img_loading).into(icon_product);
        } else {
            Glide.with(this).load(imgUrl).placeholder(R.drawable.img_loading).into(icon_product);
        }

    }

    @Override
    protected void preInit() {
        super.preInit();
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.mengmeng) {
            showMengMengWindow();
        }
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        // Forwards the keyboard-hidden event to the fragment of the page currently shown.
        tabsPagerAdapter.getCurrentFragment(mViewPager.getCurrentItem()).onHideKeyBoard();
    }

    /**
     * 界面设定
     */
    private void showMengMengWindow() {
        // Sizes the window to 70% of the display height and full width, anchored at the bottom.
        // Example: a 1920 px tall display gives a height of 1344 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double hei = getWindowManager().getDefaultDisplay().getHeight();
        params.height = (int) (hei * 0.7);
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(params);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
    }


    /**
     * 设定paper
     */
    void setUpPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(0);

        mSlidingTabLayout = (MagicIndicator) findViewById(R.id.sliding_tabs);
        // When the split rule is on, the tab strip is hidden, and switchTabPrice shows the retail
        // price instead of a range.
        if (Utils.checkSpliteRule()) {
            mSlidingTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switchTabPrice(position);
        // Mirrors the mapping used in onCreate: tab 1 stores type 1 and any other tab stores type
        // 2.
        ShopConfig.getInstance().setLastOrderType(position == 1 ? 1 : 2);
    }

    private void switchTabPrice(int position) {
        if (null == productBean) {
            return;
        }
        // Tab 1 shows the formatted VIP price under the agent-price title; every other tab shows
        // the settlement price.
        if (position == 1) {
            tv_agent_price_title.setText("代理价：");
            tv_agent_price.setText(Utils.getPriceValue(productBean.getVip_priceBySpliteRule()));
        } else {
            // The first two entries of the range are each formatted by Utils.getPriceValue and
            // joined with a hyphen.
            Double[] priceRange = ProductInfoLogic.getPriceRange(productBean);
            String agent_price = Utils.getPriceValue(String.valueOf(priceRange[0]))
                    + "-" + Utils.getPriceValue(String.valueOf(priceRange[1]));

            // Under the split rule, the raw retail_price replaces the range and is not passed
            // through getPriceValue.
            if (Utils.checkSpliteRule()) {
                agent_price = productBean.retail_price;
            }
            tv_agent_price.setText(agent_price);
            tv_agent_price_title.setText("结算价：");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Clears the DataSource entry when one is set, so it does not keep a destroyed activity.
        if (null != DataSource.getOrderMainActivity()) {
            DataSource.setOrderdMainActivity(null);
        }
        super.onDestroy();
    }
}
