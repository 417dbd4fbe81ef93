/*
 * Groups an address, a list of HttpProduct entries and a shop id on top of BaseData. The accessors
 * only read and assign, so nested values stay null until they are set.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

public class HttpData extends BaseData {
    private HttpAddress address;
    /**
     * Stored by reference, so getProduct_arr returns the same list that was passed to
     * setProduct_arr.
     */
    private List<HttpProduct> product_arr;
    public HttpAddress getAddress() {
        return address;
    }
    public List<HttpProduct> getProduct_arr() {
        return product_arr;
    }
    public String getShop_id() {
        return shop_id;
    }
    public void setAddress(HttpAddress address) {
        this.address = address;
    }
    public void setProduct_arr(List<HttpProduct> product_arr) {
        this.product_arr = product_arr;
    }
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
    private String shop_id;

}
