/*
 * Edit-customer screen with name and phone fields. The 保存 title action asks for confirmation, then
 * reads both fields and shows a tip when the name is blank. Responses with code 4018 dismiss the
 * loading dialog and show a success or failure toast.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyCustomerEditActivity extends BaseActivity {
    MyCustomerEditActivity activity = this;

    EditText et_name, et_phone;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_customer_add;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_bar_title.setText("编辑客户");
        tv_bar_right_title.setText("保存");
        // The fields are looked up later in initView, but before any tap can happen, so the dialog
        // handler finds them assigned.
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils_Dialog.ShowTips(activity, "确认保存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String customerName = et_name.getText().toString();
                        String customerPhone = et_phone.getText().toString();
                        // Trimming makes a name of only spaces count as empty; for example "  "
                        // shows 请输入有效内容.
                        if (customerName.trim().isEmpty()) {
                            Utils_Dialog.ShowTips(activity, "请输入有效内容");
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    // The cancel handler takes no action.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);

    }

    void requestNetDate_edit(String customerName, String customerPhone) {
    }

    @Override
    public void onResponseFail(String msg, int reqCode, String classname) {
        super.onResponseFail(msg, reqCode, classname);
        LoadingDialogManager.getInstance().dismiss();
        switch (reqCode) {
            case 4018:
                // Only code 4018 gets a failure toast; other failures only dismiss the loading
                // dialog.
                Utils.showToastShort(activity, "修改失败");
        }
    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        super.onResponseSuccess(reqCode, response);
        LoadingDialogManager.getInstance().dismiss();
        switch (reqCode) {
            case 4018:
                Utils.showToastShort(activity, "修改成功");
                break;
        }
    }
}
