/*
 * Shows one product's SKUs in a list with a price bar, then either saves the chosen quantities to
 * the local shopping cart or places an order for the selected SKU. Product JSON comes in through
 * setJsonData, and refreshView parses it into skuBeanList, preselects a SKU and passes the list to
 * lv_list. Quantity edits come back through onNumberChange, which records position and recomputes
 * the price. Whether sku_id is empty decides the order path: an empty id opens a web page for a
 * new purchase, while a set id sends the chosen SKU back to the calling activity as JSON.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.PurchaseListView2;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on both bottom buttons, quantity callbacks from the list, and the keyboard-hidden
 * callback that brings back the bottom bar.
 */
public class PurchaseYjdfFragment extends BaseOrderFragment  implements View.OnClickListener, PurchaseListView2.OnSkuNumberChanger, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {

    /**
     * Filled through the xUtils ViewInject annotation rather than by findViewById, unlike the
     * other views, which onActivityCreated looks up.
     */
    @ViewInject(R.id.lv_list)
    private PurchaseListView2 lv_list;
    private ImageView iv_shopping_cart_add;
    private TextView tv_money;
    private Button tv_takeorder;
    /**
     * Raw product JSON from setJsonData; refreshView parses it again on every call, so it is the
     * only source of the SKU list.
     */
    private String jsonData;
    /**
     * The list view changes selection and quantity on these same objects, and both buttons and the
     * price read them from here.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private ProductBean productBean;
    private ViewGroup rl_purchase_bottom;
    private Animation pop_in_animation;
    private int position;// 当前选择索引

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_choice_dkxd;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        iv_shopping_cart_add = (ImageView) rootView.findViewById(R.id.iv_shopping_cart_add);
        tv_takeorder=(Button)rootView.findViewById(R.id.tv_takeorder);
        iv_shopping_cart_add.setOnClickListener(this);
        tv_takeorder.setOnClickListener(this);

        rl_purchase_bottom = (ViewGroup) rootView.findViewById(R.id.rl_purchase_bottom);
        pop_in_animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);
        lv_list.setNumberChangeListener(this);
        // Shows a zero price before any data arrives; only the second element is ever displayed.
        setBottomPrice(new Double[]{0d, 0d});
        // Picks up JSON that setJsonData stored before the fragment was resumed without
        // refreshing.
        refreshView();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopping_cart_add :
                // Nothing has been parsed yet, so there are no SKUs to add.
                if (productBean == null) {
                    return;
                }
                //加入购物车点击事件添加之。
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(ShopConfig.getInstance().getShopId(), getSupplier_id(), team_id, skuBeanList, Utils.str2Int(productBean.getPublished()));
                if (null == shoppingCartBean) {
                    showToast("至少一个商品数量不为0");
                } else {
                    // The cart entry is saved locally, a click log of type 2 with the SKU list and
                    // the current marketing activity is sent, and the host activity is closed.
                    new ShoppingCartDao(activity).addShoppingBean(shoppingCartBean);
                    NetworkRepository.clickLog(new ClickLogParam.Builder().track_point(getClass().getName()).click_type(2).
                            data(JSON.toJSONString(new ClickLogParam.DataObject().setProduct(skuBeanList).setActivity_id(DataSource.getMarketing_activity()))).build());
                    showToast("添加成功");
                    activity.finishActivity();
                }
                break;

            case R.id.tv_takeorder :
                // Keeps the get(position) calls below from running on an empty product.
                if (skuBeanList.isEmpty()) {
                    break;
                }
                if ("".equals(sku_id)) {
                    iv_shopping_cart_add.setVisibility(View.VISIBLE);
                    if (null == team_id || "".equals(team_id)) {
                        // A missing team id is sent as "0", so the path still has all six
                        // segments.
                        team_id="0";
                    }
                    // Path order is url/sku_id/product_id/address/num/team_id. It uses the SKU at
                    // position.
                    Intent intent = UiHelper.getWebViewActIntent(activity, url + "/" + skuBeanList.get(position).getSku_id() + "/" + product_id + "/" + address + "/" + skuBeanList.get(position).getNum() + "/" + team_id, false);
                    intent.putExtra("isShowTitleBar", false);
                    UiHelper.startYLBaseWebViewActivity(activity, intent);
                } else {
                    iv_shopping_cart_add.setVisibility(View.GONE);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The result holds sku_id, num, the SKU's option values joined with
                            // ";" as sku_name, and vip_price; a JSONException is only printed, so
                            // a partly filled object can still be returned.
                            JSONObject deleteorder = new JSONObject();
                            try {
                                deleteorder.put("sku_id", skuBeanList.get(position).getSku_id());
                                deleteorder.put("num", skuBeanList.get(position).getNum());
                                deleteorder.put("sku_name", SkuUtils.setOptionToItemValue(skuBeanList.get(position), ";"));
                                deleteorder.put("vip_price", skuBeanList.get(position).getVip_price());

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            Logger.error("jjjjjjjj", deleteorder.toString());
                            Intent intent = new Intent();
                            intent.putExtra("resultData", deleteorder.toString());
                            // The caller gets the JSON string as the resultData extra with
                            // RESULT_OK.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    });


                }
                break;
            default :
                break;
        }
    }


    @Override
    public void onNumberChange(int position) {
        // Saved so that take-order uses the SKU whose quantity changed last; the price is still
        // recomputed over the whole list, not just this row.
        this.position = position;
        setBottomPrice(ProductInfoLogic.getPriceBySkus(skuBeanList));

    }

    /**
     * Ignores anything but a two-element array and shows only index 1, formatted by
     * Utils.getPriceValue; for example, {0d, 0d} displays the formatted form of "0.0".
     */
    private void setBottomPrice(Double[] modPrice) {
        if (null == modPrice) {
            return;
        }
        if (modPrice.length != 2) {
            return;
        }

        String strUnitPriceValue = Utils.getPriceValue(String.valueOf(modPrice[1]));
        tv_money.setText(strUnitPriceValue);
    }

    @Override
    protected void onParseTradeSuccess(String responseData) {
        super.onParseTradeSuccess(responseData);
    }


    @Override
    public void onResponseFail(String tag, int errno, String errorMessage) {
        super.onResponseFail(tag, errno, errorMessage);
        // Closes the shared loading dialog and shows the server's error message as a toast.
        LoadingDialogManager.getInstance().dismiss();
        showToast(errorMessage);
    }

    @Override
    public void onResponseSuccess(int requestCode, String responseData) {
        super.onResponseSuccess(requestCode, responseData);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshView() {
        // Cleared first so that new JSON replaces the old SKUs instead of adding to them; if
        // parsing gives null, the list stays empty.
        skuBeanList.clear();
        productBean = JSON.parseObject(jsonData, ProductBean.class);
        if (null == productBean) {
            return;
        }


        List<SkuBean> skus = productBean.getSku_arr();
        if (null != skus) {
            skuBeanList.addAll(skus);
        }

        // With no sku_id, the first SKU starts selected with quantity 1. An empty sku_arr leaves
        // nothing selected.
        if ("".equals(sku_id)) {
            position = 0;
            if (!skuBeanList.isEmpty()) {
                skuBeanList.get(0).setSelect(true);
                skuBeanList.get(0).setNum(1);
            }
        } else {
            // Selects the SKU whose id equals sku_id and sets its quantity from num, which must
            // parse as an integer; if none matches, position keeps its old value and no row is
            // selected.
            for (int i = 0; i < skuBeanList.size(); i++) {
                if (sku_id.equals(skuBeanList.get(i).getSku_id())) {
                    position = i;
                    skuBeanList.get(position).setSelect(true);
                    skuBeanList.get(position).setNum(Integer.valueOf(num));
                    break;
                }
            }
        }

        // The bottom price is computed before the list view receives the data.
        onNumberChange(position);
        lv_list.setData(skuBeanList);
        lv_list.updateViews();

    }


    @Override
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
        try {
            // Refreshes at once only while resumed; otherwise the stored JSON waits for the next
            // refreshView call, such as the one in onActivityCreated. Any exception from the
            // refresh is printed and swallowed.
            if (isResumed()) {
                refreshView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSoftKeyboardHide() {
        // Shows the bottom bar again with the pop-in animation loaded in onActivityCreated.
        rl_purchase_bottom.setVisibility(View.VISIBLE);
        rl_purchase_bottom.setAnimation(pop_in_animation);
        rl_purchase_bottom.getAnimation().start();
    }


    @Override
    public void onHideKeyBoard() {
        super.onHideKeyBoard();
    }



}
