/*
 * Serializable holder for one product specification and its values, with no logic beyond its
 * accessors.
 */
package com.cyneren.wfx.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * One specification (option) of a product, e.g. colour, with the values it can take.
 */
public class CategoryBean implements Serializable {
    /**
     * Pinned so serialized copies stay readable while the fields keep their shape; writing an
     * instance also serializes every CategoryItem in the list.
     */
    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    /**
     * The misspelled name is used as is by its accessors; it is null until set.
     */
    private List<CategoryItem> cagetoryItem;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryItem> getCagetoryItem() {
        // Returns the held list itself, not a copy.
        return cagetoryItem;
    }

    public void setCagetoryItem(List<CategoryItem> cagetoryItem) {
        this.cagetoryItem = cagetoryItem;
    }
}
