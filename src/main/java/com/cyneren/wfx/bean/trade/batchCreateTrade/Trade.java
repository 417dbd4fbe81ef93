/*
 * Public fields only; the int flags is_express, is_used_prestore and is_used_voucher default to 0,
 * not 1, when left unset, and trade_item_arr stays null until filled.
 */
package com.cyneren.wfx.bean.trade.batchCreateTrade;

import java.util.List;

/**
 * One trade of a batch creation (one receiver): supplier, receiver address, shipping, note, the
 * SKU lines, and whether the prepaid balance (prestore) or a voucher pays for it (1 = yes).
 * fastjson writes the fields under these names into the request.
 */
public class Trade {
    public String supplier_id;
    public String name;
    public TradeShip address;
    public int is_express;
    public String shipping_type;
    public String note;
    public int is_used_prestore;
    public String prestore_id;
    public int is_used_voucher;
    public List<TradeItem> trade_item_arr;
}
