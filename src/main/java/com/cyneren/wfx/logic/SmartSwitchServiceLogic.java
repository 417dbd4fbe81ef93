/*
 * Asks the server to switch a customer-service conversation, at most once every 30 minutes for
 * each main target id. The constructor derives that main id from the given target id, and it keys
 * both the request and the timestamp stored in ShopConfig. This object is also the request
 * callback: a failure shows the server message as a toast, and a success dismisses the shared
 * loading dialog.
 */
package com.cyneren.wfx.logic;

import android.content.Context;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.controller.CustomerServiceRequestController;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.model.Conversation;

public class SmartSwitchServiceLogic implements ResponseCallback {
    private Context activity;
    private String targetId;
    private String main_target_id;
    private Conversation.ConversationType mConversationType;

    public SmartSwitchServiceLogic(Context activity, String targetId, Conversation.ConversationType conversationType) {
        this.activity = activity;
        this.targetId = targetId;
        this.main_target_id = MessageController.getTargetId(targetId);
        mConversationType = conversationType;
    }

    @Override
    public void onResponseFail(String tag, int status_code, String msg) {
        Toaster.showTextToast(activity,msg);
    }

    @Override
    public void onResponseSuccess(int requestCode, String tag) {
        LoadingDialogManager.getInstance().dismiss();

    }

    public void smartSwitchService(){
        long savedTime = ShopConfig.getInstance().getSmartSwitchServiceTime(main_target_id);
        // 30*60*1000 is 1,800,000 ms. The time is stored as soon as the request is sent, before
        // any response arrives, so a failed request also waits out the interval.
        long intervalTime = System.currentTimeMillis() - savedTime;
        // 同一会话 30 分钟内只切换一次
        if(intervalTime > 30*60*1000){
            new CustomerServiceRequestController(this,activity).smartSwitchService(main_target_id);
            ShopConfig.getInstance().setSmartSwitchServiceTime(main_target_id, System.currentTimeMillis());
        }


    }
}
