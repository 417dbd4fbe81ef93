/*
 * Returns a new Tags with only setChangeAfterClicked(true) applied. Each call builds a separate
 * instance, so tabs never share one.
 */
package com.cyneren.wfx.module.view.widget.defauletagselector;

import android.content.Context;

import com.rock.android.tagselector.model.Tags;

/**
 * Starting point for one tab of a tag selector: a fresh Tags using the selector's own list of
 * choices, which the caller fills in (choices, label, whether a pick replaces the label).
 */
public class DefaultTagsHelper {

    public static Tags getDefaultTags(Context context) {
        return new Tags().setChangeAfterClicked(true);
    }
}
