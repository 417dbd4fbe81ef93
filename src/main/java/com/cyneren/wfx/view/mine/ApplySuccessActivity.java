/*
 * Confirmation screen shown after a submission. initView calls the base setup first, then sets the
 * title-bar text and hides the right title. The click handler bound to four view ids reads the
 * clicked id and acts on no case.
 */
package com.cyneren.wfx.view.mine;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class ApplySuccessActivity extends BaseActivity {


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_successs;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("提交成功");
        tv_bar_right_title.setVisibility(View.INVISIBLE);

    }

    @OnClick({2131361961, 2131361966, 2131361838, 2131361954})
    private void onViewClick(View v) {
        v.getId();
    }

}
