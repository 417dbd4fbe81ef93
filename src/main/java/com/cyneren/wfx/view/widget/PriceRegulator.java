/*
 * A horizontal price slider that maps a SeekBar position from 0 to 100 onto a price range set by
 * initConfig. initConfig must run first: it fixes the range, the gap between its ends and the
 * shown limits, and places the thumb at a starting price. setCurrentNum moves the thumb from
 * outside code. User drags are turned back into a price, clamped to the range, and reported
 * through IChangeMoney, while programmatic moves are not reported.
 */
package com.cyneren.wfx.view.widget;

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
    private double m_min_price;
    private double m_max_price;
    private TextView tv_min_price;
    private TextView tv_max_price;
    /**
     * Receives each user-driven price; may stay null, in which case drags only move the thumb.
     */
    private IChangeMoney iChangeMoney;
    /**
     * Width of the price range, used as the divisor when mapping a price to progress and as the
     * scale when mapping progress to a price.
     */
    private double max_gap;

    public PriceRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_price_controller, this);
        tv_min_price = (TextView) v.findViewById(R.id.tv_min_price);
        tv_max_price = (TextView) v.findViewById(R.id.tv_max_price);
        m_price_bar = (SeekBar) v.findViewById(R.id.sb_price_bar);
        // The fixed maximum of 100 makes progress a whole percentage of the range.
        m_price_bar.setMax(100);
        m_price_bar.setOnSeekBarChangeListener(this);
    }

    public void initConfig(double[] money, double m) {
        m_min_price = money[0];
        m_max_price = money[1];
        // An upper bound of Double.MAX_VALUE is replaced by four times the current price, so m =
        // 50 gives a range ending at 200.
        if (m_max_price == Double.MAX_VALUE) {
            m_max_price = 4 * m;
        }
        max_gap = m_max_price - m_min_price;
        // For money = [10, Double.MAX_VALUE] and m = 50, max_gap is 190 and present is 40 / 190,
        // about 0.21, so the cast below gives progress 21.
        double present = (m - m_min_price) / max_gap * 1.0;
        int process = ((int) (present * 100));
        // A price below the minimum gives a negative fraction, which is raised to 0 here.
        if (process < 0) process = 0;
        m_price_bar.setProgress(process);
        tv_min_price.setText(Utils.getPriceValue(String.valueOf(m_min_price)));
        tv_max_price.setText(Utils.getPriceValue(String.valueOf(m_max_price)));
    }

    /**
     * Last price produced by a user drag; setCurrentNum skips repositioning when asked for this
     * same price.
     */
    private double value;

    public void setCurrentNum(double price) {
        if (value != price) {
            // Uses the same percentage mapping as initConfig, so it depends on max_gap and
            // m_min_price already being set.
            double present = (price - m_min_price) / max_gap * 1.0;
            int process = ((int) (present * 100));
            if (process < 0) process = 0;
            m_price_bar.setProgress(process);
        }
    }


    public void setiChangeMoney(IChangeMoney iChangeMoney) {
        this.iChangeMoney = iChangeMoney;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only touches are converted, so setProgress calls from initConfig and setCurrentNum never
        // reach the listener.
        if (fromUser) {
            double present = progress * 1.0 / seekBar.getMax();
            // Reverses the mapping: progress 21 over 100 with gap 190 and minimum 10 gives 0.21 *
            // 190 + 10 = 49.9.
            value = max_gap * present + m_min_price;
            if (value <= m_min_price) {
                value = m_min_price;
            } else if (value >= m_max_price) {
                value = m_max_price;
            }
            if (iChangeMoney != null) {
                iChangeMoney.onChangeMoney(value);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface IChangeMoney {
        void onChangeMoney(double money);
    }
}
