/*
 * Pairs the share dialog's view and presenter interfaces. The view exposes a Context, receives the
 * option list and the resolved ShareInfo, copies text and launches multi-image WeChat shares from
 * local files; the presenter starts loading, dispatches a share either by an int flag or by a
 * SharePlatform, and reports whether a share is in progress.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.io.File;
import java.util.List;

public interface ShareDialogContract {

    interface ShareView extends IBaseShareView<SharePresenter> {
        Context getContext();

        void setData(List<ShareOptionBean> list);

        void onGetShareInfo(ShareInfo info);

        void copyContent(String copyContent);

        boolean startShareWeChatFriendMultiPic(List<File> filePath, String message);

        boolean startShareWeChatMomentMultiPic(List<File> filePath, String message);
    }

    interface SharePresenter extends BasePresenter {

        void start();

        void share(int shareFlag);

        void share(SharePlatform platform);

        boolean isSharing();
    }
}
