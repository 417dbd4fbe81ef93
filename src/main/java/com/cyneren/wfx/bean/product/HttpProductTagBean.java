/*
 * Holder for a list of product tags.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * The product tags (categories) of a shop or team.
 */
public class HttpProductTagBean {
    /**
     * Public and also returned by the getter; both reach the same list.
     */
    public List<ProductCategoryBean> tags;

    public List<ProductCategoryBean> getTags() {
        return tags;
    }
}
