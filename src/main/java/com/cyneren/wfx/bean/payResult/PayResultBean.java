/*
 * Carries a payment result: a Payment with price, type, time, title and coupon lists, an encourage
 * info object from TradeArr, and an int flag for a pending encourage. hasEncourage turns that flag
 * into a boolean, and Coupon.getAmountAsString turns a coupon amount into display text chosen by
 * the coupon type. Most setters return their own object for chaining. Payment.setFinancial_status
 * returns void, so it has to come last in a chain. Payment and Coupon expose public fields, so
 * callers can read or write them without the accessors.
 */
package com.cyneren.wfx.bean.payResult;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.trade.TradeArr;

import java.util.List;

public class PayResultBean extends BaseData {

    private TradeArr.EncourageInfo encourage_info;
    /**
     * Stored as a raw int; read it through hasEncourage to get the yes/no meaning.
     */
    private int has_encourage2recv;
    private Payment payment;
    
    public TradeArr.EncourageInfo getEncourage_info() {
        return encourage_info;
    }

    public int getHas_encourage2recv() {
        return has_encourage2recv;
    }

    public Payment getPayment() {
        return payment;
    }
    
    /**
     * True only when the flag is exactly 1. A value of 0, 2, -1 or anything else gives false, e.g.
     * has_encourage2recv = 2 returns false.
     */
    public boolean hasEncourage() {
        return has_encourage2recv == 1;
    }

    public PayResultBean setEncourage_info(TradeArr.EncourageInfo encourage_info) {
        this.encourage_info = encourage_info;
        return this;
    }

    public PayResultBean setHas_encourage2recv(int has_encourage2recv) {
        this.has_encourage2recv = has_encourage2recv;
        return this;
    }

    public PayResultBean setPayment(Payment payment) {
        this.payment = payment;
        return this;
    }

    public static class Payment {

        /**
         * coupon_arr and income_arr hold the same Coupon type. income_arr has no getter or setter
         * and is reachable only through the public field.
         */
        public List<Coupon> coupon_arr;
        public String financial_status;
        public List<Coupon> income_arr;
        public int paid_at;
        /**
         * The price is kept as text and is never parsed here, so any arithmetic on it is left to
         * callers.
         */
        public String paid_price;
        public String payment_type;
        public String title;
        public String trade_id;

        public List<Coupon> getCoupon_arr() {
            return coupon_arr;
        }

        public String getFinancial_status() {
            return financial_status;
        }

        public int getPaid_at() {
            return paid_at;
        }

        public String getPaid_price() {
            return paid_price;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getTitle() {
            return title;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public Payment setCoupon_arr(List<Coupon> coupon_arr) {
            this.coupon_arr = coupon_arr;
            return this;
        }

        /**
         * Unlike the other Payment setters, this returns void and so cannot be chained.
         */
        public void setFinancial_status(String financial_status) {
            this.financial_status = financial_status;
        }

        public Payment setPaid_at(int paid_at) {
            this.paid_at = paid_at;
            return this;
        }

        public Payment setPaid_price(String paid_price) {
            this.paid_price = paid_price;
            return this;
        }

        public Payment setPayment_type(String payment_type) {
            this.payment_type = payment_type;
            return this;
        }

        public Payment setTitle(String title) {
            this.title = title;
            return this;
        }

        public Payment setTrade_id(String trade_id) {
            this.trade_id = trade_id;
            return this;
        }

    }
    
    /**
     * One coupon line. The amount is text, and type selects how getAmountAsString formats it.
     */
    public static class Coupon {
        
        public String amount;
        public String desc;
        public String type;
        
        public String getAmount() {
            return amount;
        }
        
        /**
         * A type of "num" appends 件 to the amount, and "money" puts ¥ in front of it, e.g. type
         * "money" with amount "5.00" gives "¥5.00". Any other type gives "". type must not be
         * null, because equals is called on it. A null amount is joined as the text "null".
         */
        public String getAmountAsString() {
            if (type.equals("num")) {
                return amount + "件";
            } else if (type.equals("money")) {
                return "¥" + amount;
            } else{
                return "";
            }
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public Coupon setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Coupon setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Coupon setType(String type) {
            this.type = type;
            return this;
        }
        
    }

}
