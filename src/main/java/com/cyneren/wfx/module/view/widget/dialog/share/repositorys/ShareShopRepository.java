package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 功能: 分享我的店铺
 */

public class ShareShopRepository extends BaseShareModelRepository {

    private MyShopDataBean myShopDataBean;
    // 微信小程序图片 默认封面
    private String maiaWxminiCoverUrl = "https://cdn.example/minishop_post.png";

    public ShareShopRepository() {
        this(null);
    }

    public ShareShopRepository(MyShopDataBean myShopDataBean) {
        this.myShopDataBean = myShopDataBean;
    }

    public ShareShopRepository(int shareType, MyShopDataBean myShopDataBean) {
        super(shareType);
        this.myShopDataBean = myShopDataBean;
    }

    /**
     * Fallback used when no MyShopDataBean was supplied: every field comes from ShopConfig for
     * the logged-in user's own shop.
     */
    private ShareInfo getMyShopShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShare_infourls(ServerUrl.SHOP.getShopShareUrl());
        shareInfo.setImgPath(ShopConfig.getInstance().getShopLogo());
        shareInfo.setMessage(ShopConfig.getInstance().getShopDesc());
        shareInfo.setWXMiniImgPath(getMaiaWxminiCoverUrl());
        shareInfo.setTitle(ShopConfig.getInstance().getShopTitle());
        shareInfo.setIsMAIFOUShare(2);
        // The short URL is the same shop share URL used for share_infourls.
        shareInfo.setShort_url(ServerUrl.SHOP.getShopShareUrl());
        shareInfo.setShare_wxMini_urls(ServerUrl.SHOP.getShopMiniProgramShareUrl(ShopConfig.getInstance().getShopId()));

        return shareInfo;
    }


    public String getMaiaWxminiCoverUrl() {
        return maiaWxminiCoverUrl;
    }

    public void setMaiaWxminiCoverUrl(String maiaWxminiCoverUrl) {
        this.maiaWxminiCoverUrl = maiaWxminiCoverUrl;
    }

    /**
     * A null MyShopDataBean selects the ShopConfig path. Otherwise myShopDataBean.vshop must be
     * non-null, or the next line throws.
     */
    @Override
    public ShareInfo getShareInfo() {
        if (myShopDataBean == null) {
            return getMyShopShareInfo();
        }

        ShareInfo shareInfo = new ShareInfo();
        String url = myShopDataBean.vshop.getShopUrl();
        shareInfo.setShare_infourls(url);
        shareInfo.setImgPath(myShopDataBean.vshop.pic_path);
        shareInfo.setMessage(myShopDataBean.vshop.shop_desc);
        shareInfo.setTitle(myShopDataBean.getTitle());
        shareInfo.setWXMiniImgPath(getMaiaWxminiCoverUrl());
        shareInfo.setIsMAIFOUShare(2);
        shareInfo.setShort_url(url);
        // The mini-program link still uses the ShopConfig shop id, not one from myShopDataBean.
        shareInfo.setShare_wxMini_urls(ServerUrl.SHOP.getShopMiniProgramShareUrl(ShopConfig.getInstance().getShopId()));

        return shareInfo;
    }

}
