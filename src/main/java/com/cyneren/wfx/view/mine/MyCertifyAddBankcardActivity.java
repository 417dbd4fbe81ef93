/*
 * Sets up a title bar whose confirm button has an empty click handler, so tapping it has no effect
 * and no data is returned to the caller.
 */
package com.cyneren.wfx.view.mine;

import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class MyCertifyAddBankcardActivity extends BaseActivity {
	MyCertifyAddBankcardActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_add_bankcard;
	}
	
	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("绑定支付宝");
		tv_bar_right_title.setText("确定");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
	}

}
