/*
 * Base screen for editing one text value: it inflates a layout holding a root linear layout, an
 * edit text and a hint label. initView fills them from the intent extras under TITLE_TAG,
 * CONTENT_TAG and CAN_MODIFY_TAG. Subclasses add their own buttons and requests and call the
 * helpers here to enlarge the edit text, make it read-only or show a hint line.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;

public class ModifyInfoBaseActivity extends BaseActivity {
    public static final String TITLE_TAG = "title";
    public static final String CONTENT_TAG = "content";
    public static final String CAN_MODIFY_TAG = "canmodify";
    public static final String TEAM_INFO = "团队介绍";
    public static final String TEAM_NAME = "团队名称";
    protected boolean isCanModify;
    protected String mTitle;
    protected LinearLayout modifyRootLayout;
    protected EditText modifyEditText;
    protected TextView hintText;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_info_modify;
    }


    @Override
    protected void initView() {
        super.initView();
        modifyEditText = (EditText) findViewById(R.id.modifyEditText);
        modifyRootLayout = (LinearLayout) findViewById(R.id.modifyRootLayout);
        mTitle = getIntent().getStringExtra(TITLE_TAG);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleRes(mTitle);
        }
        // A missing extra defaults to false, so callers must pass true for the field to be
        // editable.
        isCanModify = getIntent().getBooleanExtra(CAN_MODIFY_TAG, false);
        String content = getIntent().getStringExtra(CONTENT_TAG);
        modifyEditText.setText(content);
        // The field starts single-line; setBiggerEditText undoes this for longer inputs.
        modifyEditText.setSingleLine();
        hintText = (TextView) findViewById(R.id.hintText);
        if (!isCanModify) {
            setCannotModify();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setBiggerEditText() {
        // The cast needs the edit text's parent to be a LinearLayout; the height becomes 200 dp
        // with text anchored at the top left.
        LinearLayout.LayoutParams editTextPrams = (LinearLayout.LayoutParams) modifyEditText.getLayoutParams();
        editTextPrams.height = Utils.dp2px(this, 200);
        modifyEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        modifyEditText.setLayoutParams(editTextPrams);
        modifyEditText.setSingleLine(false);
    }

    /**
     * Hides the save button, drops the key listener so nothing can be typed, and clears the hint.
     */
    public void setCannotModify() {
        tv_bar_right_title.setVisibility(View.GONE);
        modifyEditText.setKeyListener(null);
        modifyEditText.setHint("");
    }

    /**
     * Null or empty text leaves the hint label as the layout set it.
     */
    protected void setHintText(String text) {
        if (!TextUtils.isEmpty(text)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(text);
        }
    }
}
