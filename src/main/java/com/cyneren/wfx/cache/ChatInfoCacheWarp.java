/*
 * Keeps chat display info (id, name, avatar, update time) for users, suppliers and teams in a
 * static in-memory UserInfoCache backed by TempUserInfoDao. Each add builds a ChatUserInfo with
 * createChatUserInfo, then updateCache puts it in memory and saves it to the database with a type
 * code. Lookups read memory first and fall back to the database, copying hits back into memory.
 * initConfig must run before adding, finding or deleting, since those paths use the shared cache
 * without a null check.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.TempUserInfoDao;

import java.util.List;

public class ChatInfoCacheWarp {
    private static UserInfoCache userInfoCache;

    /**
     * Goes straight to updateCache with type 3, so the SA_ prefix check in addUserInfo does not
     * apply; here name comes before portraitUri, unlike in the other overloads.
     */
    public static ChatUserInfo addSupplierInfo(Context context, String userId, String name, String portraitUri, String supplier_type, long updated_at) {
        ChatUserInfo chatUserInfo = createChatUserInfo(userId, portraitUri, name, supplier_type, updated_at);
        updateCache(context, chatUserInfo, 3);
        return chatUserInfo;
    }

    public static ChatUserInfo addUserInfo(Context context, String userId, String portraitUri, String name, long updated_at, boolean clean) {
        ChatUserInfo chatUserInfo = createChatUserInfo(userId, portraitUri, name, updated_at);
        addUserInfo(context, chatUserInfo, clean);
        return chatUserInfo;
    }

    public static void addUserInfo(Context context, ChatUserInfo chatUserInfo, boolean clean) {
        // clean true saves with type 1 and false with type 2; the number is passed on to
        // TempUserInfoDao.saveTempUserInfo.
        int type=clean?1: 2;
        // Ids starting with SA_ are kept out of both memory and the database.
        if(chatUserInfo.getId().startsWith("SA_")){
            return;
        }
        updateCache(context, chatUserInfo,type);
    }

    /**
     * @param context
     * @param userId
     * @param userInfoBean
     * @param clean
     * @param update_at
     */
    public static void addUserInfo(Context context, String userId, HttpUserInfoBean userInfoBean, boolean clean, long update_at){
        // Entries with an empty userId, or whose nickname equals the default message title, are
        // dropped before any ChatUserInfo is built.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (DataSource.getDefaultMessageTitle().equals(userInfoBean.getNickname())){
            return;
        }
        ChatUserInfo chatUserInfo = createChatUserInfo(userId, userInfoBean.getAvatar(), userInfoBean.getNickname(), update_at);
        ChatInfoCacheWarp.addUserInfo(context, chatUserInfo,clean);
    }

    public static void cleanContacts() {
        if(userInfoCache!=null){
            userInfoCache.removeAll();
        }
    }

    public static ChatUserInfo createChatUserInfo(String userId, String portraitUri, String name, long update_at){
        // Non-supplier entries get an empty supplier type.
        return createChatUserInfo(userId, portraitUri, name, "", update_at);
    }
    public static ChatUserInfo createChatUserInfo(String userId, String portraitUri, String name,String supplierType, long update_at) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId(userId);
        chatUserInfo.setPortraitUri(portraitUri);
        chatUserInfo.setUpdate_at(update_at);
        chatUserInfo.setName(name);
        chatUserInfo.setSupplier_type(supplierType);
        return chatUserInfo;
    }



    public static void deleteChatUser(String userId) {
        // Removes the entry from memory and from the database; the database side uses the
        // application instance, not a caller's context.
        userInfoCache.removeUserInfo(userId);
        TempUserInfoDao tempUserInfoDao = new TempUserInfoDao(JalvadorApplication.getInstance());
        tempUserInfoDao.deleteChatUserInfo(userId);
    }

    public static ChatUserInfo findUserInfoByUserId(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        ChatUserInfo chatUserInfo = userInfoCache.getUserInfoFromMemoryCache(userId);
        // Set only on a memory miss, so a database hit is copied into memory once, while a memory
        // hit is not put again.
        boolean canSaveToMemoryCache = false;
        if (chatUserInfo == null) {
            canSaveToMemoryCache = true;
            TempUserInfoDao tempUserInfoDao = new TempUserInfoDao(context);
            chatUserInfo = tempUserInfoDao.findChatUserInfo(userId);
        }
        if (chatUserInfo!=null && canSaveToMemoryCache) {
            userInfoCache.addUserInfoToMemoryCache(userId, chatUserInfo);
        }
        return chatUserInfo;
    }

    private static UserInfoCache getUserInfoCache(Context context) {
        // Created on the first call and kept afterwards; contexts passed in later calls are not
        // used.
        if (userInfoCache == null) {
            userInfoCache = new UserInfoCache(context);
        }
        return userInfoCache;
    }

    public static void initConfig(Context context) {
        getUserInfoCache(context);
    }
    /**
     * Returns null for a null input. Otherwise it reads both team and group, taking team_id from
     * the team and the bean id, owner and supplier from the group, and turning updated_at into a
     * String.
     */
    private static TeamBean parseTeamInfo2TeamBean(TeamInfo teamInfo) {
        if(teamInfo  == null){
            return null;
        }
        TeamBean teamBean = new TeamBean();
        teamBean.setGroup_avatar(teamInfo.team.team_avatar);
        teamBean.setTeam_id(teamInfo.team.id);
        teamBean.setGroup_description(teamInfo.team.team_description);
        teamBean.setGroup_name(teamInfo.team.team_name);
        teamBean.setId(teamInfo.group.id);
        teamBean.setOwner_b_id(teamInfo.group.owner_b_id);
        teamBean.setSupplier_id(teamInfo.group.supplier_id);
        teamBean.setUpdate_at(String.valueOf(teamInfo.group.updated_at));
        return teamBean;
    }
    /**
     * Writes memory first, then the database, through a new TempUserInfoDao on each call, passing
     * type on unchanged.
     */
    private static void updateCache(Context context,ChatUserInfo tempUserInfo,int type) {
        final String userId = tempUserInfo.getId();
        TempUserInfoDao tempUserInfoDao = new TempUserInfoDao(context);
        userInfoCache.addUserInfoToMemoryCache(userId,tempUserInfo);
        tempUserInfoDao.saveTempUserInfo(tempUserInfo,type);

    }

    /**
     * A null list is ignored; each bean goes through updatedTeamBean, which also skips null
     * entries.
     */
    public static void updateTeamBeans(Context context,List<TeamBean> mTeamBeans) {
        if(mTeamBeans == null){
            return;
        }
        for(TeamBean teamBean : mTeamBeans){
            updatedTeamBean(context,teamBean);
        }
    }
    /**
     * A null teamInfo becomes a null bean, which updatedTeamBean ignores.
     */
    public static void updateTeamInfo(Context context,TeamInfo teamInfo){
        TeamBean teamBean = parseTeamInfo2TeamBean(teamInfo);
        updatedTeamBean(context,teamBean);
    }
    public static void updatedTeamBean(Context context,TeamBean teamBean) {
        if(teamBean == null){
            return;
        }
        //如果是系统消息
        if (DataSource.getDefaultMessageTitle().equals(teamBean.getGroup_name())){
            return;
        }
        // update_at is held as a String on TeamBean and is converted back to a long here. The
        // group id becomes the chat user id, and the entry is saved with type 1.
        long myTeamUpdate_at = Utils.str2Long(teamBean.getUpdate_at());
        ChatUserInfo chatUserInfo = createChatUserInfo(teamBean.getId(), teamBean.getGroup_avatar(), teamBean.getGroup_name(), myTeamUpdate_at);
        updateCache(context, chatUserInfo,1);
    }
}
