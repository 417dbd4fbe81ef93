/*
 * Lets the user edit a nickname and saves it to the server for the account given in the
 * "passport_id" extra. Tapping save trims the input, rejects an empty result and asks for
 * confirmation; only the positive choice sends the request. When the success callback for 4018
 * arrives, the screen returns the field's text under "nickname" and finishes. On failure it toasts
 * and stays open so the user can try again.
 */
package com.cyneren.wfx.view.mine;

import android.content.DialogInterface;
import android.content.Intent;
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

public class MyChangeNicknameActivity extends BaseActivity {
	MyChangeNicknameActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_change_nickname;
	}
	

	EditText et_nickname;
	@Override
	protected void initView() {
		super.initView();
		final String passport_id = getIntent().getStringExtra("passport_id");
		final String nick_name = getIntent().getStringExtra("name");
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_nickname.setText(nick_name);
		// Places the cursor after the current name. The "name" extra must be present, because its
		// length is read directly.
		et_nickname.setSelection(nick_name.length());
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("修改昵称");
		tv_bar_right_title.setText("保存");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so a nickname made only of spaces counts as empty; the trimmed value is
				// what gets sent.
				final String et_nickname_str = et_nickname.getText().toString().trim();
				if (et_nickname_str.isEmpty()) {
					Utils_Dialog.ShowTips(activity, "请输入有效昵称");
				}else{
					Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestNetDate_nickname(passport_id,et_nickname_str);
						}
					}, new DialogInterface.OnClickListener() {
						// The negative choice does nothing and leaves the edit in place.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
			}
		});
	}

	/**
	 * Wraps the nickname in a JSON object and sends it as the "data" string beside passport_id. A
	 * JSONException is only logged, and in that case no request is sent.
	 */
	void requestNetDate_nickname(String id,String nickname) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("nickname", nickname);
			Map<String, Object> datamaps = new TreeMap<String, Object>();
			datamaps.put("passport_id", id);
			datamaps.put("data", obj.toString());
			getRequestController().requestNetDate_passport_change_user_info(datamaps, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			case 4018:
				Utils.showToastShort(activity, "修改成功");
				Intent intent = new Intent();
				// Returns the field's current text without trimming, so it can differ from the
				// sent value by surrounding spaces.
				intent.putExtra("nickname",et_nickname.getText().toString());
				setResult(RESULT_OK,intent);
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
			case 4018:
				Utils.showToastShort(activity, "修改失败");
				break;

			default:
				break;
		}
	}
}
