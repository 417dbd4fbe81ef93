/*
 * Serializable holder for one specification value and the SKUs that carry it, built up by
 * appending rather than by setting whole lists.
 */
package com.cyneren.wfx.bean.order;

import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One value of a specification, e.g. "red", with the SKUs (and their ids) that have this value.
 */
public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemId;
    private String name;
    /**
     * Starts empty, so getters never return null and adding is safe right away.
     */
    private List<String> skuids = new ArrayList<>();
    /**
     * Kept apart from skuids; the class does not keep the two lists in step, so whoever fills them
     * must add both together.
     */
    private List<SkuBean> skuBean = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getSkuids() {
        // Returns the live list; changes made through it change this object.
        return skuids;
    }

    public void addSkuid(String skuid) {
        // Appends with no duplicate check, so adding the same id twice lists it twice.
        skuids.add(skuid);
    }

    public List<SkuBean> getSkuBean() {
        return skuBean;
    }

    public void addSkuBean(SkuBean sku) {
        // Appends with no duplicate check. Serializing this object requires SkuBean to be
        // serializable as well.
        skuBean.add(sku);
    }
}
