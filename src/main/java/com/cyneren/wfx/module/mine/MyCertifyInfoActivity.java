/*
 * Read-only view of the shop's submitted verification. onCreate requests send_shop_auth_info for
 * the current shop id. A reply with code 8002 is parsed into Auth_Info, which fills the status
 * label, name, ID number and both ID-card images, loaded with Glide and center-cropped. Failures
 * hide the loading dialog and toast the server text.
 */
package com.cyneren.wfx.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

import com.bumptech.glide.Glide;

public class MyCertifyInfoActivity extends BaseActivity {

    private MyRequestController controller;


    @ViewInject(R.id.status)
    private TextView status;

    @ViewInject(R.id.type)
    private TextView type;

    @ViewInject(R.id.zhengjian)
    private TextView zhengjian;

    @ViewInject(R.id.no)
    private TextView no;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.img_id_front)
    private ImageView img_id_front;

    @ViewInject(R.id.img_id_back)
    private ImageView img_id_back;

    private Auth_Info info;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify_info;
    }


    @Override
    public void onResponseFail(String path, int code, String result) {
        super.onResponseFail(path, code, result);

        dismissLoadingDialog();

        Toaster.showTextToast(this, result);
    }

    @Override
    public void onResponseSuccess(int code, String data) {
        super.onResponseSuccess(code, data);

        dismissLoadingDialog();

        switch (code)
        {
            // Only code 8002 is handled; replies with any other code are ignored after the dialog
            // is hidden.
            case  8002:
                if (TextUtils.isEmpty(data))
                    return;
                info = JSON.parseObject(data, Auth_Info.class);
                if (info != null)
                {

                    // Maps the three known status values to labels; any other value leaves the
                    // label's existing text.
                    if ("apply".equals(info.status)){
                        status.setText("审核中");
                    }
                    else if ("checked".equals(info.status)){
                        status.setText("已认证");
                    }
                    else if ("fail".equals(info.status)){
                        status.setText("审核失败");
                    }
                    // Type and document labels are fixed text, not read from the response.
                    type.setText("个人认证");
                    zhengjian.setText("身份证");
                    no.setText(info.id_card_num);
                    name.setText(info.contact_name);
                    Glide.with(this).load(info.id_card_front).centerCrop().into(img_id_front);
                    Glide.with(this).load(info.id_card_back).centerCrop().into(img_id_back);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new MyRequestController(this);
        controller.send_shop_auth_info(ShopConfig.getInstance().getShopId());
        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_title.setText("认证信息");
        // INVISIBLE rather than GONE keeps the button's space in the title bar while hiding it.
        tv_bar_right.setVisibility(View.INVISIBLE);
    }
}
