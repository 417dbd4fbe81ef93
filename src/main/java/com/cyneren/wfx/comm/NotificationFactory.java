/*
 * Shows a local message notification that opens RongPushReceiveActivity with the given action type
 * and parameters when tapped. A static counter hands out PendingIntent request codes. Sound and
 * vibration are each turned on only when their switch is set and the conversation is not a group.
 * The finished Notification is wrapped in a NotificationModel and posted through the system
 * NotificationManager.
 */
package com.cyneren.wfx.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.RongPushReceiveActivity;
import com.cyneren.wfx.module.message.im.service.NotificationModel;

import io.rong.imlib.model.Conversation;

/**
 * Builds and posts local message notifications, honoring the sound and vibration switches in
 * ShopConfig.
 */
public class NotificationFactory {

    /**
     * Shared by every call in the process; it cycles through a small range of request codes.
     */
    private static int mNotificationID = 0;

    /**
     * Pre-increments, then wraps: the values run 1, 2, 3, 4, 0, 1, and so on, so only five request
     * codes are ever used. A reused code with FLAG_UPDATE_CURRENT updates the extras of the
     * earlier PendingIntent.
     */
    private static int getNotificationID() {
        ++mNotificationID;
        if (mNotificationID >= 5) {
            mNotificationID = 0;
        }
        return mNotificationID;
    }

    /**
     * Always returns false, so the early return just before posting never fires.
     */
    private static boolean isCloseNotification() {
        return false;
    }

    /**
     * 自定义本地消息提醒样式，根据开关控制手机震动和响铃
     *
     * @param context    上下文
     * @param title      消息提醒的首行标题
     * @param content    消息提醒的内容
     * @param msgType    消息提醒的msgType
     */
    public static void showNotification(Context context, String title, String content, String msgType, int conversationType, String action_type, String action_params) {
        ShopConfig appSettings = ShopConfig.getInstance();
        // The vibration switch also acts as the master switch: when it is off nothing is shown,
        // even if sound is on.
        if(!appSettings.isVibrationObserverOn()) return;//总开关控制。

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context.getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setTicker(content)
                        .setSmallIcon(R.drawable.yl_launcher1, 0);
        Integer notificationId = getNotificationID();
        Notification notification = b.build();
        Intent intent = new Intent(context, RongPushReceiveActivity.class);
        intent.putExtra("fromNotification", true);
        intent.putExtra("action_type",action_type);
        intent.putExtra("action_params",action_params);
        // The request code comes from the cycling counter. The action extras let the receiving
        // activity know what to open.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification from the shade once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.yl_launcher1));
        b.setSmallIcon(R.drawable.yl_launcher1);
        ShopConfig settings = ShopConfig.getInstance();
        // Group conversations are always silent; otherwise the default sound plays only when the
        // sound switch is on.
        if (settings.isSoundObserverOn() && conversationType != Conversation.ConversationType.GROUP.getValue()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }
        if (settings.isVibrationObserverOn() && conversationType != Conversation.ConversationType.GROUP.getValue()) {
            // Follows the Notification.vibrate pattern: wait 100 ms, then vibrate 400 ms.
            long[] vibratePattern = {100, 400};
            notification.vibrate = vibratePattern;
        } else {
            notification.vibrate = null;
        }
        if(TextUtils.isEmpty(msgType)){
            // An empty or null type falls back to a fixed value, so the model always gets a type.
            msgType = String.valueOf("-2000");//身份信息通知。
        }
        // The post below uses the model's type, not notificationId, as the NotificationManager id.
        // A later post with the same id replaces the one already shown.
        NotificationModel mNotification = new NotificationModel(notification, notificationId, msgType);
        if (isCloseNotification()) {//notification通知是否关闭。
            return;
        }
        ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(mNotification.getType(), mNotification.getNotification());
    }
}
