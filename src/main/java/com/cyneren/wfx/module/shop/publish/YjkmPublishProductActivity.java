/*
 * Lets the user list a product in their own shop ("一键开卖") or edit an existing listing, depending
 * on the "key_shop_is_edit" extra. initView reads the intent, wires the views and starts a detail
 * request. Edit mode fetches the shop listing through NetworkRepository and gets its tags and SKUs
 * from it. New listings go through ProductRequestController, whose reply arrives in
 * onResponseSuccess. Both paths end in refreshUI, which fills the views and watches the save
 * button's screen position to toggle keyboard controls. Saving builds an HttpCreateShopProduct
 * from skuBeanList and categoryBeanList. On success it sets a result for the caller and, for new
 * listings, opens a share dialog.
 */
package com.cyneren.wfx.module.shop.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.view.adapter.shop.publish.PublishProductSkuView;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YjkmPublishProductActivity extends BaseActivity {
    protected TextView btn_save;
    private TextView tv_product_category;
    private TextView tv_product_dec;
    private SimpleDraweeView iv_product_icon;
    private ProductRequestController productRequestController;
    /**
     * Shop listing from the edit-mode detail reply. The save handler reads its product_id only
     * when isEdit is true.
     */
    private ShopProductArr shop_arr;
    private String shop_id;
    private String product_id;
    private String team_id;
    protected boolean isEdit;
    private ProductBean productBean;
    private List<SkuBean> skuBeanList = new ArrayList();
    private List<ProductCategoryBean> categoryBeanList = new ArrayList();
    private ViewGroup publish_product_item_pane;
    private ScrollView sc_view;
    private PublishProductSkuView publishProductSkuView;
    /**
     * Highest SKU retail price seen by parseSkuList. It is never reset, so repeated saves keep the
     * largest value seen so far. Edit mode returns it to the caller as "key_shop_product".
     */
    private double price = 0;
    /**
     * Screen y of the save button at the previous global layout. Zero means no baseline has been
     * recorded yet, so the first layout only stores a value.
     */
    private int lastPositionY = 0;
    private View tv_control_keyboard;
    private boolean isShowKeyboard = false;
    private View control_keyboard;

    private void getData() {
        Intent intent = getIntent();
        // In edit mode this id is passed to requestBProductDetail. Otherwise it is the product
        // detail id and the id sent for statistics.
        product_id = intent.getStringExtra("product_id");
        team_id = intent.getStringExtra("team_id");
        // The shop id comes from ShopConfig, not from the intent, so every request here targets
        // the signed-in shop.
        shop_id = ShopConfig.getInstance().getShopId();
        isEdit = intent.getBooleanExtra("key_shop_is_edit", false);
    }

    /**
     * Runs when the save button has risen more than 350 pixels between layouts. It swaps the save
     * button for the keyboard control bar and tells the SKU view. The visibility check makes
     * repeated layouts with the same shift a no-op.
     */
    private void onHideKeyBoard() {
        if (btn_save.getVisibility() != View.GONE) {
            btn_save.setVisibility(View.GONE);
            control_keyboard.setVisibility(View.VISIBLE);
            publishProductSkuView.setShowKeyBoard(true);
        }
    }

    /**
     * Runs when the save button has dropped by 350 pixels or more. It restores the save button and
     * asks the SKU view to check the price being typed before hiding the control bar.
     */
    private void onShowKeyBoard() {
        if (btn_save.getVisibility() != View.VISIBLE) {
            btn_save.setVisibility(View.VISIBLE);
            if (publishProductSkuView != null) {
                publishProductSkuView.checkCurrentInputPrice();
                control_keyboard.setVisibility(View.GONE);
                publishProductSkuView.setShowKeyBoard(false);
            }
        }
    }


    /**
     * 转换成上架接口接受的sku类型，并记录最高价格
     */
    private List<HttpCreateShopProduct.HttpCreateSku> parseSkuList() {
        // An empty or null SKU list yields null, not an empty list, so the request carries no
        // sku_arr.
        if (!Utils.isListNotEmpty(skuBeanList)) return null;
        List<HttpCreateShopProduct.HttpCreateSku> createSkus = new ArrayList<HttpCreateShopProduct.HttpCreateSku>(skuBeanList.size());
        for (SkuBean skuBean : skuBeanList) {
            HttpCreateShopProduct.HttpCreateSku createSku = new HttpCreateShopProduct.HttpCreateSku();
            createSku.price = skuBean.getRetail_price();
            createSku.sku_id = skuBean.getSku_id();
            // A retail price that is not a number makes parseDouble throw, which aborts the save
            // click. For prices "12.5", "30" and "20" the loop leaves price at 30.
            double currentPrice = Double.parseDouble(createSku.price);
            // The zero check lets the first parsed price replace the initial value even when it is
            // negative.
            if (price == 0 || price < currentPrice) {
                price = currentPrice;
            }
            createSkus.add(createSku);
        }
        return createSkus;
    }

    /**
     * 转换成上架接口接受的标签类型
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        // As with SKUs, no tags gives a null tag_arr rather than an empty list.
        if (!Utils.isListNotEmpty(categoryBeanList)) return null;
        List<HttpCreateShopProduct.HttpCreateTag> createTags = new ArrayList<HttpCreateShopProduct.HttpCreateTag>(categoryBeanList.size());
        for (ProductCategoryBean categoryBean : categoryBeanList) {
            HttpCreateShopProduct.HttpCreateTag createTag = new HttpCreateShopProduct.HttpCreateTag();
            createTag.tag_id = categoryBean.tag_id;
            createTag.name = categoryBean.name;
            createTags.add(createTag);
        }
        return createTags;
    }

    private void refreshUI() {
        // Only the first photo is shown. It is requested from the image service at 48dp converted
        // to pixels.
        if (Utils.isListNotEmpty(productBean.getPhoto_arr())) {
            String url = productBean.getPhoto_arr().get(0).getUrl();
            String qiniuUrl = Utils.qiniuUrlProcess(url, Utils.dp2px(this, 48));
            Uri imageUri = Utils.parseStr2Uri(qiniuUrl);
            iv_product_icon.setImageURI(imageUri);
        }
        tv_product_dec.setText(productBean.getTitle());
        setCategoryText();
        // In edit mode skuBeanList was already filled from the listing's own SKUs. Adding the
        // product's SKUs as well would list them twice.
        if (!isEdit && Utils.isListNotEmpty(productBean.getSku_arr())) {
            skuBeanList.addAll(productBean.getSku_arr());
        }
        publishProductSkuView.setData(skuBeanList);
        // The button was hidden while loading. It is shown only once data has arrived, so a save
        // before then reaches the productBean null check only after a failure reply.
        btn_save.setVisibility(View.VISIBLE);
        sc_view.smoothScrollTo(0, 0);
        // 通过保存按钮在屏幕上的位置变化判断软键盘的弹出与收起
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int location[] = new int[2];
                btn_save.getLocationOnScreen(location);
                int currentY = location[1];
                boolean isChangeKeyBoard = false;
                // Example: last y 1800 and current y 1100 give 700, above 350, so onHideKeyBoard
                // runs. Moving back to 1800 gives -700 and onShowKeyBoard runs. Shifts under 350
                // pixels either way are ignored.
                if (lastPositionY != 0) {
                    int abs = lastPositionY - currentY;
                    if (abs > 350) {
                        onHideKeyBoard();
                        isChangeKeyBoard = true;
                    } else if (abs <= -350) {
                        onShowKeyBoard();
                    }
                }
                Logger.error("test", "location_x" + location[0] + "location_y" + location[1]);
                if (lastPositionY != 0 && isChangeKeyBoard != isShowKeyboard) {
                    if (publishProductSkuView != null && !isChangeKeyBoard) {
                        publishProductSkuView.checkCurrentInputPrice();
                        isShowKeyboard = isChangeKeyBoard;
                    }
                }
                // Stored after the comparison so that the next layout compares against this one.
                lastPositionY = currentY;
            }
        });
    }

    private void requestProductDetail() {
        btn_save.setVisibility(View.GONE);
        // Edit mode reads the shop's own listing, which carries the tags and SKU prices already
        // chosen. A new listing starts from the supplier product.
        if (isEdit) {
            NetworkRepository.requestBProductDetail(product_id, new BaseHttpCallBack<HttpShopProductBean>() {
                @Override
                public void onResponse(HttpShopProductBean response) {
                    super.onResponse(response);
                    shop_arr = response.b_product;
                    productBean = response.b_product.product;
                    // Tags and SKUs are appended, not replaced, so this callback assumes the lists
                    // are still as initView left them.
                    if (Utils.isListNotEmpty(response.b_product.tag_arr))
                        categoryBeanList.addAll(response.b_product.tag_arr);
                    if (Utils.isListNotEmpty(response.b_product.sku_arr)) {
                        for (Product_Arr.SkuArrBean item : response.b_product.sku_arr) {
                            SkuBean skuBean = item.getSku();
                            skuBeanList.add(skuBean);
                        }
                    }
                    refreshUI();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    showToast("获取数据失败，请关闭页面，再重新打开");
                }
            });
        } else {
            // The reply is delivered to this activity and handled in onResponseSuccess under key
            // 1002.
            productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
        }
    }



    /**
     * 统计申请上
     */
    protected void requestProductYjkmStatistics(String shop_id, String passport_id, String product_id){
        // The reply and any error are passed to the base callback only. Nothing on screen depends
        // on this request.
        NetworkRepository.requestProductYjkmStatistics(shop_id,passport_id,product_id, new BaseHttpCallBack<String>(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }
        });
    }

    private void setCategoryText() {
        int size = categoryBeanList.size();
        int count = 0;
        // Names are joined with single spaces and no trailing space. For tags A, B and C the text
        // is "A B C", and an empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (ProductCategoryBean bean : categoryBeanList) {
            stringBuffer.append(bean.name);
            if (count < size - 1)
                stringBuffer.append(" ");
            count++;
        }
        tv_product_category.setText(stringBuffer.toString());
    }

    private void setNoneCategory() {
        tv_product_category.setText("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a new touch-down is checked. Moves and lifts pass straight through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                // The parent's bounds are used, not the EditText's, so a tap elsewhere in the same
                // row keeps the keyboard open.
                View viewParent = (View) v.getParent();
                viewParent.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global rectangle. A tap outside
                // it closes the soft keyboard.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // closed.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_publish_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("一键开卖");
        iv_product_icon = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_dec = (TextView) findViewById(R.id.tv_product_dec);
        tv_product_category = (TextView) findViewById(R.id.tv_product_category);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard = findViewById(R.id.control_keyboard);
        publish_product_item_pane = (ViewGroup) findViewById(R.id.product_category);
        btn_save = (TextView) findViewById(R.id.btn_save);
        btn_save.setText("上架并一键开卖");
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        publishProductSkuView = (PublishProductSkuView) findViewById(R.id.lv_sku_list);

        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(YjkmPublishProductActivity.this);
            }
        });
        // The views must be bound before requestProductDetail runs, because it hides btn_save at
        // once.
        getData();
        // This replaces the list created with the field before any request can add to it.
        skuBeanList = new ArrayList<>();
        // Created before requestProductDetail because the non-edit path sends its request through
        // this controller.
        productRequestController = new ProductRequestController(this);
        requestProductDetail();

        publish_product_item_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tags come back in onActivityResult with result code 22.
                UiHelper.startProductCategoryList(YjkmPublishProductActivity.this, categoryBeanList);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productBean is set only by a successful detail reply, so saving is refused until
                // one has arrived.
                if (productBean == null) {
                    showToast("获取数据失败，请关闭页面，再重新打开");
                    return;
                }
                HttpCreateShopProduct httpCreateShopProduct = new HttpCreateShopProduct();
                httpCreateShopProduct.supplier_id = productBean.getSupplier_id();
                httpCreateShopProduct.team_id = team_id;
                httpCreateShopProduct.passport_id = ShopConfig.getInstance().getPassportId();
                // In edit mode the product_id extra named the listing that was fetched, so the
                // product id is taken from that listing instead.
                httpCreateShopProduct.product_id = isEdit ? shop_arr.product_id : product_id;
                httpCreateShopProduct.shop_id = shop_id;
                httpCreateShopProduct.sku_arr = parseSkuList();
                httpCreateShopProduct.tag_arr = parseTags();
                NetworkRepository.requestCreateBProduct(httpCreateShopProduct, new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The statistics call is sent with the intent's product_id extra in both
                        // modes.
                        requestProductYjkmStatistics(ShopConfig.getInstance().getShopId(),ShopConfig.getInstance().getPassportId(),product_id);


                        String msg = isEdit ? "编辑成功" : "上架成功";
                        showToast(msg);
                        String id = "";
                        if (isEdit) {
                            // In edit mode the caller receives RESULT_CODE_EDIT_SHOP_PRODUCT with
                            // the highest SKU price. A new listing returns
                            // RESULT_CODE_PUBLISH_PRODUCT with the new bproduct_id.
                            getIntent().putExtra("key_shop_product", price);
                            setResult(ProductDetailActivity.RESULT_CODE_EDIT_SHOP_PRODUCT, getIntent());
                        } else {
                            // If the reply is not JSON or lacks "bproduct_id", id stays "" and the
                            // share URLs and result are built from an empty id.
                            try {
                                JSONObject responseJson = new JSONObject(response);
                                id = responseJson.optString("bproduct_id", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getIntent().putExtra("key_b_product_id", id);
                            setResult(ProductDetailActivity.RESULT_CODE_PUBLISH_PRODUCT, getIntent());
                            // The share link and short URL both use the shop product share URL for
                            // the new listing id. The mini-program URL is built separately from
                            // the same id.
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setShare_infourls(ServerUrl.SHOP.getShopProductShareUrl(id));
                            shareInfo.setShare_wxMini_urls(ServerUrl.SHOP.getShopProductMiniProgramShareUrl(id));
                            // The first photo is used as the share image when the product has
                            // any photos, as in refreshUI.
                            if (Utils.isListNotEmpty(productBean.getPhoto_arr()))
                                shareInfo.setImgPath(productBean.getPhoto_arr().get(0).getUrl());
                            shareInfo.setMessage(productBean.getYl_desc());
                            shareInfo.setTitle(productBean.title);
                            shareInfo.setShort_url(ServerUrl.SHOP.getShopProductShareUrl(id));
                            shareInfo.setShare_imageurls(ShareHelper.getUrls(productBean));
                            shareInfo.setQrTitle(productBean.title);
                            shareInfo.setIsMAIFOUShare(2);
                            shareDialog = new ShareDialog(YjkmPublishProductActivity.this);
                            // The repository is built with the type value 3 and the share data.
                            // The presenter joins it to the dialog before the dialog is shown.
                            BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(3, shareInfo));
                            shareDialog.setPresenter(presenter);
                            shareDialog.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        String msg = isEdit ? "编辑失败" : "上架失败";
                        showToast(msg);
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        // The loading dialog spans the create request: it opens in onBefore and
                        // closes in onAfter.
                        showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissLoadingDialog();
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 22 carries the chosen categories as a JSON array string under
        // "product_category_list".
        if (resultCode == 22) {
            String category = data.getStringExtra("product_category_list");
            // The old selection is always dropped first, so the returned list replaces it rather
            // than adding to it.
            categoryBeanList.clear();
            tv_product_category.setText("");
            // Example: "[]" leaves the list empty and the text blank. A two-item array with names
            // A and B is parsed into two ProductCategoryBean objects and shown as "A B".
            if (category.equals("[]")) {
                setNoneCategory();
            } else {
                tv_product_category.setTextColor(getResources().getColor(R.color.color_585758));
                categoryBeanList.addAll(JSON.parseArray(category, ProductCategoryBean.class));
                setCategoryText();
            }
        }
    }

    @Override
    public void onResponseFail(String key, int code, String msg) {
        super.onResponseFail(key, code, msg);
        showToast(msg);
        // The save button is shown again so the user can reach the save handler, which reports the
        // missing product data.
        btn_save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseSuccess(int key, String backData) {
        super.onResponseSuccess(key, backData);
        // Key 1002 is the product detail reply requested in non-edit mode. Its product becomes
        // productBean before refreshUI fills the views.
        if (key == 1002) {
            HttpProductBean bean = JSON.parseObject(backData, HttpProductBean.class);
            productBean = bean.getProduct();
            refreshUI();
        }
    }

}
