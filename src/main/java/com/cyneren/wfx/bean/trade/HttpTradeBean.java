/*
 * Carries the data for one trade request, extending BaseData: passport and customer ids, source,
 * trade type, supplier id and a list of HttpSkuBean items. Fields are public and most also have
 * getter and setter pairs that store values unchanged.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

public class HttpTradeBean extends BaseData {

    public String passport_id;
    public String shop_customer_id;
    public String source;
    public String trade_type;
    /**
     * Public with no getter or setter, unlike the other fields, so it is only reached by direct
     * field access.
     */
    public String supplier_id;
    public List<HttpSkuBean> trade_item_arr;

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public String getShop_customer_id() {
        return shop_customer_id;
    }

    public void setShop_customer_id(String shop_customer_id) {
        this.shop_customer_id = shop_customer_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public List<HttpSkuBean> getTrade_item_arr() {
        return trade_item_arr;
    }

    /**
     * Stores the caller's list reference itself, so items added to that list later also appear
     * through getTrade_item_arr.
     */
    public void setTrade_item_arr(List<HttpSkuBean> trade_item_arr) {
        this.trade_item_arr = trade_item_arr;
    }
}
