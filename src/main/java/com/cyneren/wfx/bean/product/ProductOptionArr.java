/*
 * Serializable holder for one product option and the slot its values occupy in each SKU.
 */
package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * One option (specification) of a product, e.g. colour; position says which SKU option field
 * (option1, option2, ...) holds its values.
 */
public class ProductOptionArr implements Serializable {
    /**
     * Pinned so serialized copies stay readable while the fields keep their shape.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Names the SKU option field. For example, position 2 means each SKU's option2 holds this
     * option's value.
     */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
