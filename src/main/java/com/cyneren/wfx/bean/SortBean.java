/*
 * A sort parameter pair, the item to sort by and the order, on top of BaseData; setters return
 * this so both can be set in one chained call.
 */
package com.cyneren.wfx.bean;

/**
 * 文件名：SortBean
 * 描    述：排序
 */
public class SortBean extends BaseData {


    private String item;
    private String order;


    public String getItem() {
        return item;
    }

    public String getOrder() {
        return order;
    }

    public SortBean setItem(String item) {
        this.item = item;
        return this;
    }

    public SortBean setOrder(String order) {
        this.order = order;
        return this;
    }

}
