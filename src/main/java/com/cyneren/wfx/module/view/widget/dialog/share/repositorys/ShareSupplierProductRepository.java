/*
 * Builds the share payload for a supplier product from a URL template. getShareInfo fills the
 * template's product id and other special keys through WebViewProcessHelper, resolves a V_SHOP_ID
 * placeholder from the URL itself, then copies the image, description, title and image list of the
 * inherited productArr into a new ShareInfo whose page link and short link are the same URL.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * 功能: 商品分享
 */

public class ShareSupplierProductRepository extends ShareProductRepository {

    private String productUrlRule;

    public ShareSupplierProductRepository(Product_Arr product_arr, String productUrlRule) {
        super(product_arr);
        this.productUrlRule = productUrlRule;
    }

    @Override
    public ShareInfo getShareInfo() {
        ShareInfo shareinfo = new ShareInfo();

        EntInfo entInfo = EntInfo.obtain(ShopConfig.getInstance().getEntInfo());

        String url = productUrlRule;
        String productId = productArr.product_id;
        url = WebViewProcessHelper.replaceRegexToKey(url, "{PRODUCT_ID}", productId);
        url = WebViewProcessHelper.replaceSpecialUrl(url);
        url = WebViewProcessHelper.replaceSpecialUrl(url, entInfo.vshop_id);

        // This runs only when V_SHOP_ID occurs past index 0. The id is the text between the first
        // '-' and the first '.', upper-cased and prefixed with V_: for a URL whose host reads
        // ab-x9.shop, the substring is x9 and the value is V_X9.
        if (url.indexOf("V_SHOP_ID") > 0) {
            int start = url.indexOf("-");
            int end = url.indexOf(".");
            String vShopId = "V_" + url.substring(start + 1, end).toUpperCase();
            url = WebViewProcessHelper.replaceRegexToKey(url, "{V_SHOP_ID}", vShopId);
        }

        shareinfo.setShare_infourls(url);

        shareinfo.setImgPath(productArr.img);
        shareinfo.setMessage(productArr.product.getYl_desc());
        shareinfo.setTitle(productArr.title);
        shareinfo.setShort_url(url);
        shareinfo.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        shareinfo.setQrTitle(productArr.title);
        shareinfo.setIsMAIFOUShare(2);

        return shareinfo;
    }
}
