/*
 * Pairs a view that shows loading, three order badge counts and a version string with a presenter.
 * The presenter's start, getVersion and request methods each fetch one of those values for the
 * view.
 */
package com.cyneren.wfx.module.mine.mineMain;

import com.cyneren.wfx.module.view.BasePresenter;

/**
 * Contract between the mine tab (order badge counts, app version) and its presenter.
 */
public interface MineMainContract {

    interface View {
        void setPresenter(MineMainPresenter presenter);

        void showLoading();

        void dismissLoading();

        void showEvaluateNum(int num);

        void showPaidNum(int num);

        void showRefundNum(int num);

        void showVersion(String version);
    }

    interface MineMainPresenter extends BasePresenter {
        void start();

        void getVersion();

        void requestEvaluate();

        void requestPaid();

        void requestRefund();
    }
}
