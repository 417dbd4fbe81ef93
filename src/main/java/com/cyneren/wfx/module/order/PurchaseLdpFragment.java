/*
 * Shows a product's SKUs in a purchase list, tracks the quantities the list reports back, and
 * turns them into a trade-creation request, a web checkout page or a local shopping-cart entry.
 * Product JSON arrives through setJsonData and is parsed by refreshView into skuBeanList. That
 * list is the state shared by the list widget, the price footer built in setBottomPrice and both
 * click paths. Whether the first SKU carries bulk tier rules sets isOpenBulk, which picks the
 * checkout threshold: the first rule's num when on, a fixed 50 when off. Totals at or above the
 * threshold submit directly, while smaller totals go through a two-button CommonDialog.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.CommonDialog;
import com.cyneren.wfx.module.view.widget.PurchaseListView3;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list widget's quantity and description callbacks and the keyboard visibility
 * listener, so the footer can redraw prices, recolour the tier notice and reappear when the
 * keyboard closes.
 */
public class PurchaseLdpFragment extends BaseOrderFragment implements View.OnClickListener, PurchaseListView3.OnSkuNumberChanger, PurchaseListView3.OnSkuNumberChangerDesc, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {


    /**
     * Bound through the ViewInject annotation rather than the findViewById calls in
     * onActivityCreated.
     */
    @ViewInject(R.id.lv_list)
    private PurchaseListView3 lv_list;

    private TextView tv_sum;
    private TextView tv_money;
    private TextView tv_money1;
    private TextView tv_bulk_desc;

    private ImageView iv_shopping_cart_add;
    private Button tv_takeorder;
    /**
     * Holds the code handed to onParseTradeSuccess after the base class has processed it.
     */
    private String tradeCode;
    private TradeRequestController tradeRequestController;
    /**
     * Shared quantity state: refreshView clears and refills it, and onClick and setBottomPrice
     * read each entry's getNum to total the order.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private String jsonData;
    /**
     * Parsed in refreshView and read by the cart path for its published flag; while null, the cart
     * button does nothing.
     */
    private ProductBean productBean;

    private LinearLayout ll_notice;

    /**
     * Loaded once in onActivityCreated and reattached to the footer each time the soft keyboard
     * hides.
     */
    private Animation pop_in_animation;
    private ViewGroup rl_purchase_bottom;
    private TextView tv_vip_price;
    private TextView tv_title_vip_price;
    private boolean needShowTwo = false;

    /**
     * 是否开启了大货砍价
     */
    private boolean isOpenBulk;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_choice_ldp;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class must run first so rootView exists for the lookups below.
        super.onActivityCreated(savedInstanceState);
        tv_money = rootView.findViewById(R.id.tv_money);
        tv_money1 = rootView.findViewById(R.id.tv_money1);
        tv_sum = rootView.findViewById(R.id.tv_sum);
        tv_bulk_desc = rootView.findViewById(R.id.tv_bulk_desc);
        iv_shopping_cart_add = rootView.findViewById(R.id.iv_shopping_cart_add);
        tv_takeorder = rootView.findViewById(R.id.tv_takeorder);
        iv_shopping_cart_add.setOnClickListener(this);
        tv_takeorder.setOnClickListener(this);

        rl_purchase_bottom = rootView.findViewById(R.id.rl_purchase_bottom);

        ll_notice = rootView.findViewById(R.id.ll_notice);
        pop_in_animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);

        // Listeners are registered before refreshView, because refreshView itself calls
        // onNumberChange and onNumberChangeDesc, which write into the footer views bound above.
        lv_list.setNumberChangeListener(this);
        lv_list.setNumberChangeDescListener(this);

        setBottomPrice(new Double[]{0.0, 0.0});


        // Picks up JSON that setJsonData stored before the views existed, since setJsonData only
        // refreshes once the fragment is resumed.
        refreshView();
    }

    @Override
    public void setJsonData(String jsonData) {
        // The value is kept even when not resumed, so a later onActivityCreated can render it.
        this.jsonData = jsonData;
        // Any exception thrown while re-rendering is printed and swallowed, so the caller of
        // setJsonData never sees a parse or view failure.
        try {
            if (isResumed())
                refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshView() {
        // Clearing first keeps repeated refreshes from appending the same SKUs twice.
        skuBeanList.clear();
        productBean = JSON.parseObject(jsonData, ProductBean.class);
        // When parsing yields no product, the method stops before setData, so the widget is not
        // updated and isOpenBulk keeps its previous value.
        if (productBean == null)
            return;
        List<SkuBean> list = productBean.getSku_arr();
        if (list != null)
            skuBeanList.addAll(list);

        // With exactly one SKU, its quantity is preset to 1 and the footer prices are recomputed,
        // so the user can order without touching the list; with two or more SKUs the parsed
        // quantities stand.
        if (skuBeanList.size() == 1) {
            skuBeanList.get(0).setNum(1l);
            onNumberChange();
        }

        // This reads only the first SKU's bulk settings and treats them as the product's rules. An
        // empty sku_arr is treated the same as having no bulk settings.
        if (skuBeanList.isEmpty() || skuBeanList.get(0).getSku_bulk() == null) {
            onNumberChangeDesc("供货商暂未设置“落地配/大单采购”阶梯价，系统将根据您的代理等级自动计算结算价");
            isOpenBulk = false;
        } else if (skuBeanList.get(0).getSku_bulk().getRule_arr().size() == 0) {
            onNumberChangeDesc("供货商暂未设置“落地配/大单采购”阶梯价，系统将根据您的代理等级自动计算结算价");
            isOpenBulk = false;
        } else {
            // True only when the first SKU has at least one rule, which is what lets onClick read
            // rule_arr.get(0) without a size check.
            isOpenBulk = true;
        }
        lv_list.setData(skuBeanList);
        lv_list.updateViews(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any click can reach onClick, with this fragment passed in.
        tradeRequestController = new TradeRequestController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Two buttons share this handler: tv_takeorder starts checkout and iv_shopping_cart_add
        // saves the selection to the cart.
        switch (v.getId()) {
            case R.id.tv_takeorder:


                // Declared as a local that is never reassigned, so the dialog listeners below can
                // read it.
                ShopConfig shopConfig = ShopConfig.getInstance();
                // Adds up the pieces across all SKUs; the compound assignment narrows each
                // quantity into the int sum. Example: quantities 30, 0 and 25 give 55.
                int sum = 0;
                for (SkuBean skuBean : skuBeanList) {
                    if (skuBean.getNum() == 0)
                        continue;
                    sum += skuBean.getNum();
                }
                // The threshold depends on the tier rules. With bulk on and a first rule num of
                // 100, a total of 55 takes the dialog path and 120 submits directly.
                if (isOpenBulk) {
                    if (sum >= skuBeanList.get(0).getSku_bulk().getRule_arr().get(0).getNum()) {
                        // A null or empty result means no SKU has a quantity, which is reported
                        // with a toast instead of a request.
                        List<HttpSkuBean> purchaseTrades = TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                        if (purchaseTrades != null && purchaseTrades.size() > 0) {
                            String supplierId = getSupplier_id();
                            String shopId = shopConfig.getShopId();
                            HttpTradeBean bean = new HttpTradeBean();
                            String source = Constants.ORDER_SOURCE;
                            bean.setSource(source);
                            bean.setPassport_id(shopConfig.getPassportId());
                            bean.setTrade_item_arr(purchaseTrades);
                            bean.supplier_id = supplierId;
                            // Submits one HttpTradeBean carrying every item for the supplier, with
                            // null for the two arguments that the split path fills with "share"
                            // and "b4c".
                            tradeRequestController.sendPostRequestCreateTradeV1(source, shopId, null, null, bean);
                        } else {
                            Toaster.showTextToast(activity, "至少一个商品数量不为0");
                        }
                    } else {
                        // Below the threshold the same items are built, but the user must choose
                        // in a dialog: the cancel button submits the single combined trade exactly
                        // as the direct path does, and the confirm button splits the order.
                        List<HttpSkuBean> purchaseTrades = TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                        if (purchaseTrades != null && purchaseTrades.size() > 0) {
                            // Declared final so the anonymous listener can dismiss the dialog it
                            // belongs to.
                            final CommonDialog payDialog = new CommonDialog(activity);
                            payDialog.setOnPayButtonClickListener(new CommonDialog.OnPayButtonClickListener() {
                                @Override
                                public void onPayCancelClick() {
                                    payDialog.dismiss();

                                    String supplierId = getSupplier_id();
                                    String shopId = shopConfig.getShopId();
                                    HttpTradeBean bean = new HttpTradeBean();
                                    String source = Constants.ORDER_SOURCE;
                                    bean.setSource(source);
                                    bean.setPassport_id(shopConfig.getPassportId());
                                    bean.setTrade_item_arr(purchaseTrades);
                                    bean.supplier_id = supplierId;
                                    tradeRequestController.sendPostRequestCreateTradeV1(source, shopId, null, null, bean);
                                }


                                @Override
                                public void onPayConfirmClick() {
                                    payDialog.dismiss();

                                    // Splits the SKUs into one or more trades; a null or empty
                                    // array ends the click with no request and no message.
                                    HttpTradeBean[] trades = TradeLogic.parseOrders2Trades(skuBeanList, team_id);
                                    if (trades == null)
                                        return;
                                    if (trades.length == 0)
                                        return;
                                    // A single trade with a single item opens a web checkout page
                                    // instead of calling the server here.
                                    if (trades.length == 1 && trades[0].trade_item_arr.size() == 1) {
                                        //如果只有一条明细,取出来
                                        int index = -1;
                                        // Finds the first SKU with a positive quantity; its id and
                                        // quantity become URL segments.
                                        for (int i = 0; i < skuBeanList.size(); i++) {
                                            if (skuBeanList.get(i).getNum() > 0) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        // The web page opens only when the inherited sku_id is
                                        // exactly the empty string; any other value makes this
                                        // branch do nothing.
                                        if ("".equals(sku_id)) {
                                            iv_shopping_cart_add.setVisibility(View.VISIBLE);
                                            // Defaulting to "0" keeps the last URL segment from
                                            // being empty or the text "null". Example: team_id
                                            // null gives url/skuId/productId/address/3/0.
                                            if (team_id == null || "".equals(team_id)) {
                                                team_id = "0";
                                            }
                                            Intent intent = UiHelper.getWebViewActIntent(activity, url + "/" + skuBeanList.get(index).getSku_id() + "/" + product_id + "/" + address + "/" + skuBeanList.get(index).getNum() + "/" + team_id, false);
                                            intent.putExtra("isShowTitleBar", false);
                                            UiHelper.startYLBaseWebViewActivity(activity, intent);
                                        }
                                    } else {
                                        //如果多条进行拆单
                                        tradeRequestController.sendPostRequestCreateTradeV1(Constants.ORDER_SOURCE, ShopConfig.getInstance().getShopId(), "share", "b4c", trades);
                                    }
                                }
                            });
                            payDialog.show();
                        } else {
                            Toaster.showTextToast(activity, "至少一个商品数量不为0");
                        }
                    }
                } else {
                    // Without bulk rules the threshold is a fixed 50 pieces: 49 opens the dialog,
                    // while 50 submits directly.
                    if (sum >= 50) {
                        List<HttpSkuBean> purchaseTrades = TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                        if (purchaseTrades != null && purchaseTrades.size() > 0) {
                            String supplierId = getSupplier_id();
                            String shopId = shopConfig.getShopId();
                            HttpTradeBean bean = new HttpTradeBean();
                            String source = Constants.ORDER_SOURCE;
                            bean.setSource(source);
                            bean.setPassport_id(shopConfig.getPassportId());
                            bean.setTrade_item_arr(purchaseTrades);
                            bean.supplier_id = supplierId;
                            tradeRequestController.sendPostRequestCreateTradeV1(source, shopId, null, null, bean);
                        } else {
                            Toaster.showTextToast(activity, "至少一个商品数量不为0");
                        }
                    } else {
                        // Same dialog flow as the bulk branch, reached when the total is under 50.
                        List<HttpSkuBean> purchaseTrades = TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                        if (purchaseTrades != null && purchaseTrades.size() > 0) {
                            final CommonDialog payDialog = new CommonDialog(activity);
                            payDialog.setOnPayButtonClickListener(new CommonDialog.OnPayButtonClickListener() {
                                @Override
                                public void onPayCancelClick() {
                                    payDialog.dismiss();

                                    String supplierId = getSupplier_id();
                                    String shopId = shopConfig.getShopId();
                                    HttpTradeBean bean = new HttpTradeBean();
                                    String source = Constants.ORDER_SOURCE;
                                    bean.setSource(source);
                                    bean.setPassport_id(shopConfig.getPassportId());
                                    bean.setTrade_item_arr(purchaseTrades);
                                    bean.supplier_id = supplierId;
                                    tradeRequestController.sendPostRequestCreateTradeV1(source, shopId, null, null, bean);
                                }


                                @Override
                                public void onPayConfirmClick() {
                                    payDialog.dismiss();

                                    // Same split-and-route logic as the bulk branch's confirm
                                    // button.
                                    HttpTradeBean[] trades = TradeLogic.parseOrders2Trades(skuBeanList, team_id);
                                    if (trades == null)
                                        return;
                                    if (trades.length == 0)
                                        return;
                                    if (trades.length == 1 && trades[0].trade_item_arr.size() == 1) {
                                        //如果只有一条明细
                                        int index = -1;
                                        for (int i = 0; i < skuBeanList.size(); i++) {
                                            if (skuBeanList.get(i).getNum() > 0) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if ("".equals(sku_id)) {
                                            iv_shopping_cart_add.setVisibility(View.VISIBLE);
                                            if (team_id == null || "".equals(team_id)) {
                                                team_id = "0";
                                            }
                                            Intent intent = UiHelper.getWebViewActIntent(activity, url + "/" + skuBeanList.get(index).getSku_id() + "/" + product_id + "/" + address + "/" + skuBeanList.get(index).getNum() + "/" + team_id, false);
                                            intent.putExtra("isShowTitleBar", false);
                                            UiHelper.startYLBaseWebViewActivity(activity, intent);
                                        }
                                    } else {
                                        //如果多条进行拆单
                                        tradeRequestController.sendPostRequestCreateTradeV1(Constants.ORDER_SOURCE, ShopConfig.getInstance().getShopId(), "share", "b4c", trades);
                                    }
                                }
                            });
                            payDialog.show();
                        } else {
                            Toaster.showTextToast(activity, "至少一个商品数量不为0");
                        }
                    }
                }
                break;
            case R.id.iv_shopping_cart_add:
                // Returns rather than breaking, since the published flag below needs the parsed
                // product.
                if (productBean == null) {
                    return;
                }
                // Builds a cart entry from the non-zero SKUs. A null result means every quantity
                // was 0.
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(ShopConfig.getInstance().getShopId(), getSupplier_id(), team_id, skuBeanList, Utils.str2Int(productBean.getPublished()));
                if (shoppingCartBean == null) {
                    showToast("至少一个商品数量不为0");
                } else {
                    // Stores the entry locally, then records a click event of type 2 with the SKU
                    // list and the current marketing activity id.
                    ShoppingCartDao dao = new ShoppingCartDao(activity);
                    dao.addShoppingBean(shoppingCartBean);
                    NetworkRepository.clickLog(new ClickLogParam.Builder()
                            .track_point(PurchaseLdpFragment.this.getClass().getName())
                            .click_type(2)
                            .data(JSON.toJSONString(new ClickLogParam.DataObject()
                                    .setProduct(skuBeanList)
                                    .setActivity_id(DataSource.getMarketing_activity())))
                            .build());
                    showToast("添加成功");
                    // The host activity closes right after a successful add, so the toast is the
                    // only confirmation shown.
                    activity.finishActivity();
                }
                break;
        }
    }


    @Override
    protected void onParseTradeSuccess(String tradeCode) {
        super.onParseTradeSuccess(tradeCode);
        // Stored after the base class has handled the code.
        this.tradeCode = tradeCode;
    }

    /**
     * 数量变化
     */
    @Override
    public void onNumberChange() {
        // Recomputes the footer from the current quantities; setBottomPrice ignores any result
        // that is not exactly three elements long.
        Double[] prices = ProductInfoLogic.getPriceBySkus1(skuBeanList);
        setBottomPrice(prices);
    }

    /**
     * 阶梯描述改变
     */
    @Override
    public void onNumberChangeDesc(String desc) {
        // The colour pair depends on the text: either of the two marker phrases selects the
        // ff5231/ffefee pair, and any other text selects 3da874/e7faf1. Both notices set in
        // refreshView contain the first phrase.
        tv_bulk_desc.setText(desc);
        if (desc.contains("供货商暂未设置") || desc.contains("下单数量未满足")) {
            tv_bulk_desc.setTextColor(getResources().getColor(R.color.color_ff5231));
            ll_notice.setBackgroundResource(R.color.color_ffefee);
        } else {
            tv_bulk_desc.setTextColor(getResources().getColor(R.color.color_3da874));
            ll_notice.setBackgroundResource(R.color.color_e7faf1);
        }
    }

    @Override
    public void onResponseSuccess(int requestId, String result) {
        super.onResponseSuccess(requestId, result);
        // Closes the shared loading dialog after the base class has handled the response.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseFail(String desc, int requestId, String extras) {
        super.onResponseFail(desc, requestId, extras);
        LoadingDialogManager.getInstance().dismiss();
        // The toast shows extras rather than desc.
        showToast(extras);
    }

    @Override
    public void onHideKeyBoard() {
        // Only forwards to the base class.
        super.onHideKeyBoard();
    }

    @Override
    public void onSoftKeyboardHide() {
        // Shows the footer again and replays the pop-in animation. The animation is attached with
        // setAnimation and then fetched back to start it right away.
        rl_purchase_bottom.setVisibility(View.VISIBLE);
        rl_purchase_bottom.setAnimation(pop_in_animation);
        rl_purchase_bottom.getAnimation().start();
    }


    private void setBottomPrice(Double[] prices) {
        // Only a three-element price array is drawn; anything else leaves the footer unchanged.
        // The displayed amount comes from element 1.
        if (prices == null)
            return;
        if (prices.length != 3)
            return;
        String price = Utils.getPriceValue(String.valueOf(prices[1]));

        if (needShowTwo) {
            String vipPriceText = Utils.getPriceValue(String.valueOf(prices[1]));
            tv_vip_price.setText(vipPriceText);
        }
        // tv_money shows the computed price and tv_money1 shows the struck-through comparison
        // total built below.
        tv_money.setText(price);

        double vip_price = 0;
        // Counts SKU kinds and total pieces from non-zero quantities. Example: quantities 3, 0 and
        // 2 give 2 kinds and 5 pieces.
        int kind_count = 0;
        int num_count = 0;
        for (SkuBean skuBean : skuBeanList) {
            if (skuBean.getNum() == 0)
                continue;
            num_count += skuBean.getNum();
            kind_count += 1;
        }
        // num_count is finished before this loop, because the tier test compares the whole order's
        // pieces, not each SKU's own quantity.
        for (SkuBean skuBean : skuBeanList) {
            if (skuBean.getNum() == 0)
                continue;
            // a bulk entry without rules contributes nothing to the total
            if (skuBeanList.get(0).getSku_bulk() != null && skuBeanList.get(0).getSku_bulk().getRule_arr().size() <= 0)
                continue;
            // The unit price is chosen from the first SKU's bulk settings for every SKU: retail
            // price when there is no bulk object, otherwise vip price once num_count reaches the
            // first rule's num. Example: rule num 10, quantities 3 and 8 at vip 5.00 and 4.50 give
            // 3×5 + 8×4.5 = 51; with only 5 pieces, retail prices are used.
            vip_price += Utils.str2Double(skuBeanList.get(0).getSku_bulk() == null ? skuBean.getRetail_price() : skuBeanList.get(0).getSku_bulk().getRule_arr().size() > 0 ? num_count >= skuBeanList.get(0).getSku_bulk().getRule_arr().get(0).getNum() ? skuBean.getVip_price() : skuBean.getRetail_price() : skuBean.getRetail_price()) * skuBean.getNum();
        }
        // The total is drawn with a strike-through and anti-aliasing as a comparison figure beside
        // tv_money.
        String totalPrice = Utils.formatPrice(vip_price);
        tv_money1.setText(totalPrice);
        tv_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_money1.getPaint().setAntiAlias(true);//抗锯齿
        // Summary line built from the two counts, for example kinds 2 and pieces 5.
        tv_sum.setText("合计" + kind_count + "款" + " 共" + num_count + "件");
        if (isOpenBulk && skuBeanList.get(0).getSku_bulk() != null) {
            skuBeanList.get(0).getSku_bulk().getRule_arr().get(0).getNum();
        }
    }
}
