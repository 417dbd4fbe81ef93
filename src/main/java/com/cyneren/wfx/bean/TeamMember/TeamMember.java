/*
 * Extends the shared member identity with one member's team role flags, profile, timestamps and
 * nested team, group and owner details. Role checks read is_owner and is_manager as true only when
 * they equal 1. setInfoFromMemberTeamRelation refreshes id, the role flags and the creation time
 * from a MemberTeamRelation, and setters return this for chaining.
 */
package com.cyneren.wfx.bean.TeamMember;

import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;

import com.alibaba.fastjson.annotation.JSONField;

public class TeamMember extends MemberBase {
    /**
     * Values for a sort type, stored as strings. Compare them with equals.
     */
    public static final String SORT_TYPE_DAY = "day";
    public static final String SORT_TYPE_MONTH = "month";
    public static final String SORT_TYPE_TOTAL = "total";
    private static final long serialVersionUID = -6376824553615046422L;
    public String amount;
    public long created_at;
    public int gender;
    public int is_banned;
    public int is_manager;
    public int is_not_disturb;
    public int is_owner;
    public int is_talent;
    public String location;
    public String member_no;
    public String mobile;
    private OwnerUserInfo owner_userinfo;
    /**
     * Excluded from (de)serialization by JSONField, so it is local UI state and resets to false on every
     * parse.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean selected;
    public String signature;
    public String status;
    private TeamInfo.Group team_groupinfo;
    public Team team_info;
    /**
     * Hides MemberBase's private team_name. The overriding getTeam_name and setTeam_name below
     * read and write this field only.
     */
    private String team_name;
    public String team_nickname;
    public long updated_at;

    /**
     * Returns a literal that must equal serialVersionUID above. Changing one without the other
     * makes this method report a wrong value.
     */
    public static long getSerialVersionUID() {
        return -6376824553615046422L;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public int getGender() {
        return this.gender;
    }

    /**
     * Maps 0 to the text for "not set", 1 to male and 2 to female. Any other value, such as 3 or
     * -1, returns null, so callers must handle null before display.
     */
    public String getGenderAsStr() {
        if (this.gender == 0) {
            return "未设置";
        }
        if (this.gender == 1) {
            return "男";
        }
        if (this.gender == 2) {
            return "女";
        }
        return null;
    }

    public int getIs_banned() {
        return this.is_banned;
    }

    public int getIs_manager() {
        return this.is_manager;
    }

    public int getIs_owner() {
        return this.is_owner;
    }

    public int getIs_talent() {
        return this.is_talent;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMobile() {
        return this.mobile;
    }

    public OwnerUserInfo getOwner_userinfo() {
        return this.owner_userinfo;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getStatus() {
        return this.status;
    }

    public TeamInfo.Group getTeam_groupinfo() {
        return this.team_groupinfo;
    }

    public String getTeam_name() {
        return this.team_name;
    }

    public String getTeam_nickname() {
        return this.team_nickname;
    }

    public long getUpdated_at() {
        return this.updated_at;
    }

    /**
     * True only when is_manager is exactly 1. An owner with is_manager 0 is not a manager here, so
     * use isManagerOrOwner to include owners.
     */
    public boolean isManager() {
        return this.is_manager == 1;
    }

    public boolean isManagerOrOwner() {
        return this.is_owner == 1 || this.is_manager == 1;
    }

    public TeamMember setCreated_at(long createdAt) {
        this.created_at = createdAt;
        return this;
    }

    public TeamMember setGender(int gender) {
        this.gender = gender;
        return this;
    }

    /**
     * Copies id, is_manager, is_banned, is_owner and created_at from relation.tm and leaves every
     * other field as it was. A null relation or null tm makes it do nothing, while a null tm.id
     * does overwrite id with null.
     */
    public void setInfoFromMemberTeamRelation(MemberTeamRelation relation) {
        if (relation != null) {
            if (relation.tm != null) {
                this.id = relation.tm.id;
                this.is_manager = relation.tm.is_manager;
                this.is_banned = relation.tm.is_banned;
                this.is_owner = relation.tm.is_owner;
                this.created_at = relation.tm.created_at;
            }
        }
    }

    public TeamMember setIs_banned(int isBanned) {
        this.is_banned = isBanned;
        return this;
    }

    public TeamMember setIs_manager(int isManager) {
        this.is_manager = isManager;
        return this;
    }

    public TeamMember setIs_owner(int isOwner) {
        this.is_owner = isOwner;
        return this;
    }

    public TeamMember setIs_talent(int isTalent) {
        this.is_talent = isTalent;
        return this;
    }

    public TeamMember setLocation(String location) {
        this.location = location;
        return this;
    }

    public TeamMember setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public TeamMember setOwner_userinfo(OwnerUserInfo userInfo) {
        this.owner_userinfo = userInfo;
        return this;
    }

    public TeamMember setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public TeamMember setStatus(String status) {
        this.status = status;
        return this;
    }

    public TeamMember setTeam_groupinfo(TeamInfo.Group group) {
        this.team_groupinfo = group;
        return this;
    }

    /**
     * Overrides MemberBase.setTeam_name with a TeamMember return type, so chains keep the subclass
     * type. It writes only this class's team_name.
     */
    public TeamMember setTeam_name(String teamName) {
        this.team_name = teamName;
        return this;
    }

    public TeamMember setTeam_nickname(String teamNickname) {
        this.team_nickname = teamNickname;
        return this;
    }

    public TeamMember setUpdated_at(long updatedAt) {
        this.updated_at = updatedAt;
        return this;
    }
}
