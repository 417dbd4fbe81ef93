/*
 * Holds back the base share flow until a group-buy share URL has been fetched. start() installs a
 * callback on ShareGroupBuyRepository and triggers requestShareInfo; only a successful response
 * stores the bean in the repository and runs the base start(). A loading dialog covers the request
 * from onBefore to onAfter, and share(int) ignores taps until that data exists.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import okhttp3.Call;

public class ShareGroupBuyPresenter extends BaseSharePresenter {
    public ShareGroupBuyPresenter(ShareDialogContract.ShareView mView, ShareGroupBuyRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    public void share(int position) {
        // Returns early while the request is pending or after it failed, since no ShareInfo exists
        // yet.
        if (modelRepository.getShareInfo() == null) {
            return;
        }
        super.share(position);
    }

    @Override
    public void start() {
        // The cast holds because the constructor only accepts a ShareGroupBuyRepository.
        final ShareGroupBuyRepository repository = (ShareGroupBuyRepository) modelRepository;
        repository.setRequestShareCallBack(new BaseHttpCallBack<GroupCombinationShareUrlBean>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onResponse(GroupCombinationShareUrlBean data) {
                super.onResponse(data);
                repository.onGetShareUrlBean(data);
                // The qualified super call runs BaseSharePresenter's start from inside the
                // anonymous class, now that the repository can supply ShareInfo.
                ShareGroupBuyPresenter.super.start();
            }
        });
        modelRepository.requestShareInfo();
    }
}
