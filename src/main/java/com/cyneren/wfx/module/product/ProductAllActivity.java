/*
 * Shows one fragment in productAllLayout, chosen by the "mode" intent extra. Mode 1, the default,
 * shows the full product list; mode 2 shows a supplier's product selection for a team. Both
 * fragments are built with the title shown and search hidden. The supplier id comes from
 * "supplier_id" and the team id from "key_team_id"; the list fragment gets an empty team id.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.team.SupplierSelectProductFragment;

public class ProductAllActivity extends BaseActivity {

    /**
     * Values of the MODE extra, read in initView.
     */
    public static final int MODE_PRODUCTS = 1;

    public static final int MODE_SELECT_PRODUCTS = 2;
    public static final String CREATED_AT = "created_at";
    public static final String SELL_COUNT = "sell_count";
    public static final String PRICE = "price";
    public static final String SEVEN_DAY_SELL_COUNT = "seven_day_sell_all_count";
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
        BaseFragment fragment = null;
        String shopUserId = getIntent().getStringExtra("supplier_id");
        String teamId = getIntent().getStringExtra("key_team_id");
        // If the extra is missing, mode falls back to MODE_PRODUCTS. Any other value adds nothing,
        // and the commit below then runs with an empty transaction.
        int mode = getIntent().getIntExtra(MODE, MODE_PRODUCTS);
        switch (mode) {
            case MODE_PRODUCTS:
                fragment = ProductAllFragment.newInstance(true, false, "", shopUserId);
                fragmentTransaction.replace(R.id.productAllLayout, fragment);
                break;
            case MODE_SELECT_PRODUCTS:
                fragment = SupplierSelectProductFragment.newInstance(true, false, teamId, shopUserId);
                fragmentTransaction.replace(R.id.productAllLayout, fragment);
                break;
        }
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
