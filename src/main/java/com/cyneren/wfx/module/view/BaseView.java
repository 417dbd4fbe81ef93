package com.cyneren.wfx.module.view;

import android.content.Context;

/**
 * View side of an MVP pair: takes its presenter and gives it a context, loading dialog and toasts.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    Context getContext();

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void showToast(String msg);
}
