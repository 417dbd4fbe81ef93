/*
 * Helpers for team chat. One keeps the members of a list who are managers or owners; the other
 * decides whether a chat message should show the sender's member name.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberLogic {

    /**
     * 过滤只属于经营者、管理者的队友
     */
    public static List<TeamMember> filterTeamMember(List<TeamMember> members) {
        // A null list returns null, and a list with no managers or owners gives an empty list.
        // Input order is kept.
        if(members==null){
            return null;
        }
        
        List<TeamMember> tmList=new ArrayList<>();

        for(TeamMember tm:members){
            //管理者
            if(tm.isManager()) {
                tmList.add(tm);
                continue;
            }
            //所有者
            if(tm.is_owner==1 ){
                tmList.add(tm);
            }
        }
        
        return tmList;
    } 
    
    /**
     * 判断 msg 是否需要显示 成员名称
     */
    public static boolean needMemberNickName(MessageContent msg){
        // Null and the five notification and rich-content message types return false; any other
        // content type returns true.
        if(msg==null){
            return false;
        }

        if(msg instanceof ContactNotificationMessage){
            return false;
        }

        if(msg instanceof ProfileNotificationMessage){
            return false;
        }

        if(msg instanceof InformationNotificationMessage){
            return false;
        }

        if(msg instanceof RichContentMessage){
            return false;
        }
    
        if(msg instanceof GroupNotificationMessage){
            return false;
        }
         
        return true;
    }
}
