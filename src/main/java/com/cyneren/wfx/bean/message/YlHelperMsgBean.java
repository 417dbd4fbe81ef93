/*
 * Wraps one RongIM message together with its sent time and whatever its content decodes to.
 * valueOf chooses the decoding by content type: a contact notification yields an ApplyInfo, a text
 * message yields its text and a CommandBean, and any other content keeps only the message and the
 * time.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.chat.ApplyInfo;

import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 消息中心数据类
 */
public class YlHelperMsgBean extends BaseData {
    private Message message;
    private ApplyInfo applyInfo;
    private CommandBean commandBean;
    private String strMessage;
    /**
     * Taken from getSentTime in valueOf; setting the decoded parts does not change it.
     */
    private long updateTime;
    /**
     * valueOf does not fill this, so it stays null unless it is set explicitly.
     */
    private String apply_id;

    public static YlHelperMsgBean valueOf(Message message) {
        YlHelperMsgBean bean = new YlHelperMsgBean();
        bean.setMessage(message);
        bean.setUpdateTime(message.getSentTime());
        // After parsing, the notification's target user id and operation are written onto the
        // ApplyInfo. Those two values therefore come from the notification itself, not from the
        // extra string.
        if (message.getContent() instanceof ContactNotificationMessage) {
            ContactNotificationMessage notificationMessage = (ContactNotificationMessage) message.getContent();
            //apply_id 申请id  extra 申请信息 teamid 申请的teamid  operation 申请的操作
            String extra = notificationMessage.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return bean;
            }
            ApplyInfo applyInfo = ApplyInfo.valueOf(extra);
            applyInfo.setTeamid(notificationMessage.getTargetUserId());
            applyInfo.setOpration(notificationMessage.getOperation());
            bean.setApplyInfo(applyInfo);
            return bean;
        }else if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            String extra = textMessage.getExtra();
            // The plain text is stored before the extra check, so a text message with no extra
            // still keeps its content.
            bean.setStrMessage(textMessage.getContent());
            if(TextUtils.isEmpty(extra)){
                return bean;
            }
            // CommandBean.valueOf returns null when parsing fails, so commandBean can be null even
            // when extra is non-empty.
            bean.setCommandBean(CommandBean.valueOf(extra));
            return bean;
        }
        return bean;
    }

    public Message getMessage() {
        return message;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public YlHelperMsgBean setMessage(Message rongIMMessage) {
        this.message = rongIMMessage;
        return this;
    }

    public YlHelperMsgBean setApplyInfo(ApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
        return this;
    }

    public YlHelperMsgBean setCommandBean(CommandBean commandBean) {
        this.commandBean = commandBean;
        return this;
    }

    public YlHelperMsgBean setStrMessage(String strMessage) {
        this.strMessage = strMessage;
        return this;
    }

    public YlHelperMsgBean setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getApply_id() {
        return apply_id;
    }

    public YlHelperMsgBean setApply_id(String apply_id) {
        this.apply_id = apply_id;
        return this;
    }

}
