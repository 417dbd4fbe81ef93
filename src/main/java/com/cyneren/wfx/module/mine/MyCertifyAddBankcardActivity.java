/*
 * Shows the bank-card layout and sets the title bar texts; MyCertifyActivity starts it without
 * asking for a result, so nothing is returned to it.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 添加银行卡
 */
public class MyCertifyAddBankcardActivity extends BaseActivity{


    MyCertifyAddBankcardActivity activity = this;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify_add_bankcard;
    }


    @Override
    protected void initView() {
        super.initView();
        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_title.setText("绑定支付宝");
        tv_bar_right.setText("确定");

        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
