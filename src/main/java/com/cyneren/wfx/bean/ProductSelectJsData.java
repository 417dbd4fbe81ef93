/*
 * A single int field that stays 0 until the page's report fills it.
 */
package com.cyneren.wfx.bean;

/**
 * What a web page reports after a product was selected or unselected there: state is the new
 * is_selected value of the product.
 */
public class ProductSelectJsData {
    public int state;
}
