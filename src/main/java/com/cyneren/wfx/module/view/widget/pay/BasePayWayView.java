/*
 * Connects the pay presenters to a plain Activity: toasts, a shared loading dialog and a lazily
 * built PayDialog whose buttons call back into the presenter. Sheet-only calls such as show,
 * dismiss and showCancelDialog are left empty here, so presenter calls to them change nothing on
 * screen.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.content.Context;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.module.view.widget.PayDialog;

/**
 * 单次购买支付方式
 */
public class BasePayWayView implements PayWayContract.View {
    private Activity context;
    /**
     * Must be set through setPresenter before the paying dialog's buttons are tapped, since they
     * call it directly.
     */
    protected PayWayContract.PayWayPresenter mPresenter;
    private PayDialog payingDialog;

    public BasePayWayView(Activity activity) {
        context = activity;
    }

    @Override
    public void destory() {

    }

    @Override
    public void dismiss(boolean animated) {

    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void dismissPayingDialog() {
        if (payingDialog == null) return;
        payingDialog.dismiss();
    }

    @Override
    public void finishActivity() {
        context.finish();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isBatch() {
        // Always false, so offline payment opens its page as a single trade.
        return false;
    }

    @Override
    public boolean isFromShopCart() {
        return false;
    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void setPresenter(PayWayContract.PayWayPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {

    }

    @Override
    public void showCancelDialog() {

    }

    @Override
    public void showLoadingDialog(String msg) {
        // msg is ignored; the loading dialog always shows empty text.
        LoadingDialogManager.getInstance().show("", context);
    }

    @Override
    public void showPayingDialog() {

        // The first call builds the dialog and wires its two buttons to the presenter. Later calls
        // dismiss the existing dialog before showing it again.
        if (payingDialog == null) {
            payingDialog = new PayDialog(context);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayCancelClick() {
                    mPresenter.onPayCancel();
                }

                @Override
                public void onPayConfirmClick() {
                    mPresenter.onPayConfirmClick();
                }
            });
        } else {
            dismissPayingDialog();
        }

        payingDialog.postShow();
    }

    @Override
    public void showToast(String msg) {
        Toaster.showTextToast(context, msg);
    }
}
