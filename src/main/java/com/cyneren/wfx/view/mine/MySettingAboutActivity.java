/*
 * Shows the about screen: getContentViewRes supplies its layout, then initView sets the fixed bar
 * title and clears the right-hand title.
 */
package com.cyneren.wfx.view.mine;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class MySettingAboutActivity extends BaseActivity {
	MySettingAboutActivity activity = this;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_setting_about;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("关于有量");
		tv_bar_right_title.setText("");
	}
}
