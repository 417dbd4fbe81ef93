/*
 * Hosts the prestore product list by reading the supplier id and prestore id from the launching
 * intent and placing a PreStoreProductAllFragment, with toolbar and search flags on, into the
 * layout's container view.
 */
package com.cyneren.wfx.module.product.prestore;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class PreStoreProductAllActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pre_store_product_all;
    }

    @Override
    protected void initView() {
        super.initView();

        String supplierId = getIntent().getStringExtra("key_supplier_id");
        String prestoreId = getIntent().getStringExtra("prestore_id");
        PreStoreProductAllFragment fragment = PreStoreProductAllFragment.newInstance(true, true, supplierId, prestoreId);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_pre_store_product_all, fragment).commit();
    }
}
