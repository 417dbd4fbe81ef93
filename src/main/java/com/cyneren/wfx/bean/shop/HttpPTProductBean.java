/*
 * Holder for the group-buy product detail reply, with one accessor pair and no logic.
 */
package com.cyneren.wfx.bean.shop;

/**
 * Reply of the group-buy (pt) product detail request.
 */
public class HttpPTProductBean {

    /**
     * Null when the reply has no product.
     */
    private PTProductDetailBean pt_product;

    public PTProductDetailBean getPt_product() {
        return pt_product;
    }

    public void setPt_product(PTProductDetailBean pt_product) {
        this.pt_product = pt_product;
    }
}
