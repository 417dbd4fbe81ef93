/*
 * Supplies the two purchase pages of a product order screen, one-item dropship and local delivery
 * or bulk purchase. Both fragments are created in the constructor. Before returning the fragment
 * at an index, getItem copies the supplier, team, product, URL, address, SKU, quantity and JSON
 * values into it. The page count drops to one when Utils.checkSpliteRule() returns true, which
 * leaves only the first fragment reachable by paging.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.order.BaseOrderFragment;
import com.cyneren.wfx.module.order.PurchaseLdpFragment;
import com.cyneren.wfx.module.order.PurchaseYjdfFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderWaysPagerAdapter1 extends FragmentPagerAdapter {

    String[] tabs = {
            "一件代发", "落地配/大单采购"
    };
    Activity activity;

    private List<BaseOrderFragment> fragments;
    private String supplier_id;
    private String team_id;
    private String jsonData;
    private String product_id;
    private String url;
    private String address;
    private String sku_id;
    private String num;

    /**
     * Every string argument is stored as given and handed to a fragment only in getItem.
     */
    public OrderWaysPagerAdapter1(FragmentActivity activity, String supplier_id, String team_id, String jsonData,
                                  String product_id, String url, String address, String sku_id, String num) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.supplier_id = supplier_id;
        this.team_id = team_id;
        this.product_id = product_id;
        this.url = url;
        this.address = address;
        this.sku_id = sku_id;
        this.num = num;
        this.jsonData = jsonData;
        this.fragments = new ArrayList<>();
        fragments.add(new PurchaseYjdfFragment());
        fragments.add(new PurchaseLdpFragment());

    }

    public BaseOrderFragment getCurrentFragment(int currentFragmentInd) {
        return fragments.get(currentFragmentInd);
    }

    @Override
    public int getCount() {
        return Utils.checkSpliteRule() ? 1 : tabs.length;
    }

    @Override
    public BaseOrderFragment getItem(int index) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so the values are copied in when a page is first created.
        BaseOrderFragment fragment = fragments.get(index);
        fragment.setSupplier_id(supplier_id);
        fragment.team_id = team_id;
        fragment.product_id = product_id;
        fragment.url = url;
        fragment.address = address;
        fragment.sku_id = sku_id;
        fragment.num = num;
        fragment.setJsonData(jsonData);
        return fragment;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

}
