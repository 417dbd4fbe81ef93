/*
 * Supplies the pages of the ordering screen: a customer-order page every time, plus a purchase
 * page unless Utils.checkSpliteRule() returns true. The fragments are created once in the
 * constructor. getItem hands back the same instance each time, after copying the supplier, team
 * and JSON data into it.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.order.BaseOrderFragment;
import com.cyneren.wfx.module.order.OrderCustomerFragment;
import com.cyneren.wfx.module.order.PurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderWaysPagerAdapter extends FragmentPagerAdapter {

    String[] tabs = {
            "代客下单", "采购进货"
    };
    Activity activity;

    private List<BaseOrderFragment> fragments;
    private String supplier_id;
    private String team_id;
    private String jsonData;

    public OrderWaysPagerAdapter(FragmentActivity activity, String supplier_id, String team_id, String jsonData) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.supplier_id = supplier_id;
        this.team_id = team_id;
        this.jsonData = jsonData;
        this.fragments = new ArrayList<>();
        fragments.add(new OrderCustomerFragment());
        // The fragment list and getCount must agree, and both consult checkSpliteRule: one page
        // when it returns true, two otherwise.
        if (!Utils.checkSpliteRule()) {
            fragments.add(new PurchaseFragment());
        }

    }

    /**
     * Indexes the fragment list directly, so an index past its size throws.
     */
    public BaseOrderFragment getCurrentFragment(int currentFragmentInd) {
        return fragments.get(currentFragmentInd);
    }

    @Override
    public int getCount() {
        return Utils.checkSpliteRule() ? 1 : tabs.length;
    }

    @Override
    public BaseOrderFragment getItem(int index) {
        BaseOrderFragment fragment = fragments.get(index);
        fragment.setSupplier_id(supplier_id);
        fragment.team_id = team_id;
        fragment.setJsonData(jsonData);
        return fragment;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the fixed tabs array by position: page 0 is the customer-order tab and
        // page 1 is the purchase tab.
        return tabs[position];
    }

}
