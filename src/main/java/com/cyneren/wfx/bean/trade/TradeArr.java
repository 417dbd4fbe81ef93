/*
 * Models a trade as a mostly public-field bean and adds helpers that derive values from it: the
 * outstanding price, a default shipping choice, per-product coupon lookups, child item counts, a
 * short preview of items and a numeric order type. Several helpers cache their result in a field
 * on first use (tradeSize, childTradeItemInAll, tradeItemArrShowInTradeList, fulfill_arr), so
 * later changes to trade_arr are not reflected while the cached value is set. configCouponInfo is
 * the only method here that fills the two coupon maps, so lookups through getUsedCouponValueInall
 * depend on it running first. setUniqueOrderShipWay acts only once postage has been assigned.
 */
package com.cyneren.wfx.bean.trade;

import android.text.TextUtils;

import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One trade, possibly a parent holding child trades in trade_arr; fields marked with JSONField are local
 * state that is never serialized.
 */
public class TradeArr {
    public static final String PENDING = "pending";
    /**
     * getPendingPrice compares financial_status with this exact value; any other status, including
     * "partially_paid", is treated as still owing money.
     */
    public static final String PAID = "paid";
    public static final String PARTIALLY_PAID = "partially_paid";
    /**
     * fetchOrderType returns 1, 2 and 3 as literals, not these constants; the values match today,
     * but changing a constant here does not change what that method returns.
     */
    public static final int B4C_TRADE = 1;
    public static final int B4C_TRADE_TRANS = 2;
    public static final int TRADE_FROM_SUPPLIER = 3;

    public String id;
    public String name;
    public String team_name;
    public String financial_status;
    public String img;
    public String total_price;
    public String subtotal_price;
    public String total_items_price;
    public String share_total_price;
    public String adjust_price;
    public String discount_price;
    public String paid_price;
    public int created_at;
    public int closed_at;
    public int paid_at;
    public int fulfilled_at;
    public int success_at;
    public int updated_at;
    public String cancel_reason;
    public String fulfillment_status;
    public String shipping_price;
    public String recv_name;
    public String recv_mobile;
    public String out_trade_id;
    public Fulfill fulfill;
    public List<Fulfill> fulfill_arr;
    public String supplier_id;
    public SupplierInfo supplier_info;
    public String vshop_id;
    public String shop_id;
    public String shop_type;
    public Address_arrEntity address;
    public String finished_type;
    public String status;
    public TradeInfo trade_info;
    public String source;
    public String trade_id;
    public String prt_trade_id;
    public int number;
    public String note;
    public String supplier_note;
    public String shipping_rate;
    public String shipping_type;
    public String shipping_type_label;
    public List<TradeItemArr> trade_item_arr;
    public int order_number;
    public String show_status;
    public int is_split;
    public Refund refund;
    public String show_status_r;
    public String show_status_nr;

    public String create_type;
    public String create_info;
    public List<String> permit_actions;
    public List<String> c_permit_actions;
    public int has_fulfill;
    public int has_offline;
    public int has_refund;
    public PayResultBean.Payment payment;
    public int cancelled_at;
    public List<TradeArr> trade_arr;
    public String passport_id;
    @JSONField(deserialize = false, serialize = false)
    public boolean isCheckedGetInvoice;
    @JSONField(deserialize = false, serialize = false)
    public InvoiceDetail invoiceDetail;
    /**
     * Unlike invoiceDetail above, this invoice field is not excluded from fastjson, so it is read
     * from and written to JSON.
     */
    public InvoiceDetail invoice;
    public List<MyCoupon.CouponList> coupon_arr;
    @JSONField(deserialize = false, serialize = false)
    public Coupon couponValue;
    public EncourageInfo encourage_info;
    public int is_show_huidan;
    public String event_id;
    public String wfx_event_id;
    public String supplier_type;
    public String trade_type;
    public List<PreStoreAccount> prestore_accts;
    public List<String> allow_invoice_types;

    public int channel_id;
    public String commission_amount;
    public int commission_cycle;
    public int close_after;
    public int is_set_trade_receipt_price;
    public String extra_field;
    public int is_delayed_receipt;
    @JSONField(deserialize = false, serialize = false)
    public int is_used_prestore;
    public String split_rule;

    @JSONField(deserialize = false, serialize = false)
    public int selectedPostagePosition = -1;//用于保存显示物流方式的position
    @JSONField(deserialize = false, serialize = false)
    public OrderShipWay orderShipWay;//订单实际物流方式
    @JSONField(deserialize = false, serialize = false)
    public Postage postage;

    public int has_coupon;
    public int is_used_voucher;
    public int is_used_encourage;
    public int has_invoice;
    public int encourage_avilable;
    public int has_encourage2recv;
    public int voucher_avilable;
    @JSONField(deserialize = false, serialize = false)
    public double totalPriceIncludShipping;
    @JSONField(deserialize = false, serialize = false)
    private int tradeSize;//子订单商品总数
    @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> tradeItemArrShowInTradeList;
    /**
     * Filled by configCouponInfo, mapping each item's getCouponKey() to the ids of coupons usable
     * on that item; it stays null until that method finds at least one match.
     */
    private HashMap<String, List<String>> productToCouponListMap;
    @JSONField(deserialize = false, serialize = false)
    public String preStoreId;
    @JSONField(deserialize = false, serialize = false)
    public int childTradeItemInAll;

    public Map<String, MyCoupon.CouponList> couponIdToCouponMap;
    public int logistics_time_out;


    @JSONField(deserialize = false, serialize = false)
    public String getNoteHasDefault() {
        // Writes the default into the note field itself, so after this call note is no longer
        // empty for any later reader, and the default is serialized with the rest of the trade.
        if (TextUtils.isEmpty(note)) {
            note = "无";
        }
        return note;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getPendingPrice() {
        String price = total_price;
        // Unpaid branch returns the amount still owed: for a "share" trade, share_total_price
        // minus paid_price, otherwise total_price minus paid_price; with total_price "100" and
        // paid_price "30" the result is 70, turned into text by String.valueOf.
        if (!financial_status.equals(PAID)) {
            if ("share".equals(create_type)) {
                price = String.valueOf(DoubleUtil.sub(Utils.str2Double(share_total_price), Utils.str2Double(paid_price)));
            } else {
                price = String.valueOf(DoubleUtil.sub(Utils.str2Double(total_price), Utils.str2Double(paid_price)));
            }
        } else {
            // 已支付
            if (payment != null) {
                // 已支付金额
                price = payment.paid_price;
            }
        }
        return price;
    }

    /**
     * Nested plain record with public fields and no behaviour.
     */
    public static class EncourageInfo {
        public String title;
        public String desc;
        public String icon;
        public int is_recv;
    }


    /**
     * 只有一种运费项时默认选中它
     */
    public void setUniqueOrderShipWay() {
        // With zero or several options nothing changes, so selectedPostagePosition and
        // orderShipWay keep whatever values they had.
        if (postage != null && Utils.isListNotEmpty(postage.postage_items)) {
            if (postage.postage_items.size() == 1) {
                selectedPostagePosition = 0;
                orderShipWay = postage.postage_items.get(0);
            }
        }
    }

    public Map<String, MyCoupon.CouponList> getCouponIdToCouponMap() {
        return couponIdToCouponMap;
    }

    public HashMap<String, List<String>> getProductToCouponListMap() {
        return productToCouponListMap;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getChildTradeItemInAll() {
        return childTradeItemInAll;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setChildTradeItemInAll() {
        // A nonzero count is treated as already computed, so repeated calls do not add the
        // children's items a second time.
        if (childTradeItemInAll != 0) {
            return;
        }
        if (!Utils.isListNotEmpty(trade_arr)) {
            return;
        }
        // Sums item counts across children, e.g. children holding 3 and 2 items give 5; every
        // child's trade_item_arr must be non-null here.
        for (TradeArr tradeArr : trade_arr) {
            childTradeItemInAll += tradeArr.trade_item_arr.size();
        }
    }

    /**
     * 按商品建立可使用的优惠券id列表, 并记录优惠券id到优惠券的映射
     */
    public void configCouponInfo() {
        // For each coupon, records id to coupon, then appends the coupon id to each item's list:
        // every item when product_type is 1, otherwise only items whose getProductIdByCouponKey()
        // equals one of product_ids. Example: coupon C1 (type 1) over items A and B gives {A:[C1],
        // B:[C1]}; then C2 with product_ids [B] makes B:[C1, C2]. Lists are only appended to, so
        // calling this twice, or a repeated entry in product_ids, adds the same id again.
        if (Utils.isListNotEmpty(coupon_arr)) {
            for (int j = 0; j < coupon_arr.size(); j++) {
                MyCoupon.CouponList couponList = coupon_arr.get(j);
                getCouponIdToCouponMapInner().put(couponList.id, couponList);
                for (int i = 0; i < trade_item_arr.size(); i++) {
                    TradeItemArr item = trade_item_arr.get(i);
                    List<String> couponIdList = getProductToCouponIDListMapInner().get(item.getCouponKey());

                    if (couponList.product_type == 1) {
                        // 全部产品
                        if (!Utils.isListNotEmpty(couponIdList)) {
                            couponIdList = new ArrayList<>();
                            getProductToCouponIDListMapInner().put(item.getCouponKey(), couponIdList);
                        }
                        couponIdList.add(couponList.id);
                    } else {
                        ArrayList<String> products = couponList.product_ids;
                        if (Utils.isListNotEmpty(products)) {
                            for (int k = 0; k < products.size(); k++) {
                                if (item.getProductIdByCouponKey().equals(products.get(k))) {
                                    if (!Utils.isListNotEmpty(couponIdList)) {
                                        couponIdList = new ArrayList<>();
                                        getProductToCouponIDListMapInner().put(item.getCouponKey(), couponIdList);
                                    }
                                    couponIdList.add(couponList.id);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Creates the map on first use so configCouponInfo can add to it; it stays null until then.
     */
    private Map<String, MyCoupon.CouponList> getCouponIdToCouponMapInner() {
        if (couponIdToCouponMap == null) {
            couponIdToCouponMap = new HashMap<>();
        }
        return couponIdToCouponMap;
    }

    private Map<String, List<String>> getProductToCouponIDListMapInner() {
        if (productToCouponListMap == null) {
            productToCouponListMap = new HashMap<>();
        }
        return productToCouponListMap;
    }

    /**
     * Sums the value of the coupon chosen on each item, e.g. items using coupons worth "5" and "3"
     * give 8.0; two items naming the same coupon id both count.
     */
    public double getUsedCouponValueInall() {
        int size = trade_item_arr.size();
        double value = 0d;
        if (Utils.isListNotEmpty(trade_item_arr)) {
            if (getCouponIdToCouponMap() != null) {
                for (int i = 0; i < size; i++) {
                    TradeItemArr child = trade_item_arr.get(i);
                    if (!TextUtils.isEmpty(child.coupon_id)) {
                        // The id must have been recorded by configCouponInfo, since this lookup is
                        // the only source of the coupon's value.
                        MyCoupon.CouponList couponList = getCouponIdToCouponMap().get(child.coupon_id);
                        value = value + Utils.str2Double(couponList.getValue());
                    }
                }
            }
        }
        return value;
    }


    @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> getTradeItemArrShowInTradeList() {
        // Built once and cached: up to two items from the first child, and if that child gives
        // only one item and a second child exists, the second child's first item is added.
        // Children with 1 and 4 items yield one from each.
        if (tradeItemArrShowInTradeList == null) {
            if (Utils.isListNotEmpty(trade_arr)) {
                tradeItemArrShowInTradeList = getOneOrTwoItem(trade_arr.get(0));
                if (Utils.isListNotEmpty(tradeItemArrShowInTradeList)
                        && tradeItemArrShowInTradeList.size() < 2 && trade_arr.size() > 1) {
                    // Adding is allowed because, with a single item, the list is the fresh copy
                    // made in getOneOrTwoItem, so the first child's own item list is not touched.
                    tradeItemArrShowInTradeList.add(trade_arr.get(1).trade_item_arr.get(0));
                }
            }
        }
        return tradeItemArrShowInTradeList;
    }

    public List<Fulfill> getChildFulfillArr() {
        // Builds the list once by concatenating every child's fulfill_arr into this trade's own
        // field; if fulfill_arr is already non-null, for example from parsed data, it is returned
        // unchanged and the children are not read.
        if (fulfill_arr == null) {
            fulfill_arr = new ArrayList<>();
            for (int i = 0; i < trade_arr.size(); i++) {
                TradeArr child = trade_arr.get(i);
                if (Utils.isListNotEmpty(child.fulfill_arr)) {
                    fulfill_arr.addAll(child.fulfill_arr);
                }
            }
        }
        return fulfill_arr;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getTradeSize() {
        if (tradeSize == 0) {
            // No children returns 0 without caching anything, so the next call checks again.
            if (!Utils.isListNotEmpty(trade_arr)) {
                return 0;
            }
            for (TradeArr trade : trade_arr) {
                int size = trade.trade_item_arr.size();
                tradeSize = tradeSize + size;
            }
        }
        return tradeSize;
    }

    /**
     * 限制在展示订单列表时展示的item个数
     */
    private List<TradeItemArr> getOneOrTwoItem(TradeArr firstTrade) {
        List<TradeItemArr> items = null;
        if (Utils.isListNotEmpty(firstTrade.trade_item_arr)) {
            int size = firstTrade.trade_item_arr.size();
            // Copies the item list so the caller gets its own list; a size of 1 keeps the whole
            // copy, while 2 or more keep the first two, and an empty list makes the method return
            // null.
            items = new ArrayList<>(firstTrade.trade_item_arr);
            if (size > 1) {
                // subList is a view over the copied list, so edits through it reach that copy.
                items = items.subList(0, 2);
            }
        }
        return items;
    }


    public int fetchOrderType() {
        // A "share" trade with create_info that is neither empty nor "b4c" keeps the initial 0;
        // any other create_type, including null, gives 3.
        int orderType = 0;
        if ("share".equals(create_type)) {
            if (TextUtils.isEmpty(create_info))
                //分享单
                orderType = 2;
            else if ("b4c".equals(create_info))
                //b4c单
                orderType = 1;
        } else
            //来自供应商
            orderType = 3;
        return orderType;
    }
}
