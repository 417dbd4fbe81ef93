/*
 * initView sets up the title bar, onActivityCreated adds the conversation list as a child
 * fragment, and onClick routes the bar's two clicks. The child is added only when its container is
 * empty, so a list restored after a configuration change is kept rather than replaced.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;

import io.rong.imlib.model.Conversation;

/**
 * The message tab (and the screen of MessageActivity): a title bar with the contacts entry and the
 * IM conversation list below it. The "isShowBack" argument (default true) shows the back button,
 * which closes the host activity.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views are filled in by ViewInject from R.layout.fragment_message.
     */
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_bar_title.setText("消息");
        // With no arguments at all the back button is shown too. It is hidden only when isShowBack
        // is explicitly false.
        boolean isShowBack = getArguments() == null || getArguments().getBoolean("isShowBack", true);
        tv_back_title.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        tv_back_title.setOnClickListener(this);
        tv_bar_right_title.setText("通讯录");
        tv_bar_right_title.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checking the container first avoids stacking a second list on top of the one restored
        // with the fragment's state.
        if (getChildFragmentManager().findFragmentById(R.id.rong_content) == null) {
            YlConversationListFragment listFragment = new YlConversationListFragment();
            listFragment.setUri(getConversationListUri());
            // commitAllowingStateLoss goes ahead even after state was saved, where commit would
            // throw; the transaction can then be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.rong_content, listFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The conversation types the list shows (the same as the main screens' list).
     */
    private Uri getConversationListUri() {
        return Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_bar_right_title:
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            default:
                break;
        }
    }
}
