/*
 * Shows one fragment in productAllLayout, chosen by the "mode" intent extra. Mode 1, the default,
 * shows the full product list. Mode 2 shows SupplierSelectProductCWHYFragment, which gets the team
 * id from "key_team_id", the supplier id from "supplier_id" and the string extra
 * "daniutuan_profit". Title is shown and search hidden in both modes.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.SupplierSelectProductCWHYFragment;

public class ProductAllCWHYActivity extends BaseActivity {

    /**
     * Values of the MODE extra, read in initView.
     */
    public static final int MODE_PRODUCTS = 1;

    public static final int MODE_SELECT_PRODUCTS = 2;
    public static final String CREATED_AT = "created_at";
    public static final String SELL_COUNT = "sell_count";
    public static final String PRICE = "price";
    public static final String MODE = "mode";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_productall_withfragment;
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        String shopUserId = getIntent().getStringExtra("supplier_id");
        String teamId = getIntent().getStringExtra("key_team_id");
        String delniutuan_profit = getIntent().getStringExtra("daniutuan_profit");
        // If the extra is missing, mode falls back to MODE_PRODUCTS.
        int mode = getIntent().getIntExtra(MODE, MODE_PRODUCTS);
        switch (mode) {
            case MODE_PRODUCTS:
                fragment = ProductAllFragment.newInstance(true, false, "", shopUserId);
                break;
            case MODE_SELECT_PRODUCTS:
                fragment = SupplierSelectProductCWHYFragment.newInstance(true, false, teamId, shopUserId, delniutuan_profit);
                break;
        }
        // Both modes share this single replace into productAllLayout.
        fragmentTransaction.replace(R.id.productAllLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
