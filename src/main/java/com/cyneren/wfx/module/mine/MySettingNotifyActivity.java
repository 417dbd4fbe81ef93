/*
 * Shows the shop's notification settings: two shop-wide switches for push and SMS, six per-event
 * rows, and two local switches for alert sound and vibration. Sound and vibration are read from
 * and written to ShopConfig only. Everything else comes from a server fetch sent at the end of
 * initView; its entries land in listdata and setStatus draws them. Toggling a shop-wide switch
 * sends a save with an empty event type, and the save reply copies the remembered value into every
 * entry. Tapping a row hands the matching entry to MySettingNotifySetActivity through the static
 * bean_cur, and onResume redraws from the shared entries when that screen closes.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SettingNotify;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

//程序提醒通知设置
public class MySettingNotifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    MySettingNotifyActivity activity = this;
    RelativeLayout layout_customer_new_order, layout_customer_pay, layout_big_b_send, layout_big_b_update;
    RelativeLayout layout_small_b_check, layout_withdraw_notify;

    ImageView iv_customer_new_order, iv_customer_pay, iv_big_b_send, iv_big_b_update, iv_small_b_check, iv_withdraw_notify;
    CheckBox cb_check_phone_notify, cb_check_sms_notify, cb_customer_new_order, cb_customer_pay, cb_big_b_send, cb_big_b_update, cb_small_b_check, cb_withdraw_notify;
    CheckBox cb_message_notice, cb_message_vibration;

    /**
     * Entries from the last settings fetch, one per event type. setStatus draws only from this
     * list, and the detail screen edits these same objects through bean_cur.
     */
    List<SettingNotify.Notify_setting_arrEntity> listdata = new ArrayList<>();

    /**
     * Static handoff to MySettingNotifySetActivity, which reads it in its initView, so it must be
     * assigned before that screen starts. It holds a reference to an entry in listdata, so edits
     * made on that screen show up here on return.
     */
    public static SettingNotify.Notify_setting_arrEntity bean_cur;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_notify;
    }

    /**
     * Binds the views and wires each row to the event type it opens, then fetches settings. Until
     * the reply fills listdata, the rows do nothing.
     */
    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_bar_title)).setText("提醒通知设置");
        ((TextView) findViewById(R.id.tv_bar_right_title)).setText("");

        cb_check_phone_notify = (CheckBox) findViewById(R.id.cb_check_phone_notify);
        cb_check_sms_notify = (CheckBox) findViewById(R.id.cb_check_sms_notify);

        cb_customer_new_order = (CheckBox) findViewById(R.id.cb_customer_new_order);
        cb_customer_pay = (CheckBox) findViewById(R.id.cb_customer_pay);

        cb_big_b_send = (CheckBox) findViewById(R.id.cb_big_b_send);
        cb_big_b_update = (CheckBox) findViewById(R.id.cb_big_b_update);

        cb_small_b_check = (CheckBox) findViewById(R.id.cb_small_b_check);
        cb_withdraw_notify = (CheckBox) findViewById(R.id.cb_withdraw_notify);

        cb_message_notice = (CheckBox) findViewById(R.id.cb_message_notice);
        cb_message_vibration = (CheckBox) findViewById(R.id.cb_message_vibration);


        iv_customer_new_order = (ImageView) findViewById(R.id.iv_customer_new_order);
        iv_customer_pay = (ImageView) findViewById(R.id.iv_customer_pay);

        iv_big_b_send = (ImageView) findViewById(R.id.iv_big_b_send);
        iv_big_b_update = (ImageView) findViewById(R.id.iv_big_b_update);

        iv_small_b_check = (ImageView) findViewById(R.id.iv_small_b);
        iv_withdraw_notify = (ImageView) findViewById(R.id.iv_withdraw_notify);

        layout_customer_new_order = (RelativeLayout) findViewById(R.id.layout_customer_new_order);
        layout_customer_pay = (RelativeLayout) findViewById(R.id.layout_customer_pay);

        layout_big_b_send = (RelativeLayout) findViewById(R.id.layout_big_b_send);
        layout_big_b_update = (RelativeLayout) findViewById(R.id.layout_big_b_update);

        layout_small_b_check = (RelativeLayout) findViewById(R.id.layout_small_b_check);
        layout_withdraw_notify = (RelativeLayout) findViewById(R.id.layout_withdraw_notify);


        // Each row passes the same event type literal that setStatus matches on; the two must stay
        // identical for a row to both open and be drawn.
        layout_customer_new_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("create_trade");
            }
        });
        layout_customer_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("trade_paid");
            }
        });
        layout_big_b_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("supplier_fulfill");
            }
        });
        layout_big_b_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("supplier_new_product");
            }
        });
        layout_small_b_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("bshop_auth");
            }
        });
        layout_withdraw_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("withdraw");
            }
        });

        // The two local checkboxes take their state from ShopConfig before this activity becomes
        // their listener, so the initial setChecked calls do not write the same values back.
        initDefaultObserverConfig();
        cb_message_notice.setOnCheckedChangeListener(this);
        cb_message_vibration.setOnCheckedChangeListener(this);

        // The push and SMS switches get their listeners only when this fetch's reply arrives, in
        // onResponseSuccess.
        requestNetDate_setting_get();
    }


    /**
     * 全局配置默认，弹出时提示音 播放状态 设置
     */
    private void initDefaultObserverConfig() {
        // Reflects the stored sound and vibration flags; no server state is involved.
        ShopConfig shopConfig = ShopConfig.getInstance();
        cb_message_notice.setChecked(shopConfig.isSoundObserverOn());
        cb_message_vibration.setChecked(shopConfig.isVibrationObserverOn());
    }


    /**
     * 保存提示音、震动开关
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ShopConfig shopConfig = ShopConfig.getInstance();
        // Only the two local switches route here, because the push and SMS switches have their own
        // anonymous listeners; any other id falls through with no effect.
        switch (buttonView.getId()) {
            case R.id.cb_message_notice:
                shopConfig.setKeySoundObserver(isChecked);
                break;
            case R.id.cb_message_vibration:
                shopConfig.setVibrationObserver(isChecked);
                break;
        }
    }

    @Override
    public void onResponseFail(String from, int flag, String info) {
        // The loading dialog is dismissed on failure as on success so it does not stay on screen;
        // listdata and the switches are left as they were.
        super.onResponseFail(from, flag, info);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Channel of the last save sent by requestNetDate_save, read by the save reply to know which
     * shop-wide field to update. With the empty default, a save reply before any save matches
     * neither branch and changes no entry.
     */
    String type_cur = "";
    /**
     * Value of the last save, 1 for on and 2 for off, copied into every entry when the save reply
     * arrives.
     */
    int enable_cur = 2;

    @Override
    public void onResponseSuccess(int flag, String json) {
        super.onResponseSuccess(flag, json);

        LoadingDialogManager.getInstance().dismiss();

        switch (flag) {
            case MyRequestController.REQUEST_SETTING_GET:
                // fastjson maps the reply onto SettingNotify, and listdata is replaced, not
                // merged.
                SettingNotify settingNotify = JSON.parseObject(json, SettingNotify.class);
                listdata = settingNotify.getNotify_setting_arr();
                // An empty list leaves the shop-wide switches without listeners, so toggling them
                // sends no save.
                if (listdata.size() > 0) {
                    // setStatus runs before the listeners are attached because setChecked fires a
                    // CompoundButton listener when the state changes, which would otherwise send a
                    // save for the value just loaded.
                    setStatus();
                    cb_check_phone_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checked maps to 1 and unchecked to 2, the same encoding setStatus
                            // reads back. The empty event type marks the change as shop-wide.
                            int v;
                            if (isChecked) v = 1;
                            else v = 2;
                            requestNetDate_save("push", "", v);
                        }
                    });
                    cb_check_sms_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int v;
                            if (isChecked) v = 1;
                            else v = 2;
                            requestNetDate_save("sms", "", v);
                        }
                    });
                }

                break;
            case MyRequestController.REQUEST_SETTING_SAVE:
                // Copies the remembered value into every entry's shop-wide field, so the first
                // entry (the one setStatus reads) agrees with the rest. For example, unchecking
                // SMS sent type_cur "sms" with enable_cur 2, so each entry gets shop_notify_sms 2
                // and the SMS switch stays off on redraw.
                for (int i = 0; i < listdata.size(); i++) {
                    if (type_cur.equals("push"))
                        listdata.get(i).setShop_notify_push(enable_cur);
                    else if (type_cur.equals("sms"))
                        listdata.get(i).setShop_notify_sms(enable_cur);
                }
                setStatus();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws after returning from MySettingNotifySetActivity, which edits the shared entry
        // directly. Before the first fetch returns, the empty list makes this a no-op.
        setStatus();
    }

    /**
     * Linear search for the entry with this event type. If none matches, as when the fetch has not
     * returned yet, nothing opens and bean_cur keeps its old value.
     */
    void redict2Setting(String event_type) {
        SettingNotify.Notify_setting_arrEntity bean;
        for (int i = 0; i < listdata.size(); i++) {
            bean = listdata.get(i);
            if (event_type.equals(bean.getEvent_type())) {
                bean_cur = bean;
                startActivity(new Intent(activity, MySettingNotifySetActivity.class));
                break;
            }
        }
    }

    /**
     * Draws listdata onto the screen. The shop-wide switches read only the first entry's
     * shop_notify flags, where 1 means on and any other value off; an empty list returns without
     * touching any view.
     */
    void setStatus() {
        if (listdata.size() <= 0) return;
        int push = listdata.get(0).getShop_notify_push();
        int sms = listdata.get(0).getShop_notify_sms();

        if (push == 1)
            cb_check_phone_notify.setChecked(true);
        else cb_check_phone_notify.setChecked(false);

        if (sms == 1)
            cb_check_sms_notify.setChecked(true);
        else cb_check_sms_notify.setChecked(false);

        SettingNotify.Notify_setting_arrEntity bean;
        String event_type;
        // For each entry, notify_push 1 shows and checks the row's checkbox, and any other value
        // unchecks it and hides it. Separately, notify_sms 1 shows the row's image and any other
        // value hides it. Event types outside the six known strings are skipped. Example:
        // create_trade with notify_push 2 and notify_sms 1 hides cb_customer_new_order and shows
        // iv_customer_new_order.
        for (int i = 0; i < listdata.size(); i++) {
            bean = listdata.get(i);

            if (bean.getNotify_push() == 1) {
                event_type = bean.getEvent_type();
                if (event_type.equals("create_trade")) {
                    cb_customer_new_order.setVisibility(View.VISIBLE);
                    cb_customer_new_order.setChecked(true);
                } else if (event_type.equals("trade_paid")) {
                    cb_customer_pay.setVisibility(View.VISIBLE);
                    cb_customer_pay.setChecked(true);
                } else if (event_type.equals("supplier_fulfill")) {
                    cb_big_b_send.setChecked(true);
                    cb_big_b_send.setVisibility(View.VISIBLE);
                } else if (event_type.equals("supplier_new_product")) {
                    cb_big_b_update.setChecked(true);
                    cb_big_b_update.setVisibility(View.VISIBLE);
                } else if (event_type.equals("bshop_auth")) {
                    cb_small_b_check.setChecked(true);
                    cb_small_b_check.setVisibility(View.VISIBLE);
                } else if (event_type.equals("withdraw")) {
                    cb_withdraw_notify.setChecked(true);
                    cb_withdraw_notify.setVisibility(View.VISIBLE);
                }
            } else {
                event_type = bean.getEvent_type();
                if (event_type.equals("create_trade")) {
                    cb_customer_new_order.setChecked(false);
                    cb_customer_new_order.setVisibility(View.GONE);
                } else if (event_type.equals("trade_paid")) {
                    cb_customer_pay.setChecked(false);
                    cb_customer_pay.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_fulfill")) {
                    cb_big_b_send.setChecked(false);
                    cb_big_b_send.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_new_product")) {
                    cb_big_b_update.setChecked(false);
                    cb_big_b_update.setVisibility(View.GONE);
                } else if (event_type.equals("bshop_auth")) {
                    cb_small_b_check.setChecked(false);
                    cb_small_b_check.setVisibility(View.GONE);
                } else if (event_type.equals("withdraw")) {
                    cb_withdraw_notify.setChecked(false);
                    cb_withdraw_notify.setVisibility(View.GONE);
                }
            }

            if (bean.getNotify_sms() == 1) {
                event_type = bean.getEvent_type();
                if (event_type.equals("create_trade")) {
                    iv_customer_new_order.setVisibility(View.VISIBLE);
                } else if (event_type.equals("trade_paid")) {
                    iv_customer_pay.setVisibility(View.VISIBLE);
                } else if (event_type.equals("supplier_fulfill")) {
                    iv_big_b_send.setVisibility(View.VISIBLE);
                } else if (event_type.equals("supplier_new_product")) {
                    iv_big_b_update.setVisibility(View.VISIBLE);
                } else if (event_type.equals("bshop_auth")) {
                    iv_small_b_check.setVisibility(View.VISIBLE);
                } else if (event_type.equals("withdraw")) {
                    iv_withdraw_notify.setVisibility(View.VISIBLE);
                }
            } else {
                event_type = bean.getEvent_type();
                if (event_type.equals("create_trade")) {
                    iv_customer_new_order.setVisibility(View.GONE);
                } else if (event_type.equals("trade_paid")) {
                    iv_customer_pay.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_fulfill")) {
                    iv_big_b_send.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_new_product")) {
                    iv_big_b_update.setVisibility(View.GONE);
                } else if (event_type.equals("bshop_auth")) {
                    iv_small_b_check.setVisibility(View.GONE);
                } else if (event_type.equals("withdraw")) {
                    iv_withdraw_notify.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Records type and enable first so the save reply can apply them, then sends shop_id,
     * notify_type, send_notify and event_type as one JSON string under the key data. A
     * JSONException is only printed, and no request goes out.
     */
    void requestNetDate_save(String type, String event_type, int enable) {
        this.type_cur = type;
        this.enable_cur = enable;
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

    /**
     * Fetch keyed by the shop id from ShopConfig; its reply arrives in onResponseSuccess with
     * REQUEST_SETTING_GET.
     */
    void requestNetDate_setting_get() {
        Map<String, Object> arrParams = new TreeMap<>();
        arrParams.put("shop_id", ShopConfig.getInstance().getShopId());
        getRequestController().requestNetDate_setting_get(arrParams);
    }
}
