/*
 * Links one group-buy SKU, identified by pt_sku_id and pt_product_id, to the ordinary sku_id,
 * product_id and full SkuBean it is based on, plus its own price string and created_at. Every
 * setter returns this for chaining.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.product.SkuBean;

public class PSkuBean {
	/**
	 * setSku stores the given SkuBean reference without copying, so edits made through either
	 * reference are shared.
	 */
	private SkuBean sku;
	private String sku_id;
	private String product_id;
	private String pt_product_id;
	private String price;
	private int created_at;
	private String pt_sku_id;

	public int getCreated_at() {
		return created_at;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getPt_product_id() {
		return pt_product_id;
	}

	public String getPt_sku_id() {
		return pt_sku_id;
	}

	public SkuBean getSku() {
		return sku;
	}

	public String getSku_id() {
		return sku_id;
	}

	public PSkuBean setCreated_at(int created_at) {
		this.created_at = created_at;
		return this;
	}

	public PSkuBean setPrice(String price) {
		this.price = price;
		return this;
	}

	public PSkuBean setProduct_id(String product_id) {
		this.product_id = product_id;
		return this;
	}

	public PSkuBean setPt_product_id(String pt_product_id) {
		this.pt_product_id = pt_product_id;
		return this;
	}

	public PSkuBean setPt_sku_id(String pt_sku_id) {
		this.pt_sku_id = pt_sku_id;
		return this;
	}

	public PSkuBean setSku(SkuBean sku) {
		this.sku = sku;
		return this;
	}

	public PSkuBean setSku_id(String sku_id) {
		this.sku_id = sku_id;
		return this;
	}

}
