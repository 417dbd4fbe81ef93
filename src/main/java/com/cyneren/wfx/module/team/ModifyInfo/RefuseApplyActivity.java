/*
 * Screen where a reviewer writes a reason for refusing a join application. onCreate sets the title
 * and a send button and enlarges the edit text. The send click reads the member id and verify id
 * from the intent and passes them with the reason to ApplyingInfoController. Only flag 3114 is
 * handled: success toasts, returns RESULT_OK and closes; failure toasts and keeps the screen open.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;
import android.view.View;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ApplyingInfoController;

public class RefuseApplyActivity extends ModifyInfoBaseActivity {
    /**
     * Extra keys under which the caller passes the application being refused.
     */
    public static final String MEMBER_ID = "memberid";
    public static final String VERIFY_ID = "vid";
    private ApplyingInfoController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new ApplyingInfoController(this);
        setTitleRes(R.string.refuseReason);
        setRightTitle(R.string.send);
        setBiggerEditText();
        tv_bar_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                if (modifyEditText.getText() != null) {
                    String refuseReason = modifyEditText.getText().toString();
                    String memberId = getIntent().getStringExtra(MEMBER_ID);
                    String verifyId = getIntent().getStringExtra(VERIFY_ID);
                    mController.requestRefuseApply(verifyId, memberId, refuseReason);
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int flag, String result) {
        super.onResponseFail( errorCode, flag, result);
        if (flag == 3114) {
            Toaster.showTextToast(this,"处理失败");
        }
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        if (flag == 3114) {
            Toaster.showTextToast(this,"处理成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}
