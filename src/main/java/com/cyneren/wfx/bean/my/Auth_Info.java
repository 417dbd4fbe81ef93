/*
 * Plain record of the owner's certification state and card details, compared as strings.
 */
package com.cyneren.wfx.bean.my;

/**
 * The shop owner's identity certification: status is "apply" while under review, "checked" when
 * certified, "fail" when refused; the card pictures are urls.
 */
public class Auth_Info {
    /**
     * Drives which certification screen applies; compare with the literal states.
     */
    public String status;
    public String contact_name;
    public String id_card_num;
    public String id_card_front;
    public String id_card_back;
}
