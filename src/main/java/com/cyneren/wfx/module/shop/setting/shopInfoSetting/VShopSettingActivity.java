/*
 * Settings screen for a shop identified by v_shop_id. The caller must pass a MyShopDataBean; the
 * screen loads the shop from the server, copies the reply into that bean and then shows it. A new
 * logo from the base class upload flow is written into the bean, and the whole bean is sent with
 * requestUpdateVShop. Both requests show the loading dialog in onBefore and dismiss it on reply or
 * error. Unlike ShopSettingActivity, nothing here is written to ShopConfig.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

public class VShopSettingActivity extends BaseShopSettingActivity {

    @Override
    protected void initView() {
        super.initView();
        initData();

    }

    private void initData() {
        // The bean comes only from the Intent, and its vshop.v_shop_id is the key that
        // requestVShopInfo looks the shop up by.
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");

        MyShopDataBean.Vshop vshop = myShopDataBean.vshop;

        if (vshop.info == null) {
            vshop.info = new ShopInfoBean();
        }

        // The labels keep their layout text until this request replies and showInfo runs.
        requestVShopInfo();

    }

    @Override
    public void onUploadSuccess(List<String> path) {
        // The path is stored in the bean first because the update sends the whole bean, pic_path
        // included.
        myShopDataBean.vshop.pic_path = path.get(0);
        requestUpdateVShopPicPath();
    }

    private void requestUpdateVShopPicPath() {
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onResponse(BShopInfoBean bShopInfoBean) {
                super.onResponse(bShopInfoBean);
                dismissLoadingDialog();
                Utils.showToastShort(VShopSettingActivity.this, "修改成功");
                // Only the logo view is refreshed, since the bean already holds the new path.
                iv_logo.setImageURI(Uri.parse(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
            }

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
        });
    }

    private void requestVShopInfo() {

        NetworkRepository.requestVShop(myShopDataBean.vshop.v_shop_id, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onResponse(BShopInfoBean shopInfoBean) {
                super.onResponse(shopInfoBean);
                dismissLoadingDialog();
                // The supplier id is written into the bean's existing supplier object, so the
                // passed bean must already carry one.
                myShopDataBean.supplier.supplier_id = shopInfoBean.supplier_id;


                // Some reply fields land in differently named bean fields: title goes to
                // shop_title and desc goes to shop_desc.
                MyShopDataBean.Vshop vshop = myShopDataBean.vshop;
                vshop.shop_banner = shopInfoBean.shop_banner;
                vshop.b_id = shopInfoBean.b_id;
                vshop.shop_title = shopInfoBean.title;
                vshop.passport_id = shopInfoBean.passport_id;
                vshop.shop_desc = shopInfoBean.desc;
                vshop.pic_path = shopInfoBean.pic_path;
                // The reply may carry no info, so an empty one takes its place as in initData; showInfo
                // still checks qq against null.
                vshop.info = shopInfoBean.getShop_info();
                if (vshop.info == null) {
                    vshop.info = new ShopInfoBean();
                }
                myShopDataBean.vshop.shop_url_rule = shopInfoBean.shop_url_rule;
                showInfo();
            }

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
        });
    }


    private void showInfo() {
        // The logo path goes through qiniuUrlProcess before it is parsed, just as it does on
        // upload success.
        iv_logo.setImageURI(Uri.parse(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
        // The name comes from the bean's getTitle rather than from vshop.shop_title directly.
        tv_shop_name.setText(myShopDataBean.getTitle());
        tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
        String qq = myShopDataBean.vshop.info.qq;
        // A null qq leaves the label's existing text in place.
        if (qq != null) {
            tv_shop_qq.setText(qq);
        }
    }
}
