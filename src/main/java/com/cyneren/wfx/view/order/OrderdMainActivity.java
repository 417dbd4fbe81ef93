/*
 * Hosts the two order tabs for one product and the shared header above them. onCreate reads the
 * product and supplier ids from the intent extras and requests the product detail. Response 1002
 * fills the header's name and first photo, and creates TabsPagerAdapter once with the product as
 * JSON. The first tab opened is 1 when key_need_go_shop_cart is set or the last saved order type
 * is "cai", otherwise 0. Each page switch goes through onPageSelected to switchTabPrice, which
 * swaps the header price between the VIP price and the price range. The activity also registers
 * itself in DataSource.
 */
package com.cyneren.wfx.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.TabsPagerAdapter;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;

/**
 * 下单页面
 */
public class OrderdMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private String product_id = "";
    private String supplier_id;
    private ProductRequestController productRequestController;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private TabsPagerAdapter tabsPagerAdapter;
    /**
     * When set, the first load opens tab 1, whatever order type was saved last.
     */
    private boolean neeedGoToShopCart;
    private ImageView ib_remove_pro, icon_product;
    private TextView tv_agent_price, tv_product_name, tv_agent_price_title;
    private ProductBean productBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_remove_pro = (ImageView) findViewById(R.id.ib_remove_pro);
        tv_agent_price = (TextView) findViewById(R.id.tv_agent_price);
        icon_product = (ImageView) findViewById(R.id.icon_product);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_agent_price_title = (TextView) findViewById(R.id.tv_agent_price_title);
        ib_remove_pro.setOnClickListener(this);
        productRequestController = new ProductRequestController(this);
        PreferenceUtil sp = PreferenceUtil.getInstance(this);
        String shop_id = sp.getShopId();
        // 列表进来时取
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		product_id = bundle.getString("key_product_id");
		supplier_id = bundle.getString("supplier_id");
        // 没有商品信息是否跳转到购物车页面 (默认为false)
        neeedGoToShopCart = bundle.getBoolean("key_need_go_shop_cart", false);
        //发送
        productRequestController.sendGetProductDetail(product_id,
                shop_id, null, true, false);

        // Stores this activity in DataSource before the pager is set up.
        DataSource.setOrderdMainActivity(this);
        setHideKeyBoardWhileOutSide(false);
        setUpPager();
        setUpTabColor();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }


    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        // Forwards a keyboard hide to the fragment of the visible page, so that page can validate
        // its input.
        tabsPagerAdapter.getCurrentFragment(mViewPager.getCurrentItem()).onHideKeyBoard();
    }

    @Override
    public void onPageSelected(int position) {
        switchTabPrice(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected boolean takeBackAnimation() {
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in,
                R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    void setUpPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises limits below 1 to 1, so one page on each side stays loaded.
        mViewPager.setOffscreenPageLimit(0);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.tab_bg_color));
        mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.tab_height));
        mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.light_gray_color));
        // The listener is set on the tab layout, so page switches reach onPageSelected.
        mSlidingTabLayout.setOnPageChangeListener(this);
    }


    void setUpTabColor() {
        mSlidingTabLayout
                .setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public SlidingTabIndicator getIndicator(int position) {
                        return new SlidingTabIndicator(getResources().getColor(R.color.common_orange));
                    }

                    @Override
                    public int getDividerColor(int position) {
                        return getResources().getColor(R.color.gray_line_color);
                    }

                    @Override
                    public int getSelectedTitleColor(int position) {
                        return getResources().getColor(R.color.common_orange);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        switch (connectionId) {
            case 1002:
                // 1002 is handled as the product detail; the header is filled before the tabs are
                // built.
                HttpProductBean httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                productBean = httpProductBean.getProduct();
                initValue();
                // The adapter is created only on the first response; later responses call
                // notifyDataSetChanged, and the JSON given at creation stays in place.
                if (tabsPagerAdapter == null) {
                    tabsPagerAdapter = new TabsPagerAdapter(this, supplier_id, JSON.toJSONString(productBean));
                    mViewPager.setAdapter(tabsPagerAdapter);
                    int type = 0;
                    // Example: flag false with the saved type "cai" opens tab 1; any other saved
                    // type opens tab 0.
                    if (neeedGoToShopCart) {
                        type = 1;
                    } else {
                        String lastType = PreferenceUtil.getInstance(this).getLastOrderType();
                        if (lastType.equals("cai")) type = 1;
                    }
                    mViewPager.setCurrentItem(type);
                    // The header price is set directly for the first tab instead of waiting for a
                    // page-change callback.
                    switchTabPrice(type);
                    // The tab strip is linked only after the adapter and the current item are set.
                    mSlidingTabLayout.setViewPager(mViewPager);
                } else {
                    tabsPagerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        showToast(msg);
    }

    private void initValue() {
        if (productBean != null) {
            tv_product_name.setText(productBean.getTitle());
            // Only the first photo is shown; an empty or absent list leaves the image as it is.
            if (productBean.getPhoto_arr() != null && productBean.getPhoto_arr().size() > 0) {
                PhotoBean photoBean = productBean.getPhoto_arr().get(0);
                Glide.with(this)
                        .load(photoBean.getUrl())
                        .placeholder(R.drawable.img_loading)
                        .into(icon_product);
            }
        }
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_remove_pro:
                onBackPressed();
                break;
        }

    }

    /**
     * @param position 切换价格显示
     */
    private void switchTabPrice(int position) {
        // Nothing is shown until the product has loaded. Tab 1 shows the VIP price as the agent
        // price; every other tab shows Productlogic's min-max range, for example 10-50.
        if(productBean != null){
            if (position == 1) {
                tv_agent_price_title.setText("代理价：");
                tv_agent_price.setText(Utils.getPriceValue(productBean.getVip_price()));
            } else {
                Double[] range = Productlogic.getPriceRange(productBean);
                String min_price = Utils.getPriceValue(String.valueOf(range[0]));
                String max_price = Utils.getPriceValue(String.valueOf(range[1]));
                tv_agent_price.setText(min_price + "-" + max_price);
                tv_agent_price_title.setText("结算价：");
            }
        }
    }
}
