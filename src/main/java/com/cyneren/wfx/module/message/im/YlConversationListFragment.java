/*
 * Gives the conversation list its own adapter. Before creating it, the fragment registers the
 * app's private and group row templates with RongIM, so rows of those conversation types are drawn
 * by them rather than by the kit's default rows.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;

import com.cyneren.wfx.module.message.im.provider.YLGroupConversationProvider;
import com.cyneren.wfx.module.message.im.provider.YLPrivateConversationProvider;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The IM conversation list (the message tab); the conversation types it shows come from the URI
 * given with setUri. Rows are drawn by ConversationListAdapterEx with the app's private and group
 * row providers.
 */
public class YlConversationListFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        RongIM.registerConversationTemplate(new YLPrivateConversationProvider());
        RongIM.registerConversationTemplate(new YLGroupConversationProvider());
        return new ConversationListAdapterEx(context);
    }
}
