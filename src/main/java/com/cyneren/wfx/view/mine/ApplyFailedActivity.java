/*
 * Screen shown when a review has failed: it sets the title-bar text and hides the right title. Its
 * confirm button opens MyCertifyActivity with auth_type 1 under request code 1003. When that
 * screen returns RESULT_OK, this one finishes. Any other result or request code leaves it open.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class ApplyFailedActivity extends BaseActivity {


    @ViewInject(R.id.txt_confirm)
    private TextView txt_confirm;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_fail;

    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("审核提醒");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
    }


    /**
     * Binds txt_confirm; tv_back_title keeps the base class's back handler.
     */
    @OnClick(R.id.txt_confirm)
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_confirm:
                Intent intent = new Intent(this, MyCertifyActivity.class);
                intent.putExtra("auth_type",1);
                startActivityForResult(intent,1003);
                break;
            case R.id.tv_back_title:
                Intent i = new Intent(ApplyFailedActivity.this, MyIncomeOrWithdrawActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match before this screen closes. A cancelled
        // certification keeps the user here.
        if (requestCode == 1003 && resultCode == RESULT_OK) {

            finish();

        }
    }
}
