/*
 * Shows a payment result from the boolean extra pay_result, which is treated as failed when
 * absent. A failure switches the icon and title and hides the second button. Closing, or viewing
 * the order, opens MyOrdersDetailActivity with the supplier title and trade id held in DataSource.
 */
package com.cyneren.wfx.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.mine.MyOrdersDetailActivity;

public class PayResultActivity extends BaseActivity {
	private TextView tv_look_orders, tv_look_other;
	private boolean pay_sucess;
	private ImageView iv_pay_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pay_sucess = getIntent().getBooleanExtra("pay_result", false);
		tv_look_orders = (TextView) findViewById(R.id.tv_look_orders);
		tv_look_other = (TextView) findViewById(R.id.tv_look_other);
		iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
		// A failure changes the icon and title color, relabels the order button and hides
		// tv_look_other.
		if (!pay_sucess) {
			iv_pay_result.setBackgroundResource(R.drawable.failure_point);
			tv_look_orders.setText("查看订单详情");
			((TextView) findViewById(R.id.tv_pay_result)).setText("支付失败");
			((TextView) findViewById(R.id.tv_pay_result)).setTextColor(getResources().getColor(R.color.common_orange));
			tv_look_other.setVisibility(View.GONE);
		}
		findViewById(R.id.iv_pop_close).setOnClickListener(this);
		tv_look_orders.setOnClickListener(this);
		tv_look_other.setOnClickListener(this);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_pay_result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Closing the popup behaves like viewing the order; FLAG_ACTIVITY_CLEAR_TOP is set on the
		// detail intent.
		case R.id.iv_pop_close:
		case R.id.tv_look_orders:
			Intent intent = new Intent(this, MyOrdersDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("name", DataSource.getSupplier_title());
			intent.putExtra("id", DataSource.getTrade_id());
			intentToActivity(intent, true, true);
			finish();
			break;
		case R.id.tv_look_other:
			finishActivity();
			break;
		}
		// This runs after every click, so every button ends this screen.
		finishActivity();
	}

}
