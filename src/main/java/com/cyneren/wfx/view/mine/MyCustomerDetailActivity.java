/*
 * Shows one customer's name, mobile, address count and avatar, and links to that customer's
 * addresses, orders and edit screen. initView takes the customer from MyCustomerActivity.bean_cur,
 * fills the views through SetValue and creates the request controller. onResume then asks for the
 * full detail, and a 2007 response replaces bean and calls SetValue again. The click listeners
 * read the bean field at tap time, so after a refresh they pass the reloaded customer's ids.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.address.ActivityMemberAddress;
import com.cyneren.wfx.view.address.EditCustomerActivity;

/**
 * 我的客户
 */
public class MyCustomerDetailActivity extends BaseActivity implements IDataResponse {
    MyCustomerDetailActivity activity = MyCustomerDetailActivity.this;
    MemberBean bean;

    ImageView iv_logo;
    TextView tv_title, tv_mobile, tv_address, tv_bar_title;
    LinearLayout layout_customer_detail_header;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        //用户头像、名称、手机号

        bean = MyCustomerActivity.bean_cur;

        String title = bean.getNickname();
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText(title);
        tv_bar_right_title.setText("");

        LinearLayout layout_customer_detail_header = (LinearLayout) findViewById(R.id.layout_customer_detail_header);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);

        // tv_bar_title and the four detail views must be looked up first, since SetValue writes
        // into all of them.
        SetValue();

        RelativeLayout layout_address = (RelativeLayout) findViewById(R.id.layout_address);
        RelativeLayout layout_order = (RelativeLayout) findViewById(R.id.layout_order);

        layout_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityMemberAddress.class);
                intent.putExtra("key_customer_id", bean.getCustomer_id());
                startActivity(intent);
            }
        });
        layout_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCustomerOrderActivity.class);
                intent.putExtra("id", bean.getCustomer_id());
                startActivity(intent);
            }
        });

        //点击客户详情头部
        layout_customer_detail_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, EditCustomerActivity.class);
                mIntent.putExtra("passport_id", bean.getPassport_id());
                // The edit screen receives the whole customer serialized to JSON, plus its
                // passport id as a separate extra.
                String key_product = JSON.toJSONString(bean);
                mIntent.putExtra("key_product", key_product);
                startActivity(mIntent);
            }
        });
        // The controller is created here and used in onResume, so initView has to run before
        // onResume.
        RequestController = new CustomerRequestController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This fires on every resume, so changes made in EditCustomerActivity are reloaded when
        // the user returns.
        RequestController.sendGetRequestGetDetail(bean.getShop_id(), bean.getCustomer_id());

    }

    void SetValue() {
        String title = bean.getNickname();
        // The title prefers truename, then nickname, then the anonymous string; e.g. an empty
        // truename with nickname "Tom" gives "Tom".
        if (!TextUtils.isEmpty(bean.getTruename())) {
            title = bean.getTruename();
        }
        if (TextUtils.isEmpty(title))
            title = getResources().getString(R.string.str_anonymous);
        tv_bar_title.setText(title);
        tv_title.setText(title);
        // The mobile and the address count are set as hints, not as text; three addresses give
        // "3个收货地址". getAddress_arr must not return null here.
        tv_mobile.setHint(bean.getMobile());
        tv_address.setHint(bean.getAddress_arr().size() + "个收货地址");

        Glide.with(activity).load(bean.getAvatar())
                .placeholder(R.drawable.vip_default)
                .transform(new CircleTransform(activity)).into(iv_logo);
    }

    CustomerRequestController RequestController;

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);

        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {

            case 2007:

                // The parsed detail replaces bean entirely instead of merging into the entry taken
                // from the list screen.
                bean = JSON.parseObject(response, MemberBean.class);
                SetValue();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {

        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

}
