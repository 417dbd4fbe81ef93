/*
 * Hosts an H5 page and bridges it to native features: initView reads the arguments, wires the
 * chrome client, the BaseWebClient and the process, then starts the presenter and loads the url.
 * The page drives the screen through callbacks: load progress toggles the progress bar and ends
 * pull-to-refresh, share menu events show or hide the share button, and photo requests pass
 * through WebProcess to the presenter's PhotoProcess. Native results come back through
 * onActivityResultDelegate, the camera core and the gallery callbacks, and are handed to the
 * presenter, which answers the page by loadJs. The presenter must have registered through
 * setPresenter before initView for start to run.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an H5 page of the app (argument KEY_URL) in a YLBaseWebView: optional title bar (back
 * goes back in the page history, then closes), optional pull-to-refresh, progress bar, the page's
 * share menu, and the native parts the page asks for (photos, address selection) through
 * YLBaseWebViewPresenter. Opened for the registration's team page ("is_new_reg") it tells its
 * caller on closing whether the user is now a team leader.
 */
public class YLBaseWebViewFragment extends BaseFragment implements YLBaseWebViewConstract.View,
        YLBaseWebViewActivity.OnActivityResultListener, CameraCore.CameraResult,
        WebViewProcessHelper.HandleShareMenuListener, View.OnClickListener {

    /** Request code of the address screen the page opens (BaseWebViewProcess.onAddressSelect). */
    private static final int REQUEST_SELECT_ADDRESS = 1001;

    protected View titleBarLayout;
    protected TextView tv_back_title;
    protected TextView tv_bar_title;
    protected ImageView iv_share;
    protected ProgressBar progressBar;
    protected PullToRefreshYLBaseWebView pullToRefreshWebView;
    public YLBaseWebView mWebView;

    protected YLBaseWebViewConstract.YLWebViewPresenter mPresenter;
    private YLBaseWebViewPresenter.PhotoProcess photoProcess;
    private CameraCore cameraCore;
    private GalleryHelper galleryHelper;
    private DialogPlus photoDialog;
    private ShareInfo pageShareInfo;

    /**
     * Shorthand for a page that is neither the new team version nor the registration's team page.
     */
    public static YLBaseWebViewFragment newInstance(boolean isShowTitleBar, boolean ispullTorefresh, String url, boolean isNestedScroll) {
        return newInstance(isShowTitleBar, ispullTorefresh, url, isNestedScroll, false, false);
    }

    public static YLBaseWebViewFragment newInstance(boolean isShowTitleBar, boolean ispullTorefresh, String url, boolean isNestedScroll,
                                                    boolean isNewTeamVersion, boolean isNewReg) {
        // Keys here must match the strings initView and onClose read back; a key missing there
        // falls back to the default given at each read.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", isShowTitleBar);
        bundle.putBoolean("ispullTorefresh", ispullTorefresh);
        bundle.putString("KEY_URL", url);
        bundle.putBoolean(IS_NESTED_SCROLL, isNestedScroll);
        bundle.putBoolean("KEY_NEW_TEAM_VERSION", isNewTeamVersion);
        bundle.putBoolean("is_new_reg", isNewReg);
        YLBaseWebViewFragment fragment = new YLBaseWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_yl_base_webview;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Without arguments an empty Bundle is read instead, so the title bar shows,
        // pull-to-refresh stays off and no url is loaded.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        titleBarLayout = rootView.findViewById(R.id.title_bar);
        tv_back_title = (TextView) rootView.findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) rootView.findViewById(R.id.tv_bar_title);
        iv_share = (ImageView) rootView.findViewById(R.id.iv_share);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) rootView.findViewById(R.id.pull_refresh_view);
        // The web view is the pull-to-refresh view's inner view, so refresh gestures and page
        // loads act on the same instance.
        mWebView = pullToRefreshWebView.getRefreshableView();

        titleBarLayout.setVisibility(args.getBoolean("isShowTitleBar", true) ? View.VISIBLE : View.GONE);
        // A "key_title" argument fixes the title; without it the page's own title is used once
        // received.
        String title = args.getString("key_title");
        if (!TextUtils.isEmpty(title)) {
            tv_bar_title.setText(title);
        }
        setBackLeftBG();
        tv_back_title.setOnClickListener(this);
        // The share button stays hidden until the page asks for it through onShowShareMenu.
        iv_share.setVisibility(View.GONE);
        iv_share.setOnClickListener(this);
        // Only switching the mode on is done here; with the flag off the layout's own mode stays.
        if (args.getBoolean("ispullTorefresh", false)) {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                onWebViewProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The arguments are read again here, and a fixed title is never overwritten by
                // page titles.
                if (TextUtils.isEmpty(getArguments() == null ? null : getArguments().getString("key_title"))) {
                    tv_bar_title.setText(pageTitle);
                }
            }
        });
        // One WebProcess instance serves both the web client and the web view, so photo requests
        // from either path reach the same photoProcess.
        WebProcess process = new WebProcess();
        mWebView.setWebViewClient(new BaseWebClient(process));
        mWebView.setProcess(process);
        mWebView.setHandleMenuListener(this);

        // start gives the web view its native selector and this fragment its PhotoProcess, so it
        // needs mWebView set above; with no presenter, photo requests are ignored.
        if (mPresenter != null) {
            mPresenter.start();
        }
        String url = args.getString("KEY_URL");
        if (!TextUtils.isEmpty(url)) {
            // Pages on the yl domain come as "{DOMAIN}/..." or getYlDomain() + "/...", the bare host
            // without a scheme: they are loaded over https, as the app's other requests.
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }
            // Every url reaching this call has a scheme: urls already starting with "http", https
            // included, are kept unchanged.
            WebViewUtil.loadDefaultUrl(url, mWebView, getActivity());
        }
    }

    /**
     * The web process of this page: photo requests go to the presenter.
     */
    private class WebProcess extends BaseWebViewProcess {
        /**
         * Until the presenter has called setProcessor, image requests from the page are ignored.
         */
        @Override
        public void onChooseImage(Activity context, String url) {
            if (photoProcess != null) {
                photoProcess.onChooseImage(url);
            }
        }
    }

    protected void setBackLeftBG() {
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_back, 0, 0, 0);
    }

    /**
     * Progress of the page load; a full load ends the pull-to-refresh.
     */
    protected void onWebViewProgressChanged(int newProgress) {
        // Only a complete load ends the refresh; e.g. 40 shows the bar at 40, and the bar hides
        // again at 100.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            pullToRefreshWebView.onRefreshComplete();
            // onRefreshCompleteListener is optional; it is told after the pull view itself
            // finishes.
            if (onRefreshCompleteListener != null) {
                onRefreshCompleteListener.onRefreshComplete();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Back: a page history step if there is one, else the page is closed.
     */
    public void onBackPressed() {
        // A null web view counts as having no history, so the page closes.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onClose();
        }
    }

    /**
     * Closes the page's screen. For the registration's team page the caller learns first whether
     * the user now leads a team (extra "is_team_leader").
     */
    protected void onClose() {
        // The activity is captured now so the network callbacks below can still finish it after
        // the fragment has detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getArguments() != null && getArguments().getBoolean("is_new_reg", false)) {
            // The screen stays open until the analysis answer arrives, with a loading dialog shown
            // around the request.
            NetworkRepository.getAppAnalysis(new BaseHttpCallBack<String>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Intent data = new Intent();
                    try {
                        // optInt gives 0 when "is_team_leader" is absent; a body that is not JSON
                        // skips the extra but still returns RESULT_OK.
                        data.putExtra("is_team_leader", new JSONObject(response).optInt("is_team_leader"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // On a failed request the screen closes without setting any result here.
                    activity.finish();
                }
            });
            // Returning keeps the unconditional finish below from closing the screen before the
            // answer.
            return;
        }
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                onBackPressed();
                break;
            case R.id.iv_share:
                // Share content the page supplied takes precedence; without it the presenter
                // shares the current link.
                if (pageShareInfo != null) {
                    onShare(pageShareInfo);
                } else if (mPresenter != null) {
                    mPresenter.onShare();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHideShareMenu() {
        iv_share.setVisibility(View.GONE);
    }

    @Override
    public void onShowShareMenu() {
        iv_share.setVisibility(View.VISIBLE);
    }

    /**
     * The page's own share content ("ylwfx:share"): shared at once and kept for the share button.
     */
    @Override
    public void onShare(ShareInfo info) {
        // Kept so later taps on the share button share the same content without the page asking
        // again.
        pageShareInfo = info;
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.setPresenter(new BaseSharePresenter(dialog, new BaseShareModelRepository(info.getShare_uiType(), info)));
        // shareDialog holds the latest dialog; each share builds a new one.
        shareDialog = dialog;
        dialog.show();
    }

    @Override
    public void onActivityResultDelegate(int requestCode, int resultCode, Intent data) {
        // An address result is recognised by its "address" extra and goes to the presenter only on
        // RESULT_OK, while any other result, including an address request without data, is passed
        // to the camera core if one exists.
        if (requestCode == REQUEST_SELECT_ADDRESS && data != null && data.getSerializableExtra("address") != null) {
            if (resultCode == Activity.RESULT_OK && mPresenter != null) {
                mPresenter.onAddressResult((Address_arrEntity) data.getSerializableExtra("address"));
            }
            return;
        }
        // cameraCore exists only once the photo dialog has been shown, so results arriving before
        // that are dropped.
        if (cameraCore != null) {
            cameraCore.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String path) {
        // A single camera shot is wrapped in a list so it follows the same upload path as gallery
        // picks.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        onGetListSuccess(paths);
    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        // Empty or null picks are ignored, so no empty upload starts.
        if (photoProcess != null && paths != null && !paths.isEmpty()) {
            photoProcess.onPhotosChosen(paths);
        }
    }

    @Override
    public void onFail(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(YLBaseWebViewConstract.YLWebViewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showActivityCenterToast(String toastMsg) {
        showCenterToast(toastMsg);
    }

    @Override
    public void showPhotoDialog() {
        // Built once and reused; it shares the lazily created gallery helper and camera core, so
        // the limit set by setRemainPicNum reaches it.
        if (photoDialog == null) {
            photoDialog = galleryHelper().getPhotoDialog(getActivity(), cameraCore());
        }
        photoDialog.show();
    }

    @Override
    public void setProcessor(YLBaseWebViewPresenter.PhotoProcess photoProcess) {
        this.photoProcess = photoProcess;
    }

    @Override
    public void setNativeSelector(NativeSelectorMethod nativeSelectorMethod) {
        mWebView.setNativeSelector(nativeSelectorMethod);
    }

    @Override
    public void setRemainPicNum(byte remainPicNum) {
        // The presenter sets this before showPhotoDialog, so the dialog sees the count the page
        // asked for.
        galleryHelper().remainPicNum = remainPicNum;
    }

    private GalleryHelper galleryHelper() {
        if (galleryHelper == null) {
            galleryHelper = new GalleryHelper();
        }
        return galleryHelper;
    }

    private CameraCore cameraCore() {
        if (cameraCore == null) {
            // This fragment is passed as the CameraResult, so shots arrive in onSuccess and
            // failures in onFail.
            cameraCore = new YLCameraCore(this, getActivity());
        }
        return cameraCore;
    }

    @Override
    public void loadJs(String js) {
        // The "javascript:" scheme runs the script in the loaded page; the presenter uses it to
        // call the page's callbacks.
        mWebView.loadUrl("javascript:" + js);
    }

    @Override
    public void loadUrl(String url) {
        // Unlike initView, no scheme is added here, so callers pass a full url.
        WebViewUtil.loadDefaultUrl(url, mWebView, getActivity());
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its view reference, so upload callbacks that finish later do
        // nothing.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
