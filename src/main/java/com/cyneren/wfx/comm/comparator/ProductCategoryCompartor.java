/*
 * Two-key ordering for product categories: first the default_tag == 1 flag, then the position
 * field.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.Comparator;

/**
 * Orders product tags: chosen tags (default_tag == 1) first, then by their position.
 */
public class ProductCategoryCompartor implements Comparator<ProductCategoryBean> {

    @Override
    public int compare(ProductCategoryBean o1, ProductCategoryBean o2) {
        boolean chosen1 = o1.getDefault_tag() == 1;
        boolean chosen2 = o2.getDefault_tag() == 1;
        if (chosen1 != chosen2) {
            // Any other default_tag value, such as 0 or 2, counts as not chosen.
            return chosen1 ? -1 : 1;
        }
        // Ties on position return 0.
        return o1.position < o2.position ? -1 : (o1.position == o2.position ? 0 : 1);
    }
}
