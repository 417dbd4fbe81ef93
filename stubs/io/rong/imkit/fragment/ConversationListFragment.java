package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the conversation
 * list for the URI rong://&lt;package&gt;/conversationlist?&lt;type&gt;=false&amp;..., built in code (a
 * list and an empty text). It shows the connected user's conversations of the types named in the
 * URI (all types when none), pinned first then newest first, with unread counts, and follows the
 * IM store and the user/group caches. The adapter comes from onResolveAdapter; a click goes to
 * RongIM's ConversationListBehaviorListener, else opens the conversation (RongIM.startConversation).
 */
public class ConversationListFragment extends UriFragment implements RongIMClient.ConversationChangeListener {
    private ConversationListAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    /** The adapter the list uses; subclasses give their own. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            adapter = onResolveAdapter(context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = (UIConversation) adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(view.getContext(), view, c)) {
                    RongIM.getInstance().startConversation(view.getContext(), c.getConversationType(),
                            c.getConversationTargetId(), c.getUIConversationTitle());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                // With no listener, or a false answer, nothing happens here, unlike IMKit, which
                // then offers to pin or remove the conversation.
                return l != null && l.onConversationLongClick(view.getContext(), view,
                        (UIConversation) adapter.getItem(position));
            }
        });
        RongIMClient.getInstance().addConversationChangeListener(this);
        RongContext.getInstance().getEventBus().register(this);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeConversationChangeListener(this);
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    private Conversation.ConversationType[] types() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        Uri uri = getUri();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // The parameter's value is ignored, so every named type gets its own rows; in
                // IMKit a value of true folds that type's conversations into one aggregated row.
                Conversation.ConversationType type = Conversation.ConversationType.fromName(name);
                if (type != null) {
                    types.add(type);
                }
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    /** Rebuilds the rows from the IM store. */
    public void refresh() {
        if (listView == null) {
            return;
        }
        adapter.clear();
        for (Conversation c : RongIMClient.getInstance().getConversationList(types())) {
            adapter.add(UIConversation.obtain(c));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConversationChanged(Conversation.ConversationType type, String targetId) {
        refresh();
    }

    public void onEventMainThread(UserInfo userInfo) {
        refresh();
    }

    public void onEventMainThread(Group group) {
        refresh();
    }

    public void onEventMainThread(GroupUserInfo groupUserInfo) {
        refresh();
    }
}
