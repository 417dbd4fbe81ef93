/*
 * Carries the user's own standing in a ranking: rank, up_value and ninety_data, which fastjson
 * fills from any of three alternate keys. ninetyDataStr is set only by the caller, through a
 * setter that returns this.
 */
package com.cyneren.wfx.bean.rank;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyRank implements Serializable{
	private static final long serialVersionUID = 1L;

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
