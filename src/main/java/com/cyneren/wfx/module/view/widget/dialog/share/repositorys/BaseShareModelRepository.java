/*
 * Base share repository that stores a ui type and an optional ShareInfo, and builds its option
 * list lazily through a ShareOptionAddingHelper keyed by that ui type. Constructors without a ui
 * type use 2, which falls to the helper's default branch. getShareInfo returns the stored info
 * unchanged, and getExtra and requestShareInfo do nothing here, so subclasses override them.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

public class BaseShareModelRepository implements ShareModelRepository {
    public static final String DOWNLOAD_SUFFIX = "_big.jpg";
    protected int uiType;
    protected ShareInfo shareinfo;

    protected ShareOptionAddingHelper helper;

    protected void configShareInfo(ShareInfo shareInfo) {

    }

    public BaseShareModelRepository() {
        this(2, null);
    }

    public BaseShareModelRepository(int uiType){
        this(uiType,null);
    }

    public BaseShareModelRepository(int uiType, ShareInfo shareInfo) {
        this.uiType = uiType;
        helper = new ShareOptionAddingHelper();
        this.shareinfo = shareInfo;
        // Runs after shareinfo is assigned, so an override sees both the argument and the field
        // already set.
        configShareInfo(shareInfo);
    }

    public BaseShareModelRepository(ShareInfo shareInfo) {
        this(2, shareInfo);
    }

    @Override
    public Bundle getExtra() {
        return null;
    }

    @Override
    public ShareInfo getShareInfo() {
        return shareinfo;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }

    @Override
    public void requestShareInfo() {

    }
}
