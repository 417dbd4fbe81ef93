/*
 * Plain pair of label and value, with no logic.
 */
package com.cyneren.wfx.bean.invoice;

/**
 * One labelled line of an invoice as shown in the invoice layout.
 */
public class InvoiceInfo {
    public String itemName;
    public String itemValue;
}
