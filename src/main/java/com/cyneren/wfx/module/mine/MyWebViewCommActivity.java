/*
 * Reuses MyWebViewActivity's setup, then overwrites the bar title with the "title" extra, so it
 * must run after super.initView.
 */
package com.cyneren.wfx.module.mine;

/**
 * Shows the web page of the "url" extra, like MyWebViewActivity, under the title given in the
 * "title" extra.
 */
public class MyWebViewCommActivity extends MyWebViewActivity {

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText(getIntent().getStringExtra("title"));
    }
}
