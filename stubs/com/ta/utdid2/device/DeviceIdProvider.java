package com.ta.utdid2.device;

import android.content.Context;

import java.security.SecureRandom;

/**
 * Stand-in for the UTDID library's device-id provider (shipped inside the Alipay/Umeng jars, not
 * served by any registry): hands out the id kept by UtdidStore, making and storing a new random
 * 24-character id the first time.
 */
public class DeviceIdProvider {

    private static DeviceIdProvider instance;
    private final Context context;

    private DeviceIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context);
        }
        return instance;
    }

    public synchronized String getValueForUpdate() {
        UtdidRecord record = UtdidStore.getRecord(context);
        if (record != null && record.getUtdid() != null && record.getUtdid().length() > 0) {
            return record.getUtdid();
        }
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        UtdidStore.putUtdid(context, sb.toString());
        return sb.toString();
    }
}
