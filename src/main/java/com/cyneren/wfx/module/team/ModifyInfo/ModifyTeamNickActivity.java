/*
 * Edits a member's nickname within a team. onCreate adds a counter line under the edit text,
 * limits input to MAX_LENGTH characters and installs a watcher before putting in the starting
 * nickname. The done button rejects an empty name and otherwise sends the name with the member
 * shop id and team id through ModifyTeamNickController. On flag 3220 the screen returns the sent
 * name under the extra "nickname" with RESULT_OK. On failure it toasts the server's result text
 * when there is any, using the application instance as context, and hides the loading dialog.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ModifyTeamNickController;

public class ModifyTeamNickActivity extends ModifyInfoBaseActivity {
    private static final int MAX_LENGTH = 20;
    private LinearLayout modifyRootLayout;
    private TextView showTextNumTv;
    private String nickName;
    private String teamid,  membershopid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modifyRootLayout = (LinearLayout) findViewById(R.id.modifyRootLayout);
        showTextNumTv = new TextView(this);

        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParms.topMargin = Utils.dp2px(this, 6);
        modifyRootLayout.addView(showTextNumTv, layoutParms);
        showTextNumTv.setGravity(Gravity.RIGHT);

        tv_bar_right_title.setOnClickListener(this);
        tv_bar_right_title.setText("完成");
        teamid = getIntent().getStringExtra("teamid");
        membershopid = getIntent().getStringExtra("membershopid");
        nickName = getIntent().getStringExtra(ModifyInfoBaseActivity.CONTENT_TAG);
        // The length filter keeps the text, including what setText puts in, to 20 characters, so
        // the counter below stays at zero or above.
        InputFilter[] fl = {new InputFilter.LengthFilter(MAX_LENGTH)};
        modifyEditText.setMaxLines(1);
        modifyEditText.setFilters(fl);
        modifyEditText.setEllipsize(TextUtils.TruncateAt.END);
        modifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count comes from the current length: a 7-character name shows 20 - 7 =
                // 13.
                String cha = "还可以填写" + (MAX_LENGTH - s.length()) + "个字符";
                showTextNumTv.setText(cha);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is added so the counter is filled for the starting name; the
        // cursor then moves to the end of it.
        modifyEditText.setText(nickName);
        if (!TextUtils.isEmpty(nickName)) {
            modifyEditText.setSelection(nickName.length());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // Stored in the field because onResponseSuccess returns nickName, the value that
                // was sent, not the live text.
                nickName = modifyEditText.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("团队昵称不能为空");
                    return;
                }
                ModifyTeamNickController controller = new ModifyTeamNickController(this);
                controller.requestModifyTeamNick(nickName, membershopid, teamid);
                break;
            default:
                break;

        }

    }

    @Override
    public void onResponseFail(String errorCode, int flag, String result) {
        super.onResponseFail( errorCode, flag, result);
        if (!TextUtils.isEmpty(result)) {
            Toaster.showTextToast(JalvadorApplication.instance,result);
        }
        hideLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        if (flag == 3220) {
            Intent intent = new Intent();
            intent.putExtra("nickname", nickName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
