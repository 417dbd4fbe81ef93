/*
 * Holder for one page of after-sale records: count gives the total in the queried state, while
 * trade_arr holds only the records on this page, so count can be larger than the list size and
 * tells whether more pages exist. Each TradeArrBean is a flat record with one accessor pair per
 * field and no logic.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * One page of after-sale (refund) records with the total count of records in that state.
 */
public class RefundTradeBean {
    /**
     * Total over every page, not the size of trade_arr; a page of 10 from 25 records gives count
     * 25.
     */
    private int count;
    /**
     * May be empty on the last page or when the state has no records.
     */
    private List<TradeArrBean> trade_arr;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TradeArrBean> getTrade_arr() {
        // Returns the held list itself; adding to it changes this object.
        return trade_arr;
    }

    public void setTrade_arr(List<TradeArrBean> trade_arr) {
        this.trade_arr = trade_arr;
    }

    /**
     * One refunded item: the order (prt_trade_id) and item it belongs to, what was bought, and the
     * state of the refund (apply, refused, refunding, refunded, partially_refunded, closed,
     * cancelled). props is the JSON array of {label, name} of the chosen SKU.
     */
    public static class TradeArrBean {
        /**
         * The order this item belongs to; several refunded items can share one.
         */
        private String prt_trade_id;
        private String item_id;
        /**
         * Identifies the chosen variant, which props describes as text.
         */
        private String sku_id;
        private String title;
        private String img;
        /**
         * Raw JSON text, not parsed here; read it as an array of objects with label and name. For
         * example, [{"label":"Colour","name":"Red"}] reads as Colour: Red.
         */
        private String props;
        private String receiver_name;
        /**
         * Number of units of this item in the order.
         */
        private int quantity;
        /**
         * Kept as text while the totals are doubles, so it must be parsed before any sum with
         * them.
         */
        private String item_price;
        /**
         * A binary double, so values such as 0.1 are not held exactly; round or format it before
         * display or comparison.
         */
        private double total_price;
        /**
         * Same floating-point caution as total_price. The class does not check that it stays at or
         * below total_price.
         */
        private double refund_price;
        /**
         * One of the listed refund states, compared as a string.
         */
        private String status;
        /**
         * Kept as a long; the unit is whatever the server sends.
         */
        private long created_at;

        public String getPrt_trade_id() {
            return prt_trade_id;
        }

        public void setPrt_trade_id(String prt_trade_id) {
            this.prt_trade_id = prt_trade_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getProps() {
            return props;
        }

        public void setProps(String props) {
            this.props = props;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getItem_price() {
            return item_price;
        }

        public void setItem_price(String item_price) {
            this.item_price = item_price;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public double getRefund_price() {
            return refund_price;
        }

        public void setRefund_price(double refund_price) {
            this.refund_price = refund_price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }
    }
}
