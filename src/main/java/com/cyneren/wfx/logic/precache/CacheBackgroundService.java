/*
 * Runs cache jobs as a foreground IntentService, with each started intent carrying the job
 * description in its extras. onCreate creates the notification channel on Android O and later
 * before calling startForeground, because the notification built by getNotification names that
 * channel on those versions. onHandleIntent asks CacheExecutorFactory for an executor that matches
 * the extras and runs it on the IntentService worker thread. The executor from the most recent
 * intent is kept in a field so that onDestroy can call destroy on it before the service is torn
 * down.
 */
package com.cyneren.wfx.logic.precache;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.CacheExecutorFactory;

public class CacheBackgroundService extends IntentService {

    private static final String NOTIFICATION_ID = "channedId";
    private static final String NOTIFICATION_NAME = "channedId";
    private NotificationManager notificationManager;
    /**
     * Holds only the executor chosen for the latest handled intent; each new intent overwrites it,
     * and onDestroy releases whatever it holds then.
     */
    private CacheExecutor cacheExecutor;

    public CacheBackgroundService(String name) {
        super(name);
    }

    public CacheBackgroundService() {
        // The current time is appended so that each instance gets a distinct worker-thread name.
        super("BackGroundService" + System.currentTimeMillis());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started with intents, never bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle mBundle = intent.getExtras();
        if (mBundle == null) {
            return;
        }
        // Returns null when the bundle has no action or an unrecognised one, and in that case the
        // intent is ignored.
        cacheExecutor = CacheExecutorFactory.getExecutor(mBundle);
        if (cacheExecutor != null) {
            cacheExecutor.execute(mBundle);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The service is promoted to the foreground as soon as it is created, using notification
        // id 1.
        startForeground(1, getNotification());
    }

    @Override
    public void onDestroy() {
        if (cacheExecutor != null) {
            cacheExecutor.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the persistent foreground notification; the channel id is set only where channels
     * exist, which matches the channel created in onCreate.
     */
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.jpush_notification_icon)
            .setContentTitle("有量服务")
            .setContentText("我正在运行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_ID);
        }
        return builder.build();
    }
}
