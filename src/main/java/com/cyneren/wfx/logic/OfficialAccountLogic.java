/*
 * Fetches the official-account list from the server and merges it into a JSON list cached in
 * ShopConfig, keeping the chat-user cache in step. requestOfficialAccounts reads the stored server
 * update time and starts the request with this object as its callback. onResponseSuccess then
 * parses and merges on an io thread. Accounts with disable == 1 or follow status "unfollowed" are
 * removed from both caches, and the rest are inserted or replaced by user id. After a non-empty
 * response or a failed request, RequestOfficialAccountSuccessEvent is posted, so listeners should
 * reread the cache rather than assume it changed.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.event.RequestOfficialAccountSuccessEvent;
import com.cyneren.wfx.http.controller.OfficialAccountController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 获取官方帐号列表的逻辑，从网络获取后缓存到本地。
 * 当有新用户增加或者信息发生变化，则增加或者更新数据。
 */
public class OfficialAccountLogic implements ResponseCallback {

    /**
     * 更新数据
     */
    public void requestOfficialAccounts() {
        // The controller reports back through this object's onResponseSuccess or onResponseFail.
        OfficialAccountController controller = new OfficialAccountController(this, JalvadorApplication
                .getInstance());
        ShopConfig appSettings = ShopConfig.getInstance();
        Long updateTime = appSettings.getOfficialAccountUpdateTime();
        // A stored time of 0 or less means no server time has been saved yet, so the full list is
        // requested. Otherwise the request is marked as partial and carries updateTime.
        boolean isAll = updateTime <= 0;
        // Records when the local request was sent. This is separate from the server's updated_at,
        // which is stored only after a response arrives.
        appSettings.setOfficialAccountLocalUpdateTime(System.currentTimeMillis());
        controller.requestOfficialAccountList(isAll, updateTime);
    }

    /**
     * 返回的数据生成bean
     */
    @Override
    public void onResponseSuccess(int apiName, final String response) {
        // An empty body returns before any work, so no RequestOfficialAccountSuccessEvent is
        // posted for it.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray updateJsonArray = object.optJSONArray("official_accounts");
                    // The server timestamp is saved before the array is checked, so the next
                    // request uses it even when official_accounts is absent. A missing updated_at
                    // gives 0 from optLong, which makes the next request a full one.
                    ShopConfig.getInstance().setOfficialAccountUpdateTime(object.optLong("updated_at"));
                    if (updateJsonArray == null) {
                        return;
                    }
                    //获取本地缓存的所有官方帐号。
                    String appSettingsInfos = ShopConfig.getInstance().getOfficialAccountJson();
                    List<OfficialAccountBean> allBeans = null;
                    if (!TextUtils.isEmpty(appSettingsInfos)) {
                        // The cache holds the fastjson text written by setOfficialAccountJson at
                        // the end of this block.
                        allBeans = com.alibaba.fastjson.JSON.parseArray(appSettingsInfos, OfficialAccountBean.class);
                    }
                    if (allBeans == null) {
                        allBeans = new ArrayList<>();
                    }
                    //如果缓存有数据，则是更新。
                    if (allBeans.size() > 0) {
                        List<OfficialAccountBean> updateBeans = com.alibaba.fastjson.JSON.parseArray(updateJsonArray.toString(), OfficialAccountBean.class);
                        if (updateBeans == null) {
                            return;
                        }
                        //更新的有些有过期或者不关注的。
                        Iterator<OfficialAccountBean> iterator = allBeans.iterator();
                        //先删除缓存中现有的过期或者不关注的。再加入有效缓存。
                        while (iterator.hasNext()) {
                            OfficialAccountBean accountBean = iterator.next();
                            for (OfficialAccountBean updateBean : updateBeans) {
                                if (accountBean.getUserId().equals(updateBean.getUserId())) {
                                    if (updateBean.getDisable() == 1
                                            || "unfollowed"
                                            .equals(updateBean.getFollow_status())) {
                                        iterator.remove();
                                        //过期数据清除聊天缓存关系。
                                        ChatInfoCacheWarp.deleteChatUser(updateBean.getUserId());
                                        break;
                                    }
                                }
                            }
                        }
                        //刪除干凈了之後，在將未過期的最新數據插入到緩存中。
                        for (OfficialAccountBean updateBean : updateBeans) {
                            // Second pass: each valid update replaces the cached entry with the
                            // same user id or is appended. For example, cache [A, B] with updates
                            // [B', C] becomes [A, B', C]. Invalid updates for ids not in the cache
                            // are simply skipped.
                            if (updateBean.getDisable() != 1
                                    && !"unfollowed".equals(updateBean.getFollow_status())) {
                                //未過期的帳號，加入緩存。加入聊天数据。未過期全部加入緩存。
                                int index = findById(allBeans, updateBean.getUserId());
                                if (index != -1) { //在已有缓存数据中，则更新。
                                    allBeans.set(index, updateBean);
                                } else {
                                    allBeans.add(updateBean);
                                }
                                // Each kept account is written to the chat-user cache with its
                                // avatar, name and the current time.
                                ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), updateBean.getUserId(), updateBean.getAccount_avatar(), updateBean.getAccount_name(),
                                        System.currentTimeMillis(), false);
                            }
                        }
                    } else { //如果缓存没有数据，则直接插入没有过期的帐号。
                        // With no cache, the update array becomes the whole list. Invalid entries
                        // are filtered out and their chat users deleted, even though they were
                        // never cached here.
                        allBeans = com.alibaba.fastjson.JSON.parseArray(updateJsonArray.toString(), OfficialAccountBean.class);
                        if (allBeans == null) {
                            return;
                        }
                        Iterator<OfficialAccountBean> iterator = allBeans.iterator();
                        //将过期或者不关注的数据删除。
                        while (iterator.hasNext()) {
                            OfficialAccountBean accountBean = iterator.next();
                            if (accountBean.getDisable() == 1
                                    || "unfollowed".equals(accountBean.getFollow_status())) {
                                iterator.remove();
                                ChatInfoCacheWarp.deleteChatUser(accountBean.getUserId());
                            } else {
                                //未过期的数据插入缓存，供聊天时获取。
                                ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), accountBean.getUserId(), accountBean.getAccount_avatar(), accountBean.getAccount_name(),
                                        System.currentTimeMillis(), false);
                            }
                        }
                    }
                    //将更新完后的数据保存到本地，获取时使用。
                    ShopConfig.getInstance().setOfficialAccountJson(com.alibaba.fastjson.JSON.toJSONString(allBeans));
                } catch (Exception e) {
                    // On any exception the account JSON is not rewritten. Changes already made to
                    // the chat-user cache and the saved updated_at stay in place.
                    Logger.logStackTrace(e);
                } finally {
                    // Posted in finally so listeners hear back on every path inside the work,
                    // including early returns and exceptions.
                    EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
                }
            }
        });

        // subscribeOn returns a new Observable, kept here so the subscribe below runs the work on
        // an io thread.
        observable = observable.subscribeOn(Schedulers.io());
        // Subscribing with no observer just runs call once on an io thread; all errors are caught
        // inside call.
        observable.subscribe();
    }


    @Override
    public void onResponseFail(String requestUrl, int httpStatusCode, String msg) {
        // Failure posts the same event as success so waiting screens still get a signal; the cache
        // is left unchanged.
        EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
    }

    /**
     * 在已有的缓存数据中，寻找该 userId 的官方帐号位置，没有则返回 -1。
     */
    private int findById(List<OfficialAccountBean> hasBeans, String userId) {
        // Scans in order and returns the index of the first bean with an equal user id. For
        // example, id B in [A, B, C] gives 1, and a missing id or a null list gives -1.
        if (hasBeans == null) {
            return -1;
        }
        int index = 0;
        for (OfficialAccountBean guest : hasBeans) {
            if (userId.equals(guest.getUserId())) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
