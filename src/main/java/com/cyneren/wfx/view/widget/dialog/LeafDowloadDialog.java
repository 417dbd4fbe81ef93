/*
 * A centred dialog showing a rotating fan image and a leaf-style progress view. The rotation
 * starts as soon as the dialog is built. Progress is stored in a field and applied through a
 * Handler, so requestUpdateProgress can be called from a thread other than the UI thread. A
 * LOADING_END message closes the dialog.
 */
package com.cyneren.wfx.view.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.widget.leafloading.AnimationUtils;
import com.cyneren.wfx.view.widget.leafloading.LeafLoadingView;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class LeafDowloadDialog extends BaseDialog {
    private View mFanView;
    private LeafLoadingView mLeafLoadingView;
    /**
     * Message codes that the handler switches on; the values only need to differ from each other.
     */
    private final int REFRESH_PROGRESS = 16;
    private final int LOADING_END = 17;
    private int mProgress;

    public LeafDowloadDialog(Context context) {
        super(context, R.layout.leaf_loading_layout, R.style.MyDialog);
        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        mFanView = findViewById(R.id.fan_pic);
        mLeafLoadingView = (LeafLoadingView) findViewById(R.id.leaf_loading);
        RotateAnimation rotateAnimation = AnimationUtils.initRotateAnimation(false, 1500, true, -1);
        mFanView.startAnimation(rotateAnimation);
    }

    public void requestUpdateProgress(int progress) {
        // Only the latest value is stored, so several calls made before the handler runs collapse
        // into the last one.
        mProgress = progress;
        mHandler.sendEmptyMessage(REFRESH_PROGRESS);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * progress updates and dismissal run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    mLeafLoadingView.setProgress(mProgress);
                    break;
                case LOADING_END:
                    dismiss();
                    break;
            }
        }
    };

}
