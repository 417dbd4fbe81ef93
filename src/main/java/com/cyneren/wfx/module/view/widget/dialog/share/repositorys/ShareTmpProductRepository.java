/*
 * Adds a QR title, the product's image URL list and share flag 2 to the inherited shareinfo rather
 * than building a new one, and carries an optional Bundle that getExtra returns. Both constructors
 * hand share type 3 and the caller's ShareInfo to the base class.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 功能: 微商城分享商品 同时添加额外的图片链接数组
 */

public class ShareTmpProductRepository extends BaseShareModelRepository {

    private ProductBean productBean;

    private Bundle bundle;    //额外的参数

    public ShareTmpProductRepository(ProductBean bean, ShareInfo info) {
        this(bean, info, null);
    }

    public ShareTmpProductRepository(ProductBean bean, ShareInfo info, Bundle extra) {
        super(3, info);
        this.productBean = bean;
        this.bundle = extra;
    }


    @Override
    public ShareInfo getShareInfo() {
        // Both the product and the inherited shareinfo are required; if either is null, callers
        // get null instead of a payload.
        if (productBean == null || shareinfo == null)
            return null;

        shareinfo.setQrTitle(productBean.getTitle());
        shareinfo.setShare_imageurls(ShareHelper.getUrls(productBean));
        shareinfo.setIsMAIFOUShare(2);

        return shareinfo;
    }

    @Override
    public Bundle getExtra() {
        return this.bundle;
    }

    public static Bundle getNeededBundle(String teamId, String supplierId, String tmpProId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id", teamId);
        bundle.putString("key_supplier_id", supplierId);
        bundle.putString("key_tmp_product_id", tmpProId);
        return bundle;
    }

    /**
     * Null or empty input returns an empty string; otherwise every occurrence of old is replaced,
     * e.g. ("a-b-c", "-", "+") gives "a+b+c".
     */
    private String replaceWords(String str, String old, String newStr) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        if (str.contains(old)) {
            return str.replace(old, newStr);
        }

        return str;
    }
}
