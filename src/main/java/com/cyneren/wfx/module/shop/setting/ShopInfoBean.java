package com.cyneren.wfx.module.shop.setting;

import java.io.Serializable;

/**
 * The "info" block of a shop (or v-shop): its QQ, cover and whether the cover is shown, the banner
 * and product list styles and the WeChat QR code. Sent and cached as JSON, so the field names are
 * the keys.
 */
public class ShopInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String qq;
    public String cover;
    /** 1 shows the cover on the shop page. */
    public int show_cover;
    public String shop_banner_style;
    public String product_list_style;
    public String wexin_qrcode;
}
