package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.ProductSelectJsData;

/**
 * Posted when a web page reports a product's new selected state.
 */
public class ProductSelectEvent {
    public ProductSelectJsData productSelectJsData;

    public ProductSelectEvent(ProductSelectJsData productSelectJsData) {
        this.productSelectJsData = productSelectJsData;
    }
}
