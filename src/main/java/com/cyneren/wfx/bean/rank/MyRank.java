package com.cyneren.wfx.bean.rank;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The current user's own ranking entry. ninety_data uses the same alternate keys as a list row.
 */
public class MyRank{
	@JSONField(alternateNames = {"ninety_trade","ninety_sell_product", "ninety_custom"})
	public long ninety_data;
	public int up_value;
	public int rank;
	private String ninetyDataStr;

	public String getNinetyDataStr() {
		return ninetyDataStr;
	}

	public MyRank setNinetyDataStr(String ninetyDataStr) {
		this.ninetyDataStr = ninetyDataStr;
		return this;
	}
}
