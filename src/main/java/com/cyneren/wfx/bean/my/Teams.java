/*
 * Data model for teams grouped by role: Teams wraps one TeamArrEntity, which holds owner, manager
 * and member lists that all use the same OwnerEntity type. Every field is public and also has a
 * getter and setter, so code may read or write either way. OwnerEntity is Serializable with a
 * fixed serialVersionUID, and its ownerTypeInt and ownerType fields are marked so fastjson neither
 * reads nor writes them, leaving them to be set only by local code.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class Teams {
    /**
     * Public and exposed through accessors as well; both paths reach the same reference, which is
     * null until set.
     */
    public TeamArrEntity team_arr;

    public TeamArrEntity getTeam_arr() {
        return team_arr;
    }

    public void setTeam_arr(TeamArrEntity team_arr) {
        this.team_arr = team_arr;
    }

    /**
     * Groups teams by role; each list is independent and any of them may be null if never set.
     */
    public static class TeamArrEntity {
        public List<OwnerEntity> owner;
        public List<OwnerEntity> manager;
        public List<OwnerEntity> member;

        public List<OwnerEntity> getManager() {
            return manager;
        }

        public List<OwnerEntity> getMember() {
            return member;
        }

        public List<OwnerEntity> getOwner() {
            return owner;
        }

        public void setManager(List<OwnerEntity> manager) {
            this.manager = manager;
        }

        public void setMember(List<OwnerEntity> member) {
            this.member = member;
        }

        public void setOwner(List<OwnerEntity> owner) {
            this.owner = owner;
        }

        /**
         * Java-serializable, so instances can be written and read back, for example when passed
         * between Android components.
         */
        public static class OwnerEntity implements Serializable {
            /**
             * Kept fixed so serialized instances stay readable after the class changes; changing
             * it makes earlier serialized forms fail to load.
             */
            private static final long serialVersionUID = -5687882549518380406L;
            /**
             * The three role codes defined here are 100, 101 and 102; no method in this class
             * assigns ownerTypeInt from them, so callers set and compare them themselves.
             */
            public static final int OWNER_TYPE_MANAGER = 100;   //管理员
            public static final int OWNER_TYPE_LEADER = 101;    //队长
            public static final int OWNER_TYPE_NORMAL = 102;    //普通队员

            /**
             * fastjson skips this field in both directions, so after parsing it stays 0 and it
             * never appears in JSON output; it is not transient, so Java serialization still
             * carries it.
             */
            @JSONField(deserialize = false, serialize = false)
            @SuppressWarnings({"unused", "WeakerAccess"})
            public int ownerTypeInt;

            /**
             * Skipped by fastjson like ownerTypeInt, so it stays null after parsing unless local
             * code sets it.
             */
            @JSONField(deserialize = false, serialize = false)
            @SuppressWarnings("unused")
            public String ownerType;

            public String benefits;
            public String id;
            public String apply_type;
            /**
             * members_num is an int with no range check; a missing key leaves it at 0.
             */
            public int members_num;
            public String ownerAvatar;
            public String ownerNickname;
            public String owner_b_id;
            public String owner_passport_id;
            public String supplier_id;
            public String team_avatar;
            public String team_background;
            public String team_description;
            public int team_leader_upgrade;
            public String team_name;
            public String status;
            public String type;
            /**
             * updated_at and created_at are ints, so they cannot hold values above 2147483647.
             */
            public int updated_at;
            public int created_at;
            public int chat_allowed;

            public int getChat_allowed() {
                return chat_allowed;
            }

            public void setChat_allowed(int chat_allowed) {
                this.chat_allowed = chat_allowed;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public String getApply_type() {
                return apply_type;
            }

            public void setApply_type(String apply_type) {
                this.apply_type = apply_type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBenefits() {
                return benefits;
            }

            public String getId() {
                return id;
            }

            public int getMembers_num() {
                return members_num;
            }

            public String getOwnerAvatar() {
                return ownerAvatar;
            }

            public String getOwnerNickname() {
                return ownerNickname;
            }

            public String getOwner_b_id() {
                return owner_b_id;
            }

            public String getOwner_passport_id() {
                return owner_passport_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getTeam_avatar() {
                return team_avatar;
            }

            public String getTeam_background() {
                return team_background;
            }

            public String getTeam_description() {
                return team_description;
            }

            public int getTeam_leader_upgrade() {
                return team_leader_upgrade;
            }

            public String getTeam_name() {
                return team_name;
            }

            public String getType() {
                return type;
            }

            public void setBenefits(String benefits) {
                this.benefits = benefits;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMembers_num(int members_num) {
                this.members_num = members_num;
            }

            public void setOwnerAvatar(String ownerAvatar) {
                this.ownerAvatar = ownerAvatar;
            }

            public void setOwnerNickname(String ownerNickname) {
                this.ownerNickname = ownerNickname;
            }

            public void setOwner_b_id(String owner_b_id) {
                this.owner_b_id = owner_b_id;
            }

            public void setOwner_passport_id(String owner_passport_id) {
                this.owner_passport_id = owner_passport_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setTeam_avatar(String team_avatar) {
                this.team_avatar = team_avatar;
            }

            public void setTeam_background(String team_background) {
                this.team_background = team_background;
            }

            public void setTeam_description(String team_description) {
                this.team_description = team_description;
            }

            public void setTeam_leader_upgrade(int team_leader_upgrade) {
                this.team_leader_upgrade = team_leader_upgrade;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
