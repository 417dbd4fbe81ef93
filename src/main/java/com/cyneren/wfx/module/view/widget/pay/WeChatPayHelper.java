/*
 * Copies the server's prepay fields from the bean into a `PayReq` and sends it through the WeChat
 * SDK. The package value is a fixed string rather than a bean field.
 */
package com.cyneren.wfx.module.view.widget.pay;

import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.bean.HttpWechatPayBean;

/**
 * Sends a WeChat app payment for the prepay order the server created.
 */
public class WeChatPayHelper {

    public static void wechatPay(IWXAPI msgApi, HttpWechatPayBean bean) {
        PayReq req = new PayReq();
        req.appId = JalvaDorConstant.getWeixinAppId(false);
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // The app id is registered with the API just before the request is sent, so a call needs
        // no earlier setup.
        msgApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
        msgApi.sendReq(req);
    }
}
