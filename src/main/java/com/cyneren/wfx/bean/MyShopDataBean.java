/*
 * Wraps a bound shop (vshop) and/or a supplier and derives display values from them: avatar,
 * title, message and view type. Whether vshop is present decides most of these. With vshop the
 * shop's own data is used; without it the supplier's data and the "open shop" view type are used.
 * Vshop.GetMyOwnShop builds a Vshop from the current ShopConfig settings rather than from parsed
 * data.
 */
package com.cyneren.wfx.bean;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 绑定我的店铺vshop信息
 */
public class MyShopDataBean implements Serializable {
    private static final long serialVersionUID = -3674607065926800949L;
    public static final int VIEW_TYPE_SHOP = 1;
    public static final int VIEW_TYPE_OPEN_SHOP = 2;
    //界面类型
    @JSONField(serialize = false, deserialize = false)
    private int type;
    public Vshop vshop;
    public MyShopDataBean.Supplier supplier;

    /**
     * Prefers vshop's picture, falls back to the supplier's, and returns "" when both are null.
     */
    public String getAvatar() {
        String avatar = "";
        if (vshop != null)
            avatar = vshop.pic_path;
        else if (supplier != null) avatar = supplier.pic_path;
        return avatar;
    }

    /**
     * 获取内容信息
     *
     * @return
     */
    public String getMessage() {
        // There are three cases. With no vshop the result is a fixed prompt to open a shop. A
        // vshop whose id equals the configured shop id gives its description. Any other vshop
        // gives the supplier title plus " 专卖店", or "" when there is no supplier.
        if (vshop == null) {
            return "已开启专卖店, 你是否要开启你的店铺";
        } else {
            // v_shop_id must be non-null here, since equals is called on it.
            if (vshop.v_shop_id.equals(ShopConfig.getInstance().getShopId())) {
                return vshop.shop_desc;
            } else {
                return supplier != null ? supplier.supplier_title + " 专卖店" : "";
            }
        }
    }

    public String getTitle() {
        // When vshop is null, supplier must be non-null or this throws NullPointerException.
        return vshop == null ? supplier.supplier_title : vshop.shop_title;
    }

    public int getType() {
        // Overwrites the type field on each call: VIEW_TYPE_OPEN_SHOP (2) when vshop is null,
        // VIEW_TYPE_SHOP (1) otherwise.
        type = vshop == null ? VIEW_TYPE_OPEN_SHOP : VIEW_TYPE_SHOP;
        return type;
    }

    public static class Supplier implements Serializable {
        public String supplier_id;
        public String pic_path;
        public String supplier_title;
    }

    public static class Vshop implements Serializable {

        public static final int SHOP_TYPE_V = 0;   //店铺类型
        private static final long serialVersionUID = 5967998568410060102L;
        public String v_shop_id;
        public String b_id;
        public String passport_id;
        public String shop_title;
        public String shop_desc;
        public String pic_path;
        public String shop_banner;
        public String shop_url_rule;
        public int is_closed;

        public ShopInfoBean info;

        /**
         * Not part of the JSON, and only the eight-argument constructor sets it, so a Vshop parsed
         * from JSON keeps 0 (SHOP_TYPE_V).
         */
        @JSONField(serialize = false, deserialize = false)
        public int shopType;

        public Vshop() {

        }

        public Vshop(String title, String logoUrl, ShopInfoBean shopInfoBean, int isClosed, String
                shopId, int bUserShop, String banner, String desc) {
            this.shop_title = title;
            this.pic_path = logoUrl;
            this.info = shopInfoBean;
            this.is_closed = isClosed;
            this.v_shop_id = shopId;
            this.shopType = bUserShop;
            this.shop_banner = banner;
            this.shop_desc = desc;
        }

        /**
         * 返回当前自己的店铺信息
         *
         * @return
         */
        public static Vshop GetMyOwnShop() {
            String title = ShopConfig.getInstance().getShopTitle();
            String logoUrl = ShopConfig.getInstance().getShopLogo();
            ShopInfoBean shopInfoBean = CommonUtils.getShopInfoBean();
            int isClosed = 0;
            String shopId = ShopConfig.getInstance().getShopId();
            int bUserShop = 1;

            String banner = ShopConfig.getInstance().getShopBanner();
            String desc = ShopConfig.getInstance().getShopDesc();

            return new Vshop(title, logoUrl, shopInfoBean, isClosed, shopId, bUserShop, banner, desc);
        }

        @JSONField(serialize = false, deserialize = false)
        public String getShopUrl() {
            // shopType 0 builds the share URL from shop_url_rule and v_shop_id; any other value,
            // such as the 1 from GetMyOwnShop, uses the no-argument form.
            return shopType == 0 ? ServerUrl.SHOP.getShopShareUrl(shop_url_rule, v_shop_id) : ServerUrl.SHOP.getShopShareUrl();
        }
    }
}
