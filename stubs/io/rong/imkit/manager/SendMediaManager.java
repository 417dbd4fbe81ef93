package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): sends picked short
 * videos. The stand-in has no video message type; as the app itself does for a video, each goes
 * as an ImageMessage of the file with extra "{type:video}". Burn-after-reading is not offered.
 */
public class SendMediaManager {
    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    public void sendMedia(Conversation.ConversationType type, String targetId, List<Uri> mediaList, boolean isFull,
                          boolean isDestruct, long destructTime) {
        for (Uri uri : mediaList) {
            ImageMessage content = ImageMessage.obtain(uri, uri);
            content.setExtra("{type:video}");
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, null);
        }
    }
}
