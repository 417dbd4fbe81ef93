/*
 * Join-screen variant where the user types a team key instead of a reason: the typed text goes out
 * as the key argument with an empty reason, and the prompt and success toasts change.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;

import com.cyneren.wfx.R;

public class ApplyToJoinTeamByKeyActivity extends ApplyToJoinTeamActivity {

    @Override
    protected String getSuccessToast() {
        return getString(R.string.enterSuccess);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToastResId(R.string.inputKey);
        setHintText("请输入入团口令:");
    }

    /**
     * Sets only the hint, so no default reason text is filled in as the parent does.
     */
    @Override
    protected void setModifyEditText() {
        modifyEditText.setHint("请输入口令");
    }

    @Override
    protected void requestApply() {
        String key = modifyEditText.getText().toString();
        mController.requestApplyJoinTeam(teamId, "", key,sourceId);
    }
}
