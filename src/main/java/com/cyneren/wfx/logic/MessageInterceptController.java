/*
 * Runs side effects for an incoming IM message in a fixed order: it records supplier service
 * accounts, applies group nickname notifications, and clears the history of groups or chat rooms
 * the user was removed from. Every failure is caught and logged, and a failure in an earlier step
 * skips the later ones.
 */
package com.cyneren.wfx.logic;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatMessage;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ProfileNotificationMessage;

import java.util.List;

public class MessageInterceptController {
    public static void dealWidthMessage(final Message message,final int left){

           try{
              String senderUserId =  message.getSenderUserId();
              // A null sender id throws here and is caught below, so none of the steps run.
              if(senderUserId.startsWith("SA_")){
                  String chat_id = com.cyneren.wfx.module.message.im.MessageController.getTargetId(message.getSenderUserId());
                  ShopConfig shopConfig = ShopConfig.getInstance();
                  List<String> mSupplierServiceAccounts = JSON.parseArray(shopConfig.getSupplierServiceAccounts(chat_id),String.class);
                  // The sender is appended only when the stored list for this chat parses to a
                  // list and does not already hold it, which keeps the entries unique.
                  if(mSupplierServiceAccounts != null && !mSupplierServiceAccounts.contains(message.getSenderUserId())){
                      mSupplierServiceAccounts.add(message.getSenderUserId());
                      shopConfig.setSupplierServiceAccounts(chat_id, JSON.toJSONString(mSupplierServiceAccounts));
                  }
              }

              ChatMessage chatMessage = new ChatMessage(JalvadorApplication.getInstance(),message);

              if(message.getContent() instanceof ProfileNotificationMessage && chatMessage.isProfileNotifyMessage()){
                  MemberUserInfoUpdateLogic logic = new MemberUserInfoUpdateLogic();
                  logic.updatedMemberUserInfo(chatMessage.profileNotificationBean);
              }

              // Only kick commands that arrive as system messages count. The target is a group for
              // the sub-owner type team_group and a chat room for anything else.
              if(chatMessage.isKicked() && message.getConversationType() == Conversation.ConversationType.SYSTEM){
                  if(chatMessage.getCommandBean() == null ){
                      return;
                  }
                  Conversation.ConversationType targeType = Conversation.ConversationType.GROUP;
                  if(!"team_group".equals(chatMessage.getCommandBean().getSubOwnerType())){
                      targeType = Conversation.ConversationType.CHATROOM;
                  }
                  // History is cleared only when the sub-owner id is found in the chat user cache.
                  if(ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),chatMessage.getCommandBean().getSubOwnerId()) == null){
                      return;
                  }
                  MessageController.removeConversationHistory(targeType,chatMessage.getCommandBean().getSubOwnerId());
              }
          }catch (Exception e){
              Logger.logStackTrace(e);
          }
    }
}
