/*
 * Plain data holders for a list of shop orders: a total count plus one entry per order, each entry
 * carrying its line items, optional supplier and trade sub-objects, and money values kept as
 * strings. The only logic is fetchOrderType, which reads create_type and create_info to pick a
 * small integer category. All nested types are non-static inner classes, so every item, property,
 * supplier or trade-info object needs an instance of its enclosing class before it can be created.
 * Accessors read and write the public fields directly, with no checks.
 */
package com.cyneren.wfx.bean.my;

import android.text.TextUtils;

import java.util.List;

public class ShopTrade {
    /**
     * Nothing here ties count to trade_arr.size(), so each must be set separately; an int left
     * unset reads as 0.
     */
    public int count;
    /**
     * Stays null until assigned, and getTrade_arr hands back this same list reference, so changes
     * a caller makes to the returned list change this object.
     */
    public List<Trade_arrEntity> trade_arr;

    public int getCount() {
        return count;
    }

    public List<Trade_arrEntity> getTrade_arr() {
        return trade_arr;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTrade_arr(List<Trade_arrEntity> trade_arr) {
        this.trade_arr = trade_arr;
    }

    /**
     * Being a non-static inner class, an entry can only be built from an existing ShopTrade, for
     * example shopTrade.new Trade_arrEntity(), and it keeps a hidden reference to that outer
     * object.
     */
    public class Trade_arrEntity {
        public String adjust_price;
        public String cancel_reason;
        /**
         * The time fields here are plain ints, so one that was never set reads as 0 and cannot be
         * told apart from a real value of 0.
         */
        public int cancelled_at;
        public int channel_id;
        public int closed_at;
        /**
         * 返利的金额
         */
        public String commission_amount;
        public int commission_cycle;
        /**
         * create_info and create_type are the only inputs fetchOrderType reads, so changing how
         * they are filled changes the category it returns.
         */
        public String create_info;
        public String create_type;
        public int created_at;
        public String discount_price;
        public String event_id;
        public String financial_status;
        public String fulfillment_status;
        /**
         * These flags are ints rather than booleans and nothing in this class interprets them, so
         * any meaning of 0 or 1 lives in the calling code.
         */
        public int has_fulfill;
        public int has_refund;
        public String id;
        public String img;
        public String name;
        public String note;
        public int number;
        public int order_number;
        public int paid_at;
        public String passport_id;
        public String recv_name;
        public String shipping_price;
        public String shipping_rate;
        public String shop_id;
        public String show_status;
        public String source;
        public String split_rule;
        public String status;
        public String subtotal_price;
        public int success_at;
        public String supplier_id;

        public String finished_type;
        public String supplier_note;
        public String total_items_price;
        /**
         * 实付
         */
        public String total_price;
        public String trade_id;
        /**
         * Element type is the inner item class below, so each element has to be created from a
         * Trade_arrEntity instance.
         */
        public List<Trade_item_arrEntity> trade_item_arr;
        public String trade_type;
        public int updated_at;
        /**
         * supplier_info and trade_info are null until set, so chaining such as
         * getSupplier_info().getSupplier_title() throws NullPointerException on an entry that
         * lacks them.
         */
        public Supplier_infoEntity supplier_info;
        public Trade_infoEntity trade_info;

        public String getFinished_type() {
            return finished_type;
        }

        public void setFinished_type(String finished_type) {
            this.finished_type = finished_type;
        }



        public Supplier_infoEntity getSupplier_info() {
            return supplier_info;
        }

        public void setSupplier_info(Supplier_infoEntity supplier_info) {
            this.supplier_info = supplier_info;
        }


        /**
         * Every getter and setter below only reads or writes the matching public field, so direct
         * field access and accessor calls give the same result, and no value is validated or
         * converted.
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

        public String getCommission_amount() {
            return commission_amount;
        }

        public int getCommission_cycle() {
            return commission_cycle;
        }

        public String getCreate_info() {
            return create_info;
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

        public String getFulfillment_status() {
            return fulfillment_status;
        }

        public int getHas_fulfill() {
            return has_fulfill;
        }

        public int getHas_refund() {
            return has_refund;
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

        public int getPaid_at() {
            return paid_at;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getRecv_name() {
            return recv_name;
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

        public String getSplit_rule() {
            return split_rule;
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

        public Trade_infoEntity getTrade_info() {
            return trade_info;
        }

        public List<Trade_item_arrEntity> getTrade_item_arr() {
            return trade_item_arr;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public int getUpdated_at() {
            return updated_at;
        }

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

        public void setCommission_amount(String commission_amount) {
            this.commission_amount = commission_amount;
        }

        public void setCommission_cycle(int commission_cycle) {
            this.commission_cycle = commission_cycle;
        }

        public void setCreate_info(String create_info) {
            this.create_info = create_info;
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

        public void setFulfillment_status(String fulfillment_status) {
            this.fulfillment_status = fulfillment_status;
        }

        public void setHas_fulfill(int has_fulfill) {
            this.has_fulfill = has_fulfill;
        }

        public void setHas_refund(int has_refund) {
            this.has_refund = has_refund;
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

        public void setPaid_at(int paid_at) {
            this.paid_at = paid_at;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setRecv_name(String recv_name) {
            this.recv_name = recv_name;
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

        public void setSplit_rule(String split_rule) {
            this.split_rule = split_rule;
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

        public void setTrade_info(Trade_infoEntity trade_info) {
            this.trade_info = trade_info;
        }

        public void setTrade_item_arr(List<Trade_item_arrEntity> trade_item_arr) {
            this.trade_item_arr = trade_item_arr;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Nested two levels deep, so creating an item needs a Trade_arrEntity instance, which in
         * turn needs a ShopTrade.
         */
        public class Trade_item_arrEntity {
            public String adjust_price;
            public int grams;
            public String img;
            public String price;
            public String product_id;
            public List<Props_arrEntity> props_arr;
            /**
             * quantity and grams are ints that default to 0 when absent; price and adjust_price
             * stay strings like the entry totals.
             */
            public int quantity;
            public int requires_shipping;
            public String sku_code;
            public String sku_id;
            public String supplier_id;
            public String title;
            public String trade_id;
            /**
             * Unlike the other fields this one is private and has only a setter, so outside code
             * can write it but cannot read it back through this class.
             */
            private String vip_price;

            public String getAdjust_price() {
                return adjust_price;
            }

            public int getGrams() {
                return grams;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getProduct_id() {
                return product_id;
            }

            public List<Props_arrEntity> getProps_arr() {
                return props_arr;
            }

            public int getQuantity() {
                return quantity;
            }

            public int getRequires_shipping() {
                return requires_shipping;
            }

            public String getSku_code() {
                return sku_code;
            }

            public String getSku_id() {
                return sku_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getTitle() {
                return title;
            }

            public String getTrade_id() {
                return trade_id;
            }

            public void setAdjust_price(String adjust_price) {
                this.adjust_price = adjust_price;
            }

            public void setGrams(int grams) {
                this.grams = grams;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProps_arr(List<Props_arrEntity> props_arr) {
                this.props_arr = props_arr;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setRequires_shipping(int requires_shipping) {
                this.requires_shipping = requires_shipping;
            }

            public void setSku_code(String sku_code) {
                this.sku_code = sku_code;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTrade_id(String trade_id) {
                this.trade_id = trade_id;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            /**
             * Each label and name pair is held as two independent strings; the list in props_arr
             * is null until set, not empty.
             */
            public class Props_arrEntity {
                public String label;
                public String name;

                public String getLabel() {
                    return label;
                }

                public String getName() {
                    return name;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * Holds one string only; it is reached through Trade_arrEntity.supplier_info, which may be
         * null.
         */
        public class Supplier_infoEntity {
            public String supplier_title;

            public String getSupplier_title() {
                return supplier_title;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }
        }

        /**
         * Its total_price is a separate string from the enclosing entry's total_price, and neither
         * getter falls back to the other.
         */
        public class Trade_infoEntity {
            public String total_price;

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }
        }

        /**
         * 产生订单的类型
         *
         * @return create_type为share时: 1-create_info为b4c 2-create_info为空 0-其他; 否则 3
         */
        public int fetchOrderType() {
            // The literal goes first, so a null create_type simply fails the test and returns 3
            // instead of throwing; the match is case-sensitive, so "Share" also gives 3.
            if ("share".equals(create_type)) {
                // The emptiness test runs first, so both null and "" map to 2; without it
                // "b4c".equals(null) would be false and a null create_info would give 0. Example:
                // create_type "share" with create_info "b4c" returns 1, and with "x" returns 0.
                return TextUtils.isEmpty(create_info) ? 2 : "b4c".equals(create_info) ? 1 : 0;
            } else {
                // Any create_type other than exactly "share", including null, lands here whatever
                // create_info holds.
                return 3;
            }
        }
    }
}
