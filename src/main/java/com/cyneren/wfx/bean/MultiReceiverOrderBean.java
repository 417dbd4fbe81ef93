/*
 * Collects the buyer's choices for one product: the product, chosen SKU and quantity, address and
 * shipping in tradeArr, coupon and prestore accounts. buildTrade turns them into a Trade.
 * productBean, tradeArr and selectedSku must be set before that call, because it dereferences them
 * without null checks. The result always holds exactly one TradeItem.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeItem;
import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeShip;
import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多收获人提交的信息。
 */

public class MultiReceiverOrderBean implements Serializable {

    private static final long serialVersionUID = 5296197806597134235L;
    public List<SkuBean> selectedSkus = new ArrayList<>();  //quantityBuy是购买数量。
    public List<CategoryItem> selectedItems = new ArrayList<>();
    public ProductBean productBean;
    public SkuBean selectedSku;             //当前选择的sku

    public String skuContent;               //描述
    public TradeArr tradeArr;               //选择的收货地址和物流方式
    public String couponListid;             //选择的优惠券。

    //构建本地的收货人订单类
    public Trade buildTrade() {
        Trade trade = new Trade();
        //预存款是否使用：
        if (Utils.isListNotEmpty(productBean.prestore_accts)) {
            for (PreStoreAccount acct : productBean.prestore_accts) {
                if (acct.isChecked && !TextUtils.isEmpty(acct.prestore_id)) {
                    trade.prestore_id = acct.prestore_id;
                    trade.is_used_prestore = 1;
                    break;
                }
            }
        }
        trade.supplier_id = productBean.supplier_id;
        //收货信息里面取
        TradeShip tradeShip = tradeArr.address.toTradeShip();
        trade.address = tradeShip;
        // is_express is set to 1 for every trade built here.
        trade.is_express = 1;
        trade.name = tradeShip.name;

        trade.note = tradeArr.note;
        //附带的物流方式。
        trade.shipping_type = tradeArr.orderShipWay.shipping_type;

        trade.trade_item_arr = new ArrayList<>();
        TradeItem item = new TradeItem();
        // The split rule picks the price: retail price when the shop rule is "sq", vip price
        // otherwise (see ProductBase).
        item.price = selectedSku.getVip_priceBySpliteRule();
        item.product_id = productBean.product_id;
        item.quantity = selectedSku.quantityBuy;

        // A chosen coupon is applied once to this item; with no coupon, coupon_id and coupon_num
        // keep their defaults.
        if (couponListid != null) {
            item.coupon_id = couponListid;
            item.coupon_num = 1;
        }
        item.sku_id = selectedSku.getSku_id();
        // team_id is only filled when the product carries team info.
        if (productBean.team_info != null) {
            item.team_id = productBean.team_info.team_id;
        }
        trade.trade_item_arr.add(item);

        return trade;
    }

}
