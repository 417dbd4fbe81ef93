/*
 * Screen for forwarding a product for sale: it loads a product by the id in the Intent extras,
 * shows its first photo and title, puts a SKU pricing fragment in the middle pane and, on tap,
 * runs a chain of requests that ends in a share dialog. Results come back through
 * onResponseSuccess: 1002 (detail) fills the views, sets supplier_id and enables the button; the
 * button calls createTmpProduct, whose create request answers with 1003; 1003 stores the share
 * URLs and tmp id and sends the forward request; 1004 opens the share dialog. isCanShare and
 * lastHttpSkuBeans let a later tap with unchanged prices reopen the share dialog without new
 * requests. A global layout listener watches the create button's screen position to guess when the
 * soft keyboard moves the layout.
 */
package com.cyneren.wfx.module.product;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import java.util.List;

import org.json.JSONObject;

public class CreateForwardActivity extends BaseActivity implements SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener, View.OnTouchListener {

    /**
     * Tag for log output: the simple class name.
     */
    private final String TAG = getClass().getSimpleName();
    private ImageButton ib_remove_pro;
    private SimpleDraweeView icon_product;
    private TextView tv_product_name;
    private EditText et_desc;
    private ProductRequestController productRequestController;
    private SoftKeyboardLayout rl_keyboard_view;
    /**
     * shop_id and passport_id come from ShopConfig, product_id and team_id from the extras,
     * supplier_id from the detail response, and tmp_id, shareUrl and short_url from the create
     * response.
     */
    private String shop_id, passport_id, product_id, team_id, supplier_id, tmp_id, shareUrl, short_url;
    private ProductBean productBean;
    private HttpProductBean httpProductBean;
    private TextView btn_immediately_create;
    private View control_keyboard;
    /**
     * SKU list of the last create attempt with changed prices; null until the first tap, and
     * compared against by checkIsSame.
     */
    private List<HttpProSku> lastHttpSkuBeans = null;
    /**
     * The button's last on-screen Y in pixels; 0 means not measured yet and turns off the
     * comparison in the layout listener.
     */
    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    private BaseTmpProductFragment currentFragment;
    private MultipleTmpProductFragment fragmentMultipleCretePro;
    private HttpCreateProductBean createProductBean;
    /**
     * Set true when a create response arrives and cleared on a failed create or forward, or when
     * prices change; together with checkIsSame it decides between sharing again and creating
     * again.
     */
    private boolean isCanShare;

    /**
     * 检查调价前后的sku列表是否一样，是否需要去掉点击确定调价时，如果没有调价时的快速弹出分享去掉
     */
    private boolean checkIsSame(List<HttpProSku> httpSkuBeans) {
        // The first call (no stored list, or an empty one) stores the new list and returns false,
        // so the first tap always creates. Later calls compare c_price by index over the stored
        // list. For example, a stored list of [10, 20] against a new one of [10, 25] differs at
        // index 1, so the new list is stored and false is returned. When all prices match, it
        // returns true and keeps the old list.
        if (!Utils.isListNotEmpty(lastHttpSkuBeans)) {
            lastHttpSkuBeans = httpSkuBeans;
            return false;
        }

        Logger.debug("TMPGOODS", "httpSkuBeans size:" + lastHttpSkuBeans.size());
        for (int i = 0; i < lastHttpSkuBeans.size(); i++) {
            HttpProSku lastSku = lastHttpSkuBeans.get(i);
            HttpProSku newSku = httpSkuBeans.get(i);
            Logger.debug("TMPGOODS", "httpSkuBeans compare:" + i + "： " + lastSku.getC_price() + " " + newSku.getC_price());
            if (!newSku.getC_price().equals(lastSku.getC_price())) {
                Logger.debug("TMPGOODS", "lastHttpSkuBeans is not equal this:" + lastSku.getC_price() + " " + newSku.getC_price());
                lastHttpSkuBeans = httpSkuBeans;
                return false;
            }
        }
        return true;
    }

    private void createTmpProduct() {
        if (productBean == null) {
            return;
        }

        // The cast is valid because initializationSkuView only installs a
        // MultipleTmpProductFragment, and the productBean check above means the detail, and with
        // it the fragment, has already loaded.
        MultipleTmpProductFragment fmc = (MultipleTmpProductFragment) currentFragment;
        createProductBean = new HttpCreateProductBean();
        // A true result from checkAllPrice ends the tap with nothing sent.
        boolean isInvalidPrice = fmc.checkAllPrice();
        if (isInvalidPrice) {
            return;
        }
        List<HttpProSku> httpBeans = CreateProLogic.parseSku2HttpBean(fmc.getSkuBeanList());
        createProductBean.setShop_id(shop_id);
        createProductBean.setPassport_id(passport_id);
        createProductBean.setSupplier_id(supplier_id);
        createProductBean.setTeam_id(team_id);
        createProductBean.setProduct_id(productBean.getProduct_id());
        createProductBean.setDesc(et_desc.getText().toString());
        createProductBean.setSku_arr(httpBeans);
        // checkIsSame runs first, so it updates the stored list even when isCanShare is false. The
        // share dialog opens only when the prices match and the last create succeeded; otherwise
        // the create request starts the 1003/1004 chain again.
        if (checkIsSame(httpBeans) && isCanShare) {
            showShareDialog();
        } else {
            isCanShare = false;
            productRequestController.postCreateTempProduct(createProductBean);
        }
    }

    //通过传入的值获取详情
    private void getDataByBundle() {
        try {
            // Without extras no detail request is sent, so the create button stays disabled.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            ShopConfig shopConfig = ShopConfig.getInstance();
            product_id = bundle.getString("key_product_id");
            passport_id = shopConfig.getPassportId();
            team_id = bundle.getString("key_team_id");
            shop_id = shopConfig.getShopId();
            // The answer arrives in onResponseSuccess with code 1002.
            productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void initValue() {
        if (productBean == null) {
            return;
        }
        List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
        if (Utils.isListNotEmpty(photoBeanList)) {
            // The thumbnail is a 51dp square converted to pixels, and the first photo's URL is
            // sized to that width and height.
            int side = Utils.dp2px(this, 51);
            String image_url = photoBeanList.get(0).getUrl();
            icon_product.setImageURI(Utils.qiniuUrlProcess(image_url, side, side));
        }
        tv_product_name.setText(productBean.getTitle());
    }

    private void initializationSkuView() {
        fragmentMultipleCretePro = new MultipleTmpProductFragment();
        fragmentMultipleCretePro.setProductBean(productBean);
        currentFragment = fragmentMultipleCretePro;

        // This runs from a response callback; commitAllowingStateLoss does not throw if the
        // Activity state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_create_pro_middle_pane, currentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_create_pro_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes("转发销售");
        // The controller must exist before getDataByBundle, which uses it to send the detail
        // request.
        productRequestController = new ProductRequestController(this);
        getDataByBundle();
        rl_keyboard_view = (SoftKeyboardLayout) findViewById(R.id.rl_keyboard_view);
        ib_remove_pro = (ImageButton) findViewById(R.id.ib_remove_pro);
        icon_product = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_name = (TextView) findViewById(R.id.tv_product_dec);
        control_keyboard = findViewById(R.id.control_keyboard);
        btn_immediately_create = (TextView) findViewById(R.id.btn_immediately_create);
        et_desc = (EditText) findViewById(R.id.et_desc);
        ib_remove_pro.setOnClickListener(this);
        btn_immediately_create.setOnClickListener(this);
        // The button stays disabled until the detail response enables it, so createTmpProduct is
        // not reached before productBean and supplier_id are set.
        disableButton();
        rl_keyboard_view.setListener(this);
        findViewById(R.id.tv_control_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 隐藏软键盘,这行代码实现隐藏功能
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // On each layout, compares the button's Y with its Y on the previous layout. For example,
        // a move from 1800 to 1100 gives s = 700 > 350, so onHideKeyBoard hides the button and
        // shows control_keyboard. A move down by 350 or more calls the empty onShowKeyBoard, and
        // smaller moves do nothing.
        btn_immediately_create.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] position = new int[2];
                btn_immediately_create.getLocationOnScreen(position);
                boolean isShow = false;
                if (lastPositionY != 0) {
                    int s = lastPositionY - position[1];
                    if (s > 350) {
                        onHideKeyBoard();
                        isShow = true;
                    } else if (s <= -350) {
                        onShowKeyBoard();
                    }
                }
                if (lastPositionY != 0 && isShow != isShowKeyboard && fragmentMultipleCretePro != null) {
                    if (!isShow) {
                        fragmentMultipleCretePro.checkAllPrice();
                        isShowKeyboard = isShow;
                    }
                }
                // Stored on every layout, so each check measures the move since the previous
                // layout, not since the first one.
                lastPositionY = position[1];
            }
        });
    }

    private void showShareDialog() {
        ShareInfo shareInfo = new ShareInfo();
        // The share fields come from the 1003 create response: the long and short URLs and the tmp
        // id for the mini-program link.
        shareInfo.setShare_infourls(shareUrl);//连接地址
        shareInfo.setShort_url(short_url);
        shareInfo.setImgPath(ShareHelper.getShareImg(productBean));
        shareInfo.setShare_wxMini_urls(ServerUrl.SHOP.getTmpProductMiniProgramShareUrl(tmp_id));
        shareInfo.setMessage(createProductBean.getDesc());
        shareInfo.setTitle(productBean.getTitle());
        shareDialog = new ShareDialog(this);
        //产生已有Bundle
        Bundle args = ShareTmpProductRepository.getNeededBundle(team_id, createProductBean.getSupplier_id(), createProductBean.getTmp_product_id());
        ShareTmpProductRepository repository = new ShareTmpProductRepository(productBean, shareInfo, args);
        ShareTmpProductPresenter presenter = new ShareTmpProductPresenter(shareDialog, repository);

        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }


    /**
     * While a finger is on the view, the parent is asked not to intercept touches, and that is
     * undone on ACTION_UP. Returning false leaves the event for the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 请求父控件不拦截TouchEvent
        v.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // 当手离开屏幕时，恢复父类拦截事件的行为
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each ACTION_DOWN while an EditText has focus, the keyboard is hidden if the touch
        // falls outside the visible rectangle of the field's parent, so the area around the field
        // also counts as inside. The event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();

                ((View) v.getParent()).getGlobalVisibleRect(outRect);
                //如果点击位置在输入框上面，不隐藏软键盘
                //否则隐藏软键盘
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }


        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();

    }

    @Override
    protected boolean takeBackAnimation() {
        // Plays a custom exit animation and returns true.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ib_remove_pro:
                finishActivity();
                break;
            case R.id.btn_immediately_create:
                // supplier_id is set only by the 1002 detail response, so an empty value means the
                // detail has not loaded.
                if (TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(supplier_id)) {
                    showToast("数据获取失败，请重新进入");
                    return;
                }
                createTmpProduct();
                break;
        }
    }

    @Override
    public void onResponseFail(String requestId, int requestCode, String rawData) {
        super.onResponseFail(requestId, requestCode, rawData);
        hideLoadingDialog();
        showToast(rawData);
        // A failed create (1003) or forward (1004) clears isCanShare, so the next tap always
        // creates again instead of sharing stale data.
        if ((requestCode == 1003 && requestId.equals("36969")) || requestCode == 1004) {
            isCanShare = false;
        }

    }

    @Override
    public void onResponseSuccess(int requestCode, String resultData) {
        // Codes: 1002 is the detail load, 1003 the temporary product creation, 1004 the forward
        // creation. The loading dialog is hidden on 1002 and 1004 but not on 1003, because the
        // chain goes on.
        super.onResponseSuccess(requestCode, resultData);
        switch (requestCode) {
            case 1002://获取详情
                hideLoadingDialog();
                httpProductBean = JSON.parseObject(resultData, HttpProductBean.class);
                // A null parse result hides the loading dialog but leaves the button disabled and
                // the views empty.
                if (httpProductBean == null) return;
                productBean = httpProductBean.getProduct();
                supplier_id = productBean.getSupplier_id();
                initValue();
                initializationSkuView();
                if (!TextUtils.isEmpty(productBean.getYl_desc())) {
                    et_desc.setText(productBean.getYl_desc());
                }
                enableButton();
                break;
            case 1003://创建临时商品
                try {
                    isCanShare = true;
                    JSONObject jsonObject = new JSONObject(resultData);
                    shareUrl = jsonObject.optString("url");
                    short_url = jsonObject.optString("short_url");
                    shareUrl = jsonObject.optString("url");
                    tmp_id = jsonObject.optString("tmp_id");
                    createProductBean.setTmp_product_id(jsonObject.optString("tmp_id"));
                    // The forward request sends createProductBean, which now carries the tmp id;
                    // its success arrives as 1004.
                    productRequestController.sendCreateForward(createProductBean);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                break;
            case 1004://转发创建完成
                hideLoadingDialog();
                showShareDialog();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSoftKeyboardHide() {
        // Acts only when the button is hidden, so repeated callbacks are harmless. The button
        // becomes visible even when there is no fragment, but the fragment callback and
        // control_keyboard are handled only when one exists.
        if (btn_immediately_create.getVisibility() != View.VISIBLE) {
            btn_immediately_create.setVisibility(View.VISIBLE);
            if (fragmentMultipleCretePro != null) {
                currentFragment.onHideKeyBoard();
                control_keyboard.setVisibility(View.GONE);
                btn_immediately_create.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onShowKeyBoard() {
    }

    private void onHideKeyBoard() {
        // Only acts when the button is not already GONE, so repeated layout callbacks do not
        // notify the fragment again.
        if (btn_immediately_create.getVisibility() != View.GONE) {
            btn_immediately_create.setVisibility(View.GONE);
            control_keyboard.setVisibility(View.VISIBLE);
            if (currentFragment != null) {
                currentFragment.onShowKeyBoard();
            }
        }
    }

    public void enableButton() {
        btn_immediately_create.setEnabled(true);
        // Full opacity against 0.6 in disableButton shows whether the button is enabled.
        btn_immediately_create.setAlpha(1f);
    }

    public void disableButton() {
        btn_immediately_create.setEnabled(false);
        btn_immediately_create.setAlpha(0.6f);
    }

}
