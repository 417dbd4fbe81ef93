/*
 * Pairs a web view screen with its presenter. The view exposes UI actions such as loading pages or
 * scripts, showing dialogs and reporting its URL. The presenter handles photo processing, sharing,
 * address results and start-up.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;

public interface YLBaseWebViewConstract {
    public interface View extends BaseView<YLWebViewPresenter> {

        void showActivityCenterToast(String toastMsg);

        void showPhotoDialog();

        void setProcessor(YLBaseWebViewPresenter.PhotoProcess photoProcess);

        void setNativeSelector(NativeSelectorMethod nativeSelectorMethod);

        /**
         * The count is held in a byte, so it ranges from -128 to 127.
         */
        void setRemainPicNum(byte remainPicNum);

        void loadJs(String js);

        void loadUrl(String url);

        String getUrl();
    }

    public interface YLWebViewPresenter extends BasePresenter {

        void processPhotos(String... unUseUrl);

        void onShare();

        void onAddressResult(Address_arrEntity address_arrEntity);

        void start();
    }
}
