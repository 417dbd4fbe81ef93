/*
 * Receives the CAMERA permission answer requested by PermissionDialogListener and, only when
 * granted, launches the capture intent from startTakePhoto through the Fragment host or else the
 * activity. photoURL is therefore set just before launch.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.support.v4.app.Fragment;

import rx.functions.Action1;

class PermissionGrantCallback implements Action1<Boolean> {
    final PermissionDialogListener listener;

    PermissionGrantCallback(PermissionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Boolean grant) {
        if (grant) {
            if (listener.host != null && listener.host instanceof Fragment)
                ((Fragment) listener.host).startActivityForResult(listener.cameraCore.startTakePhoto(listener.uri), listener.requestCode);
            else
                listener.cameraCore.activity.startActivityForResult(listener.cameraCore.startTakePhoto(listener.uri), listener.requestCode);
        }
    }
}
