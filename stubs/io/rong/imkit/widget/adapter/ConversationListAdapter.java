package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the conversation
 * list's adapter. Each row is a container (id rc_item_conversation when the app declares that id)
 * holding the view of the provider registered for the row's conversation type; bindView gives
 * the row to that provider.
 */
public class ConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void add(UIConversation conversation) {
        items.add(conversation);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Position of the row whose latest message has this id, or -1. */
    public int findPosition(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLatestMessageId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the row of this conversation, or -1. */
    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        for (int i = 0; i < items.size(); i++) {
            UIConversation c = items.get(i);
            if (c.getConversationType() == conversationType && c.getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(view, position, (UIConversation) getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout container = new FrameLayout(context);
        int id = context.getResources().getIdentifier("rc_item_conversation", "id", context.getPackageName());
        if (id != 0) {
            container.setId(id);
        }
        return container;
    }

    protected void bindView(View v, int position, UIConversation data) {
        IContainerItemProvider.ConversationProvider provider =
                RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        ViewGroup container = (ViewGroup) v;
        if (container.getTag() != provider || container.getChildCount() == 0) {
            container.removeAllViews();
            container.addView(provider.newView(v.getContext(), container));
            container.setTag(provider);
        }
        provider.bindView(container.getChildAt(0), position, data);
    }
}
