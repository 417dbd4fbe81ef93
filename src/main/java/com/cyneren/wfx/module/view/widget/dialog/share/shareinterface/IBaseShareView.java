/*
 * View contract for share dialogs, adding teardown, toasts, a loading dialog, postShow and a
 * title-and-content dialog to BaseView.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import com.cyneren.wfx.module.view.BaseView;

public interface IBaseShareView<T> extends BaseView<T> {

    void onDestroy();

    void showToast(String message);

    void showToast(int resId);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void postShow();

    void showSimpleDialog(String title, String content);
}
