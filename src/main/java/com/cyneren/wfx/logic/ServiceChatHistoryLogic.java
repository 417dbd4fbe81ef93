/*
 * Loads the full message history of one or more service conversations by paging through
 * MessageController until a short or empty page returns. getAllServiceChatHistory builds one
 * Observable per target id and merges them, so a subscriber receives one list per target in
 * whatever order they finish. Each Observable wraps a ChatHistoryLoader. Its callback requests the
 * next page using the id of the last message received and emits the accumulated list once.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 服务消息的历史记录
 */
public class ServiceChatHistoryLogic {

    /**
     * 获取到服务通知的所有聊天历史
     */
    public Observable<List<Message>> getAllServiceChatHistory(List<String> serviceTargetIds, Conversation.ConversationType conversationType) {
        // A null id list gives null instead of an Observable; an empty list merges nothing.
        if (serviceTargetIds == null) {
            return null;
        }
        List<Observable<List<Message>>> observableList = new ArrayList<>();
        for (String targetId : serviceTargetIds) {
            Observable<List<Message>> serviceChatHistory = getServiceChatHistory(conversationType, targetId);
            observableList.add(serviceChatHistory);
        }
        // merge subscribes to every loader's Observable when the merged stream is subscribed, on
        // an io thread.
        return Observable.merge(observableList).subscribeOn(Schedulers.io()) ;
    }


    /**
     * 获取某个服务的所有历史消息
     */
    public Observable<List<Message>> getServiceChatHistory(Conversation.ConversationType conversationType, String targetId) {
        // The loader is created once per returned Observable, so subscribing to it twice shares
        // one message list and one subscriber field.
        Observable<List<Message>> observable = Observable.create(new ChatHistoryLoader(targetId, conversationType));
        observable.subscribeOn(Schedulers.io());
        return observable;
    }

    class ChatHistoryLoader implements Observable.OnSubscribe<List<Message>> {
        private Subscriber<? super List<Message>> subscriber;

        private String targetId;
        private Conversation.ConversationType conversationType;
        /**
         * -1 is passed as the start id for the first page only.
         */
        private int startMessageId = -1;
        //每次拉取的数据
        private final int pageSize = 300;

        private List<Message> messages = new ArrayList<>();

        /**
         * The same callback is reused for every page, appending to the loader's messages field
         * rather than the page parameter it shadows.
         */
        RongIMClient.ResultCallback<List<Message>> historyCallback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // An empty page emits what has been collected so far, which is an empty list if
                // the first page is empty.
                if (!Utils.isListNotEmpty(messages)) {//如果这次的数据是空的，则调用回调并返回已有的消息
                    subscriber.onNext(ChatHistoryLoader.this.messages);
                    return;
                }
                // A full page of 300 or more may mean more remain, so another page is fetched; a
                // page of 120 is the last and the list is emitted.
                boolean isContinue = messages.size() >= pageSize;
                // The last message of this page supplies the start id for the next request.
                int firstMessageId = messages.get(messages.size() - 1).getMessageId();
                ChatHistoryLoader.this.messages.addAll(messages);
                if (isContinue) {
                    MessageController.getHistoryMessage(conversationType, targetId, firstMessageId, pageSize, historyCallback);
                } else {
                    subscriber.onNext(ChatHistoryLoader.this.messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // The error code's text becomes a RuntimeException; pages collected so far are not
                // emitted.
                subscriber.onError(new RuntimeException(String.valueOf(e)));
            }
        };

        public ChatHistoryLoader(String targetID, Conversation.ConversationType conversationType) {
            this.targetId = targetID;
            this.conversationType = conversationType;
            messages = new ArrayList<>();
        }

        @Override
        public void call(Subscriber<? super List<Message>> subscriber) {
            // Stored so the callback, which runs later, can emit to this subscriber.
            this.subscriber = subscriber;
            MessageController.getHistoryMessage(conversationType, targetId, startMessageId, pageSize, historyCallback);
        }
    }
}
