/*
 * Lets the user report a chat: choose a reason in ReportDialog, add optional text, and submit. The
 * chosen reason comes back through onReportClick and is kept as reportBean. Submitting fills it
 * with the target id and rel_type from the intent and sends it through ReportRequestController.
 * Any success reply closes the screen; a failure shows either a duplicate-report notice or the
 * server message.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.http.controller.ReportRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.ReportDialog;

public class ReportActivity extends BaseActivity implements ReportDialog.ReportClickListener {
    private RelativeLayout rl_choose_report_reason;
    private TextView tv_report_reason;
    private EditText et_report_reason;
    private ReportDialog reportDialog;
    /**
     * The name of the last chosen reason, passed to the dialog so it can preselect it when
     * reopened.
     */
    private String defaultReport;
    /**
     * Stays null until a reason is picked; submit refuses to send while it is null.
     */
    private ReportBean reportBean;
    private ReportRequestController reportRequestController;
    private String rel_type,target_id;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_report);
        rl_choose_report_reason = (RelativeLayout) findViewById(R.id.rl_choose_report_reason);
        et_report_reason = (EditText) findViewById(R.id.ed_report_dec);

        rl_choose_report_reason.setOnClickListener(this);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_report_reason = (TextView) findViewById(R.id.tv_report_reason);
        // The title bar is reused: the right title becomes "submit" and the back title becomes
        // "cancel".
        tv_bar_right_title.setText("提交");
        tv_back_title.setText("取消");
        tv_bar_right_title.setOnClickListener(this);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setBounds(0, 0, colorDrawable.getMinimumWidth(), colorDrawable.getMinimumHeight());
        // Clears the back title's drawables, leaving only the "cancel" text.
        tv_back_title.setCompoundDrawables(null, null, null, null);


        setTitleRes(R.string.str_title_report);
        reportRequestController = new ReportRequestController(this);
        getDataByBundle();
    }
    private void getDataByBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) return;
        rel_type = bundle.getString("rel_type");
        target_id = bundle.getString("key_sender_user_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_choose_report_reason:
                // A new dialog is built on every tap and shown with the previously chosen reason.
                reportDialog = new ReportDialog(this);
                reportDialog.setReportClickListener(this);
                reportDialog.show(defaultReport);
                break;
            case R.id.tv_bar_right_title:
                // Blocks submission while the label still shows the prompt text or no reason bean
                // has been set.
                if(tv_report_reason.getText().toString().equals("请选择举报原因") || reportBean ==null){
                    showToast("请选择举报原因");
                    return;
                }
                reportBean.setRel_id(target_id);
                reportBean.setRel_type(rel_type);
                // The free-text description may be empty; it is sent as typed.
                reportBean.setFeedback(et_report_reason.getText().toString());
                reportRequestController.report(reportBean);
                break;
        }
    }


    @Override
    public void onReportClick(ReportBean reprot) {
        // Stores the picked bean, its name for preselection, and updates the label, which unlocks
        // submission.
        defaultReport = reprot.getName();
        reportBean = reprot;
        tv_report_reason.setText(reprot.getName());
    }

    @Override
    public void onResponseSuccess(int responseId, String responseStr) {
        super.onResponseSuccess(responseId, responseStr);
        // Only the report request runs on this screen, so every success reply is treated as a
        // completed report and closes it.
        hideLoadingDialog();
        showToast("举报成功");
        finishActivity();
    }

    @Override
    public void onResponseFail(String responseStr, int responseId,String msg) {
        super.onResponseFail(responseStr, responseId,msg);
        hideLoadingDialog();
            // The server message "report exists" means this target was already reported, and it is
            // shown as a friendlier notice.
            if(msg.equals("report exists")){
                showToast("此贴已有人举报过了，您不能再次举报");
            }else{
                showToast(msg);
            }
    }
}
