package com.rock.android.tagselector.model;

import java.io.Serializable;

/**
 * Part of the stand-in for TagSelectorView (com.rock.android.tagselector, not served by any
 * registry): one choice offered by a tag selector; name is the text shown.
 */
public class DataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public DataBean() {
    }

    public DataBean(String name) {
        this.name = name;
    }
}
