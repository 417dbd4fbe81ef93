/*
 * Lets the user change their password by entering the old one and the new one twice. The save
 * button checks the three trimmed fields and asks for confirmation. requestNetDate_changepwd then
 * sends the passport id and the old and new passwords to the server. Success shows a toast and
 * closes the screen without setting a result. A server logic error keeps the screen open and shows
 * either a specific old-password message or the shared error text.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.Toaster;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangePasswordActivity extends BaseActivity {

    MyChangePasswordActivity activity = this;

    EditText et_secret_old;
    EditText et_secret_new;
    EditText et_secret_new_confirm;

    /**
     * Called only from the confirmation dialog's positive button, after the input checks in
     * initView have passed.
     */
    final void requestNetDate_changepwd(String passport, String old_pwd, String new_pwd) {
        NetworkRepository.requestChangePassword(passport, old_pwd, new_pwd, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();

                Utils.showToastShort(activity, "修改成功");

                finish();
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                // The shared error text is computed first but is used only when the code is not
                // 18001.
                String err_msg = BaseHttpRequest.dealWithCommErrorCode(code, msg);

                dismissLoadingDialog();

                // Code 18001 gets its own message saying the old password is wrong; every other
                // code shows the text from dealWithCommErrorCode.
                if (code.equals("18001"))
                    Toaster.showTextToast(activity, "原密码错误");
                else
                    Toaster.showTextToast(activity, err_msg);
            }

        });

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_password;
    }

    @Override
    protected void initView() {
        super.initView();

        // Read once here and captured by the listener; the password fields are read afresh on each
        // click.
        final String passport_id = getIntent().getStringExtra("passport_id");

        et_secret_old = (EditText) findViewById(R.id.et_secret_old);
        et_secret_new = (EditText) findViewById(R.id.et_secret_new);
        et_secret_new_confirm = (EditText) findViewById(R.id.et_secret_new_confirm);

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_title.setText("修改密码");
        tv_right.setText("保存");

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before checking, so input of only spaces counts as empty
                // and surrounding spaces are not part of the password sent.
                final String old_pwd = et_secret_old.getText().toString().trim();
                final String new_pwd = et_secret_new.getText().toString().trim();
                String new_pwd_confirm = et_secret_new_confirm.getText().toString().trim();

                if (old_pwd.isEmpty() || new_pwd.isEmpty() || new_pwd_confirm.isEmpty()) {
                    Utils_Dialog.ShowTips(activity, "请输入有效密码");
                    return;
                }

                // Compared after trimming: a new password of "  abc " and a confirmation of "abc"
                // both become "abc" and pass.
                if (!new_pwd.equals(new_pwd_confirm)) {
                    Utils_Dialog.ShowTips(activity, "新密码和确认密码不符");
                    return;
                }

                Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestNetDate_changepwd(passport_id, old_pwd, new_pwd);
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancelling sends nothing and keeps all three fields as typed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });

    }
}
