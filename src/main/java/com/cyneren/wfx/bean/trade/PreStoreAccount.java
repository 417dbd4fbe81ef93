/*
 * Plain public-field record of one prestore account, with amounts kept as strings and counts as
 * longs, plus the string constants NUM and MONEY.
 */
package com.cyneren.wfx.bean.trade;

import com.alibaba.fastjson.annotation.JSONField;

public class PreStoreAccount {
    public static final String NUM = "num";
    public static final String MONEY = "money";
    public String id;
    public String b_id;
    public String supplier_id;
    public String prestore_desc;
    public String prestore_id;
    public String prestore_type;
    public String prestore_name;
    public String amount;
    public long count;
    public String overdue_amount;
    public long overdeu_count;
    public String prestore_usage;

    /**
     * Local selection flag that fastjson neither reads nor writes, so it is false on every freshly
     * parsed object.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isChecked;
}
