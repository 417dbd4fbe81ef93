/*
 * Unlike RongCloud's Group, this stub is not Parcelable and has no setters, so the id, name and
 * portrait are fixed at construction.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a group's id, name
 * and portrait.
 */
public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
