/*
 * Edits an Alipay account name and number and hands them back to the calling screen as one result
 * string. The caller prefills both fields through the "acount_name" and "acount_no" extras.
 * Tapping the title-bar save button validates both fields and, when both are filled, returns them
 * under "data" and finishes. The response callbacks close the loading dialog, then finish or show
 * the server's message.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;

public class MyCertifyAddAlipayActivity extends BaseActivity {
	MyCertifyAddAlipayActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_add_bankcard;
	}
	
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_alipay_no)
	private EditText et_alipay_no;
	
	
	private MyRequestController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("绑定支付宝");
		tv_bar_right_title.setText("保存");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkInfo()) {
					Intent i = new Intent();
					String str = et_name.getText().toString()+";"+et_alipay_no.getText().toString();
					i.putExtra("data", str);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		controller = new MyRequestController(this);
		// A missing extra yields null, which setText shows as an empty field.
		et_name.setText(getIntent().getStringExtra("acount_name"));
		et_alipay_no.setText(getIntent().getStringExtra("acount_no"));
	}
	
	@Override
	protected void initView() {
		super.initView();
	}

	/**
	 * Returns true only when both fields hold at least one character. Whitespace alone counts as
	 * filled, because the text is not trimmed. The name is checked first, so each tap shows at
	 * most one toast.
	 */
	private boolean checkInfo(){
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			Toast.makeText(this, "请填写支付宝账号名称", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(et_alipay_no.getText().toString())) {
			Toast.makeText(this, "请填写支付宝账号", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		ToastUtil.showMessage(this, "账号绑定成功");
		finish();
	}
	
	/**
	 * @Description:请求失败
	 */
	@Override
	public void onResponseFail(String errorCode,int connectionId, String msg) {
		super.onResponseFail(errorCode,connectionId, msg);
		disMissLoadingDiaLog();
		ToastUtil.showMessage(this, msg);
	}
}
