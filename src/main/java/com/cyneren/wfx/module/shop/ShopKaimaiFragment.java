/*
 * Hosts a two-page ViewPager, with a recent-sale list first and a product list second, under a
 * MagicIndicator tab strip that follows every page scroll. It also shows a shopping-cart badge and
 * opens the cart and search screens. initView builds the pages, the adapter and the navigator. The
 * starting page comes from the "tab" argument when the view is built and from a one-shot
 * DataSource shop tab on each resume. Pause, resume and destroy are forwarded only to the first
 * page, cast to LifeCircleDelegateView, and the badge controller's task is cancelled when the view
 * is destroyed.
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

public class ShopKaimaiFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private MagicIndicator mTabLayout;
    private List<BaseShopView> viewsInViewPager;
    private Fragment[] fragments;
    private ShopViewsPager1Adapter mAdapter;
    @ViewInject(R.id.point)
    private TextView point;
    private ShopCartFlagController shopCartFlagController;
    private TextView backTv;

    /**
     * The annotation binds three view ids to this handler, but the switch acts only on the cart
     * and search ids, so any other id does nothing.
     */
    @OnClick({2131297237, 2131298321, 2131298567})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.shop_cart_txt:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case R.id.layout_search:
                // Opens the recent-sale search with empty strings for both extra arguments.
                UiHelper.startRecentSaleSearchActivity(getActivity(),"","");
                break;
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_kaimai_shop;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mViewPager = (ViewPager) view.findViewById(R.id.shopViewPager);
        mTabLayout = (MagicIndicator) view.findViewById(R.id.tabLayout);
        backTv=(TextView)view.findViewById(R.id.tv_back_title);
        TextView searchTv = (TextView) view.findViewById(R.id.shop_cart_txt);
        // The back title starts hidden; its listener is this fragment's onClick, which finishes
        // the host activity.
        backTv.setVisibility(View.GONE);
        backTv.setOnClickListener(this);

        viewsInViewPager = new ArrayList<>();
        // Page order matters: index 0 is the only page that gets lifecycle forwards, and the
        // adapter titles position 0 differently from every other position.
        RecentSaleView1 recentSaleView1 = new RecentSaleView1(getActivity(), false, false, false);
        KaimaiListView allProductView1 = new KaimaiListView(getActivity());

        viewsInViewPager.add(recentSaleView1);
        viewsInViewPager.add(allProductView1);

        mAdapter = new ShopViewsPager1Adapter(viewsInViewPager);
        mViewPager.setAdapter(mAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new BaseMagicNavigator(mViewPager));
        mTabLayout.setNavigator(commonNavigator);
        // The indicator cannot see the pager by itself, so this listener passes each scroll,
        // selection and state change to it to keep the highlighted tab in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mTabLayout.onPageScrollStateChanged(state);
            }
        });
        // The controller writes the cart badge into the injected point view; it is refreshed in
        // onResume and cancelled in onDestroyView.
        shopCartFlagController = new ShopCartFlagController(point);

        // getInt returns 0 when "tab" is absent, so a bundle without it opens the first page;
        // "tab" set to 1 opens the product list.
        if (getArguments() != null) {
            int tab = getArguments().getInt("tab");
            mViewPager.setCurrentItem(tab);
        }
        // Both pages start refreshing here, whichever one is selected, so the hidden page loads
        // too.
        viewsInViewPager.get(0).initRefresh();
        viewsInViewPager.get(1).initRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back_title:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the badge task created in initView, once per view lifetime.
        shopCartFlagController.cancelTask();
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
    public void onPause() {
        super.onPause();
        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is only refreshed while the fragment is visible; activity is a field inherited
        // from BaseFragment.
        if (isVisible()) {
            shopCartFlagController.displayShopCartFlag(activity);
        }
        // -1 means no pending request. A stored tab is applied and then reset to -1, so later
        // resumes do not jump again; for example, a stored 1 selects the product list once.
        int tab = DataSource.getShopTab();
        if (tab!=-1){
            mViewPager.setCurrentItem(DataSource.getShopTab());
            DataSource.setShopTab(-1);
        }
        ((LifeCircleDelegateView) viewsInViewPager.get(0)).onViewResume();
    }
}
