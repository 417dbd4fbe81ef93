/*
 * The share repository gets only the bean's posts field, while the share index is built from the
 * whole PostBean. The presenter links the dialog with that repository and is set on the dialog
 * before it is returned, so the caller only has to show it.
 */
package com.cyneren.wfx.module.post;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

/**
 * Builds the share dialog of a team post (the caller shows it).
 */
public class PostShareDialogHelper {

    public static ShareDialog getPostShareDialog(Activity activity, PostBean post) {
        PostShareRepository repository = new PostShareRepository(post.posts);
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setPresenter(new SharePostPresenter(shareDialog, repository).setShareIndex(ShareIndex.obatinTeamPostIndex(post)));
        return shareDialog;
    }
}
