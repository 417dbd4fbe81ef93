package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): sends picked
 * pictures, one ImageMessage per URI, in order (the stand-in server keeps the local URI; nothing
 * is uploaded). Burn-after-reading is not offered here.
 */
public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri uri : imageList) {
            ImageMessage content = ImageMessage.obtain(uri, uri);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, null);
        }
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull,
                           boolean isDestruct, long destructTime) {
        sendImages(type, targetId, imageList, isFull);
    }
}
