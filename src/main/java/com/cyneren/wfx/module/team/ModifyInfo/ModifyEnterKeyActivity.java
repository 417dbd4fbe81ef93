/*
 * Lets a team leader edit the team's join key on the shared edit screen. initView adds a
 * right-aligned copy link below the edit text and routes it and the save button to onClick. Both
 * paths must first pass checkEditText. Saving wraps the key as the JSON field invitecode and sends
 * it with the team id and current shop id through TeamInfoController. On flag 3115 the entered
 * text goes back under CONTENT_TAG with RESULT_OK; any failure shows a save-failed toast.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamInfoController;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyEnterKeyActivity extends ModifyInfoBaseActivity {
    private TextView copyTv;
    private TeamInfoController mController;
    private String teamId;

    @Override
    protected void initView() {
        super.initView();
        mController = new TeamInfoController(this);
        teamId = getIntent().getStringExtra("teamid");
        copyTv = new TextView(this);
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParms.gravity = Gravity.RIGHT;
        layoutParms.topMargin = Utils.dp2px(this, 10);
        layoutParms.rightMargin = Utils.dp2px(this, 10);
        copyTv.setGravity(Gravity.RIGHT);

        modifyRootLayout.addView(copyTv, layoutParms);
        copyTv.setText("复制口令");
        setRightTitle(R.string.save);
        tv_bar_right_title.setOnClickListener(this);
        modifyEditText.setHint(R.string.six2twentyStrings);
        copyTv.setOnClickListener(this);
    }

    /**
     * Length is measured after trim, so "  abcde  " counts as 5 and is rejected, while "abcdef"
     * passes; the text copied or saved is the untrimmed field content.
     */
    private boolean checkEditText() {
        String content = modifyEditText.getText().toString().trim();
        boolean canSave = false;
        if (TextUtils.isEmpty(content)) {
            Toaster.showTextToast(this,"请输入内容!");
        } else if (content.length() < 6 || content.length() > 20) {
            Toaster.showTextToast(this,"入团口令在6-20个字符之内");
        } else {
            canSave = true;
        }
        return canSave;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The copy link has no resource id, so it is matched by reference; after copying, the
        // switch below finds no matching id and nothing more runs.
        if (v == copyTv) {
            if(!checkEditText()){
                return;
            }
            Utils.copyContent(this, modifyEditText.getText().toString());
            Toaster.showTextToast(this,"复制成功!");
        }
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                if(!checkEditText()){
                    return;
                }
                String jsonStr = getJsonStr("invitecode", modifyEditText.getText().toString());
                requestLeaderEditTeam(jsonStr);
                break;
        }
    }

    /**
     * Builds a one-field object, e.g. {"invitecode":"abc123"}; if put throws, the trace is printed
     * and whatever the object holds is still serialised.
     */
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
        Toaster.showTextToast(this,"保存失败");
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        // The loading dialog and the result are handled only for this flag.
        if (flag == 3115) {
            dismissLoadingDialog();
            Intent intent = new Intent();
            intent.putExtra(CONTENT_TAG, modifyEditText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
