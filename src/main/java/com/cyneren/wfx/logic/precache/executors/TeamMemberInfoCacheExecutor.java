/*
 * Fetches the info of one team member identified by team_id and shop_id from the bundle. A
 * non-null result is stored in TempTeamMemberInfoCacheWarp, and then RequestTeamMemberEvent is
 * posted with the member.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestTeamMemberEvent;

import okhttp3.Call;

public class TeamMemberInfoCacheExecutor implements CacheExecutor{

    @Override
    public void execute(Bundle bundle) {
        String teamId = bundle.getString("team_id");
        String shopId = bundle.getString("shop_id");
        // If either id is missing or empty, no request is made and no event is posted.
        if(TextUtils.isEmpty(teamId) || TextUtils.isEmpty(shopId)){
            return;
        }
        NetworkRepository.requestMemberInfo(shopId, teamId, 0, new BaseHttpCallBack<TeamMember>() {
            @Override
            public void onResponse(TeamMember teamMember) {
                super.onResponse(teamMember);
                // A null member is neither cached nor announced.
                if(teamMember != null){
                    // The member is cached before the event is posted, so subscribers that read
                    // the cache find it.
                    TempTeamMemberInfoCacheWarp.addTeamMemberToMember(JalvadorApplication.getInstance(), teamMember);
                    EventBus.getDefault().post(new RequestTeamMemberEvent(teamMember));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
