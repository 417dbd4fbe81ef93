/*
 * Describes a friend or group application event decoded from a JSON string with fastjson: target
 * kind, operation, apply and team ids, and the sending and target users. Callers test the event
 * through boolean predicates that combine targetType with opration. A targetType of "bshop" marks
 * a friend request and "team" marks a group request, while opration values such as "apply",
 * "wait", "agree", "approve", "refuse" and "forbid" pick the step. Whether the sender is a manager
 * is worked out from the sender's level, not from a stored flag.
 */
package com.cyneren.wfx.bean.chat;

import com.alibaba.fastjson.JSON;

public class ApplyInfo {

    private String targetType;
    private String opration;
    private String apply_id;
    private String teamid;
    private SourceUserInfoEntity sourceUserInfo;
    private TargetUserInfoEntity targetUserInfo;
    /**
     * Written only by setIsFromManger; the isFromManger() method ignores it and reads
     * sourceUserInfo instead.
     */
    private boolean isFromManger;

    /**
     * A null string gives null without calling the parser; any other text goes straight to
     * fastjson, with no exception handling here.
     */
    public static ApplyInfo valueOf(String content) {
        if (content == null) return null;
        return JSON.parseObject(content, ApplyInfo.class);
    }

    public String getApply_id() {
        return apply_id;
    }

    public String getOpration() {
        return opration;
    }

    public SourceUserInfoEntity getSourceUserInfo() {
        return sourceUserInfo;
    }

    public String getTargetType() {
        return targetType;
    }

    public TargetUserInfoEntity getTargetUserInfo() {
        return targetUserInfo;
    }

    public String getTeamid() {
        return teamid;
    }

    public boolean isAgree() {
        return "agree".equals(opration);
    }

    public boolean isApply() {
        return "apply".equals(opration);
    }

    public boolean isApprove() {
        return "approve".equals(opration);
    }

    /**
     * Matches every "bshop" event whatever its opration; the isFriendApprove, isFriendInvite and
     * isFriendRefuse predicates narrow it to one step.
     */
    public boolean isFriendApplyMessage() {
        return "bshop".equals(targetType);
    }

    public boolean isFriendApprove() {
        return "bshop".equals(targetType) && isApprove();
    }

    public boolean isFriendInvite() {
        return "bshop".equals(targetType) && isInvite();
    }

    public boolean isFriendRefuse() {
        return "bshop".equals(targetType) && isRefuse();
    }

    /**
     * True only when the sender's level is "owner" or "manager"; a missing sourceUserInfo or any
     * other level, including null, gives false.
     */
    public boolean isFromManger() {
        if (sourceUserInfo == null) return false;
        return "owner".equals(sourceUserInfo.getLevel()) || "manager".equals(sourceUserInfo.getLevel());
    }

    public boolean isGroupAgree() {
        return isGroupApplyMessage() && isAgree();
    }

    public boolean isGroupApply() {
        return isGroupApplyMessage() && isApply();
    }

    /**
     * Every isGroup predicate combines this "team" check with one operation test.
     */
    public boolean isGroupApplyMessage() {
        return "team".equals(targetType);
    }

    public boolean isGroupApprove() {
        return isApprove() && isGroupApplyMessage();
    }

    public boolean isGroupInvite() {
        return isGroupApplyMessage() && isInvite();
    }

    public boolean isGroupRefuse() {
        return isGroupApplyMessage() && isRefuse();
    }

    /**
     * An invite is recognised by opration "wait"; isFriendInvite and isGroupInvite build on this.
     */
    public boolean isInvite() {
        return "wait".equals(opration);
    }

    /**
     * Both "refuse" and "forbid" count as refusal, so isFriendRefuse and isGroupRefuse are true
     * for either value.
     */
    public boolean isRefuse() {
        return "refuse".equals(opration) || "forbid".equals(opration);
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public ApplyInfo setIsFromManger(boolean isFromManger) {
        this.isFromManger = isFromManger;
        return this;
    }

    public ApplyInfo setOpration(String opration) {
        this.opration = opration;
        return this;
    }

    public void setSourceUserInfo(SourceUserInfoEntity sourceUserInfo) {
        this.sourceUserInfo = sourceUserInfo;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public ApplyInfo setTargetUserInfo(TargetUserInfoEntity targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
        return this;
    }

    public ApplyInfo setTeamid(String teamid) {
        this.teamid = teamid;
        return this;
    }

    /**
     * Sender details; level is the only field this file reads, through isFromManger.
     */
    public static class SourceUserInfoEntity {
        private String userId;
        private String name;
        private String portraitUri;
        private String level;
        private String b_id;

        public String getB_id() {
            return b_id;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public SourceUserInfoEntity setB_id(String b_id) {
            this.b_id = b_id;
            return this;
        }

        public SourceUserInfoEntity setLevel(String level) {
            this.level = level;
            return this;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
