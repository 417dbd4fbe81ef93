/*
 * Hosts a conversation fragment in rl_content: it builds a URI from the app's package name with a
 * conversation path, passes the launching intent's extras as the fragment's arguments and adds it
 * in initView.
 */
package com.cyneren.wfx.module.team;

import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 供应商聊天页面
 */
public class SupplierChatActivity extends BaseActivity {
    private ServiceConversationFragment chatFragment;

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }

    @Override
    protected void initView() {
        super.initView();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        chatFragment = new ServiceConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").build();
        chatFragment.setUri(uri);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        chatFragment.setArguments(getIntent().getExtras());
        ft.add(R.id.rl_content, chatFragment);
        // Commits even after state has been saved, at the cost that the add can be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }
}
