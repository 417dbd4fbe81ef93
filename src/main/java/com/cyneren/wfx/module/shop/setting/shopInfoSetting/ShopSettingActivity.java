/*
 * Shop settings for the user's own shop. The screen starts from the bean passed in the Intent, or
 * from one built with Vshop.GetMyOwnShop when none is passed, and it fills the logo and labels
 * from the ShopConfig singleton rather than from that bean. After the base class uploads a new
 * logo, onUploadSuccess stores the uploaded path in the bean and sends only that path in the shop
 * update request. On success, both the logo view and ShopConfig take the new path.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

public class ShopSettingActivity extends BaseShopSettingActivity {


    @Override
    protected void initView() {
        super.initView();
        // initData uses the views found in super.initView, so it has to run after it.
        initData();

    }

    private void initData() {
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");

        if (myShopDataBean == null) {
            myShopDataBean = newMyOwnShop();
        }

        MyShopDataBean.Vshop vshop = myShopDataBean.vshop;

        // An empty info object keeps later reads of vshop.info.qq, such as the one in
        // onActivityResult, from hitting null.
        if (vshop.info == null) {
            vshop.info = new ShopInfoBean();
        }

        ShopConfig shopConfig = ShopConfig.getInstance();

        // The labels show values cached in ShopConfig, not the bean's own fields.
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(shopConfig.getShopLogo())));
        tv_shop_name.setText(shopConfig.getShopTitle());
        tv_shop_desc.setText(shopConfig.getShopDesc());
        tv_shop_qq.setText(shopConfig.getShopQq());
    }

    private MyShopDataBean newMyOwnShop() {
        MyShopDataBean shopDataBean = new MyShopDataBean();
        shopDataBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();
        return shopDataBean;
    }

    @Override
    public void onUploadSuccess(List<String> path) {
        // The path is stored in the bean first because requestUpdateShopPicPath reads it from
        // there.
        myShopDataBean.vshop.pic_path = path.get(0);
        requestUpdateShopPicPath();
    }

    private void requestUpdateShopPicPath() {

        // Only the picture path is sent; every other field of the update is passed as null.
        NetworkRepository.requestUpdateShopInfo(null, null, myShopDataBean.vshop.pic_path, null, null,
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String jsonStr) {
                        super.onResponse(jsonStr);
                        dismissLoadingDialog();
                        com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(ShopSettingActivity.this, "修改成功");
                        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
                        // Saving the path to ShopConfig makes the next initData show the new logo.
                        ShopConfig.getInstance().setShopLogo(myShopDataBean.vshop.pic_path);
                    }
                });
    }
}
