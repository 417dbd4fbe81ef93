/*
 * count is the total over all pages while list holds only this page, so count can exceed
 * list.size(); both are stored as given.
 */
package com.cyneren.wfx.bean.supplier;

import java.util.List;

/**
 * One page of the suppliers of a team, with the total count in the state asked for.
 */
public class SupplierListModle {

    private int count;
    private List<SupplierModle> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SupplierModle> getList() {
        return list;
    }

    public void setList(List<SupplierModle> list) {
        this.list = list;
    }
}
