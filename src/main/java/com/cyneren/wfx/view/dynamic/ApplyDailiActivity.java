/*
 * Screen for applying to become an agent of one supplier. On creation it shows the user's stored
 * phone number and the supplier's avatar, banner and title from the "data" extra. It then requests
 * a verification code at once and starts a 59-second countdown that keeps the code button
 * disabled. The title bar's right button checks name, reason and code, then posts the application
 * through DynamicController. Replies come back by connection id: 1003 toasts that the code was
 * sent, and 5017 sets RESULT_OK and closes the screen.
 */
package com.cyneren.wfx.view.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

public class ApplyDailiActivity extends BaseActivity {

    @ViewInject(R.id.btn_getcode)
    private Button code_btn;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.edit_reason)
    private EditText edit_reason;
    @ViewInject(R.id.edit_code)
    private EditText code_edit;
    @ViewInject(R.id.txt_phone)
    private TextView txt_phone;
    @ViewInject(R.id.title)
    private TextView shop_title;
    @ViewInject(R.id.img_b)
    private CircleImageView img_b;
    @ViewInject(R.id.img_bg)
    private ImageView img_bg;

    /**
     * Recreated on every code request; its ticks write the remaining seconds into code_btn.
     */
    private myCountDown countDown;
    private String supplier_id;
    private DynamicController d_controller;
    /**
     * Defaults to empty when the launcher passes no "source", so post_Shop_apply_shop always
     * receives a non-null string.
     */
    private String source = "";

    @ViewInject(R.id.btn_submit)
    private Button submit_btn;

    @Override
    protected int getContentViewRes() {
        return R.layout.apply_daili_phone;
    }

    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    private RequestController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("申请代理商");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        d_controller = new DynamicController(this);
        txt_phone.setText(PreferenceUtil.getInstance(this).getMobilePhone());
        supplier_id = getIntent().getStringExtra("supplier_id");

        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "";
        }
        // The first code is sent without a tap; the button stays disabled until
        // myCountDown.onFinish re-enables it. The label starts at "59秒" because the timer runs
        // 59000 ms in 1000 ms steps.
        code_btn.setEnabled(false);
        countDown = new myCountDown(59000, 1000);
        code_btn.setText("59秒");
        code_btn.setBackgroundColor(getResources().getColor(R.color.color_vcode));
        countDown.start();
        // The phone is read back from txt_phone, which was filled from preferences just above;
        // "apply_bshop" is passed as the code's usage tag.
        controller.GetVerifyCodeRequest(txt_phone.getText().toString(), PreferenceUtil.getInstance(this).getOpenid(),
                PreferenceUtil.getInstance(this).getUnionid(), "apply_bshop");

        // The launching intent must carry a Supplier_Arr under "data"; without extras, getExtras()
        // returns null and this line throws.
        Supplier_Arr data = (Supplier_Arr) getIntent().getExtras().getSerializable("data");
        Glide.with(this).load(data.pic_path).asBitmap().placeholder(R.drawable.default_avatar).into(img_b);
        Glide.with(this).load(data.supplier_banner).asBitmap().centerCrop().into(img_bg);
        shop_title.setText(data.supplier_title);
    }

    @OnClick({ R.id.btn_getcode, R.id.tv_bar_right_title })
    private void onViewClick(View view) {
        switch (view.getId()) {
        // 获取验证码
            case R.id.btn_getcode:
                // Repeats the onCreate sequence, so each resend creates a fresh 59-second
                // countdown and disables the button again.
                code_btn.setEnabled(false);
                countDown = new myCountDown(59000, 1000);
                code_btn.setText("59秒");
                code_btn.setBackgroundColor(getResources().getColor(R.color.color_vcode));
                countDown.start();
                controller.GetVerifyCodeRequest(txt_phone.getText().toString(), PreferenceUtil.getInstance(this)
                        .getOpenid(), PreferenceUtil.getInstance(this).getUnionid(), "apply_bshop");
                break;
            // 申请代理商
            case R.id.tv_bar_right_title:
                // The request only goes out once checkInfo passes; its arguments are shop id,
                // supplier id, passport id, source, name, reason, phone and code, in that order.
                if (checkInfo()) {
                    d_controller.post_Shop_apply_shop(PreferenceUtil.getInstance(this).getShopId(), supplier_id,
                            PreferenceUtil.getInstance(this).getPassport_id(), source, edit_name.getText().toString(),
                            edit_reason.getText().toString(), txt_phone.getText().toString(), code_edit.getText()
                                    .toString());
                }
                break;
        }
    }

    /**
     * Checks name, then reason, then code, and stops at the first empty field with a toast.
     * TextUtils.isEmpty only tests length, so a field holding only spaces passes.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(edit_name.getText())) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(edit_reason.getText())) {
            Toast.makeText(this, "请填写申请理由", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(code_edit.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        // Shows the server's message; the countdown is not touched, so the code button stays
        // disabled until it finishes.
        ToastUtil.showMessage(this, msg);
        disMissLoadingDiaLog();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDiaLog();
        // Any connection id other than 1003 and 5017 only closes the loading dialog.
        switch (connectionId) {
        // 获取验证码
            case 1003:
                ToastUtil.showMessage(this, "验证码发送成功");
                break;
            // 申请代理商
            case 5017:
                ToastUtil.showMessage(this, "申请已发送");
                // RESULT_OK tells a caller that used startActivityForResult that the application
                // was sent.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Inner class, so its callbacks update the outer activity's code_btn directly.
     */
    class myCountDown extends AdvancedCountdownTimer {

        /**
         * 构造函数
         *
         * @param millisInFuture
         *            结束的时间
         * @param countDownInterval
         *            间隔时间
         */
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division truncates, e.g. 58400 ms left shows "58秒".
            code_btn.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When time runs out, the button is relabelled, re-enabled and recoloured so the user
            // can request another code.
            code_btn.setText("验证");
            code_btn.setEnabled(true);
            code_btn.setBackgroundColor(getResources().getColor(R.color.color_ju_hong));
        }
    }
}
