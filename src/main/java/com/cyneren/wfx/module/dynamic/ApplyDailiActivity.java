/*
 * Shows a supplier's avatar, banner and title, and collects a name, a reason and an SMS
 * verification code to submit an agent application for that supplier. On open, a verification code
 * is requested at once and a 59-second countdown locks the code button; the button is unlocked
 * again by the timer's onFinish. The submit action validates the three inputs before posting, and
 * server replies come back through onResponseSuccess and onResponseFail, keyed by request id.
 */
package com.cyneren.wfx.module.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import com.bumptech.glide.Glide;

public class ApplyDailiActivity extends BaseActivity {

    @ViewInject(R.id.txt_phone)
    private TextView txt_phone;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.edit_reason)
    private EditText edit_reason;
    @ViewInject(R.id.img_b)
    private CircleImageView img_b;
    @ViewInject(R.id.img_bg)
    private ImageView img_bg;
    @ViewInject(R.id.title)
    private TextView shop_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.edit_code)
    private EditText code_edit;
    @ViewInject(R.id.btn_getcode)
    private Button code_btn;
    @ViewInject(R.id.btn_submit)
    private Button submit_btn;

    /**
     * Used for verification-code requests; their success arrives as request id 1003.
     */
    private RequestController controller;
    /**
     * Used to submit the application; its success arrives as request id 5017.
     */
    private ShopProductController shopProductController;
    private String supplier_id;
    /**
     * Kept non-null because it is sent with the application; a missing intent extra becomes an
     * empty string.
     */
    private String source = "";
    /**
     * Replaced with a new timer on each resend; the button stays disabled until the current one
     * finishes, so a resend only happens after it has ended.
     */
    private CodeCountDownTimer countDown;

    @Override
    protected int getContentViewRes() {
        return R.layout.apply_daili_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("申请代理商");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        shopProductController = new ShopProductController(this);
        txt_phone.setText(ShopConfig.getInstance().getMobilePhone());
        supplier_id = getIntent().getStringExtra("supplier_id");
        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "";
        }
        // Locks the code button before the first automatic request so a second code cannot be
        // asked for during the countdown.
        code_btn.setEnabled(false);
        countDown = new CodeCountDownTimer(59 * 1000, 1000);
        code_btn.setText("59秒");
        code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
        countDown.start();

        controller.GetVerifyCodeRequest(txt_phone.getText().toString(), ShopConfig.getInstance().getOpenid(), ShopConfig.getInstance().getUnionId(), "apply_bshop");

        // Expects a Serializable Supplier_Arr under "data" in the extras; it fills the avatar,
        // banner and shop title.
        Bundle bundle = getIntent().getExtras();
        Supplier_Arr supplier_arr = (Supplier_Arr) bundle.getSerializable("data");
        Glide.with(this).load(supplier_arr.pic_path).dontAnimate().placeholder(R.drawable.default_avatar).into(img_b);
        Glide.with(this).load(supplier_arr.supplier_banner).dontAnimate().fitCenter().into(img_bg);
        shop_title.setText(supplier_arr.supplier_title);

    }

    @OnClick({R.id.tv_bar_right_title, R.id.btn_getcode})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bar_right_title:
                // Stops at the first missing field, which has already shown its own toast.
                if (!checkInfo())
                    return;
                // Sends the shop and passport ids from ShopConfig with the intent's supplier_id
                // and source, the typed name and reason, the displayed phone and the entered code.
                shopProductController.post_Shop_apply_shop(ShopConfig.getInstance().getShopId(), supplier_id, ShopConfig.getInstance().getPassportId(), source, edit_name.getText().toString(), edit_reason.getText().toString(), txt_phone.getText().toString(), code_edit.getText().toString());

                break;
            case R.id.btn_getcode:
                // Repeats the same lock, countdown and request as onCreate, so the button looks
                // and behaves the same on every resend.
                code_btn.setEnabled(false);
                countDown = new CodeCountDownTimer(59 * 1000, 1000);
                code_btn.setText("59秒");
                code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
                countDown.start();
                controller.GetVerifyCodeRequest(txt_phone.getText().toString(), ShopConfig.getInstance().getOpenid(), ShopConfig.getInstance().getUnionId(), "apply_bshop");
                break;
            default:
                break;
        }
    }

    /**
     * Checks in the order name, reason, code, and shows only the first missing one.
     * TextUtils.isEmpty rejects only empty text, so input made of spaces passes.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(edit_name.getText())) {
            Toast.makeText(ApplyDailiActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(edit_reason.getText())) {
            Toast.makeText(ApplyDailiActivity.this, "请填写申请理由", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(code_edit.getText().toString())) {
            Toast.makeText(ApplyDailiActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Drives the code button's label; its ticks and finish run on the activity's button, so it
     * depends on the views injected in the outer class.
     */
    class CodeCountDownTimer extends AdvancedCountdownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, enables the button and sets the active colour, the reverse of
            // the locked state set before each request.
            code_btn.setText("验证");
            code_btn.setEnabled(true);
            code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_ff512b));
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Shows whole seconds by integer division; for example 42500 ms left gives 42500 /
            // 1000 = 42, shown as "42秒".
            code_btn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onResponseFail(String responseStatus, int requestId, String message) {
        super.onResponseFail(responseStatus, requestId, message);
        // Shows the server's message for any failed request and closes the loading dialog.
        Toaster.showTextToast(this, message);
        dismissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        super.onResponseSuccess(requestId, response);
        dismissLoadingDialog();
        switch (requestId) {
            // shop application submitted
            case 5017:
                Toaster.showTextToast(this, "申请已发送");
                // Returns RESULT_OK so the caller can tell the application was sent, then closes
                // this screen.
                setResult(RESULT_OK);
                finish();
                break;
            // verification code sent
            case 1003:
                Toaster.showTextToast(this, "验证码发送成功");

                break;
        }
    }

}
