/*
 * Supplies default behaviour for a share view. It wraps a Context and routes toasts, loading
 * indicators, clipboard copies, a simple alert and multi-picture WeChat shares to shared helpers.
 * The dialog subclasses override show, postShow, setData and onDestroy, which are empty here, so
 * the base shows nothing on its own.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.Showable;

import java.io.File;
import java.util.List;

public class BaseShareView implements ShareDialogContract.ShareView, Showable {

    /**
     * Set only through setPresenter, and null until a presenter is attached.
     */
    protected ShareDialogContract.SharePresenter mPresenter;
    protected Context mContext;

    public BaseShareView(Context context) {
        mContext = context;
    }

    @Override
    public void copyContent(String content) {
        Utils.copyContent(mContext, content);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void dismissLoadingDialog() {
        // Goes through the manager's shared instance, so it pairs with showLoadingDialog() here
        // and in SavePictureAndContentHelper.
        LoadingDialogManager.getInstance().dismiss();
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onGetShareInfo(ShareInfo info) {

    }

    @Override
    public void postShow() {

    }

    @Override
    public void setData(List<ShareOptionBean> list) {

    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {

    }

    @Override
    public void showLoadingDialog() {
        LoadingDialogManager.getInstance().show("", mContext);
    }


    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void showSimpleDialog(String title, String content) {
        // The positive button gets a null listener, so tapping it just closes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    @Override
    public void showToast(int resId) {
        Toaster.showResourceToast(mContext, resId);

    }

    @Override
    public void showToast(String text) {
        Toaster.showTextToast(mContext, text);


    }

    @Override
    public boolean startShareWeChatFriendMultiPic(List<File> files, String content) {
        // mContext is cast to Activity, so both multi-picture shares throw ClassCastException when
        // the view was built with a non-Activity context. The boolean from ShareUtil is returned
        // unchanged.
        return ShareUtil.shareWechatFriendMultiplePictures((Activity) mContext, files, content);
    }

    @Override
    public boolean startShareWeChatMomentMultiPic(List<File> files, String content) {
        return ShareUtil.shareWehcatMomentMulitplePictures((Activity) mContext, files, content);
    }
}
