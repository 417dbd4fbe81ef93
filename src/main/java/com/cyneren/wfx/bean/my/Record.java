/*
 * Plain record of one withdrawal request, with no logic.
 */
package com.cyneren.wfx.bean.my;

/**
 * One withdrawal request: the account it goes to (type "personal_alipay" or "personal_bank", the
 * bank, holder name and number), the amount, when it was made and its status (pending, checked,
 * unusual, success, fail).
 */
public class Record {
    public String type;
    public String bank;
    public String name;
    public String num;
    /**
     * Text, so parse it before doing sums.
     */
    public String amount;
    public long apply_time;
    /**
     * Compared as a string against the listed states.
     */
    public String status;
}
