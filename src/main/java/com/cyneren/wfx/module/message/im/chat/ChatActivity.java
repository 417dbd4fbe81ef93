/*
 * Shows a one-to-one chat by adding a SingleChatFragment to the rl_content container, with the
 * launching intent's extras as its arguments.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.SingleChatFragment;

public class ChatActivity extends BaseActivity {

    private SingleChatFragment chatFragment;

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }


    @Override
    protected void initView() {
        super.initView();

        FragmentManager manager = getSupportFragmentManager();
        chatFragment = new SingleChatFragment();

        FragmentTransaction transaction = manager.beginTransaction();
        // The arguments must be set before the fragment is added, and commitAllowingStateLoss lets
        // the commit go ahead even after the activity's state has been saved.
        chatFragment.setArguments(getIntent().getExtras());

        transaction.add(R.id.rl_content, chatFragment);
        transaction.commitAllowingStateLoss();
    }
}
