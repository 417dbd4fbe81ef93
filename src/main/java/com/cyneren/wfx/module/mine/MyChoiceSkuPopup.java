/*
 * Shows a bottom popup where the user picks a product's SKU and quantity, and then either adds the
 * choice to the shopping cart or passes it on to a web page. The constructor inflates the layout,
 * wires the buttons and requests the product detail. The response (code 1002) fills skuBeanList,
 * preselects a SKU and hands the list to the PurchaseListView1. onNumberChange, called back by
 * that list, tracks the active SKU index and refreshes the bottom price. The cart and order
 * buttons read the shared skuBeanList, position and productBean, so they do nothing until the
 * detail response has arrived.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.PurchaseListView1;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChoiceSkuPopup implements View.OnClickListener, ResponseCallback, PurchaseListView1.OnSkuNumberChanger, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {
    public PopupWindow popupwindow;
    private Activity activity;
    private TextView tv_takeorder;
    private ImageView iv_shopping_cart_add;
    private ImageView iv_closed;
    private PurchaseListView1 lv_list;
    /**
     * An empty sku_id means a fresh selection; any other value means an existing choice is being
     * changed, with num as its previous quantity.
     */
    private String product_id, team_id, address, sku_id, num,url;
    private ProductRequestController productRequestController;
    /**
     * Filled only by the detail response, then shared with the list view, the price calculation,
     * the cart conversion and the order branch.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private int index_check = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Index in skuBeanList of the SKU last changed or preselected; the order button reads the SKU
     * id and quantity at this index.
     */
    private int position;
    private TextView tv_sku_title;
    private TextView tv_money;
    private ProductBean productBean;
    private ViewGroup rl_purchase_bottom;
    private Animation pop_in_animation;

    public MyChoiceSkuPopup(final Activity context, String product_id, String team_id,String url, String address, String sku_id, String num) {
        this.activity = context;
        this.product_id = product_id;
        this.team_id = team_id;
        this.url=url;
        this.address = address;
        this.sku_id = sku_id;
        this.num = num;
        View view = context.getLayoutInflater().inflate(R.layout.choice_sku_confirm, null);

        lv_list = (PurchaseListView1) view.findViewById(R.id.lv_list);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        iv_closed = (ImageView) view.findViewById(R.id.iv_closed);
        iv_shopping_cart_add = (ImageView) view.findViewById(R.id.iv_shopping_cart_add);
        tv_takeorder = (TextView) view.findViewById(R.id.tv_takeorder);
        tv_sku_title = (TextView) view.findViewById(R.id.tv_sku_title);

        // The same empty-string test decides the title here, the preselection in onResponseSuccess
        // and the branch taken by the order button.
        if ("".equals(sku_id)) {
            tv_sku_title.setText("选择规格");
        } else {
            tv_sku_title.setText("修改规格");
        }


        iv_closed.setOnClickListener(this);
        iv_shopping_cart_add.setOnClickListener(this);
        tv_takeorder.setOnClickListener(this);

        rl_purchase_bottom = (ViewGroup) view.findViewById(R.id.rl_purchase_bottom);
        pop_in_animation = AnimationUtils.loadAnimation(context, R.anim.pop_bottom_in);
        lv_list.setNumberChangeListener(this);

        // 获取商品详情
        productRequestController = new ProductRequestController(this);
        // The result comes back through onResponseSuccess with code 1002; until then productBean
        // is null and skuBeanList is empty.
        productRequestController.sendGetProductDetail(product_id, ShopConfig.getInstance().getShopId(), team_id, true, false);


        popupwindow = new PopupWindow(context);
        popupwindow.setContentView(view);
        // A fully transparent ColorDrawable leaves only the inflated content visible.
        popupwindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // The popup spans the whole display width, and its height wraps the content.
        popupwindow.setWidth(w);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // Show dims the activity to 0.4 alpha, and every dismissal path comes back here to restore
        // 1.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GlobalUtils.backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * The array must hold exactly two prices and only index 1 is displayed; for example {12.0,
     * 9.9} shows Utils.getPriceValue("9.9"), and null or any other length leaves the text
     * unchanged.
     */
    private void setBottomPrice(Double[] priceDoubles) {
        if (priceDoubles == null) {
            return;
        }
        if (priceDoubles.length != 2) {
            return;
        }
        String str_current_price = Utils.getPriceValue(String.valueOf(priceDoubles[1]));  //当前显示的价格
        tv_money.setText(str_current_price);
    }

    /**
     * Acts as a toggle: a second call while showing dismisses the popup, and the dismiss listener
     * then undoes the dimming applied first.
     */
    public void Show(View parent) {
        GlobalUtils.backgroundAlpha(activity, 0.4f); //设置背景透明度
        if (popupwindow.isShowing()) {
            popupwindow.dismiss();
        } else {
            popupwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_closed:
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                break;
            case R.id.iv_shopping_cart_add:
                if (productBean == null) {
                    break;
                }
                // Converts the SKU quantities into one cart entry; a null result means every
                // quantity is zero, so the user gets a toast and the popup stays open.
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(
                        ShopConfig.getInstance().getShopId(), productBean.getSupplier_id(),
                        team_id, skuBeanList, Utils.str2Int(productBean.getPublished()));

                if (shoppingCartBean == null) {
                    Toast.makeText(activity, "至少一个商品数量不为0", Toast.LENGTH_SHORT).show();
                    break;
                }
                ShoppingCartDao shoppingCartDao = new ShoppingCartDao(activity);
                shoppingCartDao.addShoppingBean(shoppingCartBean);

                // Logs the add as click type 2, with the SKU list and the current marketing
                // activity id serialized as JSON.
                NetworkRepository.clickLog(new ClickLogParam.Builder().track_point(getClass().getName())
                        .click_type(2)
                        .data(JSON.toJSONString(new ClickLogParam.DataObject()
                                .setProduct(skuBeanList).setActivity_id(DataSource.getMarketing_activity())))
                        .build());

                Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                break;

            case R.id.tv_takeorder:
                // 直接生成订单
                if (skuBeanList.isEmpty()) {
                    // Nothing has loaded yet, so the tap is ignored and the popup stays open.
                    break;
                }
                if ("".equals(sku_id)) {
                    iv_shopping_cart_add.setVisibility(View.VISIBLE);

                    // Here a missing team id is sent as "0". For example url "u", SKU "s1" with
                    // quantity 2, product "p", address "a" and team "" give "u/s1/p/a/2/0".
                    if (team_id == null || "".equals(team_id)) {
                        team_id = "0";
                    }
                    Intent intent = UiHelper.getWebViewActIntent(activity, url
                            + "/" + skuBeanList.get(position).getSku_id() + "/" + product_id + "/" + address + "/" + skuBeanList.get(position).getNum() + "/" + team_id, false);
                    intent.putExtra("isShowTitleBar", false);
                    UiHelper.startYLBaseWebViewActivity(activity,intent);

                } else {
                    // Edit mode returns the new choice to the hosting page instead of opening one,
                    // and only does so when the host is a YLBaseWebViewActivity.
                    iv_shopping_cart_add.setVisibility(View.GONE);
                    //更换完之后所要做的事
                    if (activity instanceof YLBaseWebViewActivity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject openjson = new JSONObject();
                                try {
                                    openjson.put("sku_id", skuBeanList.get(position).getSku_id());
                                    openjson.put("num", skuBeanList.get(position).getNum());
                                    // The SKU's options are joined with ";" to form the name sent
                                    // to the page.
                                    openjson.put("sku_name",  SkuUtils.setOptionToItemValue(skuBeanList.get(position),";"));
                                    openjson.put("vip_price", skuBeanList.get(position).getVip_price());
                                } catch (JSONException e) {
                                    // If put fails, openjson keeps only the keys added before the
                                    // failure, and it is still sent.
                                    e.printStackTrace();
                                }
                                Logger.error("jjjjjjjj", openjson.toString());
                                // The JSON is embedded in single quotes as the argument of the
                                // page's AppShow.selectSkuInfo function.
                                String url = "javascript:AppShow.selectSkuInfo" + "('" + openjson.toString() + "')";
                                ((YLBaseWebViewActivity) activity).ylBaseWebViewFragment.mWebView.loadUrl(url);
                            }
                        });
                    }
                }
                // Runs after either branch, so the popup closes even when the host is not a
                // web-view activity.
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onNumberChange(int skuposition) {
        // Recomputes the price over all SKUs, not just the changed one; onResponseSuccess also
        // calls this once after loading.
        position = skuposition;
        Double[] priceDoubles = ProductInfoLogic.getPriceBySkus(skuBeanList);
        setBottomPrice(priceDoubles);
    }


    @Override
    public void onResponseFail(String msg, int reqCode, String classname) {

    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        switch (reqCode) {
            case 1002:
                // The bulk rule goes to the list before its data so that the first render can use
                // it.
                HttpProductBean httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                productBean = httpProductBean.getProduct();
                List<SkuBean> httpSkyList = productBean.getSku_arr();

                lv_list.setBulk_ruleEntity(productBean.getBulk_rule());
                if (httpSkyList != null) {
                    skuBeanList.addAll(httpSkyList);
                }
                // Edit mode selects the SKU whose id matches and restores its quantity, so num
                // must parse as an integer. If no id matches, nothing is selected and position
                // keeps its earlier value.
                if (!"".equals(sku_id)) {
                    for (int i = 0; i < skuBeanList.size(); i++) {
                        if (sku_id.equals(skuBeanList.get(i).getSku_id())) {
                            position = i;
                            skuBeanList.get(i).setSelect(true);
                            skuBeanList.get(i).setNum(Integer.valueOf(num));
                            break;
                        }
                    }
                } else {
                    position = 0;
                    // Fresh mode preselects the first SKU with quantity 1; an empty SKU list
                    // selects nothing.
                    if (!skuBeanList.isEmpty()) {
                        skuBeanList.get(0).setSelect(true);
                        skuBeanList.get(0).setNum(1);
                    }
                }
                // The price is computed before the list gets its data; updateViews then redraws
                // the rows.
                onNumberChange(position);
                lv_list.setData(skuBeanList);
                lv_list.updateViews();
                break;
        }
    }


    @Override
    public void onSoftKeyboardHide() {
        // Shows the bottom action bar again with the pop-in animation once the soft keyboard
        // closes.
        rl_purchase_bottom.setVisibility(View.VISIBLE);
        rl_purchase_bottom.setAnimation(pop_in_animation);
        rl_purchase_bottom.getAnimation().start();
    }


    public static interface OnItemClickListener {
        void onItemClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
