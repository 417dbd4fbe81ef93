/*
 * Supplies the share dialog with its content, its list of share options and a Bundle of extras.
 * requestShareInfo covers content that must be fetched first.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

/**
 * Model side of the share dialog: the content to share, the platforms offered, and extras.
 */
public interface ShareModelRepository {

    Bundle getExtra();

    ShareInfo getShareInfo();

    List<ShareOptionBean> getShareOptionBeen();

    /**
     * Loads the share content when it has to come from the server.
     */
    void requestShareInfo();
}
