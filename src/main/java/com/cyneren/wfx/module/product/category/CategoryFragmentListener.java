/*
 * Lets a category's product lists keep one shared count in step. Whole totals come from the
 * replies, and single changes come one at a time.
 */
package com.cyneren.wfx.module.product.category;

/**
 * Told by the category product lists: the total a list reported (of the category or of the
 * products outside it), and a product moved into (plusCount) or out of (minusCount) the category.
 */
public interface CategoryFragmentListener {

    void getCount(int count, boolean isCategory);

    void plusCount();

    void minusCount();
}
