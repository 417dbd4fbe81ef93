/*
 * Holds a search result as a count plus a list of MemberBean entries, and nothing checks the count
 * against the list's size.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.address.MemberBean;

import java.util.List;

public class CustomerSearch {

    private int count;
    private List<MemberBean> sc_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setSc_arr(List<MemberBean> sc_arr) {
        this.sc_arr = sc_arr;
    }

    public int getCount() {
        return count;
    }

    public List<MemberBean> getSc_arr() {
        return sc_arr;
    }

}
