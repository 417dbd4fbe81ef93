/*
 * Fetches group changes since the stored group sync time and applies them to the local team table,
 * the chat cache and the IM conversation list. execute reads the cache type and sync time and
 * requests the increment, and parseNetworkResponse hands the response's data string to
 * saveMyTeamGroups. saveMyTeamGroups saves live groups, drops deleted or left ones, stores the
 * newest updated_at as the next sync time and posts a CacheGroupEvent with the cache type.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.comm.event.RefreshConversationsEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoCacheLogic  implements CacheExecutor{


    public static final String GROUP_CACHE_TYPE = "group_cache_type";
    private long last_updated_at;

    private int identification;

    private void saveMyTeamGroups(String team_info){
        // An empty string returns before the try, so no CacheGroupEvent is posted. Inside the try,
        // the finally block posts one even on an early return or an exception.
        if(TextUtils.isEmpty(team_info)){
            return;
        }
        int updated_groups_count = 0;
        try{
            JSONObject object_data = new JSONObject(team_info);
            JSONArray array = object_data.optJSONArray("team_group_arr");
            if(array == null){

                return;
            }
            Logger.error("GroupInfoCacheLogic", "saveMyTeamGroups 成功解析 team_group_arr");
            List<TeamBean> myGroupList = JSON.parseArray(array.toString(), TeamBean.class);
            if(myGroupList == null){

                return;
            }

            updated_groups_count = myGroupList.size();
            ContactsDao tableHandler = ContactsDao.getInstance();
            for(TeamBean member: myGroupList){
                // Tracks the largest updated_at over all groups, removed ones included, starting
                // from the stored sync time; a stored 500 with groups at 700 and 600 saves 700.
                long team_updated_time  = Utils.str2Long(member.getUpdated_at());
                if(last_updated_at <  team_updated_time){
                    last_updated_at = team_updated_time ;
                }
                // A group is dropped when it is deleted or when my_status holds anything other
                // than success. An empty my_status counts as membership.
                if("delete".equals(member.getStatus()) || !("success".equals(member.getMy_status()) || TextUtils.isEmpty(member.getMy_status()))){
                    ChatInfoCacheWarp.deleteChatUser(member.getTeam_id());
                    tableHandler.removeTeamByGroupId(member.getId());
                    // Removal in the IM SDK is asynchronous. Only its success posts
                    // RefreshConversationsEvent, and errors are ignored.
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,member.getId(),new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            EventBus.getDefault().post(new RefreshConversationsEvent());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });

                }else{
                    tableHandler.saveTeamBean(member);
                    ChatInfoCacheWarp.updatedTeamBean(JalvadorApplication.getInstance(),member);
                }


            }
            // This is reached only when parsing and the loop finish, so an exception keeps the old
            // sync time and the next run fetches again from it.
            ShopConfig.getInstance().setGroupLastUpdatedAt(last_updated_at);

        }catch (Exception e){
            Logger.logStackTrace(e);
        }finally {
            // 1006 is the complete group load
            if(identification == 1006 && updated_groups_count < 2 ){
                EventBus.getDefault().post(new CacheGroupEvent(identification));
            }else{
                EventBus.getDefault().post(new CacheGroupEvent(identification));
            }
        }

    }


    @Override
    public void execute(Bundle bundle) {
        identification = bundle.getInt(GROUP_CACHE_TYPE);
        last_updated_at = ShopConfig.getInstance().getGroupLastUpdatedAt();

        // A stored time that is not positive means no earlier sync, so clear is passed as true.
        boolean clear = last_updated_at <= 0;
        NetworkRepository.requestTeamGroupIncr(ShopConfig.getInstance().getShopId(), last_updated_at, clear, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Network errors post the event as well, so listeners learn the run ended even
                // without data.
                EventBus.getDefault().post(new CacheGroupEvent(identification));
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

            }

            @Override
            public String parseNetworkResponse(LocalResponse response){
                // A body that is not valid JSON throws here, and saveMyTeamGroups never runs.
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(response.responseStr);
                String dataStr = data.getString("data");
                saveMyTeamGroups(dataStr);
                return dataStr;
            }
        });

    }

    @Override
    public void destroy() {

    }
}
