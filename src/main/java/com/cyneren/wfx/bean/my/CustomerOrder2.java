/*
 * Holds customer orders as plain data: a count and a list of orders, each with a list of items,
 * and each item with a list of name/label pairs. Unlike CustomerOrder in the same package, every
 * nested type here is a static nested class. Each can be built on its own, for example new
 * CustomerOrder2.TradeArrEntity(), and holds no link to an outer instance. Orders also carry
 * cancel, split and receiver fields and a trade_info object with its own total. Items carry sku
 * and tp_ ids. All members only store and return values, with no checks or conversions.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * 类说明： 客户订单信息
 */

public class CustomerOrder2 {

    /**
     * Stored apart from the list, so a count of 3 next to a list of 10 stays as given. Reads 0
     * until set.
     */
    private int count;
    /**
     * Null until setTrade_arr runs. The getter returns this same list object, with no copy.
     */
    private List<TradeArrEntity> trade_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setTrade_arr(List<TradeArrEntity> trade_arr) {
        this.trade_arr = trade_arr;
    }

    public int getCount() {
        return count;
    }

    public List<TradeArrEntity> getTrade_arr() {
        return trade_arr;
    }

    /**
     * Static nested class, so it needs no CustomerOrder2 instance and can be created anywhere with
     * new.
     */
    public static class TradeArrEntity {

        private String name;
        private String email;
        /**
         * trade_id and id are both strings with separate setters. Neither is derived from the
         * other, and nothing keeps them equal.
         */
        private String trade_id;
        private String event_id;
        private String trade_type;
        private String shop_id;
        private String shop_customer_id;
        private String customer_id;
        private String passport_id;
        private String shop_note;
        private String note;
        private String create_type;
        /**
         * show_status, show_status_r and show_status_nr are three independent strings. None of
         * them is computed from another here.
         */
        private String show_status;
        private String show_status_r;
        private String show_status_nr;
        /**
         * has_refund and has_fulfill are int flags with no range check. Unset flags read 0.
         */
        private int has_refund;
        private int has_fulfill;
        private String recv_name;
        private String status;
        /**
         * Money fields are kept as text, including subtotal_price, total_price and
         * sptrade_total_price. Adding them needs parsing first, because "1.00" + "0.03"
         * concatenates to "1.000.03" rather than 1.03.
         */
        private String subtotal_price;
        private String total_items_price;
        private String shipping_price;
        private String shipping_rate;
        private String discount_price;
        private String total_price;
        private String adjust_price;
        /**
         * An int flag that is set independently. Nothing here relates it to sptrade_total_price or
         * to total_price.
         */
        private int is_split;
        private String sptrade_total_price;
        /**
         * cancel_reason and cancelled_at are stored separately. Setting one does not set the
         * other.
         */
        private String cancel_reason;
        private String img;
        private String create_info;
        /**
         * A second object carrying its own total_price, separate from the total_price field above.
         * It stays null until setTrade_info runs, so getTrade_info().getTotal_price() throws
         * NullPointerException on an order that never got one.
         */
        private TradeInfoEntity trade_info;
        /**
         * order_number and number have separate setters. Nothing copies one into the other.
         */
        private int order_number;
        private String id;
        private String source;
        private int channel_id;
        /**
         * Times are int seconds, at most 2147483647. Unset ones read 0, and this also applies to
         * updated_at, closed_at and cancelled_at.
         */
        private int created_at;
        private int updated_at;
        private int closed_at;
        private int cancelled_at;
        private String financial_status;
        private String fulfillment_status;
        private int number;
        private String wfx_event_id;
        /**
         * Null until setTrade_item_arr runs.
         */
        private List<TradeItemArrEntity> trade_item_arr;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_customer_id(String shop_customer_id) {
            this.shop_customer_id = shop_customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setShop_note(String shop_note) {
            this.shop_note = shop_note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setCreate_type(String create_type) {
            this.create_type = create_type;
        }

        public void setShow_status(String show_status) {
            this.show_status = show_status;
        }

        public void setShow_status_r(String show_status_r) {
            this.show_status_r = show_status_r;
        }

        public void setShow_status_nr(String show_status_nr) {
            this.show_status_nr = show_status_nr;
        }

        public void setHas_refund(int has_refund) {
            this.has_refund = has_refund;
        }

        public void setHas_fulfill(int has_fulfill) {
            this.has_fulfill = has_fulfill;
        }

        public void setRecv_name(String recv_name) {
            this.recv_name = recv_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubtotal_price(String subtotal_price) {
            this.subtotal_price = subtotal_price;
        }

        public void setTotal_items_price(String total_items_price) {
            this.total_items_price = total_items_price;
        }

        public void setShipping_price(String shipping_price) {
            this.shipping_price = shipping_price;
        }

        public void setShipping_rate(String shipping_rate) {
            this.shipping_rate = shipping_rate;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setAdjust_price(String adjust_price) {
            this.adjust_price = adjust_price;
        }

        public void setIs_split(int is_split) {
            this.is_split = is_split;
        }

        public void setSptrade_total_price(String sptrade_total_price) {
            this.sptrade_total_price = sptrade_total_price;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setCreate_info(String create_info) {
            this.create_info = create_info;
        }

        /**
         * Keeps the given object itself, so later changes to it are seen through getTrade_info.
         */
        public void setTrade_info(TradeInfoEntity trade_info) {
            this.trade_info = trade_info;
        }

        public void setOrder_number(int order_number) {
            this.order_number = order_number;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setClosed_at(int closed_at) {
            this.closed_at = closed_at;
        }

        public void setCancelled_at(int cancelled_at) {
            this.cancelled_at = cancelled_at;
        }

        public void setFinancial_status(String financial_status) {
            this.financial_status = financial_status;
        }

        public void setFulfillment_status(String fulfillment_status) {
            this.fulfillment_status = fulfillment_status;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setWfx_event_id(String wfx_event_id) {
            this.wfx_event_id = wfx_event_id;
        }

        public void setTrade_item_arr(List<TradeItemArrEntity> trade_item_arr) {
            this.trade_item_arr = trade_item_arr;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_customer_id() {
            return shop_customer_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getShop_note() {
            return shop_note;
        }

        public String getNote() {
            return note;
        }

        public String getCreate_type() {
            return create_type;
        }

        public String getShow_status() {
            return show_status;
        }

        public String getShow_status_r() {
            return show_status_r;
        }

        public String getShow_status_nr() {
            return show_status_nr;
        }

        public int getHas_refund() {
            return has_refund;
        }

        public int getHas_fulfill() {
            return has_fulfill;
        }

        public String getRecv_name() {
            return recv_name;
        }

        public String getStatus() {
            return status;
        }

        public String getSubtotal_price() {
            return subtotal_price;
        }

        public String getTotal_items_price() {
            return total_items_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public String getShipping_rate() {
            return shipping_rate;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getAdjust_price() {
            return adjust_price;
        }

        public int getIs_split() {
            return is_split;
        }

        public String getSptrade_total_price() {
            return sptrade_total_price;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public String getImg() {
            return img;
        }

        public String getCreate_info() {
            return create_info;
        }

        public TradeInfoEntity getTrade_info() {
            return trade_info;
        }

        public int getOrder_number() {
            return order_number;
        }

        public String getId() {
            return id;
        }

        public String getSource() {
            return source;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getClosed_at() {
            return closed_at;
        }

        public int getCancelled_at() {
            return cancelled_at;
        }

        public String getFinancial_status() {
            return financial_status;
        }

        public String getFulfillment_status() {
            return fulfillment_status;
        }

        public int getNumber() {
            return number;
        }

        public String getWfx_event_id() {
            return wfx_event_id;
        }

        public List<TradeItemArrEntity> getTrade_item_arr() {
            return trade_item_arr;
        }

        /**
         * Static and standalone. It holds only a total_price as text, with nothing that parses or
         * compares it.
         */
        public static class TradeInfoEntity {
            /**
             * total_price : 1.03
             */

            private String total_price;

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getTotal_price() {
                return total_price;
            }
        }

        /**
         * Static, so an item can be created without an order. Its trade_id and shop_id are its own
         * fields, and nothing checks them against the order that lists the item.
         */
        public static class TradeItemArrEntity {
            /**
             * trade_id : T9130811547
             * product_id : tp12192134
             * sku_id : a180598693
             * tp_product_id : p126957404
             * tp_sku_id : ak790884095
             * shop_id : s8821795
             * title : 新天地
             * sku : 22
             * price : 1.00
             * adjust_price :
             * requires_shipping : 0
             * quantity : 1
             * grams : 0
             * props_arr : [{"name":"默认","label":"规格"},{"name":"默认","label":"类别"}]
             */

            private String trade_id;
            private String product_id;
            private String sku_id;
            /**
             * tp_product_id and tp_sku_id are stored beside product_id and sku_id, and none of the
             * four is derived from another.
             */
            private String tp_product_id;
            private String tp_sku_id;
            private String shop_id;
            private String title;
            private String img;
            /**
             * sku is a string separate from sku_id, and the two are set independently.
             */
            private String sku;
            private String price;
            private String adjust_price;
            /**
             * requires_shipping, quantity and grams are plain ints with no range check. Unset ones
             * read 0.
             */
            private int requires_shipping;
            private int quantity;
            private int grams;
            /**
             * Null until setProps_arr runs. The sample above shows two pairs in one item.
             */
            private List<PropsArrEntity> props_arr;

            public void setTrade_id(String trade_id) {
                this.trade_id = trade_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public void setTp_product_id(String tp_product_id) {
                this.tp_product_id = tp_product_id;
            }

            public void setTp_sku_id(String tp_sku_id) {
                this.tp_sku_id = tp_sku_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setAdjust_price(String adjust_price) {
                this.adjust_price = adjust_price;
            }

            public void setRequires_shipping(int requires_shipping) {
                this.requires_shipping = requires_shipping;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setGrams(int grams) {
                this.grams = grams;
            }

            public void setProps_arr(List<PropsArrEntity> props_arr) {
                this.props_arr = props_arr;
            }

            public String getTrade_id() {
                return trade_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSku_id() {
                return sku_id;
            }

            public String getTp_product_id() {
                return tp_product_id;
            }

            public String getTp_sku_id() {
                return tp_sku_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getSku() {
                return sku;
            }

            public String getPrice() {
                return price;
            }

            public String getAdjust_price() {
                return adjust_price;
            }

            public int getRequires_shipping() {
                return requires_shipping;
            }

            public int getQuantity() {
                return quantity;
            }

            public int getGrams() {
                return grams;
            }

            public List<PropsArrEntity> getProps_arr() {
                return props_arr;
            }

            /**
             * Static pair of two independent strings. Either one may stay null.
             */
            public static class PropsArrEntity {
                /**
                 * name : 默认
                 * label : 规格
                 */

                private String name;
                private String label;

                public void setName(String name) {
                    this.name = name;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getName() {
                    return name;
                }

                public String getLabel() {
                    return label;
                }
            }
        }
    }
}
