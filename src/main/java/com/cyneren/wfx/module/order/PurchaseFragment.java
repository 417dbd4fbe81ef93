/*
 * Lists the SKUs of one product from a JSON string and lets the user set quantities, updating the
 * bottom price on each change. Add to cart turns non-zero quantities into a cart entry, saves it
 * to the local cart database, sends a click log and closes the activity. Order now turns them into
 * trade items and posts a create-trade request through TradeRequestController, whose responses
 * dismiss the loading dialog. JSON passed in setJsonData before the fragment is resumed is only
 * stored; onActivityCreated then renders it through refreshView. Hiding the soft keyboard slides
 * the bottom bar back in.
 */
package com.cyneren.wfx.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.LoadingDialogManager;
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
import com.cyneren.wfx.module.view.widget.PurchaseListView;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即采购页面
 */
public class PurchaseFragment extends BaseOrderFragment implements View.OnClickListener, PurchaseListView.OnSkuNumberChanger, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {
    @ViewInject(R.id.lv_list)
    private PurchaseListView lv_list;
    /**
     * Shared with lv_list and the price and trade logic; refreshView refills it in place and
     * quantity changes are read from it.
     */
    private List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    private String jsonData;
    private ProductBean productBean;

    private TextView tv_money;
    private TextView btn_add_shop_cart;
    private TextView btn_immediately_order;

    private String tradeCode;//订单code

    /**
     * Created in onCreate with this fragment as its callback, so it exists before any button can
     * be tapped.
     */
    private TradeRequestController tradeRequestController;
    /**
     * Never set to true here, so the member-price row stays hidden unless it is changed.
     */
    private boolean needShowTwo = false;// 是否显示会员价
    private TextView tv_vip_price;
    private TextView tv_title_vip_price;
    private ViewGroup rl_purchase_bottom;
    private Animation pop_in_animation;

    public PurchaseFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
        btn_immediately_order = (TextView) rootView.findViewById(R.id.btn_immediately_orderd);
        tv_title_vip_price = (TextView) rootView.findViewById(R.id.tv_title_vip_price);
        tv_vip_price = (TextView) rootView.findViewById(R.id.tv_vip_price);
        rl_purchase_bottom = (ViewGroup) rootView.findViewById(R.id.rl_purchase_bottom);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);

        lv_list.setNumberChangeListener(this);
        btn_immediately_order.setOnClickListener(this);
        btn_add_shop_cart.setOnClickListener(this);
        pop_in_animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);

        if (needShowTwo) {// 是否显示会员价
            tv_title_vip_price.setVisibility(View.VISIBLE);
            tv_vip_price.setVisibility(View.VISIBLE);
        } else {
            tv_title_vip_price.setVisibility(View.GONE);
            tv_vip_price.setVisibility(View.GONE);
        }

        // Shows a zero price before any SKU data is rendered.
        setBottomPrice(new Double[]{0.0, 0.0});

        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_shop_cart:
                if (productBean == null) {
                    return;
                }
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(ShopConfig.getInstance().getShopId(),
                        getSupplier_id(), team_id, skuBeanList, Utils.str2Int(productBean.getPublished()));
                // A null cart entry is taken to mean every SKU quantity is zero.
                if (shoppingCartBean == null) {
                    showToast("至少一个商品数量不为0");
                    return;
                }
                ShoppingCartDao shoppingCartDao = new ShoppingCartDao(activity);
                shoppingCartDao.addShoppingBean(shoppingCartBean);

                NetworkRepository.clickLog(new ClickLogParam.Builder()
                        .track_point(PurchaseFragment.this.getClass().getName())
                        .click_type(2)
                        .data(JSON.toJSONString(new ClickLogParam.DataObject()
                                .setProduct(skuBeanList)
                                .setActivity_id(DataSource.getMarketing_activity())
                        ))
                        .build());

                showToast("添加成功");
                activity.finishActivity();
                break;
            case R.id.btn_immediately_orderd:
                ShopConfig appSettings = ShopConfig.getInstance();
                // An empty or null item list likewise means no SKU has a non-zero quantity, and no
                // request is sent.
                List<HttpSkuBean> arr = TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                boolean canRequest = arr != null && arr.size() > 0;
                if (!canRequest) {
                    Toaster.showTextToast(activity, "至少一个商品数量不为0");
                    return;
                }
                String supplier_id = getSupplier_id();

                String rid = appSettings.getShopId();
                String bid = null;
                String activity1 = null;
                HttpTradeBean tradeBean = new HttpTradeBean();
                final String source = Constants.ORDER_SOURCE;
                tradeBean.setSource(source);
                tradeBean.setPassport_id(appSettings.getPassportId());
                tradeBean.setTrade_item_arr(arr);
                tradeBean.supplier_id = supplier_id;
                // The two ids declared above as null are passed as is; the shop id and passport
                // come from ShopConfig, and the supplier from getSupplier_id.
                tradeRequestController.sendPostRequestCreateTradeV1(source, rid, bid, activity1, tradeBean);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeRequestController = new TradeRequestController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_purchase;
    }

    @Override
    public void onHideKeyBoard() {
        super.onHideKeyBoard();
    }

    /**
     * Called by the list view whenever a SKU quantity changes; recomputes the two-element price
     * array from the current quantities.
     */
    @Override
    public void onNumberChange() {
        Double[] doubles = ProductInfoLogic.getPriceBySkus(skuBeanList);
        setBottomPrice(doubles);
    }

    /**
     * Ignores any array that is null or not exactly two long. Both the main price and the member
     * price text come from element 1.
     */
    private void setBottomPrice(Double[] doubles) {
        if (doubles == null) {
            return;
        }
        if (doubles.length != 2) {
            return;
        }
        String vipString = Utils.getPriceValue(String.valueOf(doubles[1]));// 不管是否是会员都要显示的钱
        if (needShowTwo) {
            String priceString = Utils.getPriceValue(String.valueOf(doubles[1]));// 是否显示取决于是否是会员
            tv_vip_price.setText(priceString);
        }
        tv_money.setText(vipString);
    }

    @Override
    protected void onParseTradeSuccess(String tradeCode) {
        super.onParseTradeSuccess(tradeCode);
        // Keeps the trade code reported by the base class after a trade response is parsed.
        this.tradeCode = tradeCode;
    }

    @Override
    public void onResponseFail(String url_method, int status_code, String error_msg) {
        super.onResponseFail(url_method, status_code, error_msg);
        LoadingDialogManager.getInstance().dismiss();
        // Shows the server's error message directly as a toast.
        showToast(error_msg);
    }

    @Override
    public void onResponseSuccess(int url_method, String json) {
        super.onResponseSuccess(url_method, json);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
        try {
            // Before the fragment is resumed the views may not exist yet, so the data is only
            // stored and rendered later by onActivityCreated; any exception while refreshing is
            // printed and ignored.
            if (isResumed()) {
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshView() {
        skuBeanList.clear();
        // When parsing yields no product, the method returns with the SKU list left empty.
        productBean = JSON.parseObject(jsonData, ProductBean.class);
        if (productBean == null) {
            return;
        }

        List<SkuBean> list = productBean.getSku_arr();
        lv_list.setBulk_ruleEntity(productBean.getBulk_rule());
        if (list != null) {
            skuBeanList.addAll(list);
        }

        // A product with a single SKU starts at quantity 1 with its price shown, so it can be
        // ordered without editing the number.
        if (skuBeanList.size() == 1) {
            skuBeanList.get(0).setNum(1L);
            onNumberChange();
        }

        lv_list.setData(skuBeanList);
        lv_list.updateViews();
    }

    @Override
    public void onSoftKeyboardHide() {
        rl_purchase_bottom.setVisibility(View.VISIBLE);
        // Replays the pop-in animation each time the keyboard hides, since the bar may have been
        // hidden while typing.
        rl_purchase_bottom.setAnimation(pop_in_animation);
        rl_purchase_bottom.getAnimation().start();
    }
}
