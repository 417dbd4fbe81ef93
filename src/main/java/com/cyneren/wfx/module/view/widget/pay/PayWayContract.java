package com.cyneren.wfx.module.view.widget.pay;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

/**
 * Pairs the pay presenter with its view. The presenter handles the pay buttons and payment
 * results; the view owns dialogs, toasts and the host activity. OnPayResumeListener receives the
 * trade and transaction ids when WeChat payment is launched through the SDK, so the result can be
 * checked when the user comes back.
 */
public interface PayWayContract {
    interface PayWayPresenter extends BasePresenter {
        void onAliPay();

        void onBalancePay();

        void onCancel();

        void onOfflinePay();

        void onPayCancel();

        void onPayConfirmClick();

        void onPayViewResume();

        void onWeChatPay();

        void setOnPayResumeListener(OnPayResumeListener onPayResumeListener);

        /**
         * Returns true once the result has been shown or scheduled.
         */
        boolean startPayResultPage(boolean success);

        interface OnPayResumeListener{
            void waitForResume(String trade_id, String trans_id);
        }
    }

     interface View extends BaseView<PayWayPresenter> {
        void destory();

        /**
         * fromComfirm separates closing after a payment from a plain cancel.
         */
        void dismiss(boolean fromComfirm);

        void dismissPayingDialog();

        void finishActivity();

        Context getContext();

        /**
         * Tells offline payment whether the trade id refers to a batch.
         */
        boolean isBatch();

        boolean isFromShopCart();

        void onViewResume();

        void show();

        void showCancelDialog();

        void showLoadingDialog(String msg);

        void showPayingDialog();

        void showToast(String msg);


    }
}
