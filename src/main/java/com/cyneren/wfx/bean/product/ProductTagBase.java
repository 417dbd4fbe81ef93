/*
 * Tag-selector item extended with the ids needed to send a chosen tag back.
 */
package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

/**
 * A product tag (category) of a supplier as offered in the tag selector; the tag's name is the
 * DataBean name.
 */
public class ProductTagBase extends DataBean {
    /**
     * Pinned for serialization of this subclass.
     */
    private static final long serialVersionUID = 1L;
    public String tag_id;
    public String category_id;
    /**
     * An int that defaults to 0 when unset.
     */
    public int position;
}
