/*
 * Final registration step: takes the mobile number passed under "MOBILE", checks the two password
 * fields, and sends the number and password through regShop. Each check shows its own toast and
 * stops at the first failure. On success it finishes every activity listed by
 * DataSource.getLastActivities() and opens MobileLoginActivity with the number and password as the
 * extras "mobile" and "password". On failure it only shows a toast.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class RegeditPasswordActivity extends BaseActivity implements View.OnClickListener {

	private Button btnFinish;
	private EditText editTextPassword;
	private EditText editTextConfirmPassword;;
	private PreferenceUtil mPreference;
	/**
	 * Mobile number from the "MOBILE" extra, or null if the starting intent lacks it; used for the
	 * request and forwarded to the login screen.
	 */
	private String phone;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.str_title_password);

		phone = getIntent().getStringExtra("MOBILE");
		mPreference = PreferenceUtil.getInstance(this);
		editTextPassword = (EditText) findViewById(R.id.editText_newPass);
		editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);

		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btnFinish) {
			String pass = editTextPassword.getText().toString().trim();
			String confirmPass = editTextConfirmPassword.getText().toString().trim();
			// Checks run in a fixed order: empty password, empty confirmation, mismatch, then
			// length, so only the first problem found is reported.
			if (pass == null || pass.trim().equals("")) {
				showCenterToast("密码没有填写");
			} else if (confirmPass == null || confirmPass.trim().equals("")) {
				showCenterToast("确认密码没有填写");
			} else if (!pass.trim().equals(confirmPass)) {
				showCenterToast("两次密码不一致");
			} else {
				// Both trimmed lengths must lie in 6 to 20 inclusive; for example "abc12" (5
				// characters) or a 21-character entry shows the length toast and sends nothing.
				int password_length = editTextPassword.getText().toString().trim().length();
				if (password_length < 6 || password_length > 20) {
					showCenterToast("请输入6-20个由数字、字母、下划线组成的密码");
				} else {
					int password_length2 = editTextConfirmPassword.getText().toString().trim().length();
					if (password_length2 < 6 || password_length2 > 20) {
						showCenterToast("请输入6-20个由数字、字母、下划线组成的密码");
					} else {
						reset(phone, pass);
					}
				}
			}

		}

	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_regeditpassword;
	}

	/**
	 * Sends the registration with an empty third argument, using a new RequestController built on
	 * this activity.
	 */
	public void reset(String mobile, String password) {
		RequestController requestController = new RequestController(this);
		requestController.regShop(mobile, password, "");
	}

	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		hideLoadingDialog();

		showToast("注册成功");

		Intent intent = new Intent(this, MobileLoginActivity.class);
		// CLEAR_TOP clears activities above the login screen if it is already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mobile", phone);
		// The password is read again from the field, so the login screen gets the trimmed text
		// that was just registered.
		intent.putExtra("password", editTextPassword.getText().toString().trim());
		// A null or empty list is skipped; otherwise each listed activity is finished before the
		// login screen opens.
		if (DataSource.getLastActivities() != null && DataSource.getLastActivities().size() != 0) {
			for (int i = 0; i < DataSource.getLastActivities().size(); i++) {
				DataSource.getLastActivities().get(i).finish();
			}
		}

		intentToActivity(intent, true, true);

	}

	/**
	 * The error code and message are ignored here; any failure shows the same "registration
	 * failed" toast.
	 */
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		hideLoadingDialog();
		showToast("注册失败");
	}
}
