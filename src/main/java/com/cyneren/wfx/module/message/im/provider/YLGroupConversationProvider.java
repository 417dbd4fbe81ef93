/*
 * Extends the kit's group row. newView builds the parent's row, copies the parent holder's views
 * into a subclass holder that also holds a mark image, inserts that image into the title's parent
 * and replaces the view tag with the new holder. bindView lets the parent bind the row, then hides
 * the mark.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.GroupConversationProvider;

/**
 * Conversation list row of a group chat: the kit's group row with a mark image after the title
 * (hidden for groups; YLPrivateConversationProvider shows it for suppliers).
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class YLGroupConversationProvider extends GroupConversationProvider {

    protected static class ViewHolder extends GroupConversationProvider.ViewHolder {
        public ImageView conversationMark;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = super.newView(context, group);
        // The parent keeps its holder as the view tag. Its views are copied over because the tag
        // is about to be replaced by the subclass holder, which bindView casts the tag back to.
        GroupConversationProvider.ViewHolder base = (GroupConversationProvider.ViewHolder) view.getTag();
        ViewHolder holder = new ViewHolder();
        holder.portrait = base.portrait;
        holder.title = base.title;
        holder.content = base.content;
        holder.time = base.time;
        holder.unread = base.unread;
        holder.conversationMark = new ImageView(context);
        // 16 dp converted to pixels: density 3.0 gives 48 px, and the int cast drops any fraction.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        // the mark sits right after the title, in the title's column
        ViewGroup titleColumn = (ViewGroup) base.title.getParent();
        // Index 1 relies on the title being child 0 of that column.
        titleColumn.addView(holder.conversationMark, 1, new LinearLayout.LayoutParams(size, size));
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        ViewHolder holder = (ViewHolder) v.getTag();
        // Always GONE for group rows; the mark is this subclass's own view, so only this line sets
        // its visibility.
        holder.conversationMark.setVisibility(View.GONE);
    }
}
