/*
 * Hosts InvoiceNormalFragment in invioceRootLayout under a fixed title; the fragment reads its
 * inputs from this activity's intent, sets this activity's result and finishes it.
 */
package com.cyneren.wfx.module.order.invoice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class InvoiceSettingActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invoice_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置发票信息");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.invioceRootLayout,new InvoiceNormalFragment());
        // commitAllowingStateLoss commits even after state is saved, at the risk of the
        // transaction being lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
