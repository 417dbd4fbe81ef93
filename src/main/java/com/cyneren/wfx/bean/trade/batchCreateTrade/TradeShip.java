/*
 * Plain public strings with no checks; address1 and address2 are two free-text lines, and any part
 * left unset stays null.
 */
package com.cyneren.wfx.bean.trade.batchCreateTrade;

/**
 * The receiver address of a trade of a batch creation.
 */
public class TradeShip {
    public String name;
    public String mobile;
    public String tel;
    public String country;
    public String province;
    public String city;
    public String district;
    public String address1;
    public String address2;
    public String zip;
    public String zip_code_path;
}
