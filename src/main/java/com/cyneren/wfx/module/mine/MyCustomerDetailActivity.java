/*
 * Shows one customer's details, fetched by the customer_id intent extra. The request is sent in
 * onResume, so returning from the edit, address or order screens reloads the data. Response 2007
 * is parsed into bean and rendered by SetValue. The header, address row and order row open the
 * edit, address-list and order screens, and each ignores taps until bean exists.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.order.address.EditCustomerActivity;

import com.bumptech.glide.Glide;

public class MyCustomerDetailActivity extends BaseActivity {
    MyCustomerDetailActivity activity = this;
    /**
     * Created at field initialization with this activity as the response callback, so it exists
     * before onResume first sends a request.
     */
    CustomerRequestController RequestController = new CustomerRequestController(this);

    LinearLayout layout_customer_detail_header;
    TextView the_tv_bar_title;
    ImageView iv_logo;
    TextView tv_title;
    TextView tv_mobile;
    TextView tv_address;
    TextView tv_note;

    String customer_id = "";
    MemberBean bean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // If the extra is absent, getStringExtra yields null, replacing the "" default.
        customer_id = getIntent().getStringExtra("customer_id");

        the_tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_right_title.setText("");

        layout_customer_detail_header = (LinearLayout) findViewById(R.id.layout_customer_detail_header);
        RelativeLayout layout_address = (RelativeLayout) findViewById(R.id.layout_address);
        RelativeLayout layout_order = (RelativeLayout) findViewById(R.id.layout_order);

        //个人信息
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_note = (TextView) findViewById(R.id.tv_note);

        layout_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first 2007 response bean is null and the tap does nothing.
                if (bean != null)
                    UiHelper.startAddressListNotOrder(activity, bean.getCustomer_id());
            }
        });
        layout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                Intent i = new Intent(activity, MyCustomerOrderActivity.class);
                i.putExtra("id", bean.getCustomer_id());
                startActivity(i);
            }
        });
        layout_customer_detail_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                Intent i = new Intent(activity, EditCustomerActivity.class);
                i.putExtra("passport_id", bean.getPassport_id());
                // The editor gets both the passport id and the whole member bean.
                i.putExtra("extra_member_bean", bean);
                startActivity(i);
            }
        });

    }

    /**
     * The display name prefers truename over nickname and falls back to the anonymous string; for
     * example nickname "Li" with an empty truename shows "Li", and both empty show str_anonymous.
     */
    void SetValue() {
        if (bean == null)
            return;

        String username = bean.getNickname();
        if (!TextUtils.isEmpty(bean.getTruename()))
            username = bean.getTruename();
        if (TextUtils.isEmpty(username)) {
            username = getResources().getString(R.string.str_anonymous);
        }
        the_tv_bar_title.setText(username);
        tv_title.setText(username);
        // The mobile number is set as the hint, not the text.
        tv_mobile.setHint(bean.getMobile());
        // Address count, note and avatar update only when an address list is present; getNote may
        // be null here.
        if (bean != null && bean.getAddress_arr() != null) {
            // The count is shown in parentheses, so three addresses display "(3)".
            tv_address.setHint("(" + bean.getAddress_arr().size() + ")");
            if (!TextUtils.isEmpty(bean.getNote()))
                tv_note.setHint(bean.getNote());

            // Loads the avatar with vip_default as the placeholder and a circular transform.
            Glide.with(activity).load(bean.getAvatar()).placeholder(R.drawable.vip_default).transform(new CircleTransform(activity)).into(iv_logo);
        }

    }

    @Override
    public void onResponseFail(String msg, int reqCode, String classname) {
        super.onResponseFail(msg, reqCode, classname);
        // The loading dialog is dismissed on failure and on success alike.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        super.onResponseSuccess(reqCode, response);
        LoadingDialogManager.getInstance().dismiss();
        switch (reqCode) {
            case 2007:
                bean = JSON.parseObject(response, MemberBean.class);
                SetValue();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen refetches each time it becomes visible.
        RequestController.sendGetRequestGetDetail(ShopConfig.getInstance().getShopId(), customer_id);
    }
}
