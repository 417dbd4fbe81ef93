package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): send callbacks.
 * Calls arrive on the main thread.
 */
public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored locally (status SENDING). */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }
}
