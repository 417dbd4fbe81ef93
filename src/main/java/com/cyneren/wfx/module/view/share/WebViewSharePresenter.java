/*
 * Adds no behaviour of its own. The constructor passes the view and repository straight to
 * BaseSharePresenter, so the dialog works exactly as the base presenter drives it, with whatever
 * data the repository holds.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

/**
 * Share dialog presenter for a share a web page asked for; the page's share data (title, link,
 * image, text, dialog type) comes in the repository.
 */
public class WebViewSharePresenter extends BaseSharePresenter {

    public WebViewSharePresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }
}
