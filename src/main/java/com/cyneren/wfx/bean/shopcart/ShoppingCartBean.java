/*
 * Maps one shop entry of the shopping cart to the xUtils table tab_shop. The fields isChecked,
 * shop_id, supplier_id and supplier_title are annotated columns. The orders list comes from a
 * Finder relation, not from a column of its own.
 */
package com.cyneren.wfx.bean.shopcart;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

import java.util.List;

/**
 * Description:商家对象
 */
@Table(name = "tab_shop")
public class ShoppingCartBean extends BaseData {

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The selection state is a column, so a shop marked checked is stored with the row when it is
     * saved.
     */
    @Column(column = "isChecked")
    private boolean isChecked;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_title() {
         return supplier_title;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    /**
     * The only setter here that returns this; the other setters return void.
     */
    public ShoppingCartBean setUpdate_at(long update_at) {
        this.update_at = update_at;
        return this;
    }

    @Column(column = "shop_id")
    private String shop_id;
    @Column(column = "supplier_id")
    private String supplier_id;
    @Column(column = "supplier_title")
    private String supplier_title;

    private long update_at;

    /**
     * The Finder matches this row's id against the parentId column of OrdersBean rows, so orders
     * is filled only when the database layer resolves that relation.
     */
    @Finder(valueColumn = "id",targetColumn = "parentId")
    private List<OrdersBean> orders;// 数据库表中无此字段的注解

}
