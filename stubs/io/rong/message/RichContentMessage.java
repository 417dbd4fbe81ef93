package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a card message; of
 * its title, text and image only the title is read (its one-line summary).
 */
public class RichContentMessage extends MessageContent {
    private String title;

    public static RichContentMessage obtain(String title, String content, String imageUrl) {
        // Drops content and imageUrl, which RongCloud keeps.
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        return m;
    }

    public String getTitle() {
        return title;
    }
}
