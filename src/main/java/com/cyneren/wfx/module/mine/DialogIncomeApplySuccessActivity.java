/*
 * Shows the withdrawal-success screen. Its close button returns to MyIncomeOrWithdrawActivity and
 * finishes this activity.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class DialogIncomeApplySuccessActivity extends BaseActivity {

	@OnClick(value = { R.id.img_id_close })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.img_id_close:
			Intent intent = new Intent(DialogIncomeApplySuccessActivity.this, MyIncomeOrWithdrawActivity.class);
			// CLEAR_TOP reuses an existing MyIncomeOrWithdrawActivity in the task by closing what
			// is above it. finish() still runs, so this screen is removed either way.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_money_successs;
	}

	@Override
	protected void initView() {
		super.initView();
		
		// Forces the window to fill the screen in both directions, whatever size its theme would
		// give it.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView title = (TextView)findViewById(R.id.tv_bar_title);
		TextView right = (TextView)findViewById(R.id.tv_bar_right_title);
		title.setText("提交成功");
		right.setVisibility(View.INVISIBLE);
	}
}
