/*
 * Shows two swipeable pages, a recent-sale view and a supplier-product view, under a
 * MagicIndicator tab strip kept in step by a page listener. initView builds both pages, picks the
 * start tab from the arguments and starts both pages' refresh. onResume may jump to a tab left in
 * DataSource and then reset it to -1. The first page receives resume, pause and destroy calls
 * through a cast to LifeCircleDelegateView. A ShopCartFlagController drives the cart badge, and
 * its task is cancelled in onDestroyView.
 */
package com.cyneren.wfx.module.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.widget.BaseMagicNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Page changes reach the tab strip through the anonymous listener in initView, not through the
 * page callbacks this class implements.
 */
public class ShopFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private Fragment[] fragments;
    private ShopViewsPagerAdapter mAdapter;
    private MagicIndicator mTabLayout;
    private List<BaseShopView> viewsInViewPager;

    @ViewInject(R.id.point)
    private TextView point;

    private TextView backTv;

    private ShopCartFlagController shopCartFlagController;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mViewPager = (ViewPager) v.findViewById(R.id.shopViewPager);
        mTabLayout = (MagicIndicator) v.findViewById(R.id.tabLayout);

        backTv = (TextView) v.findViewById(R.id.tv_back_title);
        backTv.setOnClickListener(this);

        viewsInViewPager = new ArrayList<>();
        // Order matters: index 0 must stay the recent-sale view, because the lifecycle methods
        // cast that index to LifeCircleDelegateView.
        RecentSaleView recentSaleView = new RecentSaleView(getActivity(), false, false, false);
        MySupplierProductView mySupplierProductView = new MySupplierProductView(getActivity());
        viewsInViewPager.add(recentSaleView);
        viewsInViewPager.add(mySupplierProductView);
        mAdapter = new ShopViewsPagerAdapter(viewsInViewPager);

        mViewPager.setAdapter(mAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new BaseMagicNavigator(mViewPager));
        mTabLayout.setNavigator(commonNavigator);

        // Forwards all three callbacks so the indicator tracks swipes and selection as they
        // happen.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mTabLayout.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.onPageSelected(position);
            }
        });

        shopCartFlagController = new ShopCartFlagController(point);
        // A bundle without "tab" gives 0 from getInt, so the first page is shown.
        if (getArguments() != null) {
            int tab = getArguments().getInt("tab");
            mViewPager.setCurrentItem(tab);
        }

        // Both pages start loading at creation, not just the visible one.
        viewsInViewPager.get(0).initRefresh();
        viewsInViewPager.get(1).initRefresh();
    }

    @OnClick({R.id.layout_search, R.id.shop_cart_txt, 2131298567})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.shop_cart_txt:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case R.id.layout_search:
                UiHelper.startRecentSaleSearchActivity(getActivity(), "", "");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back_title) {
            getActivity().finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge only while the fragment is visible.
        if (isVisible()) {
            shopCartFlagController.displayShopCartFlag(activity);
        }

        // -1 means no pending tab. Resetting it makes a requested switch happen only once.
        if (DataSource.getShopTab() != -1) {
            mViewPager.setCurrentItem(DataSource.getShopTab());
            DataSource.setShopTab(-1);
        }

        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the badge task here because the badge view goes away with the fragment's view.
        shopCartFlagController.cancelTask();
    }
}
