/*
 * Defines the contract between the post detail screen and its presenter. The View side exposes
 * what the presenter drives: the input popup text, the like checkbox and count, the comment count,
 * the bottom bar and title-right area, and the WebView for running script. The presenter side
 * receives the screen's clicks, supplies the WebViewClient, and loads the post through start().
 */
package com.cyneren.wfx.module.post.postDetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface PostDetailContract {
    interface View extends BaseView<PostDetailPresenter> {

        @Override
        void showToast(String msg);

        void showInputPopBar();

        String getPopWindowEditTextContent();

        void setPopWindowEditTextContent(String text);

        void setRightTvBackgroundRes(int resId);

        void setAgreeCBText(String value);

        //是否点赞
        boolean isAgreeCbChecked();

        void setAgreeCheckBoxChecked(boolean check);

        //设置点赞数
        void setAgreeNum(String value);

        void setAgreeCBEnabled(boolean enabled);

        //设置评论
        void setCommentText(String value);

        void dismissPopWindow();

        void loadDefaultUrl(String url);

        void hideBottomView();

        void showBottomView();

        void hideTitleRightLayout();

        void showTitleRightLayout();

        void showSaveSuccessDialog();

        WebView getWebView();

        /**
         * Takes a full javascript: URL built by the presenter, such as
         * javascript:app.setEssence(1);, not bare script.
         */
        void webViewLoadUrl(String javascript);

        PostBean getPostBeanPre();

    }

    interface PostDetailPresenter extends BasePresenter {

        void start();

        void onSendBtnClick(String editTextContent);

        void onLayoutAgreeClick();

        void onRightLayoutClick();

        void onLayoutCommentClick();

        void onSaveClick();

        WebViewClient getWebClient();
    }

}
