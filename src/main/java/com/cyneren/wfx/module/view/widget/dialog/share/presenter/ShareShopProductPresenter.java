/*
 * Builds the shop product share dialog's text on top of BaseSharePresenter, with the same four
 * text overrides as ShareShopPresenter, character for character, but without the mini program
 * short-link paths.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

public class ShareShopProductPresenter extends BaseSharePresenter {


    public ShareShopProductPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @NonNull
    @Override
    protected String getCopyStr() {
        // With message "M" the result is the title, "\r\nM", then "\r\n" and the content URL; an
        // empty message drops its line entirely.
        String temp = (!TextUtils.isEmpty(shareInfo.getMessage())) ? "\r\n" + shareInfo.getMessage() : "";
        return new StringBuilder(shareInfo.getTitle())
                .append(temp)
                .append("\r\n" + shareInfo.getContentUrl()).toString();
    }

    @Override
    protected String getShareSinaMessage() {
        return new StringBuilder(shareInfo.getTitle())
                .append((TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n") + shareInfo.getMessage())
                .append("\r\n" + shareInfo.getShare_Sina_urls()).toString();
    }

    @Override
    protected String getWeChatMementsTitle() {
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            String title = shareInfo.getTitle() + " " + shareInfo.getMessage();
            // A joined title and message over 100 characters keeps only the first 100; an empty
            // title falls back to the base class title.
            title = (title.length() > 100) ? title.substring(0, 100) : title;
            return title;
        }
        return super.getWeChatMementsTitle();
    }

    @Override
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // No separators are inserted, so title, message and URL run together.
        StringBuilder sbBuilder = new StringBuilder(shareInfo.getTitle());
        sbBuilder.append(shareInfo.getMessage());
        sbBuilder.append(shareInfo.getContentUrl());
        return sbBuilder.toString();
    }
}
