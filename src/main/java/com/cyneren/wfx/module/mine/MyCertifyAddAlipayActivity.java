/*
 * Edits an Alipay account name and number and hands them back to the caller rather than sending
 * them to the server. onCreate pre-fills both fields from the "acount_name" and "acount_no"
 * extras. Save checks that neither field is empty, then returns RESULT_OK with a "data" extra of
 * name + ";" + number, which MyCertifyActivity splits on ";".
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 添加支付宝
 */
public class MyCertifyAddAlipayActivity extends BaseActivity{

    MyCertifyAddAlipayActivity activity = this;

    @ViewInject(R.id.et_alipay_no)
    private EditText et_alipay_no;
    @ViewInject(R.id.et_name)
    private EditText et_name;

    private MyRequestController controller;
    @Override
    protected int getContentViewRes() {
        // This layout must provide the et_alipay_no and et_name ids, because both are injected and
        // read here.
        return R.layout.activity_my_certify_add_bankcard;
    }


    @Override
    public void onResponseFail(String path, int code, String result) {
        super.onResponseFail(path, code, result);

        dismissLoadingDialog();

        Toaster.showTextToast(this, result);
    }

    /**
     * Any success code, whatever its value, produces the same toast and closes the screen.
     */
    @Override
    public void onResponseSuccess(int code, String data) {
        super.onResponseSuccess(code, data);

        dismissLoadingDialog();

        Toaster.showTextToast(this, "账号绑定成功");
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_title.setText("绑定支付宝");
        tv_bar_right.setText("保存");

        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInfo())
                {
                    Intent intent = new Intent();
                    // Joins name and number with ";", the separator the caller splits on.
                    intent.putExtra("data" , et_name.getText().toString() + ";" + et_alipay_no.getText().toString());
                    setResult(Activity.RESULT_OK , intent);
                    finish();

                }
            }
        });

        controller = new MyRequestController(this);

        // Missing extras give null, which a TextView shows as empty text.
        et_name.setText(getIntent().getStringExtra("acount_name"));
        et_alipay_no.setText(getIntent().getStringExtra("acount_no"));
    }

    /**
     * The first empty field picks the message, which is shown with a plain Toast; true is returned
     * only when both fields have text.
     */
    private boolean checkInfo(){
        String str = "";
        if (TextUtils.isEmpty(et_name.getText().toString()))
        {
            str = "请填写支付宝账号名称";
        }
        else if (TextUtils.isEmpty(et_alipay_no.getText().toString()))
        {
            str = "请填写支付宝账号";
        }
        else {
            return true;
        }
        Toast.makeText(activity , str , Toast.LENGTH_SHORT).show();
        return false;
    }
}
