/*
 * Holds the detail of one shop trade as plain data: scalar order fields, a delivery address, an
 * invoice, supplier info, a list of traded items with their property pairs, one or more
 * fulfilments with express tracking results, and a refund record. The only logic is
 * fetchOrderType, which turns create_type and create_info into one of the three public constants
 * or 0. Everything else is a getter, a setter or a public field. Nothing is checked or converted
 * on the way in, so every field keeps whatever was set, including null, until it is overwritten.
 * Nested types form a tree under this object, and callers walk it through the getters.
 */
package com.cyneren.wfx.bean.my;

import android.text.TextUtils;

import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;

import java.util.List;

/**
 * 微商 商家交易 订单详情
 */
public class ShopSTradeDetail {

    /**
     * The three constants are the non-zero results of fetchOrderType, and callers compare its
     * result against them. Changing a value here changes what that method returns, so any stored
     * or compared result must change with it.
     */
    public final static int B4C_TRADE = 1;
    public final static int B4C_TRADE_TRANS = 2;
    public final static int TRADE_FROM_SUPPLIER = 3;
    /**
     * Money fields such as adjust_price, commission_amount, discount_price, shipping_price,
     * subtotal_price, total_items_price and total_price are Strings. Any sum or comparison has to
     * parse them first, and a null or non-numeric text will fail at that parse, not here.
     */
    private String adjust_price;
    private String cancel_reason;
    /**
     * Time fields such as cancelled_at, closed_at, created_at, paid_at, success_at and updated_at
     * are int. They hold whatever whole number is set, and 0 is also what an unset field reads as,
     * so 0 cannot tell "never happened" apart from "not filled in".
     */
    private int cancelled_at;
    private int channel_id;
    private int closed_at;
    private String commission_amount;
    private int commission_cycle;
    private String create_info;
    private String create_type;
    private int created_at;
    private String discount_price;
    private String event_id;
    private String fulfillment_status;
    private int has_fulfill;
    /**
     * has_refund starts at 0, which is the same value an int field gets by default. Reading it
     * before any setter runs therefore returns 0.
     */
    private int has_refund = 0;
    private String id;
    private String img;
    /**
     * invoice
     */
    public InvoiceDetail invoice;
    private int is_split;
    private String name;
    private String note;
    private int number;
    private int order_number;
    private String passport_id;
    private int paid_at;
    private String shipping_price;
    private String shop_id;
    private String shipping_rate;
    private String show_status;

    /**
     * show_status_r and show_status_nr are two more status texts beside show_status. They are set
     * and read only through their own accessors just below the field list, and nothing in this
     * class chooses between the three.
     */
    private String show_status_r;
    private String show_status_nr;

    private String source;
    private String split_rule;
    private String status;
    private String subtotal_price;
    private int success_at;

    private String supplier_id;
    private String supplier_note;
    private String supplier_type;
    /**
     * shipping_type_label is public and has no accessor, so it is read and written directly as a
     * field.
     */
    public String shipping_type_label;
    private String financial_status;
    private String total_items_price;
    private String total_price;

    public String getShow_status_r() {
        return show_status_r;
    }

    public void setShow_status_r(String show_status_r) {
        this.show_status_r = show_status_r;
    }

    public String getShow_status_nr() {
        return show_status_nr;
    }

    public void setShow_status_nr(String show_status_nr) {
        this.show_status_nr = show_status_nr;
    }

    /**
     * These one-line accessors only copy values in and out. None of them trims, parses or rejects
     * input, so a null String or a 0 int passes straight through.
     */
    public String getAdjust_price(){return adjust_price;}

    public void setAdjust_price(String adjust_price){this.adjust_price=adjust_price;}

    public String getCancel_reason(){return cancel_reason;}

    public void setCancel_reason(String cancel_reason){this.cancel_reason=cancel_reason;}

    public int getCancelled_at(){return cancelled_at;}

    public void setCancelled_at(int cancelled_at){this.cancelled_at=cancelled_at;}

    public int getChannel_id(){return channel_id;}

    public void setChannel_id(int channel_id){this.channel_id=channel_id;}

    public int getClosed_at(){return closed_at;}

    public void setClosed_at(int closed_at){this.closed_at=closed_at;}

    public String getCommission_amount(){return commission_amount;}

    public void setCommission_amount(String commission_amount){this.commission_amount=commission_amount;}

    public int getCommission_cycle(){return commission_cycle;}

    public void setCommission_cycle(int commission_cycle){this.commission_cycle=commission_cycle;}

    public String getCreate_info(){return create_info;}

    public void setCreate_info(String create_info){this.create_info=create_info;}

    public String getCreate_type(){return create_type;}

    public void setCreate_type(String create_type){this.create_type=create_type;}

    public int getCreated_at(){return created_at;}

    public void setCreated_at(int created_at){this.created_at=created_at;}

    public String getDiscount_price(){return discount_price;}

    public void setDiscount_price(String discount_price){this.discount_price=discount_price;}

    public String getEvent_id(){return event_id;}

    public void setEvent_id(String event_id){this.event_id=event_id;}

    public String getFulfillment_status(){return fulfillment_status;}

    public void setFulfillment_status(String fulfillment_status){this.fulfillment_status=fulfillment_status;}

    public int getHas_fulfill(){return has_fulfill;}

    public void setHas_fulfill(int has_fulfill){this.has_fulfill=has_fulfill;}

    public int getHas_refund(){return has_refund;}

    public void setHas_refund(int has_refund){this.has_refund=has_refund;}

    public String getId(){return id;}

    public void setId(String id){this.id=id;}

    public String getImg(){return img;}

    public void setImg(String img){this.img=img;}

    public int getIs_split(){return is_split;}

    public void setIs_split(int is_split){this.is_split=is_split;}

    public String getName(){return name;}

    public void setName(String name){this.name=name;}

    public String getNote(){return note;}

    public void setNote(String note){this.note=note;}

    public int getNumber(){return number;}

    public void setNumber(int number){this.number=number;}

    public int getOrder_number(){return order_number;}

    public void setOrder_number(int order_number){this.order_number=order_number;}

    public int getPaid_at(){return paid_at;}

    public void setPaid_at(int paid_at){this.paid_at=paid_at;}

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShipping_price(){return shipping_price;}

    public void setShipping_price(String shipping_price){this.shipping_price=shipping_price;}

    public String getShipping_rate(){return shipping_rate;}

    public void setShipping_rate(String shipping_rate){this.shipping_rate=shipping_rate;}

    public String getShow_status(){return show_status;}

    public void setShow_status(String show_status){this.show_status=show_status;}

    public String getSource(){return source;}

    public void setSource(String source){this.source=source;}

    public String getSplit_rule(){return split_rule;}

    public void setSplit_rule(String split_rule){this.split_rule=split_rule;}

    public String getStatus(){return status;}

    public void setStatus(String status){this.status=status;}

    public String getSubtotal_price(){return subtotal_price;}

    public void setSubtotal_price(String subtotal_price){this.subtotal_price=subtotal_price;}

    public int getSuccess_at(){return success_at;}

    public void setSuccess_at(int success_at){this.success_at=success_at;}

    public String getSupplier_id(){return supplier_id;}

    public void setSupplier_id(String supplier_id){this.supplier_id=supplier_id;}

    public String getSupplier_note(){return supplier_note;}

    public void setSupplier_note(String supplier_note){this.supplier_note=supplier_note;}

    public String getSupplier_type(){return supplier_type;}

    public void setSupplier_type(String supplier_type){this.supplier_type=supplier_type;}

    public String getFinancial_status() {
        return financial_status;
    }

    public void setFinancial_status(String financial_status) {
        this.financial_status = financial_status;
    }

    public String getTotal_items_price(){return total_items_price;}

    public void setTotal_items_price(String total_items_price){this.total_items_price=total_items_price;}

    public String getTotal_price(){return total_price;}

    public void setTotal_price(String total_price){this.total_price=total_price;}

    /**
     * These accessors use trade_id, trade_type and updated_at, which are declared further down.
     * Java allows an instance method to use a field declared after it in the class, so moving the
     * declarations does not affect these methods.
     */
    public String getTrade_id(){return trade_id;}

    public void setTrade_id(String trade_id){this.trade_id=trade_id;}

    public String getTrade_type(){return trade_type;}

    public void setTrade_type(String trade_type){this.trade_type=trade_type;}

    public int getUpdated_at(){return updated_at;}

    public void setUpdated_at(int updated_at){this.updated_at=updated_at;}

    private String trade_id;
    /**
     * trade_info is public and has no accessor. Its only content is a TradeInfo.total_price
     * String, which is separate from this object's own total_price field, and nothing here keeps
     * the two equal.
     */
    public TradeInfo trade_info;
    private String trade_type;
    private int updated_at;
    /**
     * supplier_info is public and also has a getter and setter further down. Direct field access
     * and the accessors read and write the same reference.
     */
    public SupplierInfoEntity supplier_info;
    private String finished_type;
    private RefundEntity refund;
    /**
     * permit_actions is a list of plain Strings. This class never reads it, so what each entry
     * allows is decided by the code that checks the list.
     */
    private List<String> permit_actions;
    private Address_arrEntity address;
    private List<Trade_item_arrEntity> trade_item_arr;
    /**
     * fulfill holds a single FulfillArrEntity and fulfill_arr holds a list of the same type. The
     * two are set independently, and nothing here keeps the single entry inside the list or in
     * step with it.
     */
    private FulfillArrEntity fulfill;
    private List<FulfillArrEntity> fulfill_arr;

    public String getFinished_type() {
        return finished_type;
    }

    public void setFinished_type(String finished_type) {
        this.finished_type = finished_type;
    }

    public RefundEntity getRefund() {
        return refund;
    }

    public void setRefund(RefundEntity refund) {
        this.refund = refund;
    }


    /**
     * Getters for list fields return the stored list object itself, and setters store the caller's
     * reference. Changing a list obtained from a getter therefore changes this object's content
     * too.
     */
    public List<String> getPermit_actions() {
        return permit_actions;
    }

    public void setPermit_actions(List<String> permit_actions) {
        this.permit_actions = permit_actions;
    }

    public Address_arrEntity getAddress() {
        return address;
    }

    public void setAddress(Address_arrEntity address) {
        this.address = address;
    }

    public List<Trade_item_arrEntity> getTrade_item_arr() {
        return trade_item_arr;
    }

    public void setTrade_item_arr(List<Trade_item_arrEntity> trade_item_arr) {
        this.trade_item_arr = trade_item_arr;
    }

    public FulfillArrEntity getFulfill() {
        return fulfill;
    }

    public void setFulfill(FulfillArrEntity fulfill) {
        this.fulfill = fulfill;
    }

    public List<FulfillArrEntity> getFulfill_arr() {
        return fulfill_arr;
    }

    public void setFulfill_arr(List<FulfillArrEntity> fulfill_arr) {
        this.fulfill_arr = fulfill_arr;
    }


    public SupplierInfoEntity getSupplier_info() {
        return supplier_info;
    }

    public void setSupplier_info(SupplierInfoEntity supplier_info) {
        this.supplier_info = supplier_info;
    }

    /**
     * A static nested class, so it can be created without a ShopSTradeDetail instance. All four
     * fields are public, and only supplier_title also has a getter and setter; tel,
     * customer_service_open and userId are read through the fields.
     */
    public static class SupplierInfoEntity {
        public String supplier_title;
        public String customer_service_open;
        public String tel;
        public String userId;


        public String getSupplier_title() {
            return supplier_title;
        }

        public void setSupplier_title(String supplier_title) {
            this.supplier_title = supplier_title;
        }

    }


    /**
     * A static nested class, so it can be built on its own with new
     * ShopSTradeDetail.FulfillArrEntity(). The outer object uses this type both for the single
     * fulfill field and for each element of fulfill_arr.
     */
    public static  class FulfillArrEntity {
        /**
         * lastExpress carries the tracking state and a list of tracking steps for this fulfilment.
         * It may be null, and nothing here fills it from tracking_company or tracking_number.
         */
        private LastExpressEntity lastExpress;
        private String code;
        private int created_at;
        private int fulfill_id;
        private List<FulfillItemsEntity> fulfill_items;
        private String tracking_company;
        private String tracking_number;
        private String trade_id;
        /**
         * is_no_express is an int flag with no named constants. Callers must agree among
         * themselves on which numbers mean what.
         */
        private int is_no_express;
        private int updated_at;

        public LastExpressEntity getLastExpress() {
            return lastExpress;
        }

        public void setLastExpress(LastExpressEntity lastExpress) {
            this.lastExpress = lastExpress;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public int getFulfill_id() {
            return fulfill_id;
        }

        public void setFulfill_id(int fulfill_id) {
            this.fulfill_id = fulfill_id;
        }

        public List<FulfillItemsEntity> getFulfill_items() {
            return fulfill_items;
        }

        public void setFulfill_items(List<FulfillItemsEntity> fulfill_items) {
            this.fulfill_items = fulfill_items;
        }

        public int getIs_no_express() {
            return is_no_express;
        }

        public void setIs_no_express(int is_no_express) {
            this.is_no_express = is_no_express;
        }

        public String getTracking_company() {
            return tracking_company;
        }

        public void setTracking_company(String tracking_company) {
            this.tracking_company = tracking_company;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Tracking result for one fulfilment. state and showState are two separate Strings, and
         * the class does not derive one from the other.
         */
        public static class LastExpressEntity {
            private String ischeck;
            private String state;
            private String showState;
            /**
             * lastResult is the list of tracking steps. Its order is the order in which it was
             * stored, because this class never sorts it.
             */
            private List<LastResultEntity> lastResult;

            public String getIscheck() {
                return ischeck;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getShowState() {
                return showState;
            }

            public void setShowState(String showState) {
                this.showState = showState;
            }

            public List<LastResultEntity> getLastResult() {
                return lastResult;
            }

            public void setLastResult(List<LastResultEntity> lastResult) {
                this.lastResult = lastResult;
            }

            /**
             * One tracking step. ftime and time are both kept as text, so ordering steps by time
             * needs parsing, or comparing the strings only works if both use the same format.
             */
            public static class LastResultEntity {
                private String context;
                private String ftime;
                private String status;
                private String time;

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public String getFtime() {
                    return ftime;
                }

                public void setFtime(String ftime) {
                    this.ftime = ftime;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        /**
         * Links a fulfilment to the trade items it ships. trade_fulfill_id is a String while
         * FulfillArrEntity.fulfill_id is an int, so matching them needs a conversion. For example,
         * fulfill_id 57 must be matched with the String "57".
         */
        public static class FulfillItemsEntity {
            private int quantity;
            private String sku_id;
            private String trade_fulfill_id;
            private String trade_item_id;

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getSku_id() {
                return sku_id;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public String getTrade_fulfill_id() {
                return trade_fulfill_id;
            }

            public void setTrade_fulfill_id(String trade_fulfill_id) {
                this.trade_fulfill_id = trade_fulfill_id;
            }

            public String getTrade_item_id() {
                return trade_item_id;
            }

            public void setTrade_item_id(String trade_item_id) {
                this.trade_item_id = trade_item_id;
            }
        }
    }

    /**
     * A non-static inner class, so an instance needs an enclosing ShopSTradeDetail, as in
     * detail.new FulfillEntity(). Its fields are those of FulfillArrEntity without lastExpress,
     * fulfill_items and is_no_express.
     */
    public class FulfillEntity {
        private String code;
        private int created_at;
        private int fulfill_id;
        private String tracking_company;
        private String tracking_number;
        private String trade_id;
        private int updated_at;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public int getFulfill_id() {
            return fulfill_id;
        }

        public void setFulfill_id(int fulfill_id) {
            this.fulfill_id = fulfill_id;
        }

        public String getTracking_company() {
            return tracking_company;
        }

        public void setTracking_company(String tracking_company) {
            this.tracking_company = tracking_company;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }

    /**
     * One traded item, declared as a non-static inner class. Creating one outside this class
     * therefore needs an existing ShopSTradeDetail, as in detail.new Trade_item_arrEntity().
     */
    public class Trade_item_arrEntity {
        private String adjust_price;
        private int grams;
        private String img;
        private String price;
        private String product_id;
        /**
         * props_arr holds the label and name pairs that describe this item's variant. Its element
         * type is itself an inner class of this item class.
         */
        private List<Props_arrEntity> props_arr;
        /**
         * quantity, grams and requires_shipping are plain ints. Nothing here multiplies quantity
         * by price or checks that quantity is positive.
         */
        private int quantity;
        private int requires_shipping;
        private String sku_code;
        private String sku_id;
        private String supplier_id;
        private String title;
        private String trade_id;

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }


        private String vip_price;

        public String getAdjust_price() {
            return adjust_price;
        }

        public void setAdjust_price(String adjust_price) {
            this.adjust_price = adjust_price;
        }

        public int getGrams() {
            return grams;
        }

        public void setGrams(int grams) {
            this.grams = grams;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public List<Props_arrEntity> getProps_arr() {
            return props_arr;
        }

        public void setProps_arr(List<Props_arrEntity> props_arr) {
            this.props_arr = props_arr;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getRequires_shipping() {
            return requires_shipping;
        }

        public void setRequires_shipping(int requires_shipping) {
            this.requires_shipping = requires_shipping;
        }

        public String getSku_code() {
            return sku_code;
        }

        public void setSku_code(String sku_code) {
            this.sku_code = sku_code;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        /**
         * An inner class of an inner class, so creating one needs a Trade_item_arrEntity, which in
         * turn needs a ShopSTradeDetail, for example detail.new Trade_item_arrEntity().new
         * Props_arrEntity().
         */
        public class Props_arrEntity {
            private String label;
            private String name;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * The refund record reached through getRefund. It is a non-static inner class, so an instance
     * needs an enclosing ShopSTradeDetail. Its trade_id and shop_id are separate from the outer
     * object's fields, and nothing here checks that they match.
     */
    public class RefundEntity {
        private int created_at;
        private String customer_id;
        private String customer_mobile;
        private String refund_id;
        private String refund_note;
        /**
         * refund_price and total_price are Strings. Comparing a refund with the trade total means
         * parsing both first, and nothing here limits the refund to the total.
         */
        private String refund_price;
        private String refund_reason;
        private String refused_note;
        private String shop_id;
        private String status;
        private String title;
        private String total_price;
        private String trade_id;
        /**
         * trade_paid_at is an int copy of a payment time held inside the refund. It is independent
         * of the outer paid_at field and is never synchronised with it.
         */
        private int trade_paid_at;
        private int updated_at;

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public void setCustomer_mobile(String customer_mobile) {
            this.customer_mobile = customer_mobile;
        }

        public String getRefund_id() {
            return refund_id;
        }

        public void setRefund_id(String refund_id) {
            this.refund_id = refund_id;
        }

        public String getRefund_note() {
            return refund_note;
        }

        public void setRefund_note(String refund_note) {
            this.refund_note = refund_note;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public void setRefund_price(String refund_price) {
            this.refund_price = refund_price;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getRefused_note() {
            return refused_note;
        }

        public void setRefused_note(String refused_note) {
            this.refused_note = refused_note;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public int getTrade_paid_at() {
            return trade_paid_at;
        }

        public void setTrade_paid_at(int trade_paid_at) {
            this.trade_paid_at = trade_paid_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }

    /**
     * Classifies the trade from create_type and create_info alone. A create_type of "share" is
     * then split on create_info, and any other create_type, including null, gives
     * TRADE_FROM_SUPPLIER (3). Both string comparisons are exact and case-sensitive, and calling
     * "literal".equals(...) means a null field returns false instead of throwing.
     */
    public int fetchOrderType() {

        if ("share".equals(this.create_type)) {
            // TextUtils.isEmpty is true for both null and "", so a shared trade with no
            // create_info returns B4C_TRADE_TRANS (2).
            if (TextUtils.isEmpty(this.create_info)) {
                return B4C_TRADE_TRANS;
            } else if ("b4c".equals(this.create_info)) {
                return B4C_TRADE;
            }
            // A shared trade whose create_info is non-empty and not "b4c", for example "x",
            // returns 0, which equals none of the three constants. Callers that compare only
            // against the constants will treat it as none of the three types.
            return 0;
        }
        // Reached for every create_type other than "share". For example, create_type "normal" or
        // null returns 3 whatever create_info holds.
        return TRADE_FROM_SUPPLIER;
    }


    /**
     * A non-static inner class with a single public total_price String and no accessors. It is
     * reached through the public trade_info field.
     */
    public class TradeInfo {
        public String total_price;
    }
}
