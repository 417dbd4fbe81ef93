/*
 * Changes the account password after checking the inputs locally. The save button trims all three
 * fields, rejects any empty one and requires the new password and its confirmation to match
 * exactly. It then asks for confirmation before sending the passport id with the old and new
 * passwords. Success on connection 4017 toasts and closes the screen; failure toasts and leaves
 * the fields for another try.
 */
package com.cyneren.wfx.view.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.Utils;
import com.app.util.Utils_Dialog;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChangePasswordActivity extends BaseActivity {
	MyChangePasswordActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_change_password;
	}
	
	EditText et_secret_old;
	EditText et_secret_new;
	EditText et_secret_new_confirm;
	@Override
	protected void initView() {
		super.initView();
		final String passport_id = getIntent().getStringExtra("passport_id");
		et_secret_old = (EditText) findViewById(R.id.et_secret_old);
		et_secret_new = (EditText) findViewById(R.id.et_secret_new);
		et_secret_new_confirm = (EditText) findViewById(R.id.et_secret_new_confirm);
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("修改密码");
		tv_bar_right_title.setText("保存");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String et_secrete_old_str = et_secret_old.getText().toString().trim();
				final String et_secrete_new_str = et_secret_new.getText().toString().trim();
				final String et_secrete_new_confirm_str = et_secret_new_confirm.getText().toString().trim();
				// Checks run in order: any empty field first, then a mismatch. For example, a new
				// password "abc" and a confirmation "abc " pass, since both are trimmed before
				// comparing.
				if (et_secrete_old_str.isEmpty() || et_secrete_new_str.isEmpty() || et_secrete_new_confirm_str.isEmpty()) {
					Utils_Dialog.ShowTips(activity, "请输入有效密码");
				}else if (!et_secrete_new_str.equals(et_secrete_new_confirm_str)) {
					Utils_Dialog.ShowTips(activity, "新密码和确认密码不符");
				}else{
					Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestNetDate_changepwd(passport_id,et_secrete_old_str, et_secrete_new_str);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
			}
		});
	}

	/**
	 * Unlike the nickname request, passport_id goes inside the JSON together with both passwords,
	 * and only that JSON string is sent under "data". If a put throws, the exception is logged and
	 * the request still goes out with the keys added before it.
	 */
	void requestNetDate_changepwd(String id,String password,String new_password) {
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("passport_id", id);
			obj.put("password", password);
			obj.put("new_password", new_password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		datamaps.put("data", obj.toString());
		getRequestController().requestNetDate_passport_set_pwd(datamaps);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			// Only 4017 is handled; any other id just closes the progress dialog.
			case 4017:
				Utils.showToastShort(activity, "修改成功");
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * @Description:请求失败
	 */
	@Override
	public void onResponseFail(String errorCode,int connectionId, String msg) {
		super.onResponseFail(errorCode,connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			// The toast is fixed text, so the server's msg is not shown to the user.
			case 4017:
				Utils.showToastShort(activity, "修改失败");
				break;

			default:
				break;
		}
	}
}
