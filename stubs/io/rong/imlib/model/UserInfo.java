package io.rong.imlib.model;

import android.net.Uri;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a user's id,
 * display name and portrait.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.userId = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
