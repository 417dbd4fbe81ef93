/*
 * Groups a ProductBean, a LevelBean and an int is_bshop value into one object with plain getters
 * and setters. is_bshop defaults to 0 and both references default to null until they are set.
 */
package com.cyneren.wfx.bean.product;

public class HttpProductBean {

    private int is_bshop;
    private LevelBean level;
    private ProductBean product;

    public int getIs_bshop() {
        return is_bshop;
    }

    public LevelBean getLevel() {
        return level;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setIs_bshop(int is_bshop) {
        this.is_bshop = is_bshop;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }
}
