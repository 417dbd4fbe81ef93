/*
 * Builds the list of share options shown in the share dialog for a numeric ui type, filtering out
 * platforms the shop configuration hides. getListByUiType picks one branch per ui type, and each
 * branch calls add for a fixed sequence of options. add drops WeChat, QQ and Weibo entries whose
 * hide flag in ShopConfig is non-zero. The list is built once per helper: after the first
 * getListByUiType call the same list is returned whatever type is passed. Several branches also
 * vary with JalvaDorConstant.enterpriseType, mostly leaving out WeChat link, QQ and Weibo entries
 * for YLJS.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareOptionAddingHelper {

    /**
     * Created by the first add call, so it stays null only if nothing has been added.
     */
    private List<ShareOptionBean> list;

    /**
     * Set after the first getListByUiType run; it makes later calls return the cached list instead
     * of appending the same options again.
     */
    private boolean isSetup;

    /**
     * Fallback set used by ui types 4 and 5 and by any unlisted type: WeChat friend, moments, QQ,
     * Weibo and copy link. With Weibo hidden in the shop config the result has four entries.
     */
    private void addDefault() {
        add(ShareOptionBean.newInstance()
                .share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2131232009")
                .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_item("朋友圈")
                        .share_option("res://com.cyneren.wfx/2131232011")
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS));

        add(ShareOptionBean.newInstance()
                .share_item("QQ好友")
                .share_option("res://com.cyneren.wfx/2131232004")
                .type(SharePlatform.SHARE_QQ));

        add(ShareOptionBean.newInstance()
                .share_item("微博")
                .share_option("res://com.cyneren.wfx/2131232008")
                .type(SharePlatform.SHARE_WEIBO));
        add(ShareOptionBean.newInstance()
                .share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2131232001")
                .type(SharePlatform.SHARE_COPY));
    }

    /**
     * Option set for ui type 9 that shares through the WeChat mini program types. The mini program
     * and mini link entries are not filtered by add, so they appear whatever the WeChat hide flag
     * says.
     */
    private void addInsideWechat() {
        add(ShareOptionBean.newInstance()
                .share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2131232009")
                .type(SharePlatform.SHARE_WX_MINI_PROGRAM))
                .add(ShareOptionBean.newInstance()
                        .share_item("朋友圈")
                        .share_option("res://com.cyneren.wfx/2131232011")
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS_MINI));
        add(ShareOptionBean.newInstance()
                .share_item("小程序短链")
                .share_option("res://com.cyneren.wfx/2131232012")
                .type(SharePlatform.SHARE_WX_MINI_LINK));

        // Weibo is omitted for the YLJS enterprise type, and otherwise it is still subject to the
        // Weibo hide flag in add.
        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.YLJS)
            add(ShareOptionBean.newInstance()
                    .share_item("微博")
                    .share_option("res://com.cyneren.wfx/2131232008")
                    .type(SharePlatform.SHARE_WEIBO));
    }

    /**
     * Option set for ui type 10 using plain WeChat and QQ shares, which YLJS leaves out entirely,
     * so for YLJS only copy link remains.
     */
    private void addOutsideWechat() {
        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.YLJS) {
            add(ShareOptionBean.newInstance()
                    .share_item("微信好友")
                    .share_option("res://com.cyneren.wfx/2131232009")
                    .type(SharePlatform.SHARE_WECHAT))
                    .add(ShareOptionBean.newInstance()
                            .share_item("朋友圈")
                            .share_option("res://com.cyneren.wfx/2131232011")
                            .type(SharePlatform.SHARE_WECHAT_MOMENTS));

            add(ShareOptionBean.newInstance()
                    .share_item("QQ好友")
                    .share_option("res://com.cyneren.wfx/2131232004")
                    .type(SharePlatform.SHARE_QQ))
                    .add(ShareOptionBean.newInstance()
                            .share_item("QQ空间")
                            .share_option("res://com.cyneren.wfx/2131232003")
                            .type(SharePlatform.SHARE_QQ_ZONE));

        }

        // Copy link is added for every enterprise type.
        add(ShareOptionBean.newInstance()
                .share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2131232001")
                .type(SharePlatform.SHARE_COPY));
    }

    /**
     * Option set for ui type 11. Mini program, short link and copy H5 link are always added; the
     * H5, moments, QQ and Weibo entries are added only outside YLJS, and then only if their hide
     * flags allow.
     */
    private void addShopAll() {
        add(ShareOptionBean.newInstance()
                .share_item("微信小程序")
                .share_option("res://com.cyneren.wfx/2131232009")
                .type(SharePlatform.SHARE_WX_MINI_PROGRAM));

        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.YLJS) {
            add(ShareOptionBean.newInstance()
                    .share_item("微信H5链接")
                    .share_option("res://com.cyneren.wfx/2131232009")
                    .type(SharePlatform.SHARE_WECHAT))
                    .add(ShareOptionBean.newInstance()
                            .share_item("朋友圈链接")
                            .share_option("res://com.cyneren.wfx/2131232011")
                            .type(SharePlatform.SHARE_WECHAT_MOMENTS));
        }
        add(ShareOptionBean.newInstance()
                .share_item("小程序短链")
                .share_option("res://com.cyneren.wfx/2131232012")
                .type(SharePlatform.SHARE_WX_MINI_LINK));

        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.YLJS) {
            add(ShareOptionBean.newInstance()
                    .share_item("QQ好友")
                    .share_option("res://com.cyneren.wfx/2131232004")
                    .type(SharePlatform.SHARE_QQ));

            add(ShareOptionBean.newInstance()
                    .share_item("微博")
                    .share_option("res://com.cyneren.wfx/2131232008")
                    .type(SharePlatform.SHARE_WEIBO));
        }

        add(ShareOptionBean.newInstance()
                .share_item("复制H5链接")
                .share_option("res://com.cyneren.wfx/2131232001")
                .type(SharePlatform.SHARE_COPY));
    }

    /**
     * Ui type 12 offers two preview entries, and add filters neither of them.
     */
    private void addShopPreview() {
        add(ShareOptionBean.newInstance()
                .share_item("小程序店铺")
                .share_option("res://com.cyneren.wfx/2131232483")
                .type(SharePlatform.PREVIEW_WXMINI_SHOP))
                .add(ShareOptionBean.newInstance()
                        .share_item("H5链接店铺")
                        .share_option("res://com.cyneren.wfx/2131231017")
                        .type(SharePlatform.PREVIEW_H5_SHOP));
    }

    /**
     * Ui type 13 mirrors the preview pair but uses the poster-show platform types.
     */
    private void addShopPosterShow() {
        add(ShareOptionBean.newInstance()
                .share_item("小程序店铺")
                .share_option("res://com.cyneren.wfx/2131232483")
                .type(SharePlatform.SHOW_WXMINI_SHOP_POSTER))
                .add(ShareOptionBean.newInstance()
                        .share_item("H5链接店铺")
                        .share_option("res://com.cyneren.wfx/2131231017")
                        .type(SharePlatform.SHOW_H5_SHOP_POSTER));
    }

    /**
     * Option set for ui type 3, used for product shares, ending with an image-and-text entry and a
     * product QR code.
     */
    private void addShopType() {
        add(ShareOptionBean.newInstance()
                .share_item("微信小程序")
                .share_option("res://com.cyneren.wfx/2131232009")
                .type(SharePlatform.SHARE_WX_MINI_PROGRAM));

        // YLJS swaps the H5 and moments link pair for a single moments mini program entry, which
        // add never filters. For YLJS this method yields mini program, moments mini, mini link,
        // copy, the image-and-text entry and the QR code. That is six entries, or five when the
        // WeChat hide flag drops the image-and-text entry.
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.YLJS) {
            add(ShareOptionBean.newInstance()
                    .share_item("朋友圈图文")
                    .share_option("res://com.cyneren.wfx/2131232144")
                    .type(SharePlatform.SHARE_WECHAT_MOMENTS_MINI));
        } else {
            add(ShareOptionBean.newInstance()
                    .share_item("微信H5链接")
                    .share_option("res://com.cyneren.wfx/2131232009")
                    .type(SharePlatform.SHARE_WECHAT))
                    .add(ShareOptionBean.newInstance()
                            .share_item("朋友圈链接")
                            .share_option("res://com.cyneren.wfx/2131232011")
                            .type(SharePlatform.SHARE_WECHAT_MOMENTS));
        }
        add(ShareOptionBean.newInstance()
                .share_item("小程序链接")
                .share_option("res://com.cyneren.wfx/2131232012")
                .type(SharePlatform.SHARE_WX_MINI_LINK));

        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.YLJS) {
            add(ShareOptionBean.newInstance()
                    .share_item("QQ好友")
                    .share_option("res://com.cyneren.wfx/2131232004")
                    .type(SharePlatform.SHARE_QQ));

            add(ShareOptionBean.newInstance()
                    .share_item("微博")
                    .share_option("res://com.cyneren.wfx/2131232008")
                    .type(SharePlatform.SHARE_WEIBO));
        }

        add(ShareOptionBean.newInstance()
                .share_item("复制H5链接")
                .share_option("res://com.cyneren.wfx/2131232001")
                .type(SharePlatform.SHARE_COPY));

        SharePlatform platform;
        // The image-and-text entry targets friends for enterprise and mengmeng, and moments
        // otherwise; add treats both types as WeChat.
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise
                || JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.mengmeng)
        {
            platform = SharePlatform.SHARE_NINE_TOFRIEND;
        } else {
            platform = SharePlatform.SHARE_NINE_TO_MOMENT;
        }
        add(ShareOptionBean.newInstance()
                .share_item("图文分享")
                .share_option("res://com.cyneren.wfx/2131232002")
                .type(platform));

        add(ShareOptionBean.newInstance()
                .share_item("商品二维码")
                .share_option("res://com.cyneren.wfx/2131232005")
                .type(SharePlatform.SHARE_PRODUCT_QR));
    }

    /**
     * Appends one option unless its platform is hidden by the shop config, and returns this so
     * calls can chain. The list is created before the check, so even a filtered-out first entry
     * leaves an empty list rather than null.
     */
    public ShareOptionAddingHelper add(ShareOptionBean shareOptionBean) {
        if (this.list == null)
            this.list = new ArrayList<>();
        // Only Weibo, the two NINE types, WeChat and moments, and QQ and QQ zone are checked.
        // Every other platform, including the mini program types and the copy, save and QR
        // entries, is always added.
        switch (shareOptionBean.type) {
            case SHARE_WEIBO:
                if (!isShowWeiBo()) return this;
                break;
            case SHARE_NINE_TO_MOMENT:
            case SHARE_NINE_TOFRIEND:
            case SHARE_WECHAT:
            case SHARE_WECHAT_MOMENTS:
                if (!isShowWeChat()) return this;
                break;
            case SHARE_QQ:
            case SHARE_QQ_ZONE:
                if (!isShowQQ()) return this;
                break;
        }

        this.list.add(shareOptionBean);
        return this;
    }

    public List<ShareOptionBean> getList() {
        return this.list;
    }

    /**
     * Fills the list for the given ui type on the first call only and returns it. The argument is
     * ignored afterwards, so each helper serves one ui type.
     */
    public List<ShareOptionBean> getListByUiType(int type) {

        if (isSetup)
            return this.list;

        switch (type) {
            // Ui type 6, used for group buy: WeChat friend, QQ friend and copy link.
            case 6:
                add(ShareOptionBean.newInstance()
                        .share_item("微信好友")
                        .share_option("res://com.cyneren.wfx/2131232009")
                        .type(SharePlatform.SHARE_WECHAT)
                );
                add(ShareOptionBean.newInstance()
                        .share_item("QQ好友")
                        .share_option("res://com.cyneren.wfx/2131232004")
                        .type(SharePlatform.SHARE_QQ)
                );
                add(ShareOptionBean.newInstance()
                        .share_item("复制链接")
                        .share_option("res://com.cyneren.wfx/2131232001")
                        .type(SharePlatform.SHARE_COPY));
                break;
            // Ui type 4: the default set plus a product QR code entry, which add never filters.
            case 4:
                addDefault();
                add(ShareOptionBean.newInstance()
                        .share_item("商品二维码")
                        .share_option("res://com.cyneren.wfx/2131232005")
                        .type(SharePlatform.SHARE_PRODUCT_QR));
                break;
            // Unlike addShopType, only the enterprise type switches the image-and-text entry to
            // friends here; mengmeng keeps moments.
            case 5:
                SharePlatform platform2 = SharePlatform.SHARE_NINE_TO_MOMENT;
                if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
                    platform2 = SharePlatform.SHARE_NINE_TOFRIEND;
                }
                addDefault();
                add(ShareOptionBean.newInstance()
                        .share_item("图文分享")
                        .share_option("res://com.cyneren.wfx/2131232002")
                        .type(platform2));
                break;
            // Ui type 7, the default for posts: the same as addDefault without Weibo.
            case 7:
                add(ShareOptionBean.newInstance()
                        .share_item("微信好友")
                        .share_option("res://com.cyneren.wfx/2131232009")
                        .type(SharePlatform.SHARE_WECHAT))
                        .add(ShareOptionBean.newInstance()
                                .share_item("朋友圈")
                                .share_option("res://com.cyneren.wfx/2131232011")
                                .type(SharePlatform.SHARE_WECHAT_MOMENTS));

                add(ShareOptionBean.newInstance()
                        .share_item("QQ好友")
                        .share_option("res://com.cyneren.wfx/2131232004")
                        .type(SharePlatform.SHARE_QQ));


                add(ShareOptionBean.newInstance()
                        .share_item("复制链接")
                        .share_option("res://com.cyneren.wfx/2131232001")
                        .type(SharePlatform.SHARE_COPY));

                break;
            // Ui type 1, used for posts of type 3: the WeChat pair is checked here and again in
            // add, and saving image and text is always offered.
            case 1:

                if (isShowWeChat()) {
                    add(ShareOptionBean.newInstance()
                            .share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2131232009")
                            .type(SharePlatform.SHARE_WECHAT))
                            .add(ShareOptionBean.newInstance()
                                    .share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2131232011")
                                    .type(SharePlatform.SHARE_WECHAT_MOMENTS));
                }
                add(ShareOptionBean.newInstance()
                        .share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2131232002")
                        .type(SharePlatform.SAVE_PIC_WORDS));
                break;
            case 11:
                addShopAll();
                break;
            case 12:
                addShopPreview();
                break;
            case 3:
                addShopType();
                break;
            case 13:
                addShopPosterShow();
                break;
            case 9:
                addInsideWechat();
                break;
            case 10:
                addOutsideWechat();
                break;
            // Covers 2, the base repository's default, and any other unlisted value.
            default:
                addDefault();
                break;
        }

        // Marked set even if filtering left the list empty, so hidden platforms are not retried on
        // later calls.
        isSetup = true;

        return this.list;
    }

    /**
     * Each of these three methods reads its hide flag from ShopConfig on every call; only 0 means
     * show, so any other value hides the platform.
     */
    private boolean isShowWeiBo() {
        int weiboShareHide = ShopConfig.getInstance().getWeiboShareHide();

        return (weiboShareHide == 0);
    }

    private boolean isShowWeChat() {
        int WeChatShareHide = ShopConfig.getInstance().getWeChatShareHide();
        return (WeChatShareHide == 0);
    }

    private boolean isShowQQ() {
        int QQShareHide = ShopConfig.getInstance().getQqShareHide();
        return (QQShareHide == 0);
    }
}
