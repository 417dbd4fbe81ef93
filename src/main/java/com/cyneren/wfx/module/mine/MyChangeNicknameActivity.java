/*
 * Lets the user edit their nickname and save it to the server. initView prefills the field from
 * the "name" extra. The save button sends the trimmed entry straight to requestNetDate_nickname,
 * with no confirmation step, as a MemberInfo holding only the nickname for the "passport_id"
 * extra. Success returns the field text under "nickname" with RESULT_OK and closes the screen; a
 * server logic error shows its message and keeps the screen open.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangeNicknameActivity extends BaseActivity {

    MyChangeNicknameActivity activity = this;
    EditText et_nickname;

    /**
     * Sends the update asynchronously; onBefore shows the loading dialog, and both overridden
     * outcomes dismiss it.
     */
    private void requestNetDate_nickname(String passport_id, String nickname) {
        MemberInfo info = new MemberInfo();
        info.nickname = nickname;

        NetworkRepository.requestChangeUserInfo(passport_id, info, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();

                Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                // The result key is "nickname" while the input extra is "name", so callers read
                // back a different key than they pass. The field is read again here, untrimmed.
                intent.putExtra("nickname", et_nickname.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                // Turns the server's code and message into display text through the shared helper,
                // then toasts it with a failure prefix.
                String err_msg = BaseHttpRequest.dealWithCommErrorCode(code, msg);

                dismissLoadingDialog();
                Toast.makeText(activity, "修改失败：" + err_msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_nickname;
    }

    @Override
    protected void initView() {
        super.initView();

        final String passport_id = getIntent().getStringExtra("passport_id");
        final String nickname = getIntent().getStringExtra("name");

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // setSelection needs a position within the text, so it takes the length of the same string
        // just set.
        if (nickname != null) {
            et_nickname.setText(nickname);
            et_nickname.setSelection(nickname.length());
        } else
            et_nickname.setText("");

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_title.setText("修改昵称");
        tv_right.setText("保存");

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newNickname = et_nickname.getText().toString().trim();

                // TextUtils.isEmpty also covers null, although the trimmed toString result here is
                // never null.
                if (TextUtils.isEmpty(newNickname)) {
                    Utils_Dialog.ShowTips(activity, "请输入有效昵称");
                    return;
                }

                requestNetDate_nickname(passport_id, newNickname);
            }
        });

    }
}
