/*
 * Edits a customer's name and phone. The save button in the bar asks for confirmation and, on
 * confirm, checks that both fields are non-blank, showing a tip if either is empty. Responses
 * under connection id 4018 show a success or failure toast, and every response dismisses the
 * shared progress dialog.
 */
package com.cyneren.wfx.view.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.Utils;
import com.app.util.Utils_Dialog;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

/**
 * 编辑客户
 */
public class MyCustomerEditActivity extends BaseActivity implements IDataResponse {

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
        // The listener reads et_name and et_phone only when the dialog is confirmed, so assigning
        // them after this setup still works.
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils_Dialog.ShowTips(activity,
                        "确认保存？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = et_name.getText().toString();
                                String phone = et_phone.getText().toString();
                                // Trimming means input made only of spaces counts as empty; e.g. a
                                // name of "  " shows the tip.
                                if (name.trim().isEmpty()
                                        || phone.trim().isEmpty()) {
                                    Utils_Dialog.ShowTips(activity,
                                            "请输入有效内容");
                                }
                            }
                        }, new DialogInterface.OnClickListener() {

                            // The cancel callback takes no action.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);


    }

    void requestNetDate_edit(String name, String phone) {

    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);

        // The dialog is dismissed for every connection id, not only 4018.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {

            case 4018:

                Utils.showToastShort(activity, "修改成功");
                break;
            default:

                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {

        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only 4018 gets a failure toast; other ids just end the progress dialog.
        switch (connectionId) {

            case 4018:

                Utils.showToastShort(activity, "修改失败");
                break;
            default:

                break;
        }
    }

}
