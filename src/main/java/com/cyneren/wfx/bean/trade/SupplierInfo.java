/*
 * All four fields are text, so customer_service_open is compared as the string "1", not as a
 * number.
 */
package com.cyneren.wfx.bean.trade;

/**
 * The supplier that ships a trade: its name, phone, and its customer-service account (userId, used
 * when customer_service_open is "1").
 */
public class SupplierInfo {
    public String supplier_title;
    public String tel;
    public String customer_service_open;
    public String userId;
}
