/*
 * Turns a chat user id into an IM UserInfo along one of three paths, picked by the id prefix.
 * "OA_" ids are read from the local chat info cache. "SA_" ids fetch supplier details over HTTP
 * and store them in that cache. All other ids request the user profile from the network. Each
 * result goes to the single registered listener and is kept in the userInfo field. startEngine
 * returns that field as it stands when the method ends, so for the network paths it holds whatever
 * an earlier lookup left. One lazily created instance shares userid, userInfo and the listener
 * across all callers.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopProductController;

import io.rong.imlib.model.UserInfo;

import okhttp3.Call;

public class UserInfoEngine implements OnDataListener {

    private static UserInfoEngine instance;
    private Context context;
    private UserInfoListener mListener;
    private UserInfo userInfo;
    private String userid;
    private final static int REQUSERINFO = 4234;


    private UserInfoEngine(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed on later
     * calls are ignored.
     */
    public static UserInfoEngine getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoEngine(context);
        }
        return instance;
    }

    @Override
    public void onSuccess(int what, Object obj) {
    }

    @Override
    public void onFailure(int what, int error_code, Object result) {
        // A failure is reported as a null result, the same as a missing profile on the plain-id
        // path.
        if (null != mListener) {
            mListener.onResult(null);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String parameter) {
        return null;
    }

    /**
     * A null or empty id returns the stored userInfo without a lookup and without calling the
     * listener, though the userid field is still overwritten.
     */
    public UserInfo startEngine(String userid) {
        setUserid(userid);
        if (TextUtils.isEmpty(userid)) {
            return userInfo;
        }
        if (userid.startsWith("OA_")) {
            // This path is synchronous: the listener fires before startEngine returns, and the
            // value returned is the fresh one.
            ChatUserInfo localUInfo = ChatInfoCacheWarp.findUserInfoByUserId(context, userid);
            onResultCallBack(localUInfo);
        } else if (userid.startsWith("SA_")) {
            // split takes the text between the first and second underscore. For example, "SA_123"
            // gives "123" and "SA_12_3" gives "12".
            String supplierId = userid.split("_")[1];

            ResponseCallback responseCallback = new ResponseCallback() {
                @Override
                public void onResponseSuccess(int status, String response) {
                    Supplier_Arr supplier_arr = JSON.parseObject(response, Supplier_Arr.class);
                    // The entry is cached through the application instance rather than the stored
                    // context, then handed to onResultCallBack like a cache hit.
                    ChatUserInfo info = ChatInfoCacheWarp.addSupplierInfo(JalvadorApplication.getInstance(), userid, supplier_arr.getChat_supplier_title(), supplier_arr.getChat_pic_path(), supplier_arr.getChat_supplier_type(), supplier_arr.getUpdated_at());
                    onResultCallBack(info);
                }

                @Override
                public void onResponseFail(String reason, int code, String response) {
                }
            };
            ShopProductController controller = new ShopProductController(responseCallback, context);
            controller.getSupplierInfo(supplierId, false);
        } else {
            // Ids without a recognised prefix use the profile request. A response with no userinfo
            // reports null and leaves the userInfo field as it was.
            NetworkRepository.requestUserInfoById(userid, 0L, new BaseHttpCallBack<MyUserInfoBean>() {
                @Override
                public void onResponse(MyUserInfoBean myUserInfoBean) {
                    super.onResponse(myUserInfoBean);
                    HttpUserInfoBean info = myUserInfoBean.getUserinfo();
                    if (info == null) {
                        if (UserInfoEngine.this.mListener == null) {
                            return;
                        }
                        UserInfoEngine.this.mListener.onResult(null);
                        return;
                    }
                    // The name comes from the nickname and the avatar string is parsed into a Uri;
                    // the id is the one passed to startEngine, not the shared field.
                    UserInfoEngine.this.userInfo = new UserInfo(userid, info.getNickname(), Utils.parseStr2Uri(info.getAvatar()));
                    if (UserInfoEngine.this.mListener == null) {
                        return;
                    }
                    UserInfoEngine.this.mListener.onResult(UserInfoEngine.this.userInfo);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    if (UserInfoEngine.this.mListener != null) {
                        UserInfoEngine.this.mListener.onResult(null);
                    }
                }
            });
        }

        // On the supplier and profile paths this runs before the response arrives.
        return getUserInfo();
    }

    /**
     * A missing cache entry still produces a result: a placeholder named "空" plus the id, for
     * example "空OA_7", with an avatar parsed from an empty string. The placeholder uses the userid
     * field, which a later startEngine call may already have replaced.
     */
    private void onResultCallBack(ChatUserInfo uinfo) {
        if (uinfo == null) {
            userInfo = new UserInfo(userid, "空" + userid, Utils.parseStr2Uri(""));
            if (mListener != null) {
                mListener.onResult(userInfo);
            }
            return;
        }
        setUserInfo(uinfo.parseToUserInfo());
        if (mListener != null) {
            mListener.onResult(userInfo);
        }
    }


    /**
     * Receives null when a lookup fails or returns no profile, and a placeholder when a cache
     * lookup finds nothing.
     */
    public interface UserInfoListener {
        void onResult(UserInfo uinfo);
    }


    public void setListener(UserInfoListener listener) {
        this.mListener = listener;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
