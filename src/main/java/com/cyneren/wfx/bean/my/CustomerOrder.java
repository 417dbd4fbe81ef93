/*
 * Holds customer orders as plain data. There is a count and a list of orders, each order holds a
 * list of items, and each item holds a list of label/name pairs. Values pass only through getters
 * and setters, and nothing is computed, parsed or checked. Prices therefore stay as text and times
 * stay as int seconds. The nested types are inner (non-static) classes, so an order can only be
 * made from a CustomerOrder, an item only from an order, and a pair only from an item. Lists stay
 * null and numbers stay 0 until their setters run.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * 类说明： 客户订单信息
 */

public class CustomerOrder {

    /**
     * Stored apart from trade_arr, and nothing ties the two together. For example, setCount(5)
     * with a two-element list keeps 5 as given. Reads 0 until set.
     */
    private int count;
    /**
     * Null until setTrade_arr runs. getTrade_arr returns this same list object, so changes made
     * through it show up in the bean.
     */
    private List<Trade_arrEntity> trade_arr;

    public int getCount() {
        return count;
    }

    public List<Trade_arrEntity> getTrade_arr() {
        return trade_arr;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list as is, with no copy, so later changes the caller makes to that list
     * also show here.
     */
    public void setTrade_arr(List<Trade_arrEntity> trade_arr) {
        this.trade_arr = trade_arr;
    }

    /**
     * Inner, not static. Each instance holds a reference to the CustomerOrder it was made from and
     * can only be created through one, as order.new Trade_arrEntity(). A caller with no
     * CustomerOrder at hand cannot build an order.
     */
    public class Trade_arrEntity {

        /**
         * Held in an int, so the largest value it can hold is 2147483647 seconds. An unset field
         * reads 0 and cannot be told apart from a stored 0. The same holds for updated_at and
         * closed_at.
         */
        private int             created_at;           //创建时间，unix时间戳
        private String customer_id;                 //分销商id
        /**
         * Money fields in this class are kept as text exactly as set. A caller that adds them must
         * parse each one first. Without parsing, "12.50" + "3.00" concatenates to "12.503.00"
         * instead of 15.50.
         */
        private String discount_price;              //优惠价格, 单位元
        private String event_id;                    //分销商活动id
        /**
         * An int flag with no range check, so any int is stored. It reads 0 until set, and the
         * same holds for has_refund.
         */
        private int has_fulfill;                    //是否已处理发货
        private int has_refund;                     //是否发起退货
        private String passport_id;                 //用户id
        private String shipping_price;              //运费, 单位元
        private String show_status;                 //订单状态
        private String source;                      //本条内容来源:供应商/分销商 channel/mshop
        private String subtotal_price;              //小计金额
        private String total_items_price;           //商品总金额
        private String total_price;                 //订单金额
        private String trade_id;                     //主键
        private String img;
        private int    channel_id; // —所属渠道
        private int updated_at;   //更新时间，unix时间戳
        private String adjust_price;    // 额外调整价格
        private int closed_at;    //关闭时间，unix时间戳
        private String create_type;    //订单创建方式
        private String email;    //客户邮箱
        private String financial_status;    //支付状态
        private String fulfillment_status;    //发货状态，fulfillment模块修改
        private String name;    //客户名称
        private String note;    //处理操作中的操作备注
        /**
         * number and order_number have separate setters, and nothing copies one into the other.
         * Setting only one leaves the other at 0.
         */
        private int number;    //id展示序号，同一分销商中唯一
        private int order_number;    //id显示序号，和 number 相同
        private String shipping_rate; //运费描述
        private String shop_customer_id;    //供应商id
        private String shop_id;
        private String shop_note;    //备注
        /**
         * Free text. The listed values are not enforced, so any string, null included, is stored
         * as given.
         */
        private String status;    //订单状态, opened / closed / canceled
        private String trade_type;    //订单类型
        /**
         * Null until setTrade_item_arr runs. The getter returns the stored list itself.
         */
        private List<Trade_item_arrEntity> trade_item_arr;    //详情

        public String getAdjust_price() {
            return adjust_price;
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

        public String getCustomer_id() {
            return customer_id;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getEmail() {
            return email;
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

        public String getShop_customer_id() {
            return shop_customer_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_note() {
            return shop_note;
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

        public String getTotal_items_price() {
            return total_items_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTrade_id() {
            return trade_id;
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

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setEmail(String email) {
            this.email = email;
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

        public void setShop_customer_id(String shop_customer_id) {
            this.shop_customer_id = shop_customer_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_note(String shop_note) {
            this.shop_note = shop_note;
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

        public void setTotal_items_price(String total_items_price) {
            this.total_items_price = total_items_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        /**
         * Keeps the caller's list without copying it.
         */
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
         * Also an inner class. An item can only be created from an existing order, as trade.new
         * Trade_item_arrEntity(), and it keeps that order reachable. Its own trade_id is a
         * separate field that nothing checks against the enclosing order's trade_id.
         */
        public class Trade_item_arrEntity {
            private String adjust_price;    // 额外调整价格
            /**
             * grams and quantity are plain ints with no sign or range check. Negative values are
             * stored as given, and unset ones read 0.
             */
            private int grams;    //重量，克
            private String img;    //条目图片 url
            private String price;    //原价
            private String product_id;
            private int quantity;    //数目
            /**
             * An int flag like has_fulfill. It reads 0 until set.
             */
            private int requires_shipping; //是否需要发货
            private String sku_code;
            private String sku_id;
            private String supplier_id;
            private String title;    //条目名称
            private String trade_id;
            private String vip_price;    //会员价
            /**
             * Null until setProps_arr runs. Each entry is one label/name pair.
             */
            private List<Props_arrEntity> props_arr;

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
             * Third level of inner class. A pair can only be made from an item, as item.new
             * Props_arrEntity(), and through that item it keeps the order and the CustomerOrder
             * reachable.
             */
            public class Props_arrEntity {
                /**
                 * label : 颜色
                 * name : 紫色
                 */
                private String label;
                /**
                 * label and name are two independent strings. Nothing requires both to be set, and
                 * either may stay null.
                 */
                private String name;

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

    }
}
