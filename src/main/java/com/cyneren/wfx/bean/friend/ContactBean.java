/*
 * Describes a contact link between a from passport and a to passport, each with its own user info
 * object and b_id, plus friend and follow status, string timestamps, sort keys, an unread count
 * and an account type. It extends BaseData. Setters return this, so several fields can be set in
 * one chained call. Friendship and the message-kind checks are worked out from friend_status and
 * account_type each time they are called, not stored.
 */
package com.cyneren.wfx.bean.friend;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.logic.UserLogic;

public class ContactBean extends BaseData {
    private String id;
    private String from_passport_id;
    /**
     * Only to_userinfo feeds getFriendName(Context); this object is returned as stored and nothing
     * in the class reads it.
     */
    private HttpUserInfoBean from_userinfo;
    private String to_passport_id;
    private HttpUserInfoBean to_userinfo;
    private String friend_status;
    private String friendName;
    private String from_b_id;
    private String to_b_id;
    /**
     * An int, not a boolean; the setter accepts any value, and no other method here reads it.
     */
    private int disable;
    private String be_friend_at;
    private String created_at;
    private String updated_at;
    private boolean group;
    private String sortLetters;
    /**
     * Written only by setIsFriend and read by no method in this class. isFriend() works from
     * friend_status instead.
     */
    private boolean isFriend;
    /**
     * A long, so counts beyond the int range fit; the setter stores whatever is passed, negatives
     * included.
     */
    private long unreadCount;
    private String account_type;
    private boolean isOfficialAccount;
    private String follow_status;
    private String followed_at;
    /**
     * Read back unchanged by getSecond_sort; nothing in this class compares or sorts by it.
     */
    private int second_sort;

    public String getAccount_type() {
        return account_type;
    }

    public String getBe_friend_at() {
        return be_friend_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDisable() {
        return disable;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public String getFollowed_at() {
        return followed_at;
    }

    public String getFriendName() {
        return friendName;
    }

    /**
     * Ignores the stored friendName and returns what UserLogic.getName gives for to_userinfo, so
     * setFriendName does not affect this overload.
     */
    public String getFriendName(Context context) {
        return UserLogic.getName(to_userinfo, context);
    }

    public String getFriend_status() {
        return friend_status;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public String getFrom_passport_id() {
        return from_passport_id;
    }

    public HttpUserInfoBean getFrom_userinfo() {
        return from_userinfo;
    }

    public String getId() {
        return id;
    }

    public int getSecond_sort() {
        return second_sort;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getTo_b_id() {
        return to_b_id;
    }

    public String getTo_passport_id() {
        return to_passport_id;
    }

    public HttpUserInfoBean getTo_userinfo() {
        return to_userinfo;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Returns true only when friend_status is exactly "friend", case-sensitive. A null or empty
     * status returns false before equals is reached, so a null status cannot throw here.
     */
    public boolean isFriend() {
        if (TextUtils.isEmpty(friend_status))
            return false;
        if (friend_status.equals("friend")) {
            return true;
        }
        return false;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * Each message-kind check calls equals on a fixed literal, so a null account_type just yields
     * false. The five literals all differ, so at most one of these checks is true for any
     * account_type.
     */
    public boolean isInteractionMessage() {
        return "OA_system_XPTV".equals(getAccount_type());
    }

    public boolean isLogisticsMessage() {
        return "OA_system_18YDG".equals(getAccount_type());
    }

    public boolean isNewFriendMessage() {
        return "constant_new_friend_message".equals(getAccount_type());
    }

    /**
     * Returns only the flag set through setOfficialAccount. It is not derived from account_type,
     * so it can disagree with the message-kind checks.
     */
    public boolean isOfficialAccount() {
        return isOfficialAccount;
    }

    public boolean isSysNoticeMessage() {
        return "OA_system_B8QP".equals(getAccount_type());
    }

    public boolean isTranscationMessage() {
        return "OA_system_MHAA".equals(getAccount_type());
    }

    public ContactBean setAccount_type(String account_type) {
        this.account_type = account_type;
        return this;
    }

    public ContactBean setBe_friend_at(String be_friend_at) {
        this.be_friend_at = be_friend_at;
        return this;
    }

    public ContactBean setCreated_at(String created_at) {
        this.created_at = created_at;
        return this;
    }

    public ContactBean setDisable(int disable) {
        this.disable = disable;
        return this;
    }

    public ContactBean setFollow_status(String follow_status) {
        this.follow_status = follow_status;
        return this;
    }

    public ContactBean setFollowed_at(String followed_at) {
        this.followed_at = followed_at;
        return this;
    }

    public ContactBean setFriendName(String friendName) {
        this.friendName = friendName;
        return this;
    }

    public ContactBean setFriend_status(String friend_status) {
        this.friend_status = friend_status;
        return this;
    }

    public ContactBean setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
        return this;
    }

    public ContactBean setFrom_passport_id(String from_passport_id) {
        this.from_passport_id = from_passport_id;
        return this;
    }

    public ContactBean setFrom_userinfo(HttpUserInfoBean from_userinfo) {
        this.from_userinfo = from_userinfo;
        return this;
    }

    public ContactBean setGroup(boolean group) {
        this.group = group;
        return this;
    }

    public ContactBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Changes only the isFriend field; isFriend() keeps following friend_status.
     */
    public ContactBean setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
        return this;
    }

    public ContactBean setOfficialAccount(boolean officialAccount) {
        isOfficialAccount = officialAccount;
        return this;
    }

    public ContactBean setSecond_sort(int second_sort) {
        this.second_sort = second_sort;
        return this;
    }

    public ContactBean setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }

    public ContactBean setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
        return this;
    }

    public ContactBean setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
        return this;
    }

    public ContactBean setTo_userinfo(HttpUserInfoBean to_userinfo) {
        this.to_userinfo = to_userinfo;
        return this;
    }

    public ContactBean setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    public ContactBean setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }

}
