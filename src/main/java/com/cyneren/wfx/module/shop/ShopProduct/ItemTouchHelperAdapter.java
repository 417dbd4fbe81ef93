package com.cyneren.wfx.module.shop.ShopProduct;

/**
 * A list that can have a row dragged to another place or swiped away.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
