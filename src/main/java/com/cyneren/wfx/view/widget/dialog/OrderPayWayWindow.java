/*
 * A bottom-anchored dialog for choosing a payment method and showing the order total. Tapping the
 * WeChat Pay or Alipay row calls the matching method on IPayWay. The dialog does not close itself
 * on a choice, so closing it is left to the caller. setTotalPrice and setIPayWay return the dialog
 * so the calls can be chained.
 */
package com.cyneren.wfx.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class OrderPayWayWindow extends BaseDialog implements View.OnClickListener{
    private RelativeLayout rl_alipay;
    private IPayWay iPayWay;
    private TextView tv_total_money;

    public OrderPayWayWindow(Context context) {
        super(context, R.layout.activity_order_confirm_bottom, R.style.MyDialog);
        WindowManager.LayoutParams params = getParams();
        // Anchors the dialog to the bottom of the screen and gives it the bottom-bar animation.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.anim_menu_bottombar;
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_wechat_pay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
        rl_alipay.setOnClickListener(this);
        rl_wechat_pay.setOnClickListener(this);
    }

    /**
     * Only its click listener is used, so the wider ViewGroup type is enough.
     */
    private ViewGroup rl_wechat_pay;

    public OrderPayWayWindow setIPayWay(IPayWay iPayWay) {
        this.iPayWay = iPayWay;
        return this;
    }

    public OrderPayWayWindow setTotalPrice(String totalPrice) {
        // The null check skips formatting if the layout has no total view. Otherwise the raw total
        // string is formatted by Utils.getPriceValue.
        if(tv_total_money!=null){
            tv_total_money.setText(Utils.getPriceValue(totalPrice));
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wechat_pay:
                // Without a listener, a tap on either row does nothing.
                if(iPayWay!=null) iPayWay.onWechatPay();
                break;
            case R.id.rl_alipay:
                if(iPayWay!=null) iPayWay.onAlipay();
                break;
        }
    }

    public interface IPayWay{
        void onWechatPay();
        void onAlipay();
    }
}
