/*
 * Saves and restores app data as JSON strings through ShopConfig using fastjson: the shop info
 * bean, material banners, goods categories, app tabs and list covers. Each reader returns null
 * when nothing is stored and otherwise parses the stored text into a bean or list. Only shop info
 * and covers have writers here; the material lists are only read by this class.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

public class CommonUtils {

    public static void saveShopInfoBean(ShopInfoBean shopInforBean) {
        ShopConfig.setShopInfo(JSON.toJSONString(shopInforBean));
    }

    /**
     * Empty or missing stored text gives null, so callers must handle a shop that was never saved.
     */
    public static ShopInfoBean getShopInfoBean() {
        ShopInfoBean shopInforBean = null;
        String shopInfo = ShopConfig.getShopInfo();
        if (TextUtils.isEmpty(shopInfo)) {
            shopInforBean = null;
        } else {
            shopInforBean = JSON.parseObject(shopInfo, ShopInfoBean.class);
        }
        return shopInforBean;
    }

    public static List<HttpMaterialBanner.BannersBean> getMaterialBanner() {
        if (TextUtils.isEmpty(ShopConfig.getMaterialBanner())) {
            return null;
        }
        // The stored banner text is read twice, once for the emptiness check and once to parse.
        return JSON.parseArray(ShopConfig.getMaterialBanner(), HttpMaterialBanner.BannersBean.class);
    }

    public static List<HttpMaterialProduct.GoodscatListBean> getMaterialGoodscatListBeen() {
        if (TextUtils.isEmpty(ShopConfig.getMaterialProject())) {
            return null;
        }
        return JSON.parseArray(ShopConfig.getMaterialProject(), HttpMaterialProduct.GoodscatListBean.class);
    }

    public static List<HttpMaterialTabBean.ApptabListBean> getApptabList() {
        if (TextUtils.isEmpty(ShopConfig.getAppTabList())) {
            return null;
        }
        return JSON.parseArray(ShopConfig.getAppTabList(), HttpMaterialTabBean.ApptabListBean.class);
    }

    public static void saveListCovers(List<String> listCovers) {
        ShopConfig.setListCovers(JSON.toJSONString(listCovers));
    }

    public static List<String> getListCovers() {
        String mListCovers = ShopConfig.getListCovers();
        // An empty stored value returns null rather than an empty list.
        if(TextUtils.isEmpty(mListCovers)) return null;
        return JSON.parseArray(mListCovers, String.class);
    }
}
