/*
 * Collects real-name details and an Alipay account for the shop and submits them. The "auth_type"
 * extra picks the mode: 0 sends both the certification and the cash-account request, 1 sends only
 * certification and hides the Alipay row, 2 sends only the Alipay account and hides the
 * certification block. Photo URLs and the Alipay name and number come back through
 * onActivityResult from sub-screens and sit in fields until the submit button passes checkInfo.
 * Replies switch on connection id: 8002 fills the form and status text, 8003 opens
 * ApplySuccessActivity and finishes with RESULT_OK, and 8004 finishes only in mode 2.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;

/**
 * 实名认证
 */
public class MyCertifyActivity extends BaseActivity {

	@ViewInject(R.id.layout_renzheng)
	private LinearLayout layout_renzheng;
	@ViewInject(R.id.layout_alipay)
	private RelativeLayout layout_alipay;

	@ViewInject(R.id.status)
	private TextView status;

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_id_no)
	private EditText et_id_no;

	MyCertifyActivity activity = this;

	RelativeLayout layout_update, layout_bankcard;

	private MyRequestController controller;

	/**
	 * Set only by a 1001 result from MyCertifyAddAlipayActivity; starts empty so that screen first
	 * opens blank.
	 */
	private String acount_name = "";

	private String acount_no = "";
	/**
	 * Defaults to 0, both parts, when the extra is missing.
	 */
	private int auth_type = 0;

	@Override
	protected int getContentViewRes() {

		return R.layout.activity_my_certify;
	}

	@Override
	protected void initView() {
		super.initView();
		controller = new MyRequestController(this);

		auth_type = getIntent().getIntExtra("auth_type", 0);

		// Mode 0 leaves both sections visible.
		if (auth_type == 1) {
			layout_alipay.setVisibility(View.GONE);
		} else if (auth_type == 2) {
			layout_renzheng.setVisibility(View.GONE);
		}

		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("认证");
		tv_bar_right_title.setText("提交");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// checkInfo shows its own toast when it fails, so a false return just does nothing
				// here.
				if (checkInfo()) {

					if (auth_type == 0) {
						// Mode 0 sends both requests one after the other without waiting for the
						// first reply.
						controller.send_shop_apply_auth(PreferenceUtil.getInstance(MyCertifyActivity.this).getShopId(), et_name.getText().toString(),
								et_id_no.getText().toString(), img_front, img_back);
						
						controller.send_create_cash_account(PreferenceUtil.getInstance(MyCertifyActivity.this).getShopId(), "shop", "personal_alipay", acount_name, acount_no);
						

					} else if (auth_type == 1) {

						controller.send_shop_apply_auth(PreferenceUtil.getInstance(MyCertifyActivity.this).getShopId(), et_name.getText().toString(),
								et_id_no.getText().toString(), img_front, img_back);
						
						

					} else if (auth_type == 2) {

						controller.send_create_cash_account(PreferenceUtil.getInstance(MyCertifyActivity.this).getShopId(), "shop", "personal_alipay", acount_name, acount_no);
						
						

					}

					

				}
			}
		});

		layout_update = (RelativeLayout) findViewById(R.id.layout_update);
		layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
		layout_bankcard = (RelativeLayout) findViewById(R.id.layout_bankcard);

		layout_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyCertifyUpdateInfoActivity.class);
				// Passes the current photo URLs, null before the first upload, so the update
				// screen can show them; code 1002 brings the new pair back.
				intent.putExtra("img_front", img_front);
				intent.putExtra("img_back", img_back);
				startActivityForResult(intent, 1002);
			}
		});
		layout_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyCertifyAddAlipayActivity.class);
				intent.putExtra("acount_name", acount_name);
				intent.putExtra("acount_no", acount_no);
				// An OK result returns both values joined by ';' in a "data" extra.
				startActivityForResult(intent, 1001);
			}
		});
		layout_bankcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyCertifyAddBankcardActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch (connectionId) {
		case 8002:
			if (!TextUtils.isEmpty(response)) {
				// Any non-empty reply is parsed, and the form fields get the stored name and ID
				// number.
				info = JSON.parseObject(response, Auth_Info.class);
				if (info != null) {
					et_name.setText(info.contact_name);
					et_id_no.setText(info.id_card_num);
				}
				// Skipped when parsing gave null; any other status leaves the status text unchanged.
				if (info == null)
					break;
				if ("apply".equals(info.status)) {
					status.setText("审核中");
				} else if ("checked".equals(info.status)) {

					status.setText("已认证");
				} else if ("fail".equals(info.status)) {

					status.setText("审核失败");

				}
			}
			break;
		case 8003:

			// setResult comes before finish so the opener receives RESULT_OK.
			Intent intent = new Intent(this, ApplySuccessActivity.class);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();

			break;
		case 8004:
			// In modes 0 and 1 an 8004 reply changes nothing on screen.
			if (auth_type == 2) {
				ToastUtil.showMessage(this, "提交成功");
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		disMissLoadingDiaLog();
		// The server's message is shown as is for any failed request.
		ToastUtil.showMessage(this, msg);

	}

	/**
	 * Null until a 1002 result arrives; checkInfo rejects null or empty values in modes 0 and 1.
	 */
	private String img_front;
	private String img_back;

	private Auth_Info info;

	private boolean checkInfo() {
		// Modes 0 and 1 need a name, a valid ID number and both photos, checked in that order with
		// the first failure toasted; mode 2 skips all of these.
		if (auth_type != 2) {

			if (TextUtils.isEmpty(et_name.getText().toString())) {
				ToastUtil.showMessage(this, "请填写真实姓名");
				return false;
			}

			if (TextUtils.isEmpty(et_id_no.getText().toString())) {
				ToastUtil.showMessage(this, "请填写真实身份证号码");
				return false;
			}

			if (!ValidateUtil.isIdentification(et_id_no.getText().toString())) {
				ToastUtil.showMessage(this, "请填写有效的身份证号码");
				return false;
			}
			if (TextUtils.isEmpty(img_front) || TextUtils.isEmpty(img_back)) {
				ToastUtil.showMessage(this, "请提交认证资料信息");
				return false;
			}
		}

		if ((auth_type == 0 || auth_type == 2) && (TextUtils.isEmpty(acount_name) || TextUtils.isEmpty(acount_name))) {

			ToastUtil.showMessage(this, "请填写支付宝账号信息");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// Expects "name;number": "a;b" gives acount_name "a" and acount_no "b", while text
			// without ';' leaves no d[1] and throws.
			String[] d = data.getStringExtra("data").split(";");
			acount_name = d[0];
			acount_no = d[1];
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {

			// Both URLs are replaced together, even if one extra is absent.
			img_front = data.getStringExtra("img_front");
			img_back = data.getStringExtra("img_back");

		}

	}
}
