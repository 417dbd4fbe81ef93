/*
 * Behaves as BaseSharePresenter, except that each multi-picture presenter it creates through the
 * overridden factory method has setUseSlimUrl(true) chained onto the base result.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.cyneren.wfx.module.view.share.ShareMultiplePicPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

public class ShareUseSlimUrlPresenter extends BaseSharePresenter {
    public ShareUseSlimUrlPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @Override
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> urls, ShareMultiplePicPresenter.OnFinishedListener listener) {
        return super.newShareMultiplePicPresenter(urls, listener).setUseSlimUrl(true);
    }
}
