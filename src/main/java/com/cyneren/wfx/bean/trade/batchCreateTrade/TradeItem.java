/*
 * Plain request holder for one line of a batch order; it has no methods, so required fields are
 * not checked here.
 */
package com.cyneren.wfx.bean.trade.batchCreateTrade;

public class TradeItem {
    //商品Id（必填）
    public String product_id ;
    /**零售单的货品ID*/
    public String sku_id ;
    /**销售价（必填）*/
    public String price;
    /**数量（必填）*/
    public long quantity ;
    /**优惠券码（选填）*/
    public String coupon_id ;
    /**优惠券数量（选填）*/
    public int coupon_num ;
    /**团队ID（选填，如不填则落入默认团队）*/
    public String team_id;

}
