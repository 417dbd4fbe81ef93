/*
 * Hosts one customer's order list. It sets the title to TA的订单, clears the right title and places a
 * MyCustomerOrderListFragment for the "id" extra into frameContent, asking it to request data on
 * creation.
 */
package com.cyneren.wfx.module.mine;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MyCustomerOrderActivity extends BaseActivity {
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_customer_order;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("TA的订单");
        tv_bar_right_title.setText("");

        String id = getIntent().getStringExtra("id");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContent, MyCustomerOrderListFragment.getInstance(id, true))
                .commit();
    }
}
