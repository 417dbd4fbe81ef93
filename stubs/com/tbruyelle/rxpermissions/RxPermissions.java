package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Stand-in for RxPermissions 0.7 on RxJava 1 (not served by any registry). No request dialog is
 * shown: each permission is asked of the Android permission check (ContextCompat
 * .checkSelfPermission) and its result is emitted.
 */
public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** A fresh helper on the caller's application, so the check always asks the running app. */
    public static RxPermissions getInstance(Context context) {
        // A new object on every call, unlike RxPermissions 0.7, which keeps one shared instance.
        return new RxPermissions(context.getApplicationContext());
    }

    /** Emits once: true when every permission given is granted. */
    public Observable<Boolean> request(final String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        return Observable.just(all);
    }

    /** Emits one Permission per name given, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        List<Permission> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(new Permission(permission, isGranted(permission)));
        }
        return Observable.from(list);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
