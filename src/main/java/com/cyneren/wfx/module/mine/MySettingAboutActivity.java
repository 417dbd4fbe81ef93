/*
 * Shows the settings About screen with its own layout, titling the bar "About" followed by the app
 * name from resources and blanking the right title.
 */
package com.cyneren.wfx.module.mine;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 设置 关于
 */
public class MySettingAboutActivity extends BaseActivity {
	
	MySettingAboutActivity activity = this;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_setting_about;
	}
	
	@Override
	protected void initView() {
		super.initView();
		TextView titleTv = (TextView) findViewById(R.id.tv_bar_title);
		TextView title_right = (TextView) findViewById(R.id.tv_bar_right_title);
		titleTv.setText("关于" + getString(R.string.AppName));
		title_right.setText("");
	}
	
}
