/*
 * Shows one product's detail page in a WebView and wires the top bar and bottom buttons to share,
 * cart, order, sell and a copy-link gesture. onCreate reads the intent extras, configures the
 * WebView, then takes one of two paths: with only f_id it requests temporary product data,
 * otherwise it loads the detail URL and requests product data at the same time. Replies arrive in
 * onResponseSuccess, which fills productBean (and shareInfo on the 2135 branch) and toggles the
 * share button; the selling and sharing paths stay inert until productBean is set. In selection
 * modes, back presses and activity results are passed to page JavaScript and back to the caller.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.ErrorUtils;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import org.json.JSONObject;

/**
 * 功能:商品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements WebViewProcessHelper.HandleShareMenuListener {
    /**
     * Request and result code pairs exchanged with other screens; onActivityResult sets
     * RESULT_CODE_B_SELECT_PRODUCT after a publish result.
     */
    public static final int REQUEST_CODE_B_SELECT_PRODUCT = 0xc8;
    public static final int RESULT_CODE_B_SELECT_PRODUCT = 0xc9;

    public static final int REQUEST_CODE_PUBLISH_PRODUCT = 0xca;
    public static final int RESULT_CODE_PUBLISH_PRODUCT = 0xcb;

    /**
     * When this code comes back in onActivityResult, the page reloads and the same code is passed
     * on to this activity's caller.
     */
    public static final int RESULT_CODE_EDIT_SHOP_PRODUCT=0xcc;
    private final String TAG = "ProductDetailActivity";
    /**
     * May be empty when the screen opens with only f_id; the 2135 response branch then sets it
     * from the reply.
     */
    private String product_id;
    private YLBaseWebView wv_view;
    private ImageView iv_share, iv_shop_cart,icon_shop_cart_tip;
    private ProgressBar progressBar;
    private ProductRequestController productRequestController;
    /**
     * Stays null until a response is parsed, so goSell, skipToOrderView,
     * startCreateTmpProductPage, onShare and the title gesture all check it first.
     */
    private ProductBean productBean;
    private String shop_id;
    private RelativeLayout rl_top_bar_cart;
    private boolean isBSelect=false;
    private boolean pselect;
    /**
     * Decides which path goSell takes: sharing a temporary product, or opening the forward or
     * shop-share flow.
     */
    private boolean isFrom_forward;//是否是转发页面
    private String team_id;
    private String f_id;//临时商品ID
    /**
     * Comes from the intent; its product field is linked to productBean on the 1002 reply and it
     * is handed to ShareProductRepository in b-select mode.
     */
    private ShopProductArr productArr;
    private ShopCartFlagController shopCartFlagController;
    private ViewGroup rl_content;
    /**
     * Only the 2135 response branch sets this, so in forward mode goSell does nothing until that
     * reply has arrived.
     */
    private  ShareInfo shareInfo ;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_detial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the branching below reads product_id, f_id and the selection
        // flags it fills.
        initParams();
        productRequestController = new ProductRequestController(this);
        wv_view = (YLBaseWebView) findViewById(R.id.wv_view);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_top_bar_cart = (RelativeLayout) findViewById(R.id.rl_top_bar_cart);
        icon_shop_cart_tip = (ImageView) findViewById(R.id.icon_shop_cart_tip);
        iv_shop_cart = (ImageView) findViewById(R.id.iv_shopcart);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rl_content = (ViewGroup) findViewById(R.id.rl_content);
        // Created here so that onResume can call displayShopCartFlag on it.
        shopCartFlagController = new ShopCartFlagController(icon_shop_cart_tip);
        configWebView();
        rl_top_bar_cart.setVisibility(View.VISIBLE);
        tv_bar_right_title.setVisibility(View.GONE);
        iv_share.setOnClickListener(this);
        rl_top_bar_cart.setOnClickListener(this);
        iv_shop_cart.setOnClickListener(this);
        tv_bar_title.setOnClickListener(this);
        findViewById(R.id.btn_orded).setOnClickListener(this);
        findViewById(R.id.btn_product_sell).setOnClickListener(this);
        // Hides share when the rule check holds, but onShowShareMenu can make it visible again
        // later.
        if(Utils.checkSpliteRule()){
            iv_share.setVisibility(View.GONE);
        }

        // For example, an empty product_id with f_id "abc" gives true; when both are set, the
        // regular product path is used.
        boolean isOnlyFid = TextUtils.isEmpty(product_id) && !TextUtils.isEmpty(f_id);

        // Share starts dimmed and disabled; only the 1002 reply calls enableProductButtons, and
        // the 2135 branch does not re-enable it.
        disableProductButtons();
        //只有f_id时按转发的临时商品处理，先请求临时商品数据
        if(isOnlyFid){
            setIsFrom_forward(true);
            productRequestController.getTmpProduct(f_id,false);
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }else{
            tv_bar_title.setText(getString(R.string.str_goods_detial_title));
            setIsFrom_forward(false);
            requestProductDetail();
        }
        // Runs after either branch, so product-select mode always hides the cart and share
        // controls, whatever was set above.
        if (isPselect()) {
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            iv_share.setEnabled(false);
        }

        /*判断从哪里进来的，不同出入返回按钮的动作不一样*/
        setOnBackPressedListener(new ActivityOnBackPressedListener() {
            @Override
            public boolean onBackClicked() {
                if (isPselect()) {
                    // Produces
                    // "javascript:android.__yl_bridge_invoke('ylwfx:productSelect',App.getState())".
                    String format = String.format("javascript:android.__yl_bridge_invoke('%s',App.getState())", "ylwfx:productSelect");
                    wv_view.loadUrl(format);
                    finish();
                }else if(isBSelect){
                    String format = String.format("javascript:android.__yl_bridge_invoke('%s',AppShow.getState())", "ylwfx:shopProductSelect");
                    wv_view.loadUrl(format);
                    finish();
                }

                return false;
            }
        });
        // One-time hint: the listener waits for a layout pass in which share is visible, shows the
        // popup, then removes itself and clears the flag; if share never becomes visible, it stays
        // registered.
        if (ShopConfig.getInstance().isShowedShopPop()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (iv_share.getVisibility() == View.VISIBLE) {
                        showNotifyPopView(rl_content, iv_share, "\"转发销售\"在这里哦", Utils.dp2px(ProductDetailActivity.this, 160));
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ShopConfig.getInstance().clearShopPopShown();
                    }

                }
            });
        }

    }

    /**
     * Missing string extras come back null and missing booleans false; shop_id comes from
     * ShopConfig, not from the intent.
     */
    private void initParams() {
        shop_id = ShopConfig.getInstance().getShopId();
        Intent intent = getIntent();
        product_id = intent.getStringExtra("key_product_id");
        productArr = (ShopProductArr) intent.getSerializableExtra("key_b_product_id");
        team_id = intent.getStringExtra("key_team_id");
        pselect=intent.getBooleanExtra("key_pselect",false);
        isBSelect=intent.getBooleanExtra("product_b_select",false);
        f_id=getIntent().getStringExtra("f_id");
    }

    /**
     * 配置WEBVIEW
     */
    private void configWebView() {

        wv_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With no cache, each load fetches the page fresh, so a reload after an edit shows current
        // data.
        wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_view.setHandleMenuListener(this);
        // One processor instance is shared by every URL that is handed to processInnerUrl.
        final IWebViewProcess processor = new BaseWebViewProcess();
        wv_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if needed and updates
                // the progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this path open in a separate web activity, and true stops this
                // WebView loading them; all others get processInnerUrl's decision.
                String activitiesJSsdk = "article/auth_server/id/";
                if (url.contains(activitiesJSsdk)) {
                    UiHelper.startYLBaseWebViewActivity(ProductDetailActivity.this, url);
                    return true;
                }
                return WebViewProcessHelper.processInnerUrl(view, ProductDetailActivity.this, url, processor);
            }
        });
    }

    /**
     * 禁止 分享和分享按钮操作
     */
    private void disableProductButtons() {
        // Only iv_share is dimmed and disabled; btn_product_sell stays clickable and still reaches
        // goSell.
        iv_share.setAlpha(0.6f);
        iv_share.setEnabled(false);
    }

    /**
     * 启动 分享和分享按钮操作
     */
    private void enableProductButtons() {
        iv_share.setAlpha(1);
        iv_share.setEnabled(true);
    }

    /**
     * 加载商品详情网页
     */
    private void requestProductDetail() {
        String ylDomain = ShopConfig.getInstance().getYlDomain();
        StringBuilder builder = new StringBuilder();
        builder.append("https://").append(ylDomain);
        builder.append("/apps/show/").append(product_id);
        if(!TextUtils.isEmpty(team_id))
        builder.append("/team_id/"+team_id);
        if(isPselect())
        builder.append("/pselect/1");
        if(isBSelect)
        builder.append("/bselect/1");

        loadDefaultUrl(builder.toString());
        // The data request runs alongside the page load, and its reply is handled separately in
        // onResponseSuccess.
        productRequestController.sendGetProductDetail(product_id, shop_id,team_id, false,false);
    }

    /**
     * 加载失败的页面
     */
    private void loadFailPage() {
        // Placeholder empty page shown when there is no network.
        wv_view.loadData("<html><head><head><body><body></html>",
                "text/html; charset=UTF-8",
                null);
    }

    /**
     * 有网络时加载默认的url，否则加载失败页面
     */
    private void loadDefaultUrl(String defaultUrl) {
        // The URL is logged and loaded only when online; offline, nothing is requested for the
        // page.
        if (ErrorUtils.isNetworkConnected(this)) {
            Logger.error("product_detail_url", defaultUrl);
            WebViewUtil.loadDefaultUrl(defaultUrl, wv_view, this);
        } else {
            loadFailPage();
        }
    }

    private void goSell(){
        // In forward mode it returns silently, with no toast, until both the share info and the
        // product have arrived.
        if(isFrom_forward()){
                if (shareInfo == null ||productBean==null) return;
                shareDialog = new ShareDialog(this);
                ShareTmpProductPresenter presenter = new ShareTmpProductPresenter(shareDialog,
                        new ShareTmpProductRepository(productBean,shareInfo, ShareTmpProductRepository.getNeededBundle(team_id,productBean.getSupplier_id(),f_id)));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
        }else{
            startCreateTmpProductPage();
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the cart bar and the cart icon open the cart; both share and sell go through
        // goSell.
        switch (v.getId()) {
            case R.id.btn_orded:
                skipToOrderView();
                break;
            case R.id.rl_top_bar_cart:
            case R.id.iv_shopcart:
                Intent cartIntent = new Intent(this, ShoppingCartActivity.class);
                intentToActivity(cartIntent, false, true);
                break;
            case R.id.iv_share:
            case R.id.btn_product_sell:
                goSell();
                break;
            case R.id.tv_bar_title:
                //连续点击3次复制商品链接
                String toastStr;
                // The counter starts at 3. The first click lands in the else branch and sets it to
                // 2. A second click within 2000 ms lowers it to 1, and a third within 2000 ms
                // copies the link. Any gap over 2000 ms restarts at 2.
                if(clickTime!=3&&System.currentTimeMillis()-mExitTime<=2000){
                    if (System.currentTimeMillis() - mExitTime >= 2000) {
                        break;
                    }
                    if (clickTime == 1) {
                        clickTime = 3;
                        // The counter is already reset to 3, so a null product ends the click with
                        // no toast.
                        if(productBean==null)return;
                        // For example, a product URL plus team_id "7" gives the URL followed by
                        // "?team_id=7".
                        StringBuffer buffer=new StringBuffer(productBean.getUrl());
                        if(!TextUtils.isEmpty(team_id)){
                            buffer.append("?team_id="+team_id);
                        }
                        Utils.copyContent(this, buffer.toString());
                        toastStr = "复制成功";
                    } else {
                        clickTime--;
                        mExitTime = System.currentTimeMillis();
                        toastStr = "再点" + clickTime + "次复制商品链接";
                    }
                } else {
                    clickTime = 3;
                    mExitTime = System.currentTimeMillis();
                    clickTime--;
                    toastStr = "再点2次复制商品链接";
                }
                showToast(toastStr);
                break;
        }
    }
    /**
     * Time of the last counted title click and the number of clicks still needed; both are shared
     * with the title branch of onClick.
     */
    long mExitTime;
    int clickTime=3;
    private void skipToOrderView() {
        // A missing product and a missing SKU list show the same toast, and in both cases the
        // order screen is not opened.
        if(productBean == null){
            showToast("商品库存为空");
            return;
        }
        if(productBean.getSku_arr()==null){
            showToast("商品库存为空");
            return;
        }
        UiHelper.startOrderMainActivityOld(this, false, productBean.getProduct_id(), team_id);
    }

    private void startCreateTmpProductPage() {
        if (productBean != null) {
            // B-select mode shares the intent's productArr through the shop presenter; otherwise
            // the forward-creation screen opens for this product.
            if(isBSelect){
                shareDialog = new ShareDialog(this);
                ShareShopProductPresenter presenter = new ShareShopProductPresenter(shareDialog,
                        new ShareProductRepository(productArr));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            }else {
                UiHelper.startCreateForwardActivity(this, productBean.getProduct_id(),team_id);
            }
        } else {
            showToast("数据请求失败，请重新刷新");
        }
    }

    @Override
    public void onResponseSuccess(int tag, String result) {
        super.onResponseSuccess(tag, result);
        switch (tag) {
            case 1002:
                hideLoadingDialog();
                // Replaces productBean and links it into productArr. Share is enabled only when
                // published is not "0" and quantity is above zero; for example, quantity "0"
                // disables it and "5" with published "1" enables it.
                HttpProductBean bean = JSON.parseObject(result, HttpProductBean.class);
                productBean = bean.getProduct();
                if(productArr!=null)
                    productArr.product=productBean;
                boolean isSoldOut = Utils.str2Long(productBean.getQuantity()) <= 0;
                if (productBean.getPublished().equals("0") || isSoldOut) {
                    disableProductButtons();
                } else {
                    enableProductButtons();
                }
                break;
            case 2135:
                try {
                    // Acts only when the reply has "url": it loads that URL, builds shareInfo from
                    // short_url and url, takes product_id, hides share for an unpublished product,
                    // and parses the product. It uses the first photo as the share image and the
                    // title for the bar.
                    JSONObject jsonObject = new JSONObject(result);
                    Object urlO = jsonObject.opt("url");
                    if(urlO!=null) {
                        wv_view.loadUrl(urlO.toString());
                        JSONObject productJson = jsonObject.optJSONObject("product");
                        Object product_idObj = jsonObject.opt("product_id");
                            shareInfo = new ShareInfo();
                            shareInfo.setShort_url(jsonObject.optString("short_url"));
                            shareInfo.setShare_infourls(jsonObject.optString("url"));
                        product_id = product_idObj.toString();
                        if("0".equals(productJson.optString("published"))){
                            iv_share.setVisibility(View.GONE);
                        }
                        productBean=JSON.parseObject(productJson.toString(),ProductBean.class);
                        if(Utils.isListNotEmpty(productBean.getPhoto_arr()))
                            shareInfo.setImgPath(productBean.getPhoto_arr().get(0).getUrl());
                        tv_bar_title.setText(productBean.getTitle());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    hideLoadingDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart indicator each time the screen returns to the foreground.
        shopCartFlagController.displayShopCartFlag(this);
    }

    @Override
    public void onResponseFail(String requestTag, int errorCode, String errorMsg) {
        super.onResponseFail(requestTag, errorCode, errorMsg);
        hideLoadingDialog();
        showToast(errorMsg);
        // These error codes also disable share; any other failure only shows the message.
        switch (errorCode) {
            case 1002:
            case 5012:
            case 2114:
            case 2115: {
                disableProductButtons();
            }
            break;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cart indicator's task once the window is detached.
        shopCartFlagController.cancelTask();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag when this screen is destroyed.
        if (DataSource.shouldRequestUMActivity)
            DataSource.shouldRequestUMActivity = false;
    }


    @Override
    public void onShare(ShareInfo shareModel) {
        if (shareModel == null ) return;
        if (productBean == null) return;
        shareDialog = new ShareDialog(this);
        ShareTmpProductPresenter presenter = new ShareTmpProductPresenter(shareDialog,
                new ShareTmpProductRepository(productBean,shareModel, ShareTmpProductRepository.getNeededBundle(team_id,productBean.getSupplier_id(),f_id)));
        shareDialog.setPresenter(presenter);
        shareDialog.show();


    }

    @Override
    public void onShowShareMenu() {
        // Lets the page override earlier hiding, including the split-rule and forward cases.
        iv_share.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideShareMenu() {
        iv_share.setVisibility(View.GONE);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ProductDetailActivity setIsFrom_forward(boolean isFrom_forward) {
        this.isFrom_forward = isFrom_forward;
        return this;
    }
    public boolean isFrom_forward() {
        return isFrom_forward;
    }


    public boolean isPselect() {
        return pselect;
    }

    public void setPselect(boolean pselect) {
        this.pselect = pselect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. With no data the id stays "", and an id "42"
        // runs "javascript:AppShow.add2shop('42')" while this screen's result is set.
        switch (resultCode){
            case RESULT_CODE_PUBLISH_PRODUCT:
                String keyBProductId = "";
                if (data != null) {
                    keyBProductId = data.getStringExtra("key_b_product_id");
                }
                   setResult(RESULT_CODE_B_SELECT_PRODUCT);
                   final String textStr = "javascript:AppShow.add2shop('" + keyBProductId + "')";
                   wv_view.loadUrl(textStr);
                break;
            case RESULT_CODE_EDIT_SHOP_PRODUCT:
                wv_view.reload();
                setResult(RESULT_CODE_EDIT_SHOP_PRODUCT);
                break;
        }
    }
}
