/*
 * Fetches the shop's identity verification record when created and fills a read-only view with it.
 * The request is keyed by the shop id stored in preferences. When the response tagged 8002
 * arrives, the JSON is parsed into an Auth_Info and its status code is mapped to a display label.
 * The ID number, contact name and both ID card photos are then shown, the photos loaded and
 * center-cropped by Glide. A failed request only closes the loading dialog and toasts the server's
 * message.
 */
package com.cyneren.wfx.view.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;

public class MyCertifyInfoActivity extends BaseActivity {
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_info;
	}

	@ViewInject(R.id.img_id_front)
	private ImageView img_id_front;
	@ViewInject(R.id.img_id_back)
	private ImageView img_id_back;
	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.no)
	private TextView no;
	@ViewInject(R.id.status)
	private TextView status;
	@ViewInject(R.id.zhengjian)
	private TextView zhengjian;
	private Auth_Info info;
	private MyRequestController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new MyRequestController(this);
		// The result is handled in onResponseSuccess or onResponseFail, matched by connection id,
		// rather than returned from this call.
		controller.send_shop_auth_info(PreferenceUtil.getInstance(this)
				.getShopId());
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("认证信息");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		// Only connection id 8002 is handled; any other successful response just closes the
		// loading dialog.
		switch (connectionId) {
		case 8002:
			// An empty body, or JSON that parses to null, leaves every field at its layout
			// default.
			if (!TextUtils.isEmpty(response)) {
				info = JSON.parseObject(response, Auth_Info.class);
				if (null != info) {
					// A status other than "apply", "checked" or "fail", or none at all, leaves the
					// status text unchanged.
					if("apply".equals(info.status)){
						status.setText("审核中");
					}else if("checked".equals(info.status)){
						status.setText("已认证");
					}else if("fail".equals(info.status)){
						status.setText("审核失败");
					}
					// The type and document labels are fixed text, not read from the response.
					type.setText("个人认证");
					zhengjian.setText("身份证");
					no.setText(info.id_card_num);
					name.setText(info.contact_name);
					Glide.with(MyCertifyInfoActivity.this)
					.load(info.id_card_front).centerCrop()
					.into(img_id_front);
					Glide.with(MyCertifyInfoActivity.this).load(info.id_card_back)
					.centerCrop().into(img_id_back);
				}
			}
			break;
		}
	}

	/**
	 * @Description:请求失败
	 */
	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		disMissLoadingDiaLog();
		ToastUtil.showMessage(this, msg);
	}

}
