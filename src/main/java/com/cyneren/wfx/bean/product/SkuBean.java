/*
 * Holds one purchasable variant of a product as mapped by fastjson, with display helpers layered
 * on the raw fields. getSkuContent joins the four option values into one label, getQuantityAsStr
 * turns the stock figure into text, and getSkuRange parses the public min_pt_price and
 * max_pt_price strings into numbers. pt_price and quantityBuy are skipped by fastjson in both
 * directions, so they only hold values the client assigns. clone returns a copy made by
 * super.clone(), and setPrice and setPt_price return this so calls can be chained.
 */
package com.cyneren.wfx.bean.product;

import android.text.TextUtils;

import com.cyneren.wfx.bean.ProductBase;

import com.alibaba.fastjson.annotation.JSONField;

public class SkuBean extends ProductBase implements Cloneable {
	private String product_id;
	private String sku_id;
	private String min_retail_price;
	private String max_retail_price;
	private String price;
	private String compare_at_price;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String sku;
	private int requires_shipping;
	private String weight;
	private int quantity_setting;
	private String inventory_management;
	private long quantity;
	private String inventory_policy;
	private int position;
	private String img_url;
	private String title;
	private long num;
	private int ladder;
	private String supplier_id;
	private int sell_count;
	private int created_at;
	private int updated_at;
	private int skuNum;
	private String skuDesc;
	/**
	 * Holds Double.MAX_VALUE until setReal_price assigns a value, so an unset SKU reads as the
	 * largest double rather than 0.
	 */
	private double real_price = Double.MAX_VALUE;
	//拼团价
	@JSONField(deserialize = false, serialize = false)
	private String pt_price;
	private boolean isSelect;

	/**
	 * Appends the option followed by one space and skips null or empty values, so an absent option
	 * leaves no double gap.
	 */
	private void addSkuContent(StringBuilder builder, String option) {
		if (!TextUtils.isEmpty(option)) {
			builder.append(option).append(" ");
		}
	}

	@Override
	public SkuBean clone() {
		// The copy comes from super.clone(); if that throws CloneNotSupportedException the stack
		// trace is printed and null is returned, so callers receive either a copy or null.
		SkuBean skuBean = null;
		try {
			skuBean = (SkuBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return skuBean;
	}

	public String getCompare_at_price() {
		return compare_at_price;
	}
	public int getCreated_at() {
		return created_at;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getInventory_management() {
		return inventory_management;
	}
	public String getInventory_policy() {
		return inventory_policy;
	}
	public int getLadder() {
		return ladder;
	}
	public String getMax_retail_price() {
		return max_retail_price;
	}
	public String getMin_retail_price() {
		return min_retail_price;
	}
	public long getNum() {
		return num;
	}
	public String getOption1() {
		return option1;
	}

	public String getOption2() {
		return option2;
	}

	public String getOption3() {
		return option3;
	}

	public String getOption4() {
		return option4;
	}

	public int getPosition() {
		return position;
	}
	public String getPrice() {
		return price;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getPt_price() {
		return pt_price;
	}
	public long getQuantity() {
		return quantity;
	}

	/**
	 * Stock of 9999 or more always shows as "不限" (no limit), whatever quantity_setting holds;
	 * below that, a quantity_setting of 0 also shows "不限". For example, quantity 12 with setting 1
	 * gives "12", quantity 12 with setting 0 gives "不限", and quantity 10000 gives "不限".
	 */
	public String getQuantityAsStr() {
		if(quantity >= 9999 ){
			return "不限";
		}
		return quantity_setting == 0 ? "不限" : String.valueOf(quantity);
	}

	public int getQuantity_setting() {
		return quantity_setting;
	}

	public double getReal_price() {
		return real_price;
	}

	public int getRequires_shipping() {
		return requires_shipping;
	}

	/**
	 * retail_price is not declared here, so this override and setRetail_price read and write the
	 * field inherited from ProductBase.
	 */
	@Override
	public String getRetail_price() {
		return retail_price;
	}
	public int getSell_count() {
		return sell_count;
	}
	public String getSku() {
		return sku;
	}

	/**
	 * Builds the label from option1 to option4 in order. For example, "Red", null, "XL", "" gives
	 * "Red XL " with the trailing space kept.
	 */
	public String getSkuContent() {
		StringBuilder builder = new StringBuilder();
		addSkuContent(builder, option1);
		addSkuContent(builder, option2);
		addSkuContent(builder, option3);
		addSkuContent(builder, option4);
		String str = builder.toString();
		// When all four options are null or empty, the builder stays empty and "默认" (default) is
		// returned instead of a blank label.
		return TextUtils.isEmpty(str) ? "默认" : str;
	}

	public String getSkuDesc() {
		return skuDesc;
	}

	public int getSkuNum() {
		return skuNum;
	}

	/**
	 * Both min_pt_price and max_pt_price must hold numeric strings before this is called, because
	 * Double.valueOf throws on null or non-numeric text. For example, "9.9" and "19.9" give {9.9,
	 * 19.9}.
	 */
	public double[] getSkuRange(){
		return new double[]{Double.valueOf(min_pt_price), Double.valueOf(max_pt_price)};
	}

	public Bulk_ruleEntity getSku_bulk() {
		return sku_bulk;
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

	public int getUpdated_at() {
		return updated_at;
	}

	public String getWeight() {
		return weight;
	}

	public boolean isSelect() {
		return isSelect;
	}
	public void setCompare_at_price(String compare_at_price) {
		this.compare_at_price = compare_at_price;
	}
	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setInventory_management(String inventory_management) {
		this.inventory_management = inventory_management;
	}

	public void setInventory_policy(String inventory_policy) {
		this.inventory_policy = inventory_policy;
	}
	public void setLadder(int ladder) {
		this.ladder = ladder;
	}
	public void setMax_retail_price(String max_retail_price) {
		this.max_retail_price = max_retail_price;
	}
	public void setMin_retail_price(String min_retail_price) {
		this.min_retail_price = min_retail_price;
	}
	public void setNum(long num) {
		this.num = num;
	}
	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * Returns this so a price can be set inside a chained expression, unlike most setters here,
	 * which return void.
	 */
	public SkuBean setPrice(String price) {
		this.price = price;
		return this;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public void setQuantity_setting(int quantity_setting) {
		this.quantity_setting = quantity_setting;
	}
	/**
	 * Replaces the Double.MAX_VALUE default.
	 */
	public void setReal_price(double real_price) {
		this.real_price = real_price;
	}

	public void setRequires_shipping(int requires_shipping) {
		this.requires_shipping = requires_shipping;
	}
	@Override
	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSell_count(int sell_count) {
		this.sell_count = sell_count;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}
	public void setSkuDesc(String skuDesc) {
		this.skuDesc = skuDesc;
	}
	public void setSkuNum(int skuNum) {
		this.skuNum = skuNum;
	}
	public void setSku_bulk(Bulk_ruleEntity sku_bulk) {
		this.sku_bulk = sku_bulk;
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
	public void setUpdated_at(int updated_at) {
		this.updated_at = updated_at;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * Skipped by JSONField in both directions, so the buy count stays local to the client.
	 */
	@JSONField(deserialize = false, serialize = false)
	public long quantityBuy;
	
	/**
	 * Returns this for chaining.
	 */
	public SkuBean setPt_price(String pt_price) {
		this.pt_price = pt_price;
		return this;
	}
	
	/**
	 * Public, and also reachable through getSku_bulk and setSku_bulk, which read and write this
	 * same field.
	 */
	public Bulk_ruleEntity sku_bulk;
	public long grams;

	/**
	 * Together with max_pt_price, kept as text and only turned into numbers by getSkuRange.
	 */
	public String min_pt_price;
	public String max_pt_price;
}
