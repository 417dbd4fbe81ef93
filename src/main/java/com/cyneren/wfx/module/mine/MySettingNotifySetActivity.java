/*
 * Edits the push and SMS choices for one event type, taking the entry from
 * MySettingNotifyActivity.bean_cur in initView. Tapping the mobile or SMS row calls Notify, which
 * remembers the row in pos_cur and sends the opposite of the entry's current value. The reply with
 * flag 4021 then flips that row's check mark and writes the new value into the entry. The entry is
 * the same object held in the list screen's data, so that screen shows the change when it resumes.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SettingNotify;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

//程序提醒通知设置
public class MySettingNotifySetActivity extends BaseActivity {

    MySettingNotifySetActivity activity = this;
    SettingNotify.Notify_setting_arrEntity bean;
    RelativeLayout layout_mobile_notify, layout_sms_notify, layout_close_notify;
    ImageView iv_mobile_notify, iv_sms_notify, iv_close_notify;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_notify_set;
    }

    @Override
    protected void initView() {
        super.initView();
        // bean_cur must be set before this screen starts. The title stays empty for an event type
        // outside the six known ones.
        bean = MySettingNotifyActivity.bean_cur;
        String tag = bean.getEvent_type();
        String title = "";
        if (tag.equals("create_trade")) title = "顾客下单";
        else if (tag.equals("trade_paid")) title = "顾客支付";
        else if (tag.equals("supplier_fulfill")) title = "供应商发货";
        else if (tag.equals("supplier_new_product")) title = "供应商上新";
        else if (tag.equals("bshop_auth")) title = "代理商审核";
        else if (tag.equals("withdraw")) title = "提现通知";

        ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
        ((TextView) findViewById(R.id.tv_bar_right_title)).setText("");

        layout_mobile_notify = (RelativeLayout) findViewById(R.id.layout_mobile_notify);
        layout_sms_notify = (RelativeLayout) findViewById(R.id.layout_sms_notify);
        layout_close_notify = (RelativeLayout) findViewById(R.id.layout_close_notify);

        iv_mobile_notify = (ImageView) findViewById(R.id.iv_mobile_notify);
        iv_sms_notify = (ImageView) findViewById(R.id.iv_sms_notify);
        iv_close_notify = (ImageView) findViewById(R.id.iv_close_notify);

        // Only a value of 1 changes a mark here; for any other value the mark keeps the layout's
        // own visibility.
        if (bean.getNotify_push() == 1) iv_mobile_notify.setVisibility(View.VISIBLE);
        if (bean.getNotify_sms() == 1) iv_sms_notify.setVisibility(View.VISIBLE);

        layout_mobile_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notify(0);
            }
        });
        layout_sms_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notify(1);
            }
        });
        layout_close_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close while its mark shows just hides the mark. Otherwise it shows the
                // mark, clears both channel marks and sets both entry values to 2 locally, before
                // any reply arrives.
                if (iv_close_notify.getVisibility() == View.VISIBLE) {
                    iv_close_notify.setVisibility(View.GONE);
                } else {
                    iv_close_notify.setVisibility(View.VISIBLE);
                    iv_sms_notify.setVisibility(View.GONE);
                    iv_mobile_notify.setVisibility(View.GONE);
                    bean.setNotify_push(2);
                    bean.setNotify_sms(2);
                }
                // Notify(2) matches neither branch, so the request goes out with an empty
                // notify_type and send_notify 0. Its reply hits the default case and changes
                // nothing.
                Notify(2);
            }
        });
    }

    @Override
    public void onResponseFail(String from, int flag, String info) {
        super.onResponseFail(from, flag, info);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int flag, String json) {
        super.onResponseSuccess(flag, json);

        LoadingDialogManager.getInstance().dismiss();

        switch (flag) {
            case 4021:
                // Each case flips the mark's visibility rather than reading the sent value, so the
                // mark stays correct only while each reply pairs with its own tap. Turning a
                // channel off returns early and leaves the close mark alone, while turning one on
                // makes the close mark INVISIBLE.
                switch (pos_cur) {
                    case 0:
                        if (iv_mobile_notify.getVisibility() == View.VISIBLE) {
                            iv_mobile_notify.setVisibility(View.GONE);
                            bean.setNotify_push(2);
                            return;
                        } else {
                            iv_mobile_notify.setVisibility(View.VISIBLE);
                            bean.setNotify_push(1);
                        }
                        break;
                    case 1:
                        if (iv_sms_notify.getVisibility() == View.VISIBLE) {
                            iv_sms_notify.setVisibility(View.GONE);
                            bean.setNotify_sms(2);
                            return;
                        } else {
                            iv_sms_notify.setVisibility(View.VISIBLE);
                            bean.setNotify_sms(1);
                        }
                        break;
                    default:
                        return;
                }
                iv_close_notify.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Row of the pending save: 0 for push, 1 for SMS, 2 for close, and -1 until the first tap.
     */
    int pos_cur = -1;

    void Notify(int pos) {
        pos_cur = pos;
        String type = "";
        int enable = 0;
        String event_type = bean.getEvent_type();
        if (pos_cur == 0) {
            type = "push";
            int push = bean.getNotify_push();
            // Sends the opposite of the stored value: 2 becomes 1 and any other value becomes 2.
            // For example, notify_push 1 sends enable 2.
            enable = push == 2 ? 1 : 2;
        } else if (pos_cur == 1) {
            type = "sms";
            int sms = bean.getNotify_sms();
            enable = sms == 2 ? 1 : 2;
        }
        requestNetDate_save(type, event_type, enable);
    }

    /**
     * Same request shape as the list screen's save but with this entry's event type. Nothing is
     * recorded here, because the reply is interpreted through pos_cur.
     */
    void requestNetDate_save(String type, String event_type, int enable) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shop_id", ShopConfig.getInstance().getShopId());
            jsonObject.put("notify_type", type);
            jsonObject.put("send_notify", enable);
            jsonObject.put("event_type", event_type);

            Map<String, Object> arrParams = new TreeMap<>();
            arrParams.put("data", jsonObject.toString());
            getRequestController().requestNetDate_setting_save(arrParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
