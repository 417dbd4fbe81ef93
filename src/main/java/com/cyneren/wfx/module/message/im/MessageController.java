/*
 * Static helpers around the IM client. They keep the current user's name and avatar in step
 * between ShopConfig and the client cache, connect with the stored token, read and clear history,
 * and delete conversations together with their local cache rows. They also normalise "SA_" target
 * ids and build outgoing rich messages. Red-packet and card messages are built in two stages: a
 * public method fills an AMDNotificationExtraModel, then a create method serialises it with
 * fastjson into the extra of a RichContentMessage. That message is wrapped in a Message that uses
 * the shop id as sender and the user from getCurrentUser.
 */
package com.cyneren.wfx.module.message.im;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.chat.AMDExtraCardModel;
import com.cyneren.wfx.bean.chat.AMDExtraRedPackageModel;
import com.cyneren.wfx.bean.chat.AMDNotificationExtraModel;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ContactsDao;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.List;

public class MessageController {

    private static final int SYNC_USER_INFO = 9;

    /**
     * Saves the new name, then rebuilds the current UserInfo from it plus the stored avatar and
     * current user id; both the client's current user and its cache receive the object. Empty
     * names change nothing.
     */
    public static void refreshUserName(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        ShopConfig.getInstance().setNickName(name);

        String headImgUrl = ShopConfig.getInstance().getAvatar();

        UserInfo currentUserInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), name, Uri.parse(headImgUrl));
        RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
        RongIM.getInstance().refreshUserInfoCache(currentUserInfo);

    }

    /**
     * Mirror of refreshUserName: stores the new avatar and pairs it with the stored nickname.
     */
    public static void refreshUserAvatar(String headImgUrl) {

        if (TextUtils.isEmpty(headImgUrl)) {
            return;
        }

        String name = ShopConfig.getInstance().getNickName();

        ShopConfig.getInstance().setAvatar(headImgUrl);

        UserInfo currentUserInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), name, Uri.parse(headImgUrl));

        RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
        RongIM.getInstance().refreshUserInfoCache(currentUserInfo);

    }

    public static void connectIMServer() {

        String imToken = ShopConfig.getInstance().getImToken();

        // Without a stored token no connection is attempted and no callback runs.
        if (!TextUtils.isEmpty(imToken)) {

            RongIM.connect(imToken, new RongIMClient.ConnectCallback() {

                //连接token失败
                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                    Logger.error("connect", "onError errorcode:" + errorCode.getValue());
                }

                //连接token成功
                @Override
                public void onSuccess(String userId) {

                    // On success a fixed platform account is put in the user cache with a fixed
                    // display name and no portrait, so its messages show that name.
                    UserInfo shopUserInfo = new UserInfo("ylplatform", "管理员", null);
                    RongIM.getInstance().refreshUserInfoCache(shopUserInfo);

                    Logger.error("connect", "onSuccess userid:" + userId);
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

                }

            });

        }

    }

    public static void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int count, int size, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, count, size, callback);
    }


    public static void setMessageAsRead(Conversation.ConversationType conversationType, String targetId) {
        // Skipped when the client singleton is not available.
        if (RongIMClient.getInstance() == null)
            return;
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    public static void removeConversationHistory(final Conversation.ConversationType privateType, final String fromUserId) {
        // Removal and clearing are two separate requests, each reporting through its own callback.
        // The local chat user and team cache rows keyed by the same id are deleted only after
        // removal succeeds, and errors from either request are ignored.
        RongIM.getInstance().removeConversation(privateType, fromUserId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                ChatInfoCacheWarp.deleteChatUser(fromUserId);

                ContactsDao.getInstance().removeTeamByGroupId(fromUserId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }); //删除缓存的会话

        RongIM.getInstance().clearMessages(privateType, fromUserId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void removeConversation(Conversation.ConversationType conversationType, final String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        if (RongIMClient.getInstance() == null)
            return;
        RongIM.getInstance().removeConversation(conversationType, targetId, callback);
    }

    /**
     * Keeps the first two underscore-separated parts of "SA_" ids: "SA_12_abc" and "SA_12_abc_d"
     * both give "SA_12", while "SA_12" has fewer than three parts and is returned as is. Other ids
     * are returned unchanged, and null or empty gives "".
     */
    public static String getTargetId(String targetId) {

        if (TextUtils.isEmpty(targetId))
            return "";

        if (targetId.startsWith("SA_"))
        {
            String[] tempIds = targetId.split("_");
            if (tempIds.length < 3) {
                return targetId;
            }

            return tempIds[0] + "_" + tempIds[1];

        }
        else
        {
            return targetId;
        }

    }

    /**
     * Builds a fixed red-packet message for group conversations with constant title, colour, image
     * and action; the ui type set here is replaced with "redpackage" by createRedPacketMessage.
     */
    public static Message getReadPacketMessage() {

        String content = "领取红包";
        String backgroundColorHex = "FF534b";
        String imageUrl = "res://com.cyneren.wfx/2131231163";

        AMDExtraRedPackageModel redPackageModel = new AMDExtraRedPackageModel();
        redPackageModel.setBackgroundColorHex(backgroundColorHex);
        redPackageModel.setPackageContent(content);
        redPackageModel.setPackageImageUrl(imageUrl);
        redPackageModel.setPackageSourceText("红包");
        redPackageModel.setPackageSource("welfare");
        redPackageModel.setPackageTitle("恭喜发财 大吉大利");

        AMDNotificationExtraModel notificationModel = new AMDNotificationExtraModel();

        notificationModel.setUiType("red_packet");
        notificationModel.setAmdExtraRedPackageModel(redPackageModel);
        notificationModel.setActionType("link");
        notificationModel.setActionParams("www.baidu.com");
        return createRedPacketMessage(getCurrentUser(), notificationModel, Conversation.ConversationType.GROUP);

    }

    private static Message createRedPacketMessage(UserInfo currentUser, AMDNotificationExtraModel notificationModel, Conversation.ConversationType conversationType) {

        AMDExtraRedPackageModel amdExtraRedPackageModel = notificationModel.getAmdExtraRedPackageModel();

        // The package title is used as both the title and the content of the rich message.
        String packageTitle = notificationModel.getAmdExtraRedPackageModel().getPackageTitle();

        notificationModel.setUiType("redpackage");
        // sourceData is set before the whole model is serialised, so the extra JSON also carries
        // the red-packet model as a nested JSON string.
        notificationModel.setSourceData(JSON.toJSONString(amdExtraRedPackageModel));
        RichContentMessage rcmsg = RichContentMessage.obtain(amdExtraRedPackageModel.getPackageTitle(), packageTitle, amdExtraRedPackageModel.getPackageImageUrl());
        rcmsg.setExtra(JSON.toJSONString(notificationModel));
        rcmsg.setUserInfo(currentUser);

        Message message = new Message();
        message.setSenderUserId(ShopConfig.getInstance().getShopId());
        message.setContent(rcmsg);
        message.setConversationType(conversationType);
        message.getContent().setUserInfo(currentUser);

        return message;

    }

    /**
     * Card message for group conversations: null or empty title and description become "", the
     * image URL is kept as given, and the card source is "topic" or "goods" depending on isTopic.
     */
    public static Message getCarsMsg(String actionParams, String description, String title, String imageUrl,boolean isTopic) {

        AMDNotificationExtraModel notificationModel = new AMDNotificationExtraModel();

        notificationModel.setActionParams(actionParams);

        notificationModel.setActionType("native");
        notificationModel.setUiType("card");

        AMDExtraCardModel extraCardModel = new AMDExtraCardModel();

        extraCardModel.setCardTitle(TextUtils.isEmpty(title) ? "" : title);
        extraCardModel.setCardDescription(TextUtils.isEmpty(description) ? "" : description);
        extraCardModel.setCardImgUrl(imageUrl);

        extraCardModel.setCardSource(isTopic?"topic":"goods");//"goods : 商品  topic : 专题"

        notificationModel.setAmdExtraCardModel(extraCardModel);

        return createCardMessage(getCurrentUser(), notificationModel, Conversation.ConversationType.GROUP,isTopic);

    }

    public static Message createCardMessage(UserInfo currentUser, AMDNotificationExtraModel notificationModel, Conversation.ConversationType conversationType,boolean isTopic) {

        AMDExtraCardModel amdExtraCardModel = notificationModel.getAmdExtraCardModel();

        String description = amdExtraCardModel.getCardDescription();
        RichContentMessage rcmsg = RichContentMessage.obtain(amdExtraCardModel.getCardTitle(), description, amdExtraCardModel.getCardImgUrl());

        // Same order as the red-packet path: sourceData first, then the full model into extra.
        notificationModel.setSourceData(JSON.toJSONString(amdExtraCardModel));
        rcmsg.setExtra(JSON.toJSONString(notificationModel));
        rcmsg.setUserInfo(currentUser);

        Message message = new Message();
        // The sender is the shop id from ShopConfig, not the IM user id.
        message.setSenderUserId(ShopConfig.getInstance().getShopId());
        message.setContent(rcmsg);
        message.setConversationType(conversationType);
        message.getContent().setUserInfo(currentUser);

        return message;
    }

    /**
     * Prefers the client's cached info for the current user id; when that is missing, builds one
     * from ShopConfig with the shop id as user id.
     */
    public static UserInfo getCurrentUser() {

        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId());

        if (userInfo == null) {
            ShopConfig localData = ShopConfig.getInstance();
            userInfo = new UserInfo(localData.getShopId(), localData.getNickName(), Utils.parseStr2Uri(localData.getAvatar()));
        }

        return userInfo;
    }


}
