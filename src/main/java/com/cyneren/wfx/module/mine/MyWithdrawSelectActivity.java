/*
 * Lets the user choose a payout method before withdrawing, with both choices opening
 * MyWithdrawActivity for result. The Alipay entry forwards this screen's intent extras, including
 * the account under "data", while the bank card entry forwards none. A RESULT_OK coming back is
 * relayed to this screen's caller.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MyWithdrawSelectActivity extends BaseActivity {
	RelativeLayout layout_alipay,layout_bankcard;
	MyWithdrawSelectActivity activity = this;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_withdraw_select;
	}
	
	
	@Override
	protected void initView() {
		super.initView();
		
		TextView tv_bar_title = (TextView)(findViewById(R.id.tv_bar_title));
		TextView tv_bar_right_title = (TextView)(findViewById(R.id.tv_bar_right_title));
		tv_bar_title.setText("提现");
		tv_bar_right_title.setText("");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		
		layout_alipay=(RelativeLayout)findViewById(R.id.layout_alipay);
		layout_bankcard=(RelativeLayout)findViewById(R.id.layout_bankcard);
		layout_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyWithdrawActivity.class);				
				// Copies every extra this screen received, so MyWithdrawActivity can read the
				// "data" account straight away.
				intent.putExtras(getIntent().getExtras());
				startActivityForResult(intent, 1001);
			}
		});
		
		layout_bankcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyWithdrawActivity.class);				
				// No extras are forwarded here, so MyWithdrawActivity starts without an account
				// and takes it from its 4000 reply.
				startActivityForResult(intent, 1001);
			}
		});
	}
	
	
	/**
	 * Relays success from the withdraw screen to whoever started this one, whatever the request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
	}

	
}
