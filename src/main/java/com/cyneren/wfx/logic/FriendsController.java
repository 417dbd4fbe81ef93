/*
 * Pulls the shop's friend list from the server and, for the complete load, mirrors it into the
 * local contacts table and the chat user cache. execute reads the cache type from the bundle and
 * the stored sync time, then requests friends sorted by updated_at ascending; the response is
 * handled in parseNetworkResponse through saveFriends. saveFriends updates the stored sync time
 * and posts a CacheFriendEvent carrying the cache type. The fields identification and
 * last_update_at are shared by execute and saveFriends, so one instance serves one run at a time.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.CacheFriendEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

import org.greenrobot.eventbus.EventBus;

public class FriendsController implements ResponseCallback, CacheExecutor {
    public final static String FRIENDCACHE_TYPE = "friendcache_type";

    private long last_update_at;//上次更新的最后更新时间
    private long identification;


    @Override
    public void execute(Bundle bundle) {
        identification = bundle.getInt(FRIENDCACHE_TYPE);
        last_update_at = ShopConfig.getInstance().getFriendsLastUpdateTime();
        // A stored time of 0 marks the first sync, and only then is clear passed as true.
        boolean clear = (last_update_at == 0);
        SortBean sortBean = new SortBean();
        sortBean.setItem("updated_at");
        sortBean.setOrder("asc");
        NetworkRepository.requestMyFriends(ShopConfig.getInstance().getShopId(), null,sortBean,"to_userinfo",clear,last_update_at,new BaseHttpCallBack<String>(){
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws IOException, JSONException{
                // Friends are stored here from the raw body. onResponse adds nothing beyond the
                // base class.
                saveFriends(response.responseStr);
                return super.parseNetworkResponse(response);
            }
        });


    }

    private void saveFriends(String friendsListBean) {
        // This parsing sits outside the try below, so malformed JSON or a missing data object
        // throws to the caller. onResponseSuccess catches that and still posts the event.
        JSONObject data = JSON.parseObject(friendsListBean).getJSONObject("data");
        List<ContactBean>   contact_list = JSON.parseArray(data.getString("mr_arr"),ContactBean.class);

        // Without a friend list, any load other than the complete one still posts its event, while
        // the complete load returns without one.
        if(contact_list == null && identification != 1005L){
            EventBus.getDefault().post(new CacheFriendEvent(identification));
            return;
        }else if(contact_list == null){
            return;
        }

        // 1005 is the complete contact load; only that one writes the friends to the local cache
        boolean isLazy = identification == 1005L;
        if(!isLazy){
            EventBus.getDefault().post(new CacheFriendEvent(identification));
            return;
        }
        // The server time becomes the sync point only in a run that stores the friends; the loop
        // below may raise it.
        ShopConfig.getInstance().setFriendsLastUpdateTime(data.getLong("updated_at"));

        int updated_friends_count = 0;
        try {
            ContactsDao contactsDao = ContactsDao.getInstance();
            // The count includes entries that are skipped below for a missing to_userinfo, so a
            // single such entry is enough for the finally block to post.
            updated_friends_count = contact_list.size();
            for (ContactBean contactBean : contact_list) {

                if(contactBean.getTo_userinfo() == null){
                    continue;
                }

                // last_update_at starts at the value read in execute and only grows; a stored 100
                // with friends at 120 and 90 ends at 120.
                if(contactBean.getTo_userinfo().getUpdated_at() > last_update_at){
                    last_update_at = contactBean.getTo_userinfo().getUpdated_at();
                }

                // A friend now marked stranger is removed from the contacts table and the chat
                // user cache. Anyone else is saved, and their user info is cached with its own
                // update time.
                if("stranger".equals(contactBean.getFriend_status())){
                    contactsDao.removeFriendById(contactBean.getTo_b_id());
                    ChatInfoCacheWarp.deleteChatUser(contactBean.getTo_b_id());
                }else{
                    contactsDao.saveContact(contactBean);
                    HttpUserInfoBean saveUserInfo = contactBean.getTo_userinfo();
                    if(saveUserInfo != null){
                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(),
                                contactBean.getTo_b_id(),saveUserInfo,false,saveUserInfo.getUpdated_at());
                    }
                }
            }


            // This replaces the server time stored above with the tracked maximum. An exception in
            // the loop skips this line and leaves the server time in place.
            ShopConfig.getInstance().setFriendsLastUpdateTime(last_update_at);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }finally {
            // A complete load that returned no friends posts no event (the screen already shows
            // what is stored). Every other case posts one, even after an exception.
            if(isLazy && updated_friends_count < 1){

            }else{
                EventBus.getDefault().post(new CacheFriendEvent(getIdentification()));
            }
        }
    }

    @Override
    public void destroy() {

    }

    public long getIdentification() {
        return identification;
    }

    public FriendsController setIdentification(long identification) {
        this.identification = identification;
        return this;
    }

    /**
     * Any parse or storage failure still posts the event, so listeners hear that the run ended.
     */
    @Override
    public void onResponseSuccess(int requestID, String result) {
        try {
            saveFriends(result);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            EventBus.getDefault().post(new CacheFriendEvent(identification));
        }

    }

    @Override
    public void onResponseFail(String requestName, int errorCode, String errorMsg) {
        // A failed request posts the event without touching the stored sync time.
        EventBus.getDefault().post(new CacheFriendEvent(identification));
    }
}
