/*
 * Shows a product page in a WebView and feeds it data gathered from a chain of network responses.
 * onCreate starts the page load and the product request. onResponseSuccess parses each response
 * and sends the next request. loadWeview runs only once the page has finished loading and the data
 * chain is done, then passes one JSON-like object into the page's initView function. The sell and
 * order buttons first go through checkIsAgent, which may show an apply dialog or send an apply
 * request; when that request succeeds, the action chosen earlier resumes through GO_ON_TYPE.
 */
package com.cyneren.wfx.view.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.ManagerRequestController;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.dynamic.BigBHomeActivity;
import com.cyneren.wfx.view.order.OrderdMainActivity;
import com.cyneren.wfx.view.share.ShareFriendsActivity;
import com.cyneren.wfx.view.share.ShareHelper;
import com.cyneren.wfx.view.shopcart.ShopCartActivity;

import java.util.List;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private TextView btn_product_sell; // 我要卖
    private TextView btn_orded; // 来单宝
    private ProductRequestController producRequestController;
    private ManagerRequestController managerRequestController;
    private DynamicController dynamicController;

    private WebView wv_view;

    private HttpProductBean mHttpProductBean;

    /**
     * Holds a ready-made fragment of the form "supplier_security":JSON.parse(...), set by the 2115
     * response. While it stays empty, loadWeview leaves out both the auth info and the security
     * entries.
     */
    private String supplier_security = "";

    private ImageView iv_share;

    private ImageView iv_shopcart;
    private Supplier_Arr supplier_arr;
    private RelativeLayout rl_top_bar_cart;
    private ImageView icon_shop_cart_tip;
    private ShopCartDao shopCartDao;

    private ViewGroup include_not_publish_product;// 未发布页
    private ViewGroup include_product_bottom;     // 加载正常页

    private final int GO_WANT_SELL = 1;
    private final int GO_ORDER = 2;

    /**
     * Remembers whether selling or ordering should continue once the 5017 apply response arrives;
     * it is only changed in checkIsAgent.
     */
    private int GO_ON_TYPE = 1;

    private String product_id;
    private String passport_id;
    private String shop_id;
    private String supplier_id;
    /**
     * Raw response text of the 2114 response, kept so loadWeview can embed it unchanged.
     */
    private String supplier_auth_info;
    /**
     * Together with loadDataSucessful, this gates loadWeview: the page and the data may finish in
     * either order, and injection happens on whichever finishes second.
     */
    private boolean webViewloadFinished = false;
    private boolean loadDataSucessful = false;

    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private Dialog confrimApply = null;

    /**
     * Positive opens the supplier's BigBHomeActivity and finishes this screen; negative only
     * closes the dialog.
     */
    private DialogInterface.OnClickListener confirmDiaClickListeren = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(ProductDetailActivity.this, BigBHomeActivity.class);
                    // CLEAR_TOP removes any activities stacked above an existing BigBHomeActivity
                    // instead of adding a second copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("supplier_id", supplier_id);
                    intentToActivity(intent, true, true);
                    dialog.dismiss();
                    ProductDetailActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:

                    dialog.dismiss();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_product_sell = (TextView) findViewById(R.id.btn_product_sell);

        btn_orded = (TextView) findViewById(R.id.btn_orded);

        wv_view = (WebView) findViewById(R.id.wv_view);

        iv_share = (ImageView) findViewById(R.id.iv_share);

        rl_top_bar_cart = (RelativeLayout) findViewById(R.id.rl_top_bar_cart);

        icon_shop_cart_tip = (ImageView) findViewById(R.id.icon_shop_cart_tip);
        iv_shopcart = (ImageView) findViewById(R.id.iv_shopcart);

        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        include_not_publish_product = (ViewGroup) findViewById(R.id.include_not_publish_product);
        
        include_product_bottom = (ViewGroup) findViewById(R.id.include_product_bottom);

        WebSettings wSet = wv_view.getSettings();
        // JavaScript must be on because loadWeview drives the page through a javascript:initView
        // call.
        wSet.setJavaScriptEnabled(true);
        wv_view.loadUrl("http://m.shop.example/hybrid/Application/goods/info.html");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the WebView in software on API 11 and above.
            wv_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            wv_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // Bypasses the cache so the page shell is fetched fresh on every visit.
        wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for the two intercepted URL kinds, so the WebView does not navigate
                // to them itself.
                boolean refresh = true;
                if (url.contains("jsCallBack")) {
                    Intent intent = new Intent(ProductDetailActivity.this, BigBHomeActivity.class);
                    intent.putExtra("supplier_id", supplier_id);
                    intentToActivity(intent, false, true);
                } else if (url.contains("article/auth_server/id/")) {
                    Intent intent = new Intent(ProductDetailActivity.this, AuthInfoWebView.class);
                    intent.putExtra("url", url);
                    intentToActivity(intent, false, true);
                } else {
                    wv_view.loadUrl(url);
                    refresh = super.shouldOverrideUrlLoading(view, url);
                }
                return refresh;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag must be set before loadWeview runs, because loadWeview checks it; if
                // data already arrived, the page is filled now.
                webViewloadFinished = true;
                loadWeview();
                super.onPageFinished(view, url);
            }
        });

        iv_share.setVisibility(View.VISIBLE);
        rl_top_bar_cart.setVisibility(View.VISIBLE);
        tv_bar_right_title.setVisibility(View.GONE);
        btn_orded.setOnClickListener(this);
        btn_product_sell.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_top_bar_cart.setOnClickListener(this);
        iv_shopcart.setOnClickListener(this);

        producRequestController = new ProductRequestController(this);
        managerRequestController = new ManagerRequestController(this);
        dynamicController = new DynamicController(this);
        shopCartDao = new ShopCartDao(this);

        // Must run before the request below, since it fills product_id and shop_id.
        initFakeParams();
        producRequestController.sendGetProductDetail(product_id, shop_id, null, true, true);

        tv_bar_title.setText(getString(R.string.str_goods_detial_title));

    }

    /**
     * Shop and passport ids come from stored preferences; the product id comes from the launching
     * intent's "key_product_id" extra.
     */
    private void initFakeParams() {
        shop_id = PreferenceUtil.getInstance(this).getShopId();
        passport_id = PreferenceUtil.getInstance(this).getPassport_id();
        product_id = getIntent().getStringExtra("key_product_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_product_sell:
                // Selling and ordering only continue when checkIsAgent returns false, meaning the
                // user is already an agent.
                if (!checkIsAgent(GO_WANT_SELL)) {
                    skiptoSellView();
                }
                break;
            case R.id.btn_orded:
                if (!checkIsAgent(GO_ORDER)) {
                    skiptoOrderdView();
                }
                break;
            case R.id.iv_share:
                // Sharing is ignored until the product response has been parsed.
                if (mHttpProductBean == null || mHttpProductBean.getProduct() == null) {
                    break;
                }
                Intent intent = new Intent(this, ShareFriendsActivity.class);
                String share_url = mHttpProductBean.getProduct().getUrl();
                String image_path = ShareHelper.getShareImg(mHttpProductBean.getProduct());

                // The share data travels to ShareFriendsActivity as a single JSON string extra.
                String shareInfo = JSON.toJSONString(ShareHelper.getShareInfo(share_url, image_path, supplier_arr, mHttpProductBean.getProduct()));
                intent.putExtra("key_share_info", shareInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
                break;
            case R.id.rl_top_bar_cart:
            case R.id.iv_shopcart:
                Intent it = new Intent(this, ShopCartActivity.class);
                intentToActivity(it, false, true);
                break;
        }
    }

    /**
     * Passes the product, supplier, shop and passport ids to CreateProPageActivity; if no product
     * has loaded yet, it shows a refresh toast instead.
     */
    private void skiptoSellView() {
        Intent intent = new Intent(ProductDetailActivity.this, CreateProPageActivity.class);
        if (mHttpProductBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_product_id", mHttpProductBean.getProduct().getProduct_id());
            bundle.putString("supplier_id", supplier_id);
            bundle.putString("shop_id", shop_id);
            bundle.putString("passport_id", passport_id);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
        } else {
            showToast("数据请求失败，请重新刷新");
        }
    }

    /**
     * Requires a product and a non-null SKU list. An empty SKU list is not rejected here.
     */
    private void skiptoOrderdView() {
        ProductBean productBean = mHttpProductBean.getProduct();
        if (productBean == null) {
            showToast("商品库存为空");
            return;
        }

        if (productBean.getSku_arr() == null) {
            showToast("商品库存为空");
            return;
        }

        Intent intent = new Intent(ProductDetailActivity.this, OrderdMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_product_id", productBean.getProduct_id());
        bundle.putString("supplier_id", supplier_id);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    /**
     * Returns true when this method has handled the click and the caller must stop. With data
     * missing it shows a toast. For the "enclosed" apply type it offers the apply dialog. For any
     * other apply type it records the action and sends an apply request. It returns false only
     * when is_bshop is 1.
     */
    private boolean checkIsAgent(int type) {
        if (mHttpProductBean == null || supplier_arr == null) {
            showToast("数据请求失败，请重新刷新");
            return true;
        }
        boolean is_bshop = mHttpProductBean.getIs_bshop() == 1;
        if (supplier_arr.apply_b_type.equals("enclosed") && !is_bshop) {
            confrimApply = new AlertDialog.Builder(this).setNegativeButton("取消", confirmDiaClickListeren).setPositiveButton("确定",
                    confirmDiaClickListeren).setMessage("您还未成为代理商，是否去申请").create();
            confrimApply.show();
            return true;
        } else if (!is_bshop) {
            GO_ON_TYPE = type;
            dynamicController.post_Shop_apply_shop(shop_id, supplier_id, passport_id, null, null, null, null, null);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confrimApply != null && confrimApply.isShowing()) {
            confrimApply.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cart badge is updated after returning from the cart screen.
        List<ShopBean> shopBeans = shopCartDao.findAllShopCart();
        if (shopBeans != null && shopBeans.size() > 0) {
            icon_shop_cart_tip.setVisibility(View.VISIBLE);
        } else {
            icon_shop_cart_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        switch (connectionId) {
            // First link of the chain: it parses the product, then uses its supplier id to request
            // supplier data, which is handled under 5012.
            case 1002:
                MLog.e(TAG, response);
                mHttpProductBean = JSON.parseObject(response, HttpProductBean.class);
                // Productlogic post-processes the product before any of its fields are read.
                Productlogic.parseProductBeans(mHttpProductBean.getProduct());
                
                supplier_id = mHttpProductBean.getProduct().getSupplier_id();
                dynamicController.getSupplier_id(supplier_id);

                // 判断goods是否发布
                if(mHttpProductBean.getProduct().getPublished().equals("0")){
                	// 未发布
            	   include_not_publish_product.setVisibility(ViewGroup.VISIBLE);
            	   include_product_bottom.setVisibility(View.GONE);
                } else {
                	// 已发布
                	include_not_publish_product.setVisibility(View.GONE);
                	include_product_bottom.setVisibility(ViewGroup.VISIBLE);
                }
                
                break;
            case 2114:
                supplier_auth_info = response;

                // An empty auth type ends the chain early: buttons are disabled and the security
                // request is skipped. loadDataSucessful is still set so the page renders without
                // auth info or security.
                SupplierAuthInfoBean supplierAuthInfoBean = JSON.parseObject(response, SupplierAuthInfoBean.class);
                if (TextUtils.isEmpty(supplierAuthInfoBean.getType())) {
                    showToast("供应商未认证");
                    disableButtons();
                    hideLoadingDialog();
                    loadDataSucessful = true;
                    loadWeview();
                    return;
                }

                managerRequestController.sendPostRequestGetSecurity(supplier_id, supplierAuthInfoBean.getType());
                break;

            case 2115:
                // The response is embedded as a JSON.parse expression, so the page parses the text
                // itself at run time.
                supplier_security = "\"supplier_security\":" + jsonValueExpression(response);
                loadDataSucessful = true;
                loadWeview();
                break;

            case 5012:
                // The supplier data feeds checkIsAgent and the share info, then the chain
                // continues with the auth info request, handled under 2114.
                supplier_arr = JSON.parseObject(response, Supplier_Arr.class);
                supplier_arr.getSupplier_title();
                managerRequestController.sendPostRequestGetAuthInfo(supplier_id);
                break;

            case 5017:
                // Marks the user as an agent locally so later checkIsAgent calls pass. The stored
                // action then continues without a second click.
                mHttpProductBean.setIs_bshop(1);
                if (GO_ON_TYPE == GO_WANT_SELL) {
                    skiptoSellView();
                } else if (GO_ON_TYPE == GO_ORDER) {
                    skiptoOrderdView();
                }
                break;

        }
    }

    /**
     * Synchronized and reset-on-use, so each successful data load injects once. The result is a
     * script argument rather than pure JSON, e.g.
     * {"data":{"product":{...},"s_bshop":1,"supplier":{...},"supplier_auth_info":JSON.parse("..."),"supplier_security":JSON.parse("...")}}.
     */
    private synchronized void loadWeview() {
        if (loadDataSucessful && webViewloadFinished) {
            loadDataSucessful = false;
            String strProduct = "\"product\":" + JSON.toJSONString(mHttpProductBean.getProduct());
            String is_bshop = "\"s_bshop\":" + JSON.toJSONString(mHttpProductBean.getIs_bshop());
            String supplier = "\"supplier\":" + JSON.toJSONString(supplier_arr);
            String strsupplier_auth_info = "\"supplier_auth_info\":" + jsonValueExpression(supplier_auth_info);
            StringBuilder strData = new StringBuilder();
            strData.append("{\"data\":{").append(strProduct + "," + is_bshop + "," + supplier);
            // strsupplier_auth_info always carries its key prefix, so in practice this depends
            // only on whether supplier_security has been set.
            if (!TextUtils.isEmpty(strsupplier_auth_info) && !TextUtils.isEmpty(supplier_security)) {
                strData.append(",").append(strsupplier_auth_info).append(",").append(supplier_security);
            }
            strData.append("}}");
            wv_view.loadUrl("javascript:initView(" + strData + ")");
            disMissLoadingDiaLog();
        }
    }

    /**
     * Turns raw text into a quoted, escaped string literal inside JSON.parse, e.g. {"a":1} becomes
     * JSON.parse("{\"a\":1}").
     */
    private static String jsonValueExpression(String json) {
        return "JSON.parse(" + JSON.toJSONString(json) + ")";
    }

    /**
     * Dims the action controls to 60% opacity and stops them from taking clicks.
     */
    private void disableButtons() {
        btn_product_sell.setAlpha(0.6f);
        btn_orded.setAlpha(0.6f);
        iv_share.setAlpha(0.6f);
        btn_product_sell.setEnabled(false);
        btn_orded.setEnabled(false);
        btn_orded.setEnabled(false);
        iv_share.setEnabled(false);
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        hideLoadingDialog();
        if (conectionId == 5017) {
            if (errorCode.equals("41008")) {
                showToast(R.string.presimision_forbid);
            } else {
                showToast(msg);
            }
            return;
        } else {
            showToast(msg);
        }
        switch (conectionId) {
            case 1002:
            case 2114:
            case 5012:
            case 2115:
                disableButtons();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_detial;
    }

}
