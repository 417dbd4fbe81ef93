/*
 * Hosts an EnterpriseProductAllFragment built as editable and not for profit, with an empty team
 * id and the supplier and vshop ids taken from the Intent extras.
 */
package com.cyneren.wfx.module.product;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class EnterpriseProductAllActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_product_all);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_product_all;
    }

    @Override
    protected void initView() {
        super.initView();

        // Missing extras arrive as null ids in the fragment's arguments.
        EnterpriseProductAllFragment fragment = EnterpriseProductAllFragment.newInstance(true, false, "", getIntent().getStringExtra("key_supplier_id"), getIntent().getStringExtra("key_v_shop_id"));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rootLayout, fragment)
                .commitAllowingStateLoss();
    }
}
