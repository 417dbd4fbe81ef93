/*
 * Passes the supplier title to DataBean as the tag's name and adds the supplier id on top. The
 * explicit serialVersionUID fixes this class's serialized form.
 */
package com.cyneren.wfx.bean;

import com.rock.android.tagselector.model.DataBean;

/**
 * A supplier offered as a filter tag; the name is the supplier title, supplier_id stays null on
 * the "all suppliers" entry.
 */
public class SupplierTagBean extends DataBean {
    private static final long serialVersionUID = 1L;
    public String supplier_id;

    public SupplierTagBean(String supplier_title) {
        super(supplier_title);
    }
}
