/*
 * A variant of the shop card dialog that shows a code image fetched from the server instead of a
 * locally drawn QR code. Its loadQrcode override runs from the parent constructor: it shows the
 * shop logo over the code and starts the request. On success, the url field of the JSON reply is
 * loaded into the code image with Glide.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import com.bumptech.glide.Glide;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareShopWxminiQRView extends ShareShopQRView {
    public ShareShopWxminiQRView(Context activity) {
        // The empty URL is never encoded, because the loadQrcode override replaces the parent's QR
        // step.
        super(activity, "");
    }

    private void loadwxacode() {
        // Requests the code for the pages/home/home path, with a parameter built from the shop id.
        NetworkRepository.getNormalWxcode("pages/home/home", "c=" + ShopConfig.getInstance().getShopId(), "xxzl", new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Logger.debug("WXMINI", "ERR");
            }

            @Override
            public void onResponse(String mData) {
                super.onResponse(mData);
                JSONObject object = null;
                try {
                    // A reply that is not JSON is only printed. optString gives an empty string
                    // when url is absent, and the code image then stays empty.
                    object = new JSONObject(mData);
                    Logger.debug("WXMINI", object.optString("url"));
                    Glide.with(mContext).load(object.optString("url")).into(iv_chadan_qr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadQrcode() {
        iv_shopqr_portrait.setVisibility(View.VISIBLE);
        iv_shopqr_portrait.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopLogo(), width_pic, width_pic)));
        loadwxacode();
    }


}
