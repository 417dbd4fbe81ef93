/*
 * Shows the review-failed screen. The back title returns to MyIncomeOrWithdrawActivity. The
 * confirm button opens MyCertifyActivity with auth_type 1 under request code 1003, and an OK
 * result for that request closes this screen.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class ApplyFailedActivity extends BaseActivity {
	@ViewInject(R.id.txt_confirm)
	private TextView txt_confirm;

	@OnClick(2131298953)
	private void onViewClick(View view) {
		// Only the two ids below act; any other clicked id falls through the switch with no
		// effect.
		switch (view.getId()) {
			case R.id.tv_back_title:{
				Intent intent = new Intent(ApplyFailedActivity.this, MyIncomeOrWithdrawActivity.class);
				// CLEAR_TOP closes the activities stacked above an existing
				// MyIncomeOrWithdrawActivity, this one included, instead of adding a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case R.id.txt_confirm:{
				Intent intent = new Intent(ApplyFailedActivity.this,
						MyCertifyActivity.class);
				intent.putExtra("auth_type", 1);
				startActivityForResult(intent, 1003);
				break;
			}
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_fail;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView)findViewById(R.id.tv_bar_title);
		TextView right = (TextView)findViewById(R.id.tv_bar_right_title);
		title.setText("审核提醒");
		// INVISIBLE hides the right bar item but keeps its space in the bar layout.
		right.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request 1003 finishes this screen; any other result leaves it
		// open.
		if(requestCode == 1003
				&& resultCode == Activity.RESULT_OK){
			finish();
		}


	}
}
