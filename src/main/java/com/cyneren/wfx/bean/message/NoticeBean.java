/*
 * Holds the notice fields that CommandBean.valueOf(String) decodes from the nested extra string of
 * a command message. Every field is text, kept exactly as parsed.
 */
package com.cyneren.wfx.bean.message;

/**
 * No field is checked or converted, so a key absent from the JSON leaves its field null. Callers
 * reading shop_id or owner_id must expect null.
 */
public class NoticeBean {
    private String owner_type;
    private String owner_id;
    private String title;
    private String content;
    private String extra_msg_status;
    private String extra_msg_type;
    private String extra_msg_value;
    private String shop_id;


    public String getOwner_type() {
        return owner_type;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra_msg_status() {
        return extra_msg_status;
    }

    public String getExtra_msg_type() {
        return extra_msg_type;
    }

    public String getExtra_msg_value() {
        return extra_msg_value;
    }

    public String getShop_id() {
        return shop_id;
    }

    /**
     * Each setter returns this, so a notice can be built in one chained call such as new
     * NoticeBean().setTitle(t).setContent(c).
     */
    public NoticeBean setOwner_type(String owner_type) {
        this.owner_type = owner_type;
        return this;
    }

    public NoticeBean setOwner_id(String owner_id) {
        this.owner_id = owner_id;
        return this;
    }

    public NoticeBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeBean setContent(String content) {
        this.content = content;
        return this;
    }

    public NoticeBean setExtra_msg_status(String extra_msg_status) {
        this.extra_msg_status = extra_msg_status;
        return this;
    }

    public NoticeBean setExtra_msg_type(String extra_msg_type) {
        this.extra_msg_type = extra_msg_type;
        return this;
    }

    public NoticeBean setExtra_msg_value(String extra_msg_value) {
        this.extra_msg_value = extra_msg_value;
        return this;
    }

    public NoticeBean setShop_id(String shop_id) {
        this.shop_id = shop_id;
        return this;
    }
}
