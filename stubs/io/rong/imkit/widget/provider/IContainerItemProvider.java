package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): draws one list
 * item. ConversationProvider draws a conversation list row and names its target.
 */
public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    interface ConversationProvider<T> extends IContainerItemProvider<T> {
        /** The preview text of the row. */
        Spannable getSummary(T data);

        /** The title for a target id. */
        String getTitle(String id);

        /** The portrait for a target id. */
        Uri getPortraitUri(String id);
    }
}
