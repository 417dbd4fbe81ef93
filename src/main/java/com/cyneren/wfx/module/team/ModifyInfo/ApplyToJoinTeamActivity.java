/*
 * Screen where a user writes a reason and sends a request to join a team, built on the shared edit
 * screen of ModifyInfoBaseActivity. onCreate reads the team and source ids from the intent, fills
 * the edit text with a default reason and wires the right title-bar button. A click on that button
 * calls requestApply only when the text is not empty. The controller answers through
 * onResponseSuccess and onResponseFail, which both act only on flag 3117. Subclasses change the
 * prompt toast, hint, success toast and request by overriding the protected hooks.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ApplyToJoinTeamController;

public class ApplyToJoinTeamActivity extends ModifyInfoBaseActivity {
    protected ApplyToJoinTeamController mController;
    protected String teamId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_to_join_team;
    }

    /**
     * Hook for the toast shown after a successful request; ApplyToJoinTeamByKeyActivity overrides
     * it.
     */
    protected String getSuccessToast(){
        return  getString(R.string.applySuccess);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // Empty text shows the toast whose id was stored by setToastResId, so a subclass
                // can swap the prompt without touching this method.
                if (!TextUtils.isEmpty(modifyEditText.getText())) {
                    requestApply();
                } else {
                    Toaster.showResourceToast(this,inputContentToastId);
                }
                break;
        }
    }
    protected String sourceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("key_team_id");
        sourceId = getIntent().getStringExtra("key_sourceid");
        setRightTitle(R.string.send);
        setBiggerEditText();
        mController = new ApplyToJoinTeamController(this);
        tv_bar_right_title.setOnClickListener(this);
        setTitleRes(R.string.applyToEnter);
        // Runs after setBiggerEditText, so an override in a subclass replaces the hint and default
        // text but keeps the enlarged multi-line box.
        setModifyEditText();
        setToastResId(R.string.plzInputReason);
    }

    protected void setToastResId(int resId) {
        inputContentToastId = resId;
    }

    protected int inputContentToastId;

    protected void setModifyEditText() {
        modifyEditText.setHint(R.string.plzInputReason);
        modifyEditText.setText(R.string.defaultApplyReason);
    }

    @Override
    public void onResponseFail(String errorCode, int flag, String result) {
        super.onResponseFail( errorCode, flag, result);
        dismissLoadingDialog();
        if (flag == 3117) {
            // An existing application closes the screen as cancelled; a wrong-key error only
            // toasts and leaves the screen open so the user can type again.
            if (result.equals("apply_log is exist")) {
                Toaster.showTextToast(this,"已发送过申请!");
                setResult(RESULT_CANCELED);
                finish();
            }else  if ("30004".equals(errorCode)){
                Toaster.showTextToast(this,"请输入正确的口令!");
            }
        }
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        dismissLoadingDialog();
        if (flag == 3117) {
            setResult(RESULT_OK);
            Toaster.showTextToast(this,getSuccessToast());
            finish();
        }
    }

    protected void requestApply() {
        String reason = modifyEditText.getText().toString();
        mController.requestApplyJoinTeam(teamId, reason, "",sourceId);
    }

}
