/*
 * Maps one shop in the shopping cart to the tab_shop table through xUtils DbUtils annotations. It
 * keeps a checked flag for selection, and its order items are loaded from a related table.
 */
package com.cyneren.wfx.bean.shopcart;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

import java.util.List;

@Table(name = "tab_shop")
public class ShopBean extends BaseData {

    //是否选中
    @Column(column = "isChecked")
    private boolean isChecked;
    @Column(column = "supplier_title")
	private String supplier_title;//供应商名称
    @Column(column = "shop_id")
	private String shop_id;// 店铺id
    @Column(column = "supplier_id")
	private String supplier_id;// 供货商id
    /**
     * Not a stored column: the Finder annotation fills this list with OrdersBean rows whose
     * parentId equals this row's id column.
     */
    @Finder(valueColumn = "id", targetColumn = "parentId")
	private List<OrdersBean> orders;// 商品数组
	
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getSupplier_title() {
		return supplier_title;
	}

	public void setSupplier_title(String supplier_title) {
		this.supplier_title = supplier_title;
	}

	public List<OrdersBean> getOrders() {
		return orders;
	}

	public void setOrders(List<OrdersBean> orders) {
		this.orders = orders;
	}

	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

    

}
