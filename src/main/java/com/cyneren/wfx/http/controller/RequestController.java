/*
 * Builds the account and login requests: OAuth password grants for WeChat users and phone numbers,
 * the registration check, shop creation, SMS code requests and checks, password reset, passport
 * info, WeChat token and profile calls, a login event, supplier analytics and recommendation
 * lists. Most methods wrap their fields in an org.json JSONObject and send its string under data.
 * A few send plain parameters or the JSONObject itself. Each call goes out through getSendRequest
 * or postSendRequest of the base class with a request code, and nothing is stored on the instance
 * between calls.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestController extends BaseHttpRequest {
    public RequestController(ResponseCallback responseCallback) {
        super(responseCallback);
    }
    /**
     * The Context is handed to the base class; getInstalce builds its instances through this
     * constructor.
     */
    public RequestController(ResponseCallback responseCallback,Context context) {
        super(responseCallback,context);
    }

    /**
     * 发送认证请求
     * @param wechat_openid
     */
    public void sendOauthRequest(String wechat_openid,String wechat_unionid,boolean bShowDialog){
        // Sign-in for a WeChat user as a password grant, with openid and unionid taking the place
        // of a username and password. The answer uses code 1000, the same as loginByMobile.
        Map<String,Object> params = new TreeMap<String, Object>();
        params.put("openid",wechat_openid);
        params.put("unionid", wechat_unionid);
        params.put("platform", "wechat");
        params.put("grant_type", "password");
        postSendRequest(ServerUrl.OTHER.OAUTH, params, 1000, bShowDialog, "验证中...");
    }
    /**
     * 判断是否注册过
     * @param wechat_openid
     */
    public void sendIsRegisterRequest(String wechat_openid){
        Map<String,Object> params = new TreeMap<String, Object>();
        // The three fields are nested in one object sent as a string under data. If a put fails,
        // the exception is only printed and the request still goes out with what was added.
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "wechat");
            json.put("type", "thirdparty");
            json.put("openid", wechat_openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        postSendRequest(ServerUrl.OTHER.IS_REGISTER, params, 1006, true, "验证中...");
    }
    /**
     * 以微信第三方用户创建店铺
     */
    public void sendShop(String wechat_openid,String wechat_unionid,String nickname,String avatar){
        // The body has two parts: shop with is_wfx 2, and thirdparty_user with the WeChat identity
        // and profile, e.g. {"shop":{"is_wfx":2},"thirdparty_user":{...}}. It is sent as a string
        // under data with code 1007, which regShop also uses.
        Map<String,Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json1.put("is_wfx",2);
            json2.put("shop", json1);
            json.put("platform", "wechat");
            json.put("openid", wechat_openid);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            json.put("unionid", wechat_unionid);
            json.put("from", "yl_app");
            json2.put("thirdparty_user", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json2.toString());
        postSendRequest(ServerUrl.OTHER.SHOP, params, 1007, true, "验证中...");
    }
    public void sendBindThird(String wechat_openid,String wechat_unionid,String mobile_phone, String verify_code,String spreader_passport_id) {
        // Binds a phone number, proven by its SMS code, to the WeChat identity; action is fixed to
        // bind, and spreader_passport_id is passed through as given.
        Map<String,Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile_phone);
            json.put("unionid", wechat_unionid);
            json.put("openid", wechat_openid);
            json.put("action", "bind");
            json.put("from", "wfx_android");
            json.put("platform","wechat");
            json.put("verify_code", verify_code);
            json.put("spreader_passport_id", spreader_passport_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        postSendRequest(ServerUrl.OTHER.BIND_THIRD, params, 1008, true, "验证中...");
    }

    /**
     * 验证码
     * @param mobile_phone
     */
    public void GetVerifyCodeRequest(String mobile_phone,String openid,String unionid,String action) {
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile_phone);
            json.put("action", action);
            json.put("from", "wfx_android");
            // The WeChat fields are added only when an openid is given; unionid is then put
            // without its own emptiness check.
            if(!TextUtils.isEmpty(openid)){
                json.put("platform","wechat");
                json.put("openid", openid);
                json.put("unionid", unionid);
            }
            // sign is derived from the phone number by JalvadorApplication.getSignByMd5. sign_time
            // is the current time in whole seconds, e.g. 1234567 ms gives 1234.
            json.put("sign", JalvadorApplication.getSignByMd5(mobile_phone));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        // Request code 1003 is shared with GetVerifyCodeForRegister and
        // GetVerifyCodeForRegisterNew, which use the same endpoint.
        getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003,
                true, "加载中...");
    }

    /**
     * Requests a registration SMS code with the same fields as GetVerifyCodeForRegister plus an
     * extra time field.
     */
    public void GetVerifyCodeForRegisterNew(String mobile){
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reg");
            json.put("from", "wfx_android");
            json.put("from", "passport_setpwd");
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
            json.put("time", "2022-4-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003,
                true, "加载中...");
    }
    /**
     * 注册-商户获取验证码
     * @param mobile
     */
    public void GetVerifyCodeForRegister(String mobile){
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reg");
            json.put("from", "wfx_android");
            json.put("from", "passport_setpwd");
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003,
                true, "加载中...");
    }

    /**
     * 注册-创建商户店铺
     * @param mobile
     */
    public void regShop(String mobile, String pwd, String spreader_passport_id){
        // Creates a shop for a phone registration. data holds a passport object (loginname,
        // password, spreader id) and a shop object (is_wfx 2), posted to the same SHOP endpoint
        // with code 1007, as in sendShop.
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json2.put("is_wfx",2);
            json1.put("loginname", mobile);
            json1.put("password", pwd);
            json1.put("spreader_passport_id",spreader_passport_id);
            json.put("passport", json1);
            json.put("shop", json2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // send_pwd is a separate top-level parameter beside data, and data here is the JSONObject
        // itself rather than its string.
        params.put("send_pwd", "1");
        params.put("data", json);
        postSendRequest(ServerUrl.OTHER.SHOP, params, 1007,
                true, "验证中...");
    }

    /**
     * 忘记密码-获取验证码
     * @param mobile
     */
    public void passport_verify_code(String mobile){
        // Reset-password code request: action reset_pwd with the same sign and sign_time scheme,
        // sent to GET_VERIFY_CODE under code 1007.
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reset_pwd");
            json.put("from", "passport_setpwd");
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1007,
                true, "加载中...");
    }
    /**
     * 注册-商户验证验证码
     * @param mobile
     */
    public void verfyCodiForRegister(String mobile, String verify_code){
        // Checks a registration code by posting to the same GET_VERIFY_CODE URL with verify_code
        // added; post_passport_verify_code uses the same URL and code 1008 for reset_pwd.
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reg");
            json.put("from", "passport_setpwd");
            json.put("verify_code", verify_code);
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        postSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1008,
                true, "加载中...");
    }
    /**
     * 忘记密码-验证验证码
     * @param mobile
     */
    public void post_passport_verify_code(String mobile, String verify_code){
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reset_pwd");
            json.put("from", "passport_setpwd");
            json.put("verify_code", verify_code);
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        postSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1008,
                true, "加载中...");
    }
    /**
     * 忘记密码-重置密码
     * @param mobile
     */
    public void reset_passport_verify_code(String mobile, String verify_code,String password){
        // Sends the verify code and the new password together, with the same sign fields, to
        // passport_reset_pwd under code 1009.
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("action", "reset_pwd");
            json.put("from", "passport_setpwd");
            json.put("verify_code", verify_code);
            json.put("password", password);
            json.put("sign", JalvadorApplication.getSignByMd5(mobile));
            json.put("sign_time", System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        postSendRequest(ServerUrl.OTHER.passport_reset_pwd, params, 1009,
                true, "加载中...");
    }

    /**
     * passport_collect
     * @param spid
     */
    public void passport_collect(String spid,boolean bShowDialog){
        // Records a login event; every value except spid is fixed, and bShowDialog decides whether
        // the progress dialog appears.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("spid",spid);
        params.put("site_id","http-statistics");
        params.put("spm", "app.android.fenxiao.default");
        params.put("t", "event");
        params.put("ec", "login");
        params.put("ea","login");
        getSendRequest(ServerUrl.OTHER.passport_collect, params, 1010,
                bShowDialog, "加载中...");
    }
    /**
     * 注册商户
     */
    public void registerShop(String passport_id, String shop_title, String source, String spm){
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject json = new JSONObject();
        try {
            json.put("shop_title", shop_title);
            json.put("source", source);
            json.put("spm", spm);
            json.put("is_wfx", 2);
            params.put("data", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The passport id goes into the URL by replacing ${passport_id}, not into the body, whose
        // data entry is the JSONObject itself.
        String regShopUrl = ServerUrl.OTHER.REGISTER_PASSPORT.replace("${passport_id}", passport_id);
        postSendRequest(regShopUrl, params, 2121, true, "");
    }

    public void getCompanyAnalysis(String supplierId, String[] fields, String search_day){
        Map<String, Object> params = new TreeMap<String, Object>();
        // Each optional filter is left out when null or empty. shop_id always comes from the
        // ShopConfig singleton. fastjson turns fields into a JSON array string, e.g. {"a","b"}
        // becomes ["a","b"].
        if(!TextUtils.isEmpty(supplierId)) {
            params.put("supplier_id", supplierId);
        }
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        if(fields != null) {
            params.put("fields", JSON.toJSONString(fields));
        }
        if(!TextUtils.isEmpty(search_day)) {
            params.put("search_day", search_day);
        }
        getSendRequest("/api/manager/distribution/company_app_analysis", params, 3260, false, "");
    }

    /**
     * Returns a new instance on every call; unlike ShopController.getInstalce, nothing is cached.
     */
    public static RequestController getInstalce(ResponseCallback responseCallback, Context context) {
        return new RequestController(responseCallback, context);
    }

    /**
     * 手机号登录: the password grant for the phone number; the token comes back as 1000.
     */
    public void loginByMobile(String mobile, String password) {
        Map<String,Object> params = new TreeMap<String, Object>();
        params.put("username", mobile);
        params.put("password", password);
        params.put("grant_type", "password");
        postSendRequest(ServerUrl.OTHER.OAUTH, params, 1000, true, "登录中...");
    }

    /**
     * 获取登录信息: the passport and shop of the passport the token was issued for (1001, HttpInfo).
     */
    public void sendLoginRequest(String passport_id) {
        Map<String,Object> params = new TreeMap<String, Object>();
        params.put("id", passport_id);
        // type is a literal JSON array string, so both names travel as one parameter value.
        params.put("type", "[\"shop_wfx\",\"passport\"]");
        getSendRequest(ServerUrl.OTHER.LOGIN, params, 1001, true, "登录中...");
    }

    /**
     * 微信授权码换access_token (1005); WeChat answers with its own JSON (access_token, openid, unionid).
     */
    public void GetWeChat_access_token(String code) {
        Map<String,Object> params = new TreeMap<String, Object>();
        // appid and secret come from JalvaDorConstant, with false passed to both getters. The code
        // from WeChat authorization is exchanged under grant_type authorization_code.
        params.put("appid", JalvaDorConstant.getWeixinAppId(false));
        params.put("secret", JalvaDorConstant.getWeixinAppSecret(false));
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        getSendRequest(ServerUrl.OTHER.GET_WEICHAT_ACCESS_TOKEN, params, 1005, true, "登录中...");
    }

    /**
     * 获取微信用户信息 (1004): nickname, headimgurl, openid.
     */
    public void GetWeChatInfo(String access_token, String openid) {
        Map<String,Object> params = new TreeMap<String, Object>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        getSendRequest(ServerUrl.OTHER.GET_WEICHAT_INFO, params, 1004, true, "登录中...");
    }

    /**
     * 推荐的供货商分类, a page of limit (9001).
     */
    public void get_supplier_recommcat(int limit, int page) {
        Map<String,Object> params = new TreeMap<String, Object>();
        // limit and page are put as ints and sent in a POST under code 9001.
        params.put("limit", limit);
        params.put("page", page);
        postSendRequest(ServerUrl.OTHER.get_supplier_recommcat, params, 9001, true, "加载中...");
    }

    /**
     * 获得签约供应商: the supplier ids of the chosen recommended categories (9002).
     * @param recommcat_ids JSON array of the categories' ids
     */
    public void get_supplier_list(String recommcat_ids) {
        Map<String,Object> params = new TreeMap<String, Object>();
        // recommcat_ids is sent unchanged, so the caller must pass the array already serialized as
        // a JSON string.
        params.put("recommcat_ids", recommcat_ids);
        postSendRequest(ServerUrl.OTHER.get_supplier_list, params, 9002, true, "加载中...");
    }
}
