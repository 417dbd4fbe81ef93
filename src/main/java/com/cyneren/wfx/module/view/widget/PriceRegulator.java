/*
 * A SeekBar of 100 steps mapped linearly onto a price range. initConfig must run first: it sets
 * the range and places the thumb at the item price. A drag becomes a price clamped to the range
 * and is sent to IChangeMoney. setCurrentNum moves the thumb from code.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

public class PriceRegulator extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

	private SeekBar m_price_bar;
	private double m_min_price;//最小价格
	private double m_max_price;//最大价格
	private TextView tv_max_price;
	private TextView tv_min_price;
	private double max_gap;
	private IChangeMoney iChangeMoney;
	private double value;

	public PriceRegulator(Context context, AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_price_controller,this);

		tv_min_price = (TextView) view.findViewById(R.id.tv_min_price);
		tv_max_price = (TextView) view.findViewById(R.id.tv_max_price);
		m_price_bar  = (SeekBar)  view.findViewById(R.id.sb_price_bar);
		m_price_bar.setMax(100);//设定滚动条默认最大100份
		m_price_bar.setOnSeekBarChangeListener(this);
  	}

	public void initConfig(double[] prices, double skuPrice) {
		m_min_price=prices[0];
		m_max_price=prices[1];

		tv_min_price.setText(Utils.getPriceValue(String.valueOf(m_min_price)));
		tv_max_price.setText(Utils.getPriceValue(String.valueOf(m_max_price)));

		// A negative maximum means none was set. The label above already shows the original value.
		// For example, {10, -1} with price 25 gives max 100, gap 90 and progress (15/90*100)=16.
		if (m_max_price < 0) {
			m_max_price = skuPrice * 4;//没有设定最大价格时取商品价格的4倍
		}
		max_gap = m_max_price - m_min_price;
		// The result is truncated; values below 0 are raised to 0, and values above 100 are capped
		// by the SeekBar at its maximum.
		int position_value = (int) ((skuPrice - m_min_price) / max_gap * 1.0 * 100);
		if (position_value < 0) {
			position_value = 0;
		}

		m_price_bar.setProgress(position_value);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress calls from initConfig and setCurrentNum arrive with fromUser false, so they
		// are never sent back to the listener.
		if (!fromUser) //用手拖动才触发
		{
			return;
		}
		// For example, progress 50 with gap 90 and min 10 gives 55.
		value = 1.0 * progress / seekBar.getMax() * max_gap+ m_min_price ;
		if (value<=m_min_price) {
			value = m_min_price;
		} else if (value>=m_max_price) {
			value = m_max_price;
		}
		if (iChangeMoney!=null) {
			iChangeMoney.onChangeMoney(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	/**
	 * 需要更新滚动条的位置 传入价格 不能小于设定的价格
	 */
	public void setCurrentNum(double current_price) {
		// If the price equals the last value produced by a drag, the thumb stays where the user
		// left it.
		if (value == current_price) {
			return;
		}
		int position_value = (int) ((current_price - m_min_price) / max_gap * 1.0 * 100.0);
		if (position_value < 0) {
			position_value = 0;
		}
		m_price_bar.setProgress(position_value);
	}

	public void setiChangeMoney(IChangeMoney iChangeMoney) {
		this.iChangeMoney = iChangeMoney;
	}


	public interface  IChangeMoney {
		public void onChangeMoney(double price);
	}
}
