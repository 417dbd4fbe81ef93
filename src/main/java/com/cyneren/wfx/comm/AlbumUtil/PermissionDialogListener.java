/*
 * Positive-button handler for the camera rationale dialog in CameraCore.takePhotoWithPermission.
 * It carries the pending launch's host, uri and request code, requests CAMERA through
 * RxPermissions, and passes the answer to PermissionGrantCallback.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;

import com.tbruyelle.rxpermissions.RxPermissions;

class PermissionDialogListener implements DialogInterface.OnClickListener {

    final CameraCore cameraCore;
    final Object host;
    final Uri uri;
    final int requestCode;

    PermissionDialogListener(CameraCore cameraCore, Object host, Uri uri, int requestCode) {
        this.cameraCore = cameraCore;
        this.host = host;
        this.uri = uri;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RxPermissions.getInstance(cameraCore.activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new PermissionGrantCallback(this));
    }
}
