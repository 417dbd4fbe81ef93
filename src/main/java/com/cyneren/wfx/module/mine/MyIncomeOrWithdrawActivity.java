/*
 * Shows the shop account's balances and controls the withdraw button. onResume, and any OK result
 * from another screen, call requestNetDate_amount. Its reply is parsed in onResponseSuccess into
 * account, auth and account_info, which fill the four amount labels and set the button state. The
 * button starts disabled in initView and is enabled only when a reply arrives whose auth status is
 * not "1". withdraw_processs then reads the same cached fields to choose which screen to open.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.funddetail.FundDetailsActivity;

import java.util.Map;
import java.util.TreeMap;

public class MyIncomeOrWithdrawActivity extends BaseActivity{

	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.btn_withdraw)
	private Button btn_withdraw;
	@ViewInject(R.id.txt_income)
	private TextView txt_income;
	@ViewInject(R.id.txt_tixian_ing)
	private TextView txt_tixian_ing;
	@ViewInject(R.id.txt_tixian_done)
	private TextView txt_tixian_done;
	@ViewInject(R.id.txt_jiesaun_ing)
	private TextView txt_jiesaun_ing;
	@ViewInject(R.id.linear_acconut)
	private LinearLayout linear_acconut;
	@ViewInject(R.id.linear_acconut_un)
	private LinearLayout linear_acconut_un;


	MyIncomeOrWithdrawActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_income_or_withdraw;
	}

	MyRequestController requestController;
	@Override
	protected void initView() {
		super.initView();
		tv_bar_title.setText("我的收入");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		RelativeLayout layout_fund_details = (RelativeLayout) findViewById(R.id.layout_fund_details);
		RelativeLayout layout_withdraw_record = (RelativeLayout) findViewById(R.id.layout_withdraw_record);
		layout_fund_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, FundDetailsActivity.class);
				i.putExtra("type", "account");
				startActivity(i);
			}
		});
		layout_withdraw_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, MyWithDrawRecordsActivity.class);
				startActivity(i);
			}
		});
		// Kept disabled until an account reply arrives, so a tap cannot reach withdraw_processs
		// before auth and account are set.
		setWithDrawUnenable();
		btn_withdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				withdraw_processs();
			}
		});

		// The settled and pending balance rows open the same fund details screen, with "account"
		// and "account_un" as the type.
		linear_acconut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, FundDetailsActivity.class);
				i.putExtra("type", "account");
				startActivity(i);
			}
		});
		linear_acconut_un.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, FundDetailsActivity.class);
				i.putExtra("type", "account_un");
				startActivity(i);
			}
		});
		requestController = new MyRequestController(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Balances are reloaded on any OK result, whatever the requestCode.
		if(resultCode == Activity.RESULT_OK){
			requestNetDate_amount();
		}
	}



	/**
	 * 提现按钮能够点击
	 */
	private void setWithDrawEnable(){
		btn_withdraw.setEnabled(true);
		btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_button));
	}

	/**
	 * 提现按钮不能够点击
	 */
	private void setWithDrawUnenable(){
		btn_withdraw.setEnabled(false);
		btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_777));
	}
	/**
	 * 根据认证信息来更改提现按钮的状态
	 * @param aInfo
	 */
	private void changeBtnWithDrawStatus(Account.Auth_infoEntity aInfo){
		//		0	未认证
		//		1	审核中
		//		2	认证通过
		//		4	认证失败
		if(aInfo.getAuthenticated().equals("1")){
			//按钮不能点击
			btn_withdraw.setText("认证审核中, 认证过即可提现");
			setWithDrawUnenable();
		}else{
			// Every status other than "1", including "0" and "4", enables the button;
			// withdraw_processs then sends those statuses to certification or to the failure
			// screen.
			btn_withdraw.setText("我要提现");
			setWithDrawEnable();
		}
	}
	/**
	 * Cached from the last amount reply; until one arrives they are null, and withdraw_processs
	 * returns without doing anything.
	 */
	private Account.Auth_infoEntity auth;
	private Account.Account_infoEntity account_info;
	private Account account = null;
	private void withdraw_processs(){
		if(auth == null)
			return;

		if(account == null)
			return;

		Intent i = null;
		if (auth.getAuthenticated().equals("0")) {//待认证
			i = new Intent(this, MyCertifyActivity.class);
			i.putExtra("auth_type", 0);//第一次进来时认证
		}else if(auth.getAuthenticated().equals("1")){//审核中
			// Status "1" only shows a toast; i stays null, so no screen is started.
			Toaster.show(this, "您的认证正在审核中");
		}else if(auth.getAuthenticated().equals("2")){//认证通过
			// When verified and account_info is present, the whole Account is passed to
			// MyWithdrawActivity as "data"; without account_info it opens certification with
			// auth_type 2 instead of 0.
			if (account_info != null) {//正常提现
				i = new Intent(this, MyWithdrawActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("data", account);
				i.putExtras(b);
			}else{
				i = new Intent(this, MyCertifyActivity.class);
				i.putExtra("auth_type", 2);
			}
		}else if(auth.getAuthenticated().equals("4")){//认证失败
			i = new Intent(this, ApplyFailedActivity.class);
		}else{//其他奇奇怪怪的状态。
			return;
		}

		if(i != null){
			startActivity(i);
		}

	}



	private void requestNetDate_amount() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// Asks for the balance of the shop account identified by the current shop id.
		params.put("thirdpart_id", ShopConfig.getInstance().getShopId());
		params.put("account_type", "shop");
		requestController.requestNetDate_amount(params);
	}

	@Override
	public void onResponseFail(String postUrl, int requestCode, String responseStr) {
		super.onResponseFail(postUrl, requestCode, responseStr);
		dismissLoadingDialog();
	}

	@Override
	public void onResponseSuccess(int requestCode, String responseStr) {
		super.onResponseSuccess(requestCode, responseStr);
		dismissLoadingDialog();
		// Every successful reply, whatever its request code, is parsed as an Account.
		account = JSON.parseObject(responseStr, Account.class);
		auth = account.getAuth_info();
		account_info = account.getAccount_info();
		//总收入分为两部。已结算 +  待结算
		Double it = Double.valueOf(account.getCapital_info().getDeposit()) + Double.valueOf( account.getCapital_info().getDeposit_freeze() );
		// E.g. deposit 100.5 and deposit_freeze 20 show a total income of 120.5 before formatting.
		txt_income.setText(Utils.formatPrice(it));

		txt_tixian_ing.setText(Utils.formatPrice(account.getCapital_info().getWithdraw_freeze()));
		// txt_tixian_done shows deposit and txt_jiesaun_ing shows deposit_freeze, the two parts of
		// the total above.
		txt_tixian_done.setText(Utils.formatPrice(account.getCapital_info().getDeposit()));
		txt_jiesaun_ing.setText(Utils.formatPrice(account.getCapital_info().getDeposit_freeze()));
		if(auth != null)//根据认证状态来确定提现按钮的状态
			changeBtnWithDrawStatus(auth);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the balances and button state after returning from
		// the withdraw or certification screens.
		requestNetDate_amount();


	}

}
