/*
 * Uses the chat_fragment_view layout. In initView it adds a single MessageFragment into the
 * rl_content container and passes isShowBack=true in the fragment's arguments.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.MessageFragment;

/**
 * The message centre opened from the mine/home screens and by the H5 "msglist" action: hosts one
 * MessageFragment with its back button shown.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }

    @Override
    protected void initView() {
        super.initView();
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved; the price is that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commitAllowingStateLoss();
    }
}
