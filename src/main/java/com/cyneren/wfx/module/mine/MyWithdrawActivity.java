/*
 * Withdrawal form that shows the payout account and the available balance, checks the entered
 * amount and submits a withdrawal. The account comes from the intent extra "data" when present and
 * is also fetched by requestNetDate_amount at the end of initView, whose reply with id 4000
 * overwrites it. On confirm, checkinfo validates the amount and the request is built from
 * account_info. Reply 8005 opens a success dialog for result, and RESULT_OK from it is passed back
 * to this screen's caller.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Map;
import java.util.TreeMap;

public class MyWithdrawActivity extends BaseActivity {
	@ViewInject(R.id.zhifubao_name)
	private TextView zhifubao_name;
	@ViewInject(R.id.et_money)
	private EditText et_money;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	/**
	 * Shared by initView, the 4000 reply and the confirm handler, which reads it without a null
	 * check.
	 */
	private Account account_info;
	MyRequestController requestController;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_withdraw;
	}

	/**
	 * Masks both parts. For the name, it keeps the first character, an asterisk and the
	 * second-to-last character, so "abcd" gives "a*c"; names of two or fewer characters stay
	 * whole. The number keeps its first four and last three characters, as in the records list.
	 * The two parts are joined by six spaces.
	 */
	private String changeName(String str, String user_num) {
		String temp = "";
		String temp_num = "";
		int length_name = str.length();
		int length_num = user_num.length();
		int length_1 = str.length();
		if (length_name > 2) {
			String prefix = str.substring(0, 1);
			String suffix = str.substring(length_name - 2, length_1 - 1);
			temp = prefix + "*" + suffix;

		} else {
			temp = str;
		}
		if (length_num > 4) {
			String prefix_num = user_num.substring(0, 4);
			String suffix_num = user_num.substring(length_num - 3,
					length_num);
			temp_num = prefix_num + "****" + suffix_num;
		} else {
			temp_num = user_num;
		}
		return temp + "      " + temp_num;
	}

	@Override
	protected void initView() {
		super.initView();
		
		// The intent may have no extras, as with the bankcard entry in
		// MyWithdrawSelectActivity, and then account_info stays null until the 4000 reply.
		account_info = (Account) getIntent()
				.getSerializableExtra("data");
		
		TextView tv_bar_title = (TextView)(findViewById(R.id.tv_bar_title));
		TextView tv_bar_right_title = (TextView)(findViewById(R.id.tv_bar_right_title));
		tv_bar_title.setText("提现");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		if(account_info!=null){
			// The intent path shows the name and number unmasked, while the 4000 reply path passes
			// them through changeName.
			zhifubao_name.setText(account_info.getAccount_info().getName()
					+ "      " + account_info.getAccount_info().getNum());
			et_money.setHint(
							"可提现余额 "
									+ Utils.formatPrice(account_info
											.getCapital_info().getDeposit()));
			et_name.setText(account_info.getAccount_info().getName());
		}
		
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isPass = checkinfo();
				if (isPass) {
					// checkinfo has already parsed the same text without error, so this parse does
					// not throw.
					double amount = Double.parseDouble(et_money.getText()
							.toString());
					String shop_id = ShopConfig.getInstance().getShopId();
					String referenceType="shop";
					String type = account_info.getAccount_info().getType();
					String name = account_info.getAccount_info().getName();
					String num = account_info.getAccount_info().getNum();
					requestController.send_capitalwithdraw_create(shop_id,referenceType,
							amount, type, name, num);

				}
			}
		});
		// The controller must exist before requestNetDate_amount on the next line. Clicks can only
		// run after initView returns, so the listener above sees it set.
		requestController=new MyRequestController(this);
		requestNetDate_amount();
	}

	/**
	 * Returns true only for a non-empty amount of at least 1, showing a toast otherwise. For
	 * example, "0.5" is rejected and "1" passes.
	 */
	private boolean checkinfo() {
		boolean isPass = false;
		String toast = "";
		String temp_money=et_money.getText().toString();
		if (TextUtils.isEmpty(temp_money)) {
			toast = "请输入提现金额";
		} else {
			double min_amount = 1;
			// Non-numeric input such as "." is treated as 0 and rejected with a toast.
			double amount;
			try {
				amount = Double.parseDouble(et_money.getText()
							.toString());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount < min_amount) {
				toast = "提现金额必须大于1";
			} else {
				isPass = true;
			}
		}
		if (!isPass) {
			Toaster.showTextToast(MyWithdrawActivity.this, toast);
		}
		return isPass;
	}
	private void requestNetDate_amount(){
		String thirdpart_id=ShopConfig.getInstance().getShopId();
		// A TreeMap keeps the parameters ordered by key.
		Map<String, Object>  params=new TreeMap<String,Object>();
		params.put("thirdpart_id", thirdpart_id);
		params.put("account_type", "shop");
		requestController.requestNetDate_amount(params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes success up the chain without checking requestCode, so any OK result closes the
		// flow for the caller.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResponseFail(String url, int errno, String err) {
		super.onResponseFail(url, errno, err);
		dismissLoadingDialog();
		Toaster.showTextToast(MyWithdrawActivity.this, err);
		
	}

	@Override
	public void onResponseSuccess(int id, String contentAsString) {
		super.onResponseSuccess(id, contentAsString);
		dismissLoadingDialog();
		MyWithdrawActivity activity=this;
		switch (id) {
		case 4000:
			// The fetched account replaces any value from the intent, and the name and number are
			// masked.
			account_info= JSON.parseObject(contentAsString,Account.class);
			zhifubao_name.setText(changeName(account_info.getAccount_info().getName(),account_info.getAccount_info().getNum()));
			et_money.setHint("可提现余额"+Utils.formatPrice(account_info.getCapital_info().getDeposit()));
			et_name.setText(account_info.getAccount_info().getName());
			break;
			
		// A successful withdrawal opens the success dialog for result, whose RESULT_OK is relayed
		// in onActivityResult.
		case 8005:
			Intent intent = new Intent(activity,
					DialogIncomeApplySuccessActivity.class);
			startActivityForResult(intent, 1001);
			break;
		}
	}
	MyWithdrawActivity activity = this;
	
	
}
