/*
 * A category tag built on DataBean from the tag selector library. It adds a business id, a long
 * product count, position, tag and team ids, and an int default_tag flag. The one-argument
 * constructor hands the tag name to DataBean.
 */
package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

public class ProductCategoryBean extends DataBean {

    /**
     * A fixed id keeps serialized instances readable across builds; changing the fields
     * incompatibly while keeping this id can break reading stored forms.
     */
    private static final long serialVersionUID = -8492132319847701881L;
    public String b_id;
    /**
     * A long rather than an int, so counts above the int range still fit.
     */
    public long bp_count;
    public int position;
    public String tag_id;
    public String team_id;
    /**
     * An int that defaults to 0 until setDefault_tag is called.
     */
    public int default_tag;

    public ProductCategoryBean() {
    }

    public ProductCategoryBean(String tag_name) {
        super(tag_name);
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

}
