/*
 * Lets the user edit their personal signature and save it to the server. initView fills the field
 * from the "sign" extra and wires up the title-bar save button. A non-empty entry goes through a
 * confirmation dialog, then requestNetDate_changeinfo sends a MemberInfo holding only the
 * signature for the "passport_id" extra. On success the field's text is stored in ShopConfig,
 * returned to the caller under "sign" with RESULT_OK, and the screen closes.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MyChangeDIYSignActivity extends BaseActivity {

    /**
     * Holds the activity itself, because inside the anonymous listeners and callbacks below, this
     * refers to those inner objects rather than the Activity.
     */
    MyChangeDIYSignActivity activity = this;

    EditText et_diysign;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_diy_sign;
    }

    @Override
    protected void initView() {
        super.initView();

        // Either extra may be absent; passport_id is captured final so the save listener can pass
        // it on later.
        final String passport_id = getIntent().getStringExtra("passport_id");
        final String sign = getIntent().getStringExtra("sign");

        et_diysign = (EditText) findViewById(R.id.et_diysign);
        et_diysign.setText(sign);
        // The cursor goes to the end of the prefilled text, which is empty when no "sign" extra
        // is given.
        et_diysign.setSelection(et_diysign.getText().length());

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_title.setText("修改个性签名");
        tv_right.setText("保存");

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces such as "   " becomes empty and is rejected,
                // while "  hi  " is sent as "hi".
                final String newSign = et_diysign.getText().toString().trim();

                if (newSign.isEmpty()) {
                    Utils_Dialog.ShowTips(activity, "请输入有效个性签名");
                    return;
                }

                Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestNetDate_changeinfo(passport_id, newSign);
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancelling sends no request and leaves the text as typed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

    }

    void requestNetDate_changeinfo(String passport_id, String sign) {
        MemberInfo info = new MemberInfo();
        // Only the signature is set on the new MemberInfo; its other fields keep their defaults.
        info.signature = sign;

        NetworkRepository.requestChangeUserInfo(passport_id, info, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
                Utils.showToastShort(activity, "修改失败");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();

                // Reads the field again instead of using the trimmed value that was sent, so the
                // stored and returned text is the untrimmed content of the field at response time.
                ShopConfig.getInstance().setSignature(et_diysign.getText().toString());

                Utils.showToastShort(activity, "修改成功");

                Intent intent = new Intent();
                intent.putExtra("sign", et_diysign.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
    }

}
