/*
 * Collects the parameters for creating a group-buy offer into one object. Its setters return this,
 * so a whole request can be built in a single chain. Its fields share names and types with the
 * scalar fields of PTProductDetailBean, whose CreateSku type describes the per-SKU price list.
 */
package com.cyneren.wfx.bean.shop;

import java.util.List;

public class HttpCreateGroupBuyBean {
	private int buy_limit;
	private int join_num;
	private float first_discount;
	private long start_time;
	private long end_time;
	private String product_id;
	private String pt_product_id;
	private String supplier_id;
	private String team_id;
	private String shop_id;
	private int allow_collect;
	private String shop_type;
	private String title;
	private String succ_reminder;
	private String succ_qr_code;
	/**
	 * Each CreateSku entry holds only a price string and a sku_id.
	 */
	private List<PTProductDetailBean.CreateSku> sku_arr;



	/**
	 * The fields are private, so a getter-based serializer such as fastjson picks them up only
	 * through these getters.
	 */
	public int getAllow_collect() {
		return allow_collect;
	}

	public int getBuy_limit() {
		return buy_limit;
	}

	public long getEnd_time() {
		return end_time;
	}

	public float getFirst_discount() {
		return first_discount;
	}

	public int getJoin_num() {
		return join_num;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getPt_product_id() {
		return pt_product_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_type() {
		return shop_type;
	}

	public List<PTProductDetailBean.CreateSku> getSku_arr() {
		return sku_arr;
	}

	public long getStart_time() {
		return start_time;
	}

	public String getSucc_qr_code() {
		return succ_qr_code;
	}

	public String getSucc_reminder() {
		return succ_reminder;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Because each setter returns this, new
	 * HttpCreateGroupBuyBean().setTitle(t).setJoin_num(3).setSku_arr(list) builds a request in one
	 * expression.
	 */
	public HttpCreateGroupBuyBean setAllow_collect(int allow_collect) {
		this.allow_collect = allow_collect;
		return this;
	}

	public HttpCreateGroupBuyBean setBuy_limit(int buy_limit) {
		this.buy_limit = buy_limit;
		return this;
	}

	public HttpCreateGroupBuyBean setEnd_time(long end_time) {
		this.end_time = end_time;
		return this;
	}

	public HttpCreateGroupBuyBean setFirst_discount(float first_discount) {
		this.first_discount = first_discount;
		return this;
	}

	public HttpCreateGroupBuyBean setJoin_num(int join_num) {
		this.join_num = join_num;
		return this;
	}

	public HttpCreateGroupBuyBean setProduct_id(String product_id) {
		this.product_id = product_id;
		return this;
	}

	public HttpCreateGroupBuyBean setPt_product_id(String pt_product_id) {
		this.pt_product_id = pt_product_id;
		return this;
	}

	public HttpCreateGroupBuyBean setShop_id(String shop_id) {
		this.shop_id = shop_id;
		return this;
	}

	public HttpCreateGroupBuyBean setShop_type(String shop_type) {
		this.shop_type = shop_type;
		return this;
	}

	/**
	 * Stores the given list reference rather than a copy, so later changes to that list show up in
	 * this request.
	 */
	public HttpCreateGroupBuyBean setSku_arr(List<PTProductDetailBean.CreateSku> sku_arr) {
		this.sku_arr = sku_arr;
		return this;
	}

	public HttpCreateGroupBuyBean setStart_time(long start_time) {
		this.start_time = start_time;
		return this;
	}

	public HttpCreateGroupBuyBean setSucc_qr_code(String succ_qr_code) {
		this.succ_qr_code = succ_qr_code;
		return this;
	}

	public HttpCreateGroupBuyBean setSucc_reminder(String succ_reminder) {
		this.succ_reminder = succ_reminder;
		return this;
	}

	public HttpCreateGroupBuyBean setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
		return this;
	}

	public HttpCreateGroupBuyBean setTeam_id(String team_id) {
		this.team_id = team_id;
		return this;
	}

	public HttpCreateGroupBuyBean setTitle(String title) {
		this.title = title;
		return this;
	}

}
