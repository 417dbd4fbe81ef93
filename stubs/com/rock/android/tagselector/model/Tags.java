package com.rock.android.tagselector.model;

import com.rock.android.tagselector.interfaces.ITagSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for TagSelectorView (not served by any registry): the description of one
 * tab of a TagSelectView: its choices, the text the tab shows before a choice, whether a choice
 * replaces that text, and optionally the selector view to use instead of the plain list.
 */
public class Tags {

    private List<? extends DataBean> mTags = new ArrayList<>();
    private String mDefaultTag;
    private boolean mChangeAfterClicked;
    private ITagSelector mSelector;

    public Tags setTags(List<? extends DataBean> tags) {
        mTags = tags == null ? new ArrayList<DataBean>() : tags;
        return this;
    }

    public Tags setDefaultTag(String defaultTag) {
        mDefaultTag = defaultTag;
        return this;
    }

    public Tags setChangeAfterClicked(boolean changeAfterClicked) {
        mChangeAfterClicked = changeAfterClicked;
        return this;
    }

    public Tags setSelector(ITagSelector selector) {
        mSelector = selector;
        return this;
    }

    public List<? extends DataBean> getTags() {
        return mTags;
    }

    public String getDefaultTag() {
        return mDefaultTag;
    }

    public boolean isChangeAfterClicked() {
        return mChangeAfterClicked;
    }

    public ITagSelector getSelector() {
        return mSelector;
    }
}
