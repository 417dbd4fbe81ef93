/*
 * Shows the shop's account balances and starts the withdraw flow. Each onResume, and each
 * RESULT_OK activity result, requests the amount for the stored shop id with account_type "shop".
 * onResponseSuccess parses the Account, fills the four balance texts and keeps auth, account_info
 * and account for withdraw_processs. The withdraw button branches on the authenticated status, and
 * the other rows open fund details (type "account" or "account_un") or the withdraw records
 * screen.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.MyWithdrawActivity;

import java.util.Map;
import java.util.TreeMap;

public class MyIncomeOrWithdrawActivity extends BaseActivity {

	MyIncomeOrWithdrawActivity activity = this;

	@ViewInject(R.id.txt_income)
	private TextView txt_income;
	@ViewInject(R.id.txt_tixian_ing)
	private TextView txt_tixian_ing;
	@ViewInject(R.id.txt_tixian_done)
	private TextView txt_tixian_done;
	@ViewInject(R.id.txt_jiesaun_ing)
	private TextView txt_jiesaun_ing;
	@ViewInject(R.id.btn_withdraw)
	private Button btn_withdraw;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.linear_acconut)
	private LinearLayout linear_acconut;
	@ViewInject(R.id.linear_acconut_un)
	private LinearLayout linear_acconut_un;

	/**
	 * Created at the end of initView. requestNetDate_amount depends on it being set.
	 */
	MyRequestController requestController;
	/**
	 * auth, account_info and account are cached from the last successful response. They stay null
	 * until the first one arrives, so tapping withdraw before then does nothing.
	 */
	private Account.Auth_infoEntity auth;
	private Account.Account_infoEntity account_info;
	private Account account = null;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_income_or_withdraw;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_bar_title.setText("我的收入");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		RelativeLayout layout_fund_details = (RelativeLayout) findViewById(R.id.layout_fund_details);
		RelativeLayout layout_withdraw_record = (RelativeLayout) findViewById(R.id.layout_withdraw_record);
		layout_fund_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, FundDetailsActivity.class);
				intent.putExtra("type", "account");
				startActivity(intent);
			}
		});
		layout_withdraw_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, MyWithDrawRecordsActivity.class);
				startActivity(intent);
			}
		});

		btn_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				withdraw_processs();
			}
		});
		linear_acconut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, FundDetailsActivity.class);
				intent.putExtra("type", "account");
				startActivity(intent);
			}
		});
		linear_acconut_un.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, FundDetailsActivity.class);
				intent.putExtra("type", "account_un");
				startActivity(intent);
			}
		});
		requestController = new MyRequestController(this);
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		disMissLoadingDiaLog();
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		// Every successful response is parsed as an Account, whatever its connectionId.
		account = JSON.parseObject(response, Account.class);
		auth = account.getAuth_info();
		account_info = account.getAccount_info();
		// Income is deposit plus deposit_freeze, both parsed with Double.valueOf. For example,
		// "80" and "20" give formatPrice(100.0). A non-numeric string throws
		// NumberFormatException.
		txt_income.setText(Utils.formatPrice(Double.valueOf(account.getCapital_info().getDeposit())
				+ Double.valueOf(account.getCapital_info().getDeposit_freeze())));
		txt_tixian_ing.setText(Utils.formatPrice(account.getCapital_info().getWithdraw_freeze()));
		txt_tixian_done.setText(Utils.formatPrice(account.getCapital_info().getDeposit()));
		txt_jiesaun_ing.setText(Utils.formatPrice(account.getCapital_info().getDeposit_freeze()));
		if (auth != null) {
		}
	}

	/**
	 * thirdpart_id carries the shop id from preferences. The result arrives in onResponseSuccess.
	 */
	private void requestNetDate_amount() {
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("thirdpart_id", PreferenceUtil.getInstance(this).getShopId());
		datamaps.put("account_type", "shop");
		requestController.requestNetDate_amount(datamaps);
	}

	private void withdraw_processs() {
		if (auth != null && account != null) {
			// The one-yuan minimum is checked against deposit only. For example, a deposit of
			// "0.5" stops here with a toast.
			if (Utils.str2Double(account.getCapital_info().getDeposit()) < 1) {
				ToastUtil.showMessage(MyIncomeOrWithdrawActivity.this, "您的提现金额低于提现的最低额度1元，无法提现");
				return;
			}
			// The authenticated status picks the next screen. "0" opens certification with
			// auth_type 0. "2" opens certification with auth_type 2 when there is no account info,
			// and the withdraw screen otherwise. "4" opens ApplyFailedActivity, "1" only shows an
			// under-review toast, and any other value does nothing.
			if (auth.getAuthenticated().equals("0")) {
				Intent intent = new Intent(MyIncomeOrWithdrawActivity.this, MyCertifyActivity.class);
				intent.putExtra("auth_type", 0);
				startActivity(intent);
			} else if (auth.getAuthenticated().equals("2")) {
				if (account_info == null) {
					Intent intent = new Intent(activity, MyCertifyActivity.class);
					intent.putExtra("auth_type", 2);
					startActivity(intent);
				} else {
					Intent intent = new Intent(activity, MyWithdrawActivity.class);
					Bundle data = new Bundle();
					// The whole Account goes to the withdraw screen as the serializable extra
					// "data".
					data.putSerializable("data", account);
					intent.putExtras(data);
					startActivity(intent);
				}
			} else if (auth.getAuthenticated().equals("4")) {
				Intent intent = new Intent(MyIncomeOrWithdrawActivity.this, ApplyFailedActivity.class);
				startActivity(intent);
			} else if (auth.getAuthenticated().equals("1")) {
				ToastUtil.showMessage(MyIncomeOrWithdrawActivity.this, "您的认证正在审核中");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume makes the balances reflect changes made in screens opened
		// from here.
		requestNetDate_amount();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK also refetches. onResume runs after this too, so one return can send two
		// requests.
		if (resultCode == RESULT_OK) {
			requestNetDate_amount();
		}
	}
}
