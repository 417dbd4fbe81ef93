/*
 * Supplies the shop share dialog's text for each platform on top of BaseSharePresenter, which
 * provides shareInfo, mView, isSharing and dataObject. The text methods join the title, the
 * message and a URL with CRLF breaks. Both WeChat mini program paths first call
 * NetworkRepository.requestWxMiniShortLink. They then read the "link" field of the JSON reply into
 * dataObject, so the copied or shared text can only be built inside the response callback.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import okhttp3.Call;

public class ShareShopPresenter extends BaseSharePresenter {
    public ShareShopPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @NonNull
    @Override
    protected String getCopyStr() {
        // The message and its leading CRLF are added only when the message is non-empty, so title
        // "T", an empty message and URL "U" give "T\r\nU"; the URL line is added either way.
        String temp = (!TextUtils.isEmpty(shareInfo.getMessage())) ? "\r\n" + shareInfo.getMessage() : "";
        return new StringBuilder(shareInfo.getTitle())
                .append(temp)
                .append("\r\n" + shareInfo.getContentUrl()).toString();
    }

    @Override
    protected String getShareSinaMessage() {
        // Unlike getCopyStr, only the CRLF depends on the message, which is appended in both
        // cases, and the last line carries the Sina URL instead of the content URL.
        return new StringBuilder(shareInfo.getTitle())
                .append((TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n") + shareInfo.getMessage())
                .append("\r\n" + shareInfo.getShare_Sina_urls()).toString();
    }

    @Override
    protected String getWeChatMementsTitle() {
        // A joined title and message longer than 100 characters keeps its first 100, e.g. 120
        // characters become 100; an empty title falls back to the base class title.
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            String title = shareInfo.getTitle() + " " + shareInfo.getMessage();
            title = (title.length() > 100) ? title.substring(0, 100) : title;
            return title;
        }
        return super.getWeChatMementsTitle();
    }

    @Override
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // Reads the shareInfo argument, not the field, and joins title, message and URL with no
        // separator.
        StringBuilder sbBuilder = new StringBuilder(shareInfo.getTitle());
        sbBuilder.append(shareInfo.getMessage());
        sbBuilder.append(shareInfo.getContentUrl());
        return sbBuilder.toString();
    }

    @Override
    protected void shareCopyWxMiniShortLink() {
        // Copies the title, an optional message line and the short link as CRLF-separated lines
        // once the reply arrives.
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), shareInfo.getTitle(), new BaseHttpCallBack<String>() {

            @Override
            public void onError(Call call, final Exception e) {
                Logger.debug("WXMINI", "ERR");
                if (mView != null) {
                    mView.showToast("系统错误，请稍候再试");
                }
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A detached view gets nothing, so the reply is dropped when mView is null.
                if (mView == null) {
                    return;
                }
                Logger.debug("WXMINI", response);
                final JSONObject object = JSON.parseObject(response.toString());
                // The link is kept in the inherited dataObject field, overwriting any earlier
                // value.
                dataObject = object.getString("link");
                mView.copyContent(shareInfo.getTitle() + (TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n") + shareInfo.getMessage() + "\r\n" + dataObject);
                Logger.debug("WXMINI", dataObject);
                mView.showToast("微信小程序短链复制完成，请发送给好友或发送到朋友圈");
            }
        });
        // isSharing is cleared right after the request is issued, not when either callback runs.
        isSharing = false;
    }

    @Override
    protected void wechatMomentsTextPicShare() {
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), shareInfo.getTitle(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Logger.debug("WXMINI", "ERR");
                if (mView != null) {
                    mView.showToast("系统错误，请稍候再试");
                }
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (mView == null) {
                    return;
                }
                Logger.debug("WXMINIA", response);
                final JSONObject object = JSON.parseObject(response.toString());
                dataObject = object.getString("link");
                Logger.debug("WXMINI", dataObject);
                // The loading dialog is shown before ShareUtil is called; only a false result
                // clears isSharing and dismisses it here, with a WeChat-client-unavailable toast.
                mView.showLoadingDialog();
                boolean shareResult = ShareUtil.wechatMomentsTextPicShare("TEXT TITLE", shareInfo.getTitle() + (TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n") + shareInfo.getMessage() + "\r\n" + dataObject, "", getInstance());
                if (!shareResult) {
                    isSharing = false;
                    mView.dismissLoadingDialog();
                    mView.showToast(R.string.wechat_client_inavailable);
                }
            }
        });

    }
}
