/*
 * Collects a shop's identity verification (name, ID number, two ID-card image URLs) and/or an
 * Alipay account, depending on the "auth_type" extra, and submits them through
 * MyRequestController. The image URLs come back from MyCertifyUpdateInfoActivity under request
 * 1002, and the account name and number from MyCertifyAddAlipayActivity under request 1001. Both
 * arrive in onActivityResult and are held in fields until submit. The submit button runs
 * checkInfo, then sends one or both requests. Replies are dispatched by code in onResponseSuccess:
 * 8002 fills the form and status label from Auth_Info JSON, 8003 opens ApplySuccessActivity and
 * finishes with RESULT_OK, and 8004 finishes only in Alipay-only mode.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 认证
 */
public class MyCertifyActivity extends BaseActivity{

    /**
     * Reference to this activity, used inside the anonymous click listeners to build Intents and
     * show toasts.
     */
    MyCertifyActivity activity = this;
    private MyRequestController controller;

    /**
     * Remote URLs returned by MyCertifyUpdateInfoActivity; null until that screen returns
     * RESULT_OK, and passed back to it so it can preview images already uploaded.
     */
    private String img_front;
    private String img_back;

    private Auth_Info info;

    /**
     * Start empty, so checkInfo rejects modes 0 and 2 until the Alipay screen has returned a
     * value.
     */
    private String acount_name = "";
    private String acount_no = "";
    /**
     * Selects what gets submitted: 0 sends both the identity application and the cash account, 1
     * only the identity application, 2 only the cash account.
     */
    private int auth_type = 0;
    @ViewInject(R.id.layout_alipay)
    private RelativeLayout layout_alipay;
    @ViewInject(R.id.layout_renzheng)
    private LinearLayout layout_renzheng;

    @ViewInject(R.id.status)
    private TextView status;

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_id_no)
    private EditText et_id_no;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify;
    }


    /**
     * Hides the loading dialog and shows the server's failure text as a toast.
     */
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
            case 8002:
            {
                // An empty body returns early, leaving the form and status label unchanged.
                if (TextUtils.isEmpty(data))
                    return;

                // Parsed with fastjson; the fields contact_name, id_card_num and status drive the
                // form and the label below.
                info = JSON.parseObject(data, Auth_Info.class);
                if (info != null)
                {
                    et_name.setText(info.contact_name);
                    et_id_no.setText(info.id_card_num);
                }
                // Skipped when parsing gave null, and any status other than the three listed
                // leaves the status text unchanged.
                if (info == null)
                    break;
                if ("apply".equals(info.status))
                {
                    status.setText("审核中");
                }
                else if ("checked".equals(info.status))
                {
                    status.setText("已认证");
                }
                else if ("fail".equals(info.status))
                {
                    status.setText("审核失败");
                }
                break;
            }
            case 8004:
            {
                // In mode 0 both requests are sent, but this reply closes the screen only in mode
                // 2; in mode 0 the 8003 branch does the closing.
                if (auth_type == 2)
                {
                    Toaster.showTextToast(this, "提交成功");
                    finish();
                }
                break;
            }
            case 8003:
            {
                // Opens the success screen and returns RESULT_OK to the caller before closing this
                // one.
                startActivity(new Intent(this, ApplySuccessActivity.class));
                setResult(RESULT_OK);
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        controller = new MyRequestController(this);

        // Defaults to 0 (identity plus Alipay) when the extra is absent.
        auth_type = getIntent().getIntExtra("auth_type" , 0);

        // Mode 1 hides the Alipay row, mode 2 hides the identity section, and mode 0 shows both.
        if (auth_type == 1){
            layout_alipay.setVisibility(View.GONE);

        }else if (auth_type == 2){
            layout_renzheng.setVisibility(View.GONE);
            // 支付宝认证
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        final TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_title.setText("认证");
        tv_bar_right.setText("提交");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInfo())
                {
                    if (auth_type == 0)
                    {
                        // Mode 0 sends the two requests back to back; their replies come back
                        // separately through onResponseSuccess by code.
                        controller.send_shop_apply_auth(ShopConfig.getInstance().getShopId() , et_name.getText().toString(),
                                et_id_no.getText().toString() , img_front , img_back);
                        controller.send_create_cash_account(ShopConfig.getInstance().getShopId()
                                , "shop" , "personal_alipay"  , acount_name , acount_no);
                    }
                    else if (auth_type == 1)
                    {
                        controller.send_shop_apply_auth(ShopConfig.getInstance().getShopId() , et_name.getText().toString(),
                                et_id_no.getText().toString() , img_front , img_back);
                    }
                    else if (auth_type == 2)
                    {

                        controller.send_create_cash_account(ShopConfig.getInstance().getShopId()
                                , "shop" , "personal_alipay"  , acount_name , acount_no);
                    }
                }
            }
        });

        layout_update = (RelativeLayout) findViewById(R.id.layout_update);
        layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
        layout_bankcard = (RelativeLayout) findViewById(R.id.layout_bankcard);

        layout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity , MyCertifyUpdateInfoActivity.class);
                intent.putExtra("img_front" , img_front);
                intent.putExtra("img_back" , img_back);
                // Request code 1002 matches the onActivityResult branch that reads img_front and
                // img_back.
                startActivityForResult(intent , 1002);
            }
        });

        layout_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity , MyCertifyAddAlipayActivity.class);
                intent.putExtra("acount_name" , acount_name);
                intent.putExtra("acount_no" , acount_no);
                // Request code 1001 matches the onActivityResult branch that splits the returned
                // "data" string.
                startActivityForResult(intent , 1001);
            }
        });

        layout_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity , MyCertifyAddBankcardActivity.class);
                // Started without a request code, so this screen reads nothing back from it.
                startActivity(intent);
            }
        });
    }



    RelativeLayout layout_update;
    RelativeLayout layout_bankcard;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            // The extra has the form name;number built by MyCertifyAddAlipayActivity, e.g.
            // "abc;123" gives acount_name "abc" and acount_no "123".
            String str = data.getStringExtra("data");

            String[] arr = str.split(";");

            acount_name = arr[0];
            acount_no = arr[1];
        }else if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            // These are the remote URLs produced after upload, which are later sent to
            // send_shop_apply_auth.
            img_front = data.getStringExtra("img_front");
            img_back = data.getStringExtra("img_back");
        }
    }

    /**
     * Stops at the first failing check, shows its toast and returns false. Modes other than 2 need
     * a name, an ID number that passes ValidateUtil.isIdentification, and both image URLs. Modes 0
     * and 2 also reject an empty acount_name.
     */
    private boolean checkInfo(){
        if (auth_type != 2)
        {
            if (TextUtils.isEmpty(et_name.getText().toString()))
            {
                Toaster.showTextToast(activity , "请填写真实姓名");
                return false;
            }
            if (TextUtils.isEmpty(et_id_no.getText().toString()))
            {
                Toaster.showTextToast(activity , "请填写真实身份证号码");
                return false;
            }

            if (!ValidateUtil.isIdentification(et_id_no.getText().toString()))
            {
                Toaster.showTextToast(activity , "请填写有效的身份证号码");
                return false;
            }
            if (TextUtils.isEmpty(img_front) || TextUtils.isEmpty(img_back))
            {
                Toaster.showTextToast(activity , "请提交认证资料信息");
                return false;
            }

        }

        if (auth_type == 0 || auth_type == 2){
            if (TextUtils.isEmpty(acount_name) || TextUtils.isEmpty(acount_name))
            {
                Toaster.showTextToast(activity , "请填写支付宝账号信息");
                return false;
            }
        }
        return true;
    }

}
