/*
 * Pairs a login View with its presenter. The presenter runs phone-and-password or WeChat login.
 * The View exposes the screen actions the presenter calls, such as input checks, toasts, the
 * WeChat API handle, and the success and failure callbacks.
 */
package com.cyneren.wfx.module.mine.login.interfaces;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

/**
 * 登录  LoginContract 接口
 */
public interface LoginContract {


   interface  View extends BaseView<LoginPrestener> {

       void startUpdateTime(); //启动更新时间


       void toBindPhoneActivity(String nickname, String sex, String headimg);


       boolean checkInfo();

       void startPreReresh(boolean needRefreshOnResume, int toProtal);


       void startImService();


       void loginWXSuccess();


       void loginMobileSuccess(boolean needRefreshOnResume);

       void loginFailed();

       /**
        * Gives the presenter the WeChat API instance held by the View.
        */
       IWXAPI getWXAPI();


       @Override
       void showToast(String msg);
       void showToast(int textId);

   }

   interface LoginPrestener extends BasePresenter{

       void loginByMobile(String nub, String psw);

       void loginByWeChat();

       /**
        * Receives a WeChat SDK BaseResp for the presenter to handle.
        */
       void onWxApiResp(BaseResp resp);

       void onActivityResume();

       void start();

   }

}
