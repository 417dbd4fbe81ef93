/*
 * Serializable pair of strings with no checks, carried inside OrdersBean and Trade_item_arr so a
 * cart or trade line keeps its chosen options; both fields are null until set.
 */
package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

/**
 * One chosen property of a SKU, e.g. label "颜色" and name "红".
 */
public class PropsArrBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String name;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
