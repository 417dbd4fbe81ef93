/*
 * Shows the submission-success screen, setting the bar title and hiding the right bar item.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class ApplySuccessActivity extends BaseActivity {

	@OnClick(value = { 2131296448, 2131296447, 2131296895, 2131296893 })
	private void onViewClick(View view) {
		view.getId();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_successs;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView)findViewById(R.id.tv_bar_title);
		TextView right = (TextView)findViewById(R.id.tv_bar_right_title);
		title.setText("提交成功");
		// INVISIBLE rather than GONE keeps the right bar item's space, so the title bar's layout
		// does not shift.
		right.setVisibility(View.INVISIBLE);
	}
}
