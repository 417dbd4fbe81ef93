/*
 * Names the share targets and shop actions that a share option can stand for. ShareOptionBean
 * carries one of them as its type tag.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

public enum SharePlatform {
    SHARE_WECHAT,
    SHARE_WECHAT_MOMENTS,
    SHARE_WECHAT_MOMENTS_MINI,
    SHARE_QQ_ZONE,
    SHARE_WEIBO,
    SAVE_PICTURE,
    SHARE_PRODUCT_QR,
    SHARE_QQ,
    SHARE_COPY,
    SHARE_NINE_TO_MOMENT,
    SAVE_PIC_WORDS,
    SHARE_NINE_TOFRIEND,
    SHARE_WX_MINI_PROGRAM,//分享小程序
    SHARE_WX_MINI_LINK,//分享小程序店铺链接

    PREVIEW_WXMINI_SHOP,//预览小程序店铺
    PREVIEW_H5_SHOP,//预览H5店铺
    SHOW_WXMINI_SHOP_POSTER,
    SHOW_H5_SHOP_POSTER

}
