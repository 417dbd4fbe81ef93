/*
 * Edits either the team description or the team name, chosen by the title handed to the base
 * screen. onCreate limits input to 20 characters and enlarges the edit text for the description
 * title. Saving needs at least 6 characters. The text is then wrapped as team_description or
 * team_name according to the title and sent with the team id and shop id through
 * TeamInfoController. A failure toasts a save-failed message, with a named case for error code
 * 40009.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.TeamInfoController;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoModifyActivity extends ModifyInfoBaseActivity {
    private TeamInfoController mController;
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new TeamInfoController(this);
        teamId = getIntent().getStringExtra("teamid");
        setRightTitle(R.string.save);
        tv_bar_right_title.setOnClickListener(this);
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        modifyEditText.setFilters(filters);
        // mTitle is the TITLE_TAG extra read in initView, so the caller decides which field this
        // screen edits.
        if (mTitle.equals(TEAM_INFO)) {
            setBiggerEditText();
        }
    }

    /**
     * Accepts 6 characters or more; with the 20-character filter the accepted range is 6 to 20, so
     * "abcde" fails and "abcdef" passes.
     */
    private boolean canSave(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() >= 6) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                String content = modifyEditText.getText().toString();
                if (!canSave(content)) {
                    Toaster.showTextToast(this,"内容必须大于6个字符!");
                    break;
                }
                String jsonStr = null;
                // The title string picks the JSON field name, e.g. the name title gives
                // {"team_name":"..."}.
                if (mTitle.equals(TEAM_INFO)) {
                    jsonStr = getJsonStr("team_description", content);
                } else if (mTitle.equals(TEAM_NAME)) {
                    jsonStr = getJsonStr("team_name", content);
                }
                requestLeaderEditTeam(jsonStr);
                break;
        }
    }

    private String getJsonStr(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void requestLeaderEditTeam(String jsonStr) {
        mController.requestLeaderEditTeam(teamId, ShopConfig.getInstance().getShopId(), jsonStr);
    }

    @Override
    public void onResponseFail(String errorCode, int flag, String result) {
        super.onResponseFail( errorCode, flag, result);
        dismissLoadingDialog();
        String errMsg = "保存失败";
        if ("40009".equals(errorCode)) {//非法团队名称
            errMsg = "保存失败: 非法团队名称";
        }
        Toaster.showTextToast(this,errMsg);
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        // Every success callback, whatever its flag, returns the typed text under CONTENT_TAG and
        // closes the screen.
        dismissLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra(CONTENT_TAG, modifyEditText.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
