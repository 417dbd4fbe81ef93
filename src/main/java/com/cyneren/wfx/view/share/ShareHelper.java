/*
 * Builds share content for a product. getShareText fills the {GOODS}, {GOODS_URL}, {SUPPLIER} and
 * {SUPPLIER_URL} tokens in a template. getShareInfo chooses the template source in this order: the
 * product's own share title, then the supplier's goods share settings found by
 * getCustomerShareInfo, then fixed wording. getUrls and getShareImg take picture URLs from the
 * product's photo list.
 */
package com.cyneren.wfx.view.share;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.shop.Info;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.shopcart.Goods;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Each token is replaced everywhere it occurs. A bean is read only when its token appears, so
     * supplier may be null for a template with no supplier tokens. Example: "{GOODS} {GOODS_URL}"
     * with title "Tea" and url "u" gives "Tea u". "{GOODS}" is not a substring of "{GOODS_URL}",
     * so the order of the replacements does not matter.
     */
    public static String getShareText(String share_text, ProductBean productBean, Supplier_Arr supplier) {
        String GOODS="{GOODS}";
        String GOODS_URL="{GOODS_URL}";
        String SUPPLIER="{SUPPLIER}";
        String SUPPLIER_URL="{SUPPLIER_URL}";
        if(share_text.contains(GOODS)){
            share_text=share_text.replace(GOODS, productBean.getTitle());
        }
        if(share_text.contains(GOODS_URL)){
            share_text=share_text.replace(GOODS_URL, productBean.getUrl());
        }
        if(share_text.contains(SUPPLIER)){
            share_text=share_text.replace(SUPPLIER, supplier.getSupplier_title());
        }
        if(share_text.contains(SUPPLIER_URL)){
            share_text=share_text.replace(SUPPLIER_URL, supplier.getUrl());
        }
        return share_text;
    }

    /**
     * Uses the same tokens, but all four are replaced by the one given text. For example, "{GOODS}
     * @ {SUPPLIER_URL}" with "x" gives "x @ x".
     */
    public static String getShareText(String share_text, String text) {
        String GOODS="{GOODS}";
        String GOODS_URL="{GOODS_URL}";
        String SUPPLIER="{SUPPLIER}";
        String SUPPLIER_URL="{SUPPLIER_URL}";
        if(share_text.contains(GOODS)){
            share_text=share_text.replace(GOODS, text);
        }
        if(share_text.contains(GOODS_URL)){
            share_text=share_text.replace(GOODS_URL, text);
        }
        if(share_text.contains(SUPPLIER)){
            share_text=share_text.replace(SUPPLIER, text);
        }
        if(share_text.contains(SUPPLIER_URL)){
            share_text=share_text.replace(SUPPLIER_URL, text);
        }
        return share_text;
    }

    /**
     * Returns null, not an empty list, when the product has no photo list. Otherwise it returns
     * one URL per photo, in list order.
     */
    public static List<String> getUrls(ProductBean productBean) {
        List<String> urls=null;
            List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
            if(photoBeanList!=null) {
                urls = new ArrayList<String>();
                for (PhotoBean photoBean : photoBeanList) {
                    urls.add(photoBean.getUrl());
                }
            }
        return urls;
    }
    /**
     * short_url becomes the ShareInfo url and goodUrls its image path. The ShareInfo short_url
     * field is not set here.
     */
    public static ShareInfo getShareInfo(String short_url, String goodUrls, Supplier_Arr supplier_arr,ProductBean productBean) {
        ShareInfo shareInfo=null;
        Goods customShareInfo=getCustomerShareInfo(supplier_arr);
        shareInfo=new ShareInfo();
        // A non-empty product share title takes priority over the supplier settings, even when the
        // supplier has custom text.
        if(!TextUtils.isEmpty(productBean.getShare_title())){
            String title=ShareHelper.getShareText(productBean.getShare_title(),productBean,supplier_arr);
            // The share title alone decides this branch, so a missing share_desc is treated
            // as empty text.
            String shareDesc=productBean.getShare_desc()==null?"":productBean.getShare_desc();
            String desc=ShareHelper.getShareText(shareDesc,productBean,supplier_arr);
            shareInfo.setMessage(desc);
            shareInfo.setTitle(title);
        }else if(customShareInfo!=null){
            shareInfo.setMessage(ShareHelper.getShareText(customShareInfo.getShare_desc(), productBean, supplier_arr));
            shareInfo.setTitle(ShareHelper.getShareText(customShareInfo.getShare_title(),productBean,supplier_arr));
        }else{
            shareInfo.setTitle("分享给你一个好产品");
            shareInfo.setMessage(productBean.getTitle() + "，代理价格不错，去看看吧");
        }

        shareInfo.setImgPath(goodUrls);
        shareInfo.setUrl(short_url);

        return shareInfo;
    }

    /**
     * Returns "" for a null product, a missing photo list or an empty one. Otherwise it returns
     * the first photo's URL.
     */
    public static String getShareImg(ProductBean productBean) {
        if(productBean==null){
            return "";
        }

        List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
        if(photoBeanList==null){
            return "";
        }
        productBean.getImg();
        return
            photoBeanList.size()>0?photoBeanList.get(0).getUrl():"";
    }

    /**
     * Walks from the supplier to its info, then the share settings, then the goods entry, and
     * returns null at the first missing link.
     */
    private static Goods getCustomerShareInfo(Supplier_Arr supplier_arr) {
        if(supplier_arr==null){
            return null;
        }
        Info info=supplier_arr.getInfo();
        if(info==null){
            return null;
        }
        Info.Share share=info.getShare();
        if(share==null){
            return null;
        }
        Goods goods=share.getGoods();
        if(goods==null){
            return null;
        }
        return goods;
    }
}
