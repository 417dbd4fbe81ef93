/*
 * Binds a phone number to a third-party account whose open_id, nickname and avatar URL arrive as
 * intent extras. The user first asks for a code, which validates the number, starts a 59-second
 * countdown on the button and sends a "bind" code request. The confirm button then validates phone
 * and code and sends the bind request with the union id from ShopConfig. RequestController answers
 * through onResponseSuccess, where what 1003 only confirms the code was sent and 1008 stores the
 * bind result and moves on to CompleteProfileActivity. Back, by key or title, returns to
 * MobileLoginActivity.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    private RequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @ViewInject(R.id.user_name)
    private TextView username_tv;

    @ViewInject(R.id.logo)
    private CircleImageView user_img;

    @ViewInject(R.id.btn_getcode)
    private Button code_btn;

    @ViewInject(R.id.edit_phone)
    private EditText phone_edit;

    @ViewInject(R.id.edit_inviter)
    private EditText editTextInviter;

    @ViewInject(R.id.edit_code)
    private EditText code_edit;

    @ViewInject(R.id.btn_submit)
    private Button submit_btn;

    private String nick_name, open_id, img_url;

    private CodeCountDownTimer countDown;

    @Override
    protected int getContentViewRes() {
        return R.layout.login_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here only so the field is set; the code button replaces it with a fresh timer
        // before each start.
        countDown = new CodeCountDownTimer(59000, 1000);
        tv_bar_title.setText("绑定手机号");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        nick_name = getIntent().getStringExtra("nick_name");
        open_id = getIntent().getStringExtra("open_id");
        img_url = getIntent().getStringExtra("headimgurl");
        username_tv.setText(nick_name);
        Glide.with(this).load(img_url).dontAnimate().placeholder(R.drawable.default_avatar).into(user_img);
        findViewById(R.id.tv_back_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title back and the hardware back both open the mobile login screen and close
                // this one.
                startLoginView();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                startLoginView();
                // Returning true consumes the back key so the default finish does not run as well.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_getcode, R.id.tv_bar_right_title})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                if (!checkPhone())
                    return;
                // The button stays disabled until the countdown's onFinish, which stops repeated
                // code requests during the 59 seconds.
                code_btn.setEnabled(false);
                countDown = new CodeCountDownTimer(59000, 1000);
                code_btn.setText("59秒");
                code_btn.setBackgroundColor(getResources().getColor(R.color.color_4d));
                countDown.start();
                controller.GetVerifyCodeRequest(phone_edit.getText().toString(), open_id, ShopConfig.getInstance().getUnionId(), "bind");
                break;
            case R.id.tv_bar_right_title:
                if (!checkInfo())
                    return;
                // The inviter field is optional: it is sent trimmed with no check.
                controller.sendBindThird(open_id, ShopConfig.getInstance().getUnionId(), phone_edit.getText().toString(), code_edit.getText().toString().trim(), editTextInviter.getText().toString().trim());
                break;
            default:

                break;
        }
    }

    /**
     * Drives the code button's label during the wait; each tick shows whole seconds left and
     * onFinish restores the button.
     */
    class CodeCountDownTimer extends AdvancedCountdownTimer {

        public CodeCountDownTimer(long millis, long countDownInterval) {
            super(millis, countDownInterval);
        }

        @Override
        public void onFinish() {
            code_btn.setText("验证");
            code_btn.setEnabled(true);
            code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division floors the rest, e.g. 42700 ms left shows "42秒".
            code_btn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onResponseSuccess(int what, String result) {
        super.onResponseSuccess(what, result);
        // Every answer closes the loading dialog first, whatever its code.
        dismissLoadingDialog();
        switch (what) {
            case 1003://验证码发送成功
                Toaster.showTextToast(this, "验证码发送成功");
                break;
            case 1008:
                // Set before parsing, so the bind counts even if the JSON below fails.
                ShopConfig.getInstance().setHasBind(1);

                try {
                    JSONObject js = new JSONObject(result);
                    JSONObject passport_js = js.getJSONObject("passport");
                    // getJSONObject throws a JSONException when there is no "passport" key, which
                    // the JSONException catch below handles.
                    String passport_id = passport_js.getString("passport_id");
                    if (js.has("shop_arr")) {
                        JSONArray shop_js_arr = js.getJSONArray("shop_arr");
                        // Each shop with is_wfx equal to 2 overwrites the shop id, so the last one
                        // wins; e.g. [{shop_id:"a",is_wfx:2},{shop_id:"b",is_wfx:2}] stores "b".
                        for (int i = 0; i <= shop_js_arr.length() - 1; i++) {
                            String shop_id = shop_js_arr.optJSONObject(i).optString("shop_id");
                            if (shop_js_arr.optJSONObject(i).optInt("is_wfx") == 2) {
                                ShopConfig.getInstance().setShopId(shop_id);
                            }
                        }
                    }
                    // Only reached after the passport id was read, so a parse failure leaves the
                    // stored passport id untouched while the navigation below still happens.
                    ShopConfig.getInstance().setPassportIdAndSync(passport_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(BindPhoneActivity.this, CompleteProfileActivity.class);
                // If CompleteProfileActivity already runs in this task, the activities above it
                // are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResponseFail(String url, int what, String result) {
        super.onResponseFail(url, what, result);
        // The failure text from the controller is shown to the user as is.
        Toaster.showTextToast(this, result);
        dismissLoadingDialog();
    }

    private void startLoginView() {
        startActivity(new Intent(this, MobileLoginActivity.class));
        finish();
    }

    /**
     * The phone check runs first, so a bad number is reported before a missing code.
     */
    private boolean checkInfo() {
        if (!checkPhone())
            return false;
        if (TextUtils.isEmpty(code_edit.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkPhone() {
        // Empty input and a number rejected by ValidateUtil.isMobile both fail with the same
        // toast.
        if (TextUtils.isEmpty(phone_edit.getText().toString()) || !ValidateUtil.isMobile(phone_edit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
