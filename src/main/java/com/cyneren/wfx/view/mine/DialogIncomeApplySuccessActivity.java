/*
 * Confirmation screen whose window is stretched to full width and height. Its title-bar text is
 * set and its right title hidden. Tapping the close view returns to MyIncomeOrWithdrawActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class DialogIncomeApplySuccessActivity extends BaseActivity {

    @ViewInject(R.id.img_id_close)
    private TextView img_id_close;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_money_successs;
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets both window dimensions to MATCH_PARENT, so the content fills the whole screen
        // whatever size the theme would give.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("提交成功");
        tv_bar_right_title.setVisibility(View.INVISIBLE);

    }

    @OnClick({R.id.img_id_close})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_id_close:
                Intent i = new Intent(DialogIncomeApplySuccessActivity.this, MyIncomeOrWithdrawActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above MyIncomeOrWithdrawActivity
                // when it is already in the task, instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Finishing here also closes this screen when MyIncomeOrWithdrawActivity was not
                // below it in the task.
                this.finish();
                break;
        }
    }

}
