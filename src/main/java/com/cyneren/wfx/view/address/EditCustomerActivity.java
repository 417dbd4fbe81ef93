/*
 * Edits a customer's name and mobile number. initValue parses the customer JSON from the
 * key_product extra and fills both fields. The toolbar's right title runs checkForm, which copies
 * the input into memberBean, then sends an update using the shop id from preferences. A 2116 reply
 * shows a toast and closes the screen.
 */
package com.cyneren.wfx.view.address;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.StringUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.view.BaseActivity;

/**
 * 修改客户资料
 */
public class EditCustomerActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	private CustomerRequestController customerRequestController;
	private MemberBean memberBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		// Numeric input type brings up the number keypad for the phone field.
		et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		setTitleRes(R.string.str_title_edit_customer);
		tv_bar_right_title.setText(R.string.str_ok);
		tv_bar_right_title.setOnClickListener(this);
		initValue();
		customerRequestController = new CustomerRequestController(this);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		String product = getIntent().getStringExtra("key_product");
		// When the extra is missing or unparsable this can be null; the fields then stay empty and
		// checkForm creates a fresh bean.
		memberBean = JSON.parseObject(product, MemberBean.class);
		if (memberBean != null) {
			et_name.setText(memberBean.getNickname());
			et_phone.setText(memberBean.getMobile());
		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		hideLoadingDialog();
		switch (connectionId) {
		case 2116:
			showToast("编辑成功");
			finishActivity();
			break;
		}
	}

	/**
	 * 检查表单是否填写正确
	 */
	private boolean checkForm() {
		// -1 means no error. The checks run in order and stop at the first failure, so an empty
		// name with a malformed mobile shows only the empty-name message.
		int toastid = -1;
		String name = et_name.getText().toString();
		String mobile = et_phone.getText().toString();

		if (StringUtil.isEmpty(name)) {
			toastid = R.string.empty_receive_men;
		} else if (StringUtil.isEmpty(mobile)) {
			toastid = R.string.empty_mobile;
		} else if (!ValidateUtil.isMobile(mobile)) {
			toastid = R.string.error_mobile_format;
		}
		if (toastid != -1) {
			showToast(toastid);
			return false;
		} else {
			if (memberBean == null) {
				memberBean = new MemberBean();
			}
			// The single name field is written to both nickname and truename.
			memberBean.setNickname(name);
			memberBean.setTruename(name);
			memberBean.setMobile(mobile);
			return true;
		}

	}

	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		hideLoadingDialog();
		showToast(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_bar_right_title:
			if (checkForm()) {
				String shopId = PreferenceUtil.getInstance(this).getShopId();
				customerRequestController
						.sendRequestUpdateCustomerInfo(shopId,
								memberBean.getCustomer_id(), memberBean);
			}
			break;
		}

	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_customer_edit;
	}
}
