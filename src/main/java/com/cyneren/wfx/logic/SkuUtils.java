/*
 * Stateless static helpers that build display text from a SKU's option fields.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.SkuBean;

/**
 * Text helpers for SKUs.
 */
public class SkuUtils {

    /**
     * The SKU's option values (option1 to option4) in order, empty ones left out, with separator
     * between them: options "Red" and "XL" with ";" give "Red;XL". A SKU without options gives
     * "默认", as SkuBean.getSkuContent does.
     */
    public static String setOptionToItemValue(SkuBean skuBean, String separator) {
        StringBuilder builder = new StringBuilder();
        String[] options = {skuBean.getOption1(), skuBean.getOption2(), skuBean.getOption3(), skuBean.getOption4()};
        for (String option : options) {
            // Null and empty options are skipped without leaving a gap, so option1 "" and option2
            // "XL" give just "XL".
            if (TextUtils.isEmpty(option)) {
                continue;
            }
            // The separator goes only between values, never before the first one.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(option);
        }
        return builder.length() == 0 ? "默认" : builder.toString();
    }
}
