/*
 * Shows the shopping-cart layout in its own activity, titled with the cart title string.
 */
package com.cyneren.wfx.module.shopcart;

import android.os.Bundle;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.shopcart_title);
        // Hides the title bar's right-hand text.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
    }
}
