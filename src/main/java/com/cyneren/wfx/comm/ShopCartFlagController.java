/*
 * Shows or hides a cart badge view based on the cart item count fetched by ShopBeanController.
 * displayShopCartFlag asks for the count with either the built-in callback, which drives the view,
 * or the caller's own callback, which leaves the view untouched. cancelTask passes through to the
 * controller's cancelTask.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.logic.ShopBeanController;

public class ShopCartFlagController {
    private ShopBeanController shopBeanController;
    private View view;
    /**
     * A count above zero shows the badge; zero or less makes it INVISIBLE, which keeps its layout
     * space. A null view makes the callback do nothing.
     */
    ShopBeanController.ShopBeanResult<Long> DEFAULT_CALLBACL = new ShopBeanController.ShopBeanResult<Long>() {
        @Override
        public void onResult(Long count) {
            if (view == null) {
                return;
            }
            if (count > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }

        }
    };

    public ShopCartFlagController(View view) {
        this.view = view;
        this.shopBeanController = new ShopBeanController();
    }

    public void displayShopCartFlag(Context context) {
        shopBeanController.getShopBeanCount(context, DEFAULT_CALLBACL);
    }

    public void displayShopCartFlag(Context context, ShopBeanController.ShopBeanResult<Long> result) {
        shopBeanController.getShopBeanCount(context, result);
    }

    public void cancelTask() {
        shopBeanController.cancelTask();
    }

}
