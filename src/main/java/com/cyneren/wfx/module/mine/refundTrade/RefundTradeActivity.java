/*
 * Shows refund and after-sales orders as five tabs over a ViewPager, where each tab is a
 * RefundTradeFragment filtered by a status passed in its arguments. BaseSlidingTabAdapter takes
 * pages from getFragments and titles from getTabs, matched by index, so the fragment list must
 * exist before the adapter is built. Fragments report pending counts through getApplyCount, which
 * toggles each tab's red dot, and each activity result refreshes the fragment whose index equals
 * the request code.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换/售后单列表
 */
public class RefundTradeActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager, RefundTradeListener {

    private BaseSlidingTabLayout mTabLayout;
    private BaseSlidingTabAdapter mAdapter;
    private List<BaseFragment> fragments;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_refund_trade;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before the adapter is created later in this method; otherwise getFragments
        // returns null.
        addFragments();
        tv_bar_title.setText("退换/售后");
        mTabLayout = ((BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout));
        mTabLayout.setCustomTabView(R.layout.layout_refund_reade_tab, R.id.tv_title);
        mTabLayout.setDistributeEvenly(false);
        mTabLayout.setMaxVisibleSize(4);
        initTabLayout();
        ViewPager viewPager = ((ViewPager) findViewById(R.id.viewPager));
        // With five pages, a limit of three keeps every page alive from the middle tab, and all
        // but the farthest page from either end.
        viewPager.setOffscreenPageLimit(3);
        mAdapter = new BaseSlidingTabAdapter(this, this);
        viewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(viewPager);

    }

    private void initTabLayout() {
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(getResources().getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        return new String[] {
                "全部",
                "待商家处理",
                "待买家处理",
                "退款成功",
                "退款关闭"
        };
    }

    /**
     * Status i filters page i, so this order must match the titles in getTabs; for example, index
     * 2, "refused", is the "待买家处理" tab.
     */
    void addFragments() {
        String[] status = {
                RefundTradeFragment.TAB_ALL,
                "apply",
                "refused",
                "refunded",
                "closed"
        };

        fragments = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            Fragment fragment = new RefundTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("refund_trade_status", status[i]);
            fragment.setArguments(bundle);
            fragments.add((BaseFragment) fragment);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && fragments.size() > 0) {
            // The request code is used as the page index and must lie within 0 to 4.
            RefundTradeFragment fragment = (RefundTradeFragment) fragments.get(requestCode);
            fragment.onRefresh();
        }
    }

    /**
     * 获取待处理数量
     */
    @Override
    public void getApplyCount(int position, int count) {
        controlRedDot(position,count);
    }

    /**
     * Looks up the tab view at the given index in the strip and shows its tv_num badge only for a
     * positive count; the count itself is never written into the badge.
     */
    private void controlRedDot(int index, int count){
        ((TextView)mTabLayout.getSlidingTabStrip().getChildAt(index).findViewById(R.id.tv_num)).setVisibility(count>0 ? View.VISIBLE : View.GONE);
    }
}
