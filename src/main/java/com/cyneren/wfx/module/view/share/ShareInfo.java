/*
 * Mutable share description, built either field by field through chained setters or from a
 * ShareInfoFromJS payload via obatin. Getters add fallbacks: the image path defaults to the first
 * image URL, the content URL to the info URL, and null URLs to a single space. share_type chooses
 * between IS_YL and IS_MAIFOU, and setWechatShareType passes that choice to ShareUtil before a
 * share.
 */
package com.cyneren.wfx.module.view.share;

import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Base64;
import java.util.List;

// share type
public class ShareInfo {

    public static final int UI_TYPE_MATERIAL = 1;// 素材
    public static final int UI_TYPE_DEFAULT = 2;// 默认样式
    public static final int UI_TYPE_SHOP = 3;// 店铺
    public static final int UI_TYPE_DEF_QR = 4;// 二维码
    public static final int UI_TYPE_DEF_NINE = 5;// 多图
    public static final int UI_TYPE_GROUP_BUY = 6;//团购分享
    public static final int UI_TYPE_SHARE_LINK = 7;//直接分享链接
    public static final int UI_TYPE_INSIDE_WECHAT = 9;// 分享到微信
    public static final int UI_TYPE_OUTSIDE_WECHAT = 10;// 分享到微信外

    public static final int UI_TYPE_SHOP_ALL = 11;// 店铺所有
    public static final int UI_TYPE_SHOP_PREVIEW = 12;// 小店预览
    public static final int UI_TYPE_SHOP_POSTER_SHOW = 13;// 店铺海报

    public static final int IS_YL = 1;
    public static final int IS_MAIFOU = 2;

    private int share_uiType;
    /**
     * Public and defaults to IS_YL; setWechatShareType treats any value other than IS_MAIFOU as
     * IS_YL.
     */
    public int share_type = 1; //分享的类型，取值 IS_YL 或 IS_MAIFOU
    private List<String> share_imageurls;
    private String share_infourls;
    private String share_wxmini_urls;
    /**
     * 短链接
     */
    private String short_url;
    private String title;
    private String message;
    private String imgPath;

    /**
     *  小程序分享的图片
     */
    private String wxminiImgPath;
    /**
     * 水印文案
     */
    private String qrTitle;

    /**
     * The first image URL becomes imgPath, and share_infourls fills both the info URL and the
     * short URL. A null or empty share_type falls back to 1 (IS_YL); otherwise Integer.valueOf
     * parses it, so a non-numeric string such as "a" throws NumberFormatException.
     */
    public static ShareInfo obatin(ShareInfoFromJS info) {
        ShareInfo shareInfo = new ShareInfo();
        if (Utils.isListNotEmpty(info.share_imageurls)) {
            String iconUrl = info.share_imageurls.get(0);
            shareInfo.setImgPath(iconUrl);
        }
        // 短连接
        shareInfo.setMessage(info.share_content)
                .setShare_infourls(info.share_infourls).setShort_url(info.share_infourls)
                .setShare_uiType(info.share_uitype).setShare_imageurls(info.share_imageurls)
                .setTitle(info.share_title);
        if (info.share_type!=null&&!"".equals(info.share_type)){
            shareInfo.setShare_type(Integer.valueOf(info.share_type));//分享类型
        }else  shareInfo.setShare_type(1);//分享类型

        return shareInfo;
    }

    /**
     * Prefers the short URL; when it is null or empty, falls back to getShare_infourls, which
     * turns a null info URL into a single space.
     */
    public String getContentUrl() {
        return TextUtils.isEmpty(this.short_url) ? getShare_infourls() : this.short_url;
    }

    public List<String> getShare_imageurls() {
        return this.share_imageurls;
    }

    public String[] getImageUrlArr() {
        // Starts as an empty array, so a null or empty list returns length 0 rather than null.
        String[] imgUrls = {};
        if (Utils.isListNotEmpty(this.share_imageurls)) {
            imgUrls = new String[this.share_imageurls.size()];
            for (int i = 0; i < this.share_imageurls.size(); i++) {
                String url = this.share_imageurls.get(i);
                imgUrls[i] = url;
            }
        }

        return imgUrls;
    }

    public String getImgPath() {
        // Lazily fills imgPath from the first image URL and caches it, so later calls return that
        // value even if the list changes.
        if (TextUtils.isEmpty(imgPath) && Utils.isListNotEmpty(this.share_imageurls)) {
            this.imgPath = this.share_imageurls.get(0);
        }
        return imgPath;
    }


    public ShareInfo setImgPath(String imgPath) {
        this.imgPath = imgPath;
        return this;
    }

    public String getShare_infourls() {
        // A null URL is replaced by a single space and stored, so callers never get null.
        if (this.share_infourls == null) {
            this.share_infourls = " ";
        }
        return this.share_infourls;
    }

    public ShareInfo setShare_infourls(String shareInfoUrl) {
        this.share_infourls = shareInfoUrl;
        return this;
    }

    public String getShare_wxMini_urls() {
        // Same single-space substitution for a null value as getShare_infourls.
        if (this.share_wxmini_urls == null) {
            this.share_wxmini_urls = " ";
        }
        return this.share_wxmini_urls;
    }

    public ShareInfo setShare_wxMini_urls(String shareInfoUrl) {
        this.share_wxmini_urls = shareInfoUrl;
        return this;
    }

    //新浪微信小程序打开路径
    public String getShare_Sina_urls() {
     // Returns an empty string when no wx mini URL is set; otherwise the URL's bytes, in the
     // platform default charset, are URL-safe Base64 encoded and appended to the opener prefix
     // from ServerUrl.OTHER. It reads the field directly, so a null gives "" rather than " ".
     String share_sina_wxmini_urls="";
        if (this.share_wxmini_urls != null)
        {
            //对这个路径进行base64 编码
            String url_base64= Base64.getUrlEncoder().encodeToString(this.share_wxmini_urls.getBytes());
            share_sina_wxmini_urls=ServerUrl.OTHER.getSinaWxminiOpener()+url_base64;
        }
        return share_sina_wxmini_urls;
    }

    public int getShare_type() {
        return share_type;
    }

    /**
     * Returns the raw share_type, the same as getShare_type, not a flag.
     */
    public int getIsMAIFOUShare(){
        return this.share_type;
    }
    public void setIsMAIFOUShare(int share_type){
        this.share_type= share_type;
    }
    public boolean getMAIFOUShareToBoolean(){
        return this.share_type==IS_MAIFOU;
    }
    public void setWechatShareType(){
        // Only share_type 2 (IS_MAIFOU) selects the MAIFOU mode; 1, 0 or any other value selects
        // YL.
        if(getMAIFOUShareToBoolean()){
            ShareUtil.setAsMAIFOUShare();
        }else {
            ShareUtil.setAsYLShare();
        }
    }

    public int getShare_uiType() {
        return this.share_uiType;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public ShareInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public ShareInfo setShare_uiType(int uiType) {
        this.share_uiType = uiType;
        return this;
    }

    public ShareInfo setShare_imageurls(List<String> imgUrls) {
        this.share_imageurls = imgUrls;
        return this;
    }

    public ShareInfo setShort_url(String url) {
        this.short_url = url;
        return this;
    }

    public String getShort_url() {
        return this.short_url;
    }

    public String getShareImagePathWithDefault() {
        String imagePath = "";
        // Reads the imgPath field directly, not getImgPath, so the first image URL is used here
        // only if getImgPath ran earlier. Otherwise an empty path falls back to ShareUtil's
        // default image for the application.
        if (TextUtils.isEmpty(imgPath)) {
            imagePath = ShareUtil.getDefaultImgPath(JalvadorApplication.getInstance());
        } else {
            imagePath = imgPath;
        }
        return imagePath;

    }

    public ShareInfo setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
        return this;
    }

    public String getQrTitle() {
        return this.qrTitle;
    }

    public ShareInfo setShare_type(int type) {
        this.share_type = type;
        return this;
    }

    public String getWXMiniImgPath(){
        return this.wxminiImgPath;
    }
    public ShareInfo setWXMiniImgPath(String wxminiImgPath){
        this.wxminiImgPath = wxminiImgPath;
        return this;
    }
}
