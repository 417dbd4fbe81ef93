/*
 * Sorts cart supplier groups by update_at with the comparison reversed, so newer groups come
 * first.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;

import java.util.Comparator;

/**
 * Orders the cart's suppliers by the time goods were last added (update_at), newest first.
 */
public class ShoppingCartComparator implements Comparator<ShoppingCartBean> {

    @Override
    public int compare(ShoppingCartBean o1, ShoppingCartBean o2) {
        long t1 = o1.getUpdate_at();
        long t2 = o2.getUpdate_at();
        // When t1 > t2 the result is -1, so the larger update_at sorts earlier.
        return t1 > t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
