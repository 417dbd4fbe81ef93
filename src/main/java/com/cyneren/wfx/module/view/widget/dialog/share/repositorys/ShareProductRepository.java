/*
 * Builds product share data for ui type 3, which the helper expands into the shop-product option
 * list. With a Product_Arr, getShareInfo creates a fresh ShareInfo on every call from the product
 * fields and the server share urls. Without one, it returns the info given to the constructor.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

public class ShareProductRepository extends BaseShareModelRepository {

    protected Product_Arr productArr;

    /**
     * The uiType argument is ignored and 3 is always used; productArr stays null, so getShareInfo
     * returns the given shareInfo.
     */
    public ShareProductRepository(int uiType, ShareInfo shareInfo) {
        super(3, shareInfo);
    }

    public ShareProductRepository(Product_Arr product_arr) {
        this.productArr = product_arr;
        // The implicit super() sets ui type 2 first; this line overrides it before the option list
        // is built lazily.
        uiType = 3;
    }

    @Override
    public ShareInfo getShareInfo() {
        if (productArr == null) {
            return shareinfo;
        }
        ShareInfo shareInfo = new ShareInfo();

        // The same product share url fills both the main link and the short link.
        shareInfo.setShare_infourls(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        shareInfo.setImgPath(productArr.img);
        shareInfo.setShare_wxMini_urls(ServerUrl.SHOP.getShopProductMiniProgramShareUrl(productArr.bproduct_id));
        shareInfo.setMessage(productArr.product.getYl_desc());
        shareInfo.setTitle(productArr.title);
        shareInfo.setShort_url(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        shareInfo.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        shareInfo.setQrTitle(productArr.title);
        shareInfo.setIsMAIFOUShare(2);

        return shareInfo;
    }

}
