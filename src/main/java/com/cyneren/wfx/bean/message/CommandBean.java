/*
 * Turns the extra string of a RongIM chat message into a command object with a category, an
 * operation and the ids of the parties involved, then answers questions about it through the is*
 * checks. valueOf(Message, String) keeps only text messages whose operatedId matches the given
 * user, and it leaves noticeBean empty. valueOf(String) parses any extra and also decodes the
 * nested extra field into a NoticeBean. Both return null when the extra is empty or fails to
 * parse.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.BaseData;

import io.rong.message.TextMessage;

import org.json.JSONObject;

/**
 * Command carried in the extra of a chat message. It is filled by parsing JSON with
 * JSON.parseObject, so field names must match the JSON keys as written, including "categroy".
 */
public class CommandBean extends BaseData {
    /**
     * The is* checks compare operation against these values. Calling equals on the constant makes
     * a null operation give false instead of throwing.
     */
    public static final String OPERATION_BANNED = "banned";
    public static final String OPERATION_UNBANNED = "unbanned";
    public static final String OPERATION_KICKED = "kicked";
    public static final String OPERATION_DISMISS = "dismiss";
    public static final String OPERATION_QUITED = "quited";
    public static final String OPERATION_ADMIRED = "admired";

    private String categroy;//分类 team:团队
    private String operation;//行为  dismiss解散
    private String extra;
    private NoticeBean noticeBean;

    private String operatedId;
    private String ownerId;
    private String ownerType;
    private String operatedType;
    private String subOwnerId;
    private String subOwnerType;

    /**
     * Returns a command only when the content is a TextMessage, its extra is non-empty JSON with
     * an "operation" key, and operatedId equals userId. For example, extra
     * {"operation":"kicked","operatedId":"7"} with userId "8" gives null. userId must be non-null,
     * because equals is called on it.
     */
    public static CommandBean valueOf(io.rong.imlib.model.Message message, String userId) {
        if(!(message.getContent() instanceof TextMessage)){
            return null;
        }
        TextMessage textMessage = (TextMessage) message.getContent();
        String extra = textMessage.getExtra();
        if(TextUtils.isEmpty(extra)){
            return null;
        }
        CommandBean commandBean = null;
        try {
            // The org.json pass only checks that the key exists; the fastjson parse that follows
            // fills the fields, so the extra is parsed twice.
            JSONObject jsonObject = new JSONObject(extra);
            if(!jsonObject.has("operation")){
                return null;
            }
            commandBean = JSON.parseObject(extra, CommandBean.class);
            if (commandBean == null) {
                return null;
            }
            if (!userId.equals(commandBean.getOperatedId())) {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return commandBean;
    }

    /**
     * Unlike the message variant, this applies no operation or user filter. Its catch returns null
     * on any failure, including a nested extra that will not parse.
     */
    public static CommandBean valueOf(String extra) {
        if(TextUtils.isEmpty(extra)){
            return null;
        }
        CommandBean commandBean;
        try {
            commandBean=JSON.parseObject(extra, CommandBean.class);
            // The extra field is itself a JSON string inside the outer JSON, so it is parsed a
            // second time, into a NoticeBean. When it is empty, noticeBean stays null.
            if(!TextUtils.isEmpty(commandBean.getExtra()))
            commandBean.setNoticeBean(JSON.parseObject(commandBean.getExtra(), NoticeBean.class));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return commandBean;
    }

    /**
     * Category "post" marks a tip, and isTeamTtype checks for "team". Both compare on the literal,
     * so an absent category gives false.
     */
    public boolean isTip(){
        return "post".equals(getCategroy());
    }

    public boolean isQuitedTeam() {
        return OPERATION_QUITED.equals(operation);
    }

    public boolean isDismiss() {
        return OPERATION_DISMISS.equals(operation);
    }

    public boolean isKicked() {
        return OPERATION_KICKED.equals(operation);
    }

    public boolean isTeamTtype() {
        return "team".equals(getCategroy());
    }

    public boolean isAdmired(){
        return OPERATION_ADMIRED.equals(operation);
    }


    public boolean isUnbanned() {
        return OPERATION_UNBANNED.equals(getOperation());
    }

    public boolean isBanned() {
        return OPERATION_BANNED.equals(getOperation());
    }

    public String getCategroy() {
        return categroy;
    }

    public String getOperation() {
        return operation;
    }

    public String getExtra() {
        return extra;
    }

    public String getOperatedId() {
        return operatedId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getOperatedType() {
        return operatedType;
    }

    public String getSubOwnerId() {
        return subOwnerId;
    }

    public String getSubOwnerType() {
        return subOwnerType;
    }

    public NoticeBean getNoticeBean() {
        return noticeBean;
    }

    /**
     * Setters return this so a command can be built by chaining, e.g. new
     * CommandBean().setCategroy("team").setOperation(OPERATION_DISMISS).
     */
    public CommandBean setCategroy(String categroy) {
        this.categroy = categroy;
        return this;
    }

    public CommandBean setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public CommandBean setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public CommandBean setOperatedId(String operatedId) {
        this.operatedId = operatedId;
        return this;
    }

    public CommandBean setOwnerType(String ownerType) {
        this.ownerType = ownerType;
        return this;
    }

    public CommandBean setOperatedType(String operatedType) {
        this.operatedType = operatedType;
        return this;
    }

    public CommandBean setSubOwnerId(String subOwnerId) {
        this.subOwnerId = subOwnerId;
        return this;
    }

    public CommandBean setSubOwnerType(String subOwnerType) {
        this.subOwnerType = subOwnerType;
        return this;
    }

    public CommandBean setNoticeBean(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public CommandBean setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

}
