/*
 * Edits a customer's nickname, mobile number and note and saves them through
 * CustomerRequestController. onCreate wires the right title-bar button and fills the form from the
 * MemberBean in the "extra_member_bean" intent extra, if one was passed. On tap, checkForm
 * validates the mobile number and copies the fields into that bean, creating a new one if none was
 * passed, before the update request is sent. A 2116 success writes the same bean to CustomerDao,
 * posts a MemberRefreshEvent on EventBus and closes the screen; any failure shows the returned
 * message.
 */
package com.cyneren.wfx.module.order.address;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.StringUtils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.module.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加顾客/修改顾客信息页面
 */
public class EditCustomerActivity extends BaseActivity {


    /**
     * 用户昵称
     */
    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;
    /**
     * 手机号码
     */
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    /**
     * 备注
     */
    @ViewInject(R.id.et_note)
    private EditText et_note;
    @ViewInject(R.id.et_name)
    private EditText et_name;

    private CustomerRequestController customerRequestController;
    private MemberBean memberBean;


    /**
     * Uses -1 as a "no error" sentinel. Only the mobile number blocks saving: an empty value or
     * one rejected by ValidateUtil.isMobile shows a toast and returns false, leaving the bean
     * untouched.
     */
    private boolean checkForm() {
        String nickname = et_nickname.getText().toString();
        String mobile = et_phone.getText().toString();
        int invalueMsg = -1;
        if (StringUtils.isEmpty(mobile)) {
            invalueMsg = R.string.empty_mobile;
        } else if (!ValidateUtil.isMobile(mobile)) {
            invalueMsg = R.string.error_mobile_format;
        }

        if (invalueMsg != -1) {
            showToast(invalueMsg);
            return false;
        }

        // When no bean came with the intent, a fresh one is created here, so the request below
        // never sees a null bean.
        if(memberBean==null){
            memberBean = new MemberBean();
        }

        // An empty nickname or note leaves the bean's previous value in place, so clearing a field
        // does not clear it on the server.
        if(!TextUtils.isEmpty(nickname)){
            memberBean.setNickname(nickname);
            memberBean.setTruename(nickname);
        }
        memberBean.setMobile(mobile);
        if (!TextUtils.isEmpty(et_note.getText().toString())) {
            memberBean.setNote(et_note.getText().toString());
        }
        return true;
    }


    private void initValue() {
        memberBean = (MemberBean) getIntent().getSerializableExtra("extra_member_bean");
        // With no extra, the fields stay blank and memberBean stays null until checkForm creates
        // one.
        if (memberBean == null) return;

        et_nickname.setText(memberBean.getNickname());
        et_phone.setText(memberBean.getMobile());
        et_note.setText(memberBean.getNote());
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_customer_edit;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                if(!checkForm()) return;

                ShopConfig shopConfig = ShopConfig.getInstance();

                // memberBean is always non-null here because checkForm created it if needed; the
                // customer id is whatever that bean carries.
                customerRequestController.sendRequestUpdateCustomerInfo(shopConfig.getShopId(), memberBean.getCustomer_id(), memberBean);

                break;

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);//拉起数字键盘
        setTitleRes(R.string.str_title_edit_customer);
        tv_bar_right_title.setText(R.string.str_ok);
        tv_bar_right_title.setOnClickListener(this);

        // Must run after super.onCreate, which has to have bound the injected EditText fields
        // before setText is called on them.
        initValue();


        customerRequestController = new CustomerRequestController(this);



    }

    @Override
    public void onResponseFail(String url, int code, String data) {
        super.onResponseFail(url, code, data);
        hideLoadingDialog();
        showToast(data);
    }


    @Override
    public void onResponseSuccess(int requestCode, String data) {
        super.onResponseSuccess(requestCode, data);
        hideLoadingDialog();

        switch (requestCode) {
            case 2116://编辑用户信息
                showToast("编辑成功");
                CustomerDao dao = new CustomerDao();
                // Stores the bean exactly as checkForm filled it, so the local copy matches what
                // was sent.
                dao.updateCustomerInfo(memberBean);

                EventBus.getDefault().post(new MemberRefreshEvent());

                this.finishActivity();

                break;
        }


    }
}
