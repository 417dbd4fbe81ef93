/*
 * Assembles a serializable log record of a client action. Callers chain Builder setters, then
 * build() copies every builder field into a new ClickLogParam and turns the int click_type into a
 * string. The Builder fills in platform, shop_id and refer when it is created, so later setter
 * calls override those defaults. DataObject is a separate chainable holder for an activity id, a
 * trade id and a product list. Because data is a plain String, any DataObject has to be turned
 * into text by the caller before data(...) receives it.
 */
package com.cyneren.wfx.bean;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClickLogParam implements Serializable {
    private static final long serialVersionUID = -9150688935264441244L;

    public static final int LOOKFORPRODUCT = 1;  // 浏览商品
    public static final int ADD_TO_CART = 2;  // 加购物车
    public static final int FORWORD = 5;  // 转发
    public static final int ORDER_CONFIRM = 6;
    public static final int PAY = 7;

    /**
     * 行为事件
     */
    public String track_point;

    /**
     * 点击类型
     */
    public String click_type;

    /**
     * 来源
     */
    public String refer;

    /**
     * 客户端信息
     */
    public String user_agent;

    /**
     * 来源渠道
     */
    public String source;

    /**
     * 店铺ID
     */
    public String shop_id;

    /**
     * 前端信息
     */
    public String platform;

    /**
     * 详情内容
     */
    public String data;

    /**
     * Reached only through Builder.build(). String.valueOf turns the int into text, so
     * click_type(2) gives "2", and a builder whose click_type was never set gives "0".
     */
    private ClickLogParam(Builder builder) {
        this.track_point = builder.track_point;
        this.click_type = String.valueOf(builder.click_type);
        this.refer = builder.refer;
        this.user_agent = builder.user_agent;
        this.source = builder.source;
        this.shop_id = builder.shop_id;
        this.platform = builder.platform;
        this.data = builder.data;
    }

    public static final class Builder {
        private String track_point;
        private int click_type;
        private String refer;
        private String user_agent;
        private String source;
        private String shop_id;
        private String platform;
        private String data;

        /**
         * The shop id and refer are read when the Builder is created, not at build(), so a builder
         * that is kept around holds the values from its creation time. Platform is fixed to
         * "android" unless platform(...) replaces it.
         */
        public Builder() {
            this.platform = "android";
            this.shop_id = ShopConfig.getInstance().getShopId();
            this.refer = DataSource.LAST_ACTIVITY_NAME;
        }

        public Builder track_point(String val) {
            track_point = val;
            return this;
        }

        public Builder click_type(int val) {
            click_type = val;
            return this;
        }

        public Builder refer(String val) {
            refer = val;
            return this;
        }

        public Builder user_agent(String val) {
            user_agent = val;
            return this;
        }

        public Builder source(String val) {
            source = val;
            return this;
        }

        public Builder shop_id(String val) {
            shop_id = val;
            return this;
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public Builder data(String val) {
            data = val;
            return this;
        }

        public ClickLogParam build() {
            return new ClickLogParam(this);
        }
    }

    /**
     * Chainable container for the detail payload. Product starts as an empty list, so addProduct
     * and setProduct can append without a null check.
     */
    public static class DataObject {
        public String activity_id;

        public String trade_id;

        public List<PRODUCT> product = new ArrayList<>();

        public static class PRODUCT {
            public PRODUCT(String product_id, String spec_id, String price) {
                this.product_id = product_id;
                this.spec_id = spec_id;
                this.price = price;
            }

            public String product_id;
            public String spec_id;
            public String price;
        }

        public DataObject setActivity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public DataObject addProduct(PRODUCT product) {
            this.product.add(product);
            return this;
        }

        /**
         * Appends rather than replaces: each SkuBean adds one PRODUCT, with its sku id stored as
         * spec_id. Calling this twice with two beans each time leaves four entries. Nothing is
         * added when Utils.isListNotEmpty rejects the list.
         */
        public DataObject setProduct(List<SkuBean> productList) {
            if (Utils.isListNotEmpty(productList)) {
                for (SkuBean bean : productList) {
                    product.add(new PRODUCT(bean.getProduct_id(), bean.getSku_id(), bean.getPrice()));
                }
            }
            return this;
        }

        public DataObject setTrade_id(String trade_id) {
            this.trade_id = trade_id;
            return this;
        }
    }

}
