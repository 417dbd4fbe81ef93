/*
 * Holds the fields of one retail order as a mutable data object extending BaseData, with one
 * getter and one setter per field. Accessors only read or assign their field: nothing is
 * validated, converted or derived, so keeping the fields consistent with each other is the
 * caller's job. Money amounts are kept as text and times and counts as ints, so an unset amount
 * reads as null while an unset time or count reads as 0.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.BaseData;

public class TradeBean extends BaseData {
    /**
     * 零售单店铺id：shop_id
     * 零售单ID：id
     * db提交时使用 trade_id
     * 零售单状态：financial_status
     * 零售单生成的单号：shop_id-order_number
     */
    private String id;
    /**
     * Int fields such as this one default to 0, so 0 cannot be told apart from a value that was
     * never set.
     */
    private int channel_id;
    /**
     * Stored separately from id; nothing in this class copies one into the other, so code that
     * submits by trade_id must set it itself.
     */
    private String trade_id;
    private String passport_id;
    private String shop_id;
    private String supplier_id;
    /**
     * No method here builds the shop_id-order_number string named in the class Javadoc; it has to
     * be joined from getShop_id and getOrder_number.
     */
    private int order_number;//零售单流水号
    /**
     * Time values are ints, so they are limited to the int range and read 0 when unset; setting
     * other fields never touches created_at or updated_at.
     */
    private int created_at;
    private int updated_at;
    private String supplier_note;
    /**
     * Price fields from here to total_price are Strings, so this class does no arithmetic or
     * rounding and callers must parse them before comparing or summing; for example "10.5" and
     * "10.50" are different strings.
     */
    private String subtotal_price;
    private String total_items_price;
    private String adjust_price;
    private String shipping_price;
    private String shipping_rate;
    private String discount_price;
    private String total_price;
    /**
     * The listed codes are digits, but the field is a String, so checks must compare against
     * strings such as "1", not ints.
     */
    private String financial_status; // 0 未付款 1已付款（自提 2发货后 1）3已结算
    private String fulfillment_status; // 发货状态（未加入先默认为 1)
    /**
     * Closing, cancelling and success times are independent ints; setting one does not clear or
     * update the others or any status field.
     */
    private int closed_at;
    private int cancelled_at;
    private int success_at;
    private String note;
    /**
     * An int flag kept apart from fulfillment_status; setting either one does not change the
     * other.
     */
    private int has_fulfill;
    /**
     * status and financial_status are separate fields with no cross-check, so the setters can
     * leave them disagreeing.
     */
    private String status; // 1.已交易 2 退款申请 3交易关闭
    private String finished_type; // 1 自提 2发货 3主动完成 4超时自动完成 5退款完成 8团队重组
    private String create_type; // 代客下单类型 枚举[t.sale.create手动创建, t.copy复制创建,f.sale.create-->(t.sale) 主动转分销零售单]
    private String cancel_reason; // 取消原因
    private String source; // 代客下单类型 枚举: [微商小店 import_weixin ，b.wax]
    private String show_status; // 状态显示样式(t.show.nonerefund:已完成无退款, t.show.norefund:已完成可退款, t.show.refundfinished:退款已完成, t.show.refunding:退款处理中, t.show.wax:微商小店)
    private String img;
    private int number;
    private String name;
    private String trade_type; // 订单类型（self(自营)/team(团队购)）
    private String event_id;

    /**
     * From here the getters return each field as stored, with no copying or defaults: a String
     * that was never set comes back as null.
     */
    public String getAdjust_price() {
        return adjust_price;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public int getCancelled_at() {
        return cancelled_at;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getClosed_at() {
        return closed_at;
    }

    public String getCreate_type() {
        return create_type;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getFinancial_status() {
        return financial_status;
    }

    public String getFinished_type() {
        return finished_type;
    }

    public String getFulfillment_status() {
        return fulfillment_status;
    }

    public int getHas_fulfill() {
        return has_fulfill;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getNumber() {
        return number;
    }

    public int getOrder_number() {
        return order_number;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getShipping_rate() {
        return shipping_rate;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShow_status() {
        return show_status;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtotal_price() {
        return subtotal_price;
    }

    public int getSuccess_at() {
        return success_at;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_note() {
        return supplier_note;
    }

    public String getTotal_items_price() {
        return total_items_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    /**
     * Setters assign the given value as is, accepting null, empty text or any int; the last call
     * wins.
     */
    public void setAdjust_price(String adjust_price) {
        this.adjust_price = adjust_price;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setCancelled_at(int cancelled_at) {
        this.cancelled_at = cancelled_at;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setClosed_at(int closed_at) {
        this.closed_at = closed_at;
    }

    public void setCreate_type(String create_type) {
        this.create_type = create_type;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setFinancial_status(String financial_status) {
        this.financial_status = financial_status;
    }

    public void setFinished_type(String finished_type) {
        this.finished_type = finished_type;
    }

    public void setFulfillment_status(String fulfillment_status) {
        this.fulfillment_status = fulfillment_status;
    }

    public void setHas_fulfill(int has_fulfill) {
        this.has_fulfill = has_fulfill;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public void setShipping_rate(String shipping_rate) {
        this.shipping_rate = shipping_rate;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtotal_price(String subtotal_price) {
        this.subtotal_price = subtotal_price;
    }

    public void setSuccess_at(int success_at) {
        this.success_at = success_at;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_note(String supplier_note) {
        this.supplier_note = supplier_note;
    }

    public void setTotal_items_price(String total_items_price) {
        this.total_items_price = total_items_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }
}
