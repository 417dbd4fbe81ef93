/*
 * Hosts five order-list fragments, one per tab type, in a ViewPager linked to a sliding tab strip.
 * The title popup, the delayed-delivery buttons and the intent extras are all routed to the
 * fragment the pager adapter returns for the current page. The popup's order type is kept in
 * mCurOrderType and pushed to the current fragment, and selecting a page pushes it again; a
 * fragment that has not finished a load then fetches its data. As OnGetCountsListener the activity
 * writes the pending-payment and rate-pending totals into tab labels, capped at 99+. A bottom
 * banner appears when the user tags include t_unprotected and the shop config holds an ad with a
 * URL.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrderPopup;
import com.cyneren.wfx.module.mine.MyOrderSearchActivity;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrdersListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseOrdersListFragment.OnGetCountsListener {

    /**
     * Page indices in the order initFragments adds the fragments. PENDING and FINISHED also mark
     * the tabs whose labels show counts.
     */
    public static final int ALL = 0;
    public static final int PENDING = 1;
    public static final int WAITING_FOR_SHIP = 2;
    public static final int SHIPPED = 3;
    public static final int FINISHED = 4;

    private ViewPager ordersListViewPager;
    private OrderListPagerAdapter mPagerAdapter;
    private LinearLayout ll_undelivered;
    private SlidingTabLayout ordersListSlidingTabLayout;
    private List<BaseOrdersListFragment> fragments;
    private TextView pendingNumTv;
    private TextView ratePendingNumTv;
    private MyOrderPopup myorderpopup;
    private RelativeLayout layout_title_bar_order;
    private TextView tv_undelivered_all, tv_undelivered_abnormal;
    /**
     * The last order type picked in the popup, reapplied on each page change so every tab follows
     * the same type.
     */
    private int mCurOrderType = BaseOrdersListFragment.ALL_ORDER;
    /**
     * The user tags joined with a trailing comma, e.g. tags a and b give "a,b,"; it stays null
     * when there are no tags.
     */
    private String tagMark;//广告判断用

    @Override
    protected void initView() {
        super.initView();

        ordersListViewPager = (ViewPager) findViewById(R.id.ordersListViewPager);
        new HuidanProductActivity();

        // The fragments must exist before the pager adapter is built from them, and the tab strip
        // is linked to the pager only after its adapter is set.
        initTabLayout();
        initFragments();
        setUpTabColor();
        mPagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), fragments);
        ordersListViewPager.setAdapter(mPagerAdapter);
        ordersListSlidingTabLayout.setViewPager(ordersListViewPager);
        ordersListSlidingTabLayout.setOnPageChangeListener(this);
        // Found by the tags set in initTabLayout; onGetPendingNum and onGetRateCount skip the
        // update when a lookup returned null.
        pendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("pending");
        pendingNumTv.setSingleLine();
        ratePendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("rate_pending");

        TextView tv_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_right_title=(TextView)findViewById(R.id.tv_bar_right_title);
        layout_title_bar_order = (RelativeLayout) findViewById(R.id.layout_title_bar_order);
        CheckBox cb_title = (CheckBox)findViewById(R.id.cb_title);
        tv_title.setText("全部订单");
        tv_right_title.setBackgroundResource(R.drawable.topbar_search);
        tv_right_title.setOnClickListener(this);
        //未发的未托管
        ll_undelivered = (LinearLayout) findViewById(R.id.ll_undelivered);
        tv_undelivered_all = (TextView) findViewById(R.id.tv_undelivered_all);
        tv_undelivered_abnormal = (TextView) findViewById(R.id.tv_undelivered_abnormal);
        // Highlights "all" and sends 0 to the current fragment, which stores delayed_delivery=0 in
        // its filters and reloads unless nothing changed.
        tv_undelivered_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_undelivered_all.setBackground(getResources().getDrawable(R.drawable.background_btn1_select));
                tv_undelivered_abnormal.setBackground(getResources().getDrawable(R.drawable.background_btn1));

                BaseOrdersListFragment baseFragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
                baseFragment.onTopPopClick1(0);
            }
        });
        // Highlights "abnormal" and sends 1, which the fragment keeps as delayed_delivery for all
        // its later requests.
        tv_undelivered_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_undelivered_all.setBackground(getResources().getDrawable(R.drawable.background_btn1));
                tv_undelivered_abnormal.setBackground(getResources().getDrawable(R.drawable.background_btn1_select));

                BaseOrdersListFragment baseFragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
                baseFragment.onTopPopClick1(1);
            }
        });

        // Set directly on the pager, apart from the tab strip listener; it shows the
        // delayed-delivery buttons only on page 0, the all-orders tab.
        ordersListViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ll_undelivered.setVisibility(View.VISIBLE);
                } else {
                    ll_undelivered.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //弹出菜单的显示
        myorderpopup = new MyOrderPopup(MyOrdersListActivity.this,tv_title,cb_title);
        myorderpopup.setOnItemClickListener(new MyOrderPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                // Popup items 0, 1 and 2 map to ALL_ORDER, PROCUREMENT_ORDER and PURCHASING_ORDER;
                // any other item falls back to ALL_ORDER. Picking the type already in use does
                // nothing.
                int newOrderType = BaseOrdersListFragment.ALL_ORDER;
                switch (type) {
                    case 0:
                        newOrderType = BaseOrdersListFragment.ALL_ORDER;
                        break;
                    case 1:
                        newOrderType = BaseOrdersListFragment.PROCUREMENT_ORDER;
                        break;
                    case 2:
                        newOrderType = BaseOrdersListFragment.PURCHASING_ORDER;
                        break;
                }
                if(mCurOrderType == newOrderType){
                    return;
                }
                mCurOrderType = newOrderType;
                // Only the fragment on the current page gets the new type now; the other pages get
                // it when they are selected.
                refreshOrderData(newOrderType);
            }
        });

        tv_title.setOnClickListener(this);
        // Both extras default to -1 when absent.
        int index = getIntent().getIntExtra("key_myorder_index", -1);
        int abnormal = getIntent().getIntExtra("key_myorder_abnormal", -1);
        // Runs before setCurrentItem, so the current item is still page 0 and the all-orders
        // fragment gets delayed_delivery=1.
        if (abnormal == 1) {
            tv_undelivered_all.setBackground(getResources().getDrawable(R.drawable.background_btn1));
            tv_undelivered_abnormal.setBackground(getResources().getDrawable(R.drawable.background_btn1_select));

            BaseOrdersListFragment baseFragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
            baseFragment.onTopPopClick1(1);
        }
        // An index outside 0..count-1 is ignored. Example: index 1 opens the pending-payment tab.
        if (index > -1) {
            if (index < mPagerAdapter.getCount()) {
                ordersListViewPager.setCurrentItem(index);
            }
        }

        View bottom_ad_ll = findViewById(R.id.ll_bottom_ad);
        //未托管客户的广告
        ArrayList<String> tags= ShopConfig.getInstance().getUserTags();
        if(Utils.isListNotEmpty(tags)){
            StringBuilder sb = new StringBuilder();
            for(String t:tags){
                sb.append(t).append(",");
            }
            tagMark=sb.toString();
        }
        // The tag test is a substring match on the joined string. The banner info must be a JSON
        // object; its url and slogan fields drive the banner.
        if(tagMark != null && tagMark.contains("t_unprotected") && !"".equals(ShopConfig.getInstance().getBannerAdInfo())){
            JSONObject adobj= JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
            final String url=adobj.getString("url");
            // A missing or empty url leaves the banner hidden.
            if(url!=null && !"".equals(url)){
                bottom_ad_ll.setVisibility(View.VISIBLE);
                TextView ad_tv= (TextView) findViewById(R.id.tv_ad_slogan);
                ad_tv.setText(adobj.getString("slogan"));
                bottom_ad_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.startYLBaseWebViewActivity(MyOrdersListActivity.this,UiHelper.getWebViewActIntent(MyOrdersListActivity.this,url,false));
                    }
                });
            }
        }
    }

    /**
     * One fragment per tab type in page order; only page 0 carries IS_REQUEST_ON_CREATE, so it
     * alone loads without a page change.
     */
    private void initFragments() {
        BaseOrdersListFragment mBaseOrdersListFragment;
        fragments = new ArrayList<BaseOrdersListFragment>();
        Bundle bundle;
        for (int i = 0; i < 5; i++) {// 需要5个列表
            switch (i) {
            case 0:
                // 带进去的参数不同
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_ALL);
                bundle.putBoolean(BaseOrdersListFragment.IS_REQUEST_ON_CREATE, true);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            case 1:
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_PENDING);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            case 2:
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_WAITINGFORSHIP);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            case 3:
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_FULFILLED);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            case 4:
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                // TAB_RATE_PENDING has the value 4, which the fragment maps to
                // rate_status=pending.
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_RATE_PENDING);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            default:
                mBaseOrdersListFragment = new BaseOrdersListFragment();
                bundle = getFragmentBundle(BaseOrdersListFragment.TAB_ALL);
                mBaseOrdersListFragment.setArguments(bundle);
                break;
            }
            fragments.add(mBaseOrdersListFragment);
        }
    }

    /**
     * The fragment reads KEY_TAB_TYPE in initView to choose its filters; key_is_loadcache is
     * always true.
     */
    private Bundle getFragmentBundle(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseOrdersListFragment.KEY_TAB_TYPE, position);
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    private void initTabLayout() {
        ordersListSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.ordersListSlidingTabLayout);
        ordersListSlidingTabLayout.setmTabHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ordersListSlidingTabLayout.setTabViewPaddingDips(0);
        ordersListSlidingTabLayout.setTabViewTextSize(14);
        ordersListSlidingTabLayout.setDistributeEvenly(true);
        ordersListSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.white));
        ordersListSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.color_777));
        ordersListSlidingTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Gives tabs 1 and 4 the strings "pending" and "rate_pending", the same strings initView
        // uses to find their title views.
        ordersListSlidingTabLayout.setContentDescription(PENDING, "pending");
        ordersListSlidingTabLayout.setContentDescription(FINISHED, "rate_pending");
    }

    private void setUpTabColor() {
        // Dividers are transparent, and the indicator and selected title both use the skin's
        // button color.
        ordersListSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Registered through the tab strip in initView.
     */
    @Override
    public void onPageSelected(int arg0) {
        // 切换tab的时候, 需要重新设置订单类型
        refreshOrderData(mCurOrderType);
    }

    /**
     * The parameter has the same name as the field. A fragment whose last load succeeded with this
     * same type skips the request, so going back to a loaded tab does not reload it.
     */
    private void refreshOrderData(int mCurOrderType) {
        BaseOrdersListFragment baseFragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
        baseFragment.onTopPopClick(mCurOrderType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            // The popup is anchored to the title bar layout; the search icon on the right opens
            // the order search screen.
            case R.id.tv_bar_title:
                myorderpopup.Show(layout_title_bar_order);
                break;
            case R.id.tv_bar_right_title:
                Intent intent = new Intent(MyOrdersListActivity.this, MyOrderSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_orders_list;
    }

    /**
     * Called by the pending-payment fragment after each successful load, with the server total for
     * that tab.
     */
    @Override
    public void onGetPendingNum(int num) {
        if (pendingNumTv != null) {
            pendingNumTv.setText(getNumToString("待支付", num));
        }
    }

    /**
     * Examples: 0 or less gives the bare label, 5 gives the label plus " (5)" with a space, and
     * 150 gives the label plus "(99+)" with no space.
     */
    private String getNumToString(String s, int num) {
        if (num <= 0) {
            return s;
        } else if (num > 99) {
            return s + "(99+)";
        } else {
            return new StringBuilder(s).append(" (").append(num).append(")").toString();
        }
    }

    @Override
    public void onGetRateCount(int rateNum) {
        if(ratePendingNumTv != null){
            ratePendingNumTv.setText(getNumToString("待评价",rateNum));
        }
    }
}
