/*
 * Holds the identity fields shared by team member objects (ids, nickname, avatar, supplier and
 * team). Getters read them, and setters return this for chaining. TeamMember builds on this class.
 */
package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

public class MemberBase implements Serializable {
    private static final long serialVersionUID = -1258953735277618263L;
    public String avatar;
    public String b_id;
    public String id;
    public String nickname;
    public String passport_id;
    public String supplier_id;
    public String team_id;
    /**
     * Private, and TeamMember declares its own team_name with overriding accessors. So on a
     * TeamMember, getTeam_name and setTeam_name use the subclass field and leave this one
     * untouched.
     */
    private String team_name;

    public String getAvatar() {
        return this.avatar;
    }

    public String getB_id() {
        return this.b_id;
    }

    public String getId() {
        return this.id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPassport_id() {
        return this.passport_id;
    }

    public String getSupplier_id() {
        return this.supplier_id;
    }

    public String getTeam_id() {
        return this.team_id;
    }

    public String getTeam_name() {
        return this.team_name;
    }

    /**
     * Setters here return MemberBase. A chain started on a TeamMember therefore loses the subclass
     * type after any setter that TeamMember does not override, such as setAvatar.
     */
    public MemberBase setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public MemberBase setB_id(String bId) {
        this.b_id = bId;
        return this;
    }

    public MemberBase setId(String id) {
        this.id = id;
        return this;
    }

    public MemberBase setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public MemberBase setPassport_id(String passportId) {
        this.passport_id = passportId;
        return this;
    }

    public MemberBase setSupplier_id(String supplierId) {
        this.supplier_id = supplierId;
        return this;
    }

    public MemberBase setTeam_id(String teamId) {
        this.team_id = teamId;
        return this;
    }

    public MemberBase setTeam_name(String teamName) {
        this.team_name = teamName;
        return this;
    }
}
