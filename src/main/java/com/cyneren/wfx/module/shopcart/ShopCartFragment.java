/*
 * Shows the shopping cart as a pull-to-refresh expandable list of suppliers and their SKUs, backed
 * by the cartBeans list that the adapter also renders. Rows are read from the local database in
 * pages of ten. Each loaded page is appended, sorted and passed to cartRequestController, and the
 * reply is merged back into the list and written to the database on an IO thread. Selection lives
 * in the adapter's selected-cart map, which drives the total price, the order button and trade
 * creation. Quantity edits, deletions and the cleanup in onResume each change cartBeans, persist
 * the change, then refresh the adapter and the total.
 */
package com.cyneren.wfx.module.shopcart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ShoppingCartComparator;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.ShoppingCartRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ShopBeanController;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.view.adapter.shopcart.ShoppingCartAdapter;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.module.view.widget.dialog.OrderWayDialog;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Subscriber;

/**
 * Listens for the list's pull gestures, the quantity dialog, the order-way dialog, the adapter's
 * callbacks and its own clicks. Both request controllers are built with this fragment, and
 * onResponseSuccess and onResponseFail handle their replies by request code.
 */
public class ShopCartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,
        DigitalRegulatorDialog.IChangeDigitalRegulator, OrderWayDialog.OrderWayClickListener, ShoppingCartAdapter.ShoppingCartAdapterDelegate, View.OnClickListener {

    /**
     * Argument key read in initView; when the key is absent, the back title is shown.
     */
    public static final String IS_SHOW_BACK = "isShowBack";

    /**
     * Maps supplier id to the update_at of each shop loaded from the database; handed to
     * ShoppingCartLogic.updatedShoppingCart when the server reply is merged.
     */
    private Map<String, Long> shopUpdateTimes = new HashMap<String, Long>();  // 本地缓存商户的更新时间
    /**
     * The same list instance is given to the adapter in initView, so any add, remove or sort here
     * is what the list shows after notifyDataSetChanged.
     */
    private List<ShoppingCartBean> cartBeans = new ArrayList<ShoppingCartBean>();

    private PullToRefreshExpandableListView lv_shopping_cart_list;
    private ShoppingCartAdapter shopCartAdapter;
    /**
     * Select-all state: flipped by the select-all button, set by the adapter through
     * onAllShoppingCartCheckedChange and reset to false after each cleanup. When it is true during
     * the onResume cleanup, the whole cart and its table are wiped instead of deleting SKU by SKU.
     */
    private boolean isCheckedAllCart = false;

    private OrderWayDialog orderWaryDialog;
    private ShoppingCartRequestController cartRequestController;
    private TradeRequestController tradeRequestController;
    private Button btn_order;
    private View bottom_bar;
    private ImageView cb_checked_all;
    private TextView tv_total_price;
    private CompositeSubscription compositeSubscription;
    private ShoppingCartDao dbDao;
    /**
     * Page size for reads from the database. A returned page smaller than this size turns off
     * further paging.
     */
    private final int limit = 10;//每10个商品作为一次分页
    /**
     * Start row of the next database page; only updateRequestOffset changes it, setting it to the
     * current size of cartBeans.
     */
    private int offset = 0;
    private TextView tv_back_title;
    private TextView tv_bar_title;
    private TextView tv_bar_right_title;
    protected TextView tv_empty_notice;
    protected TextView tv_action_item;
    protected ImageView img_empty;

    public ShopCartFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);

        // Runs on every resume but acts only when DataSource's refresh flag is set.
        refreshUIWhileCleanChecked();
    }

    /**
     * Static comparator, so one instance is shared by every fragment that sorts through
     * sortShoppingList.
     */
    public static ShoppingCartComparator shoppingCartComparator = new ShoppingCartComparator();
    /**
     * Stores the empty view's notice text, action text and image in fields, so it must run before
     * those fields are used; initView then replaces the text and the image.
     */
    protected View buildEmptyViewWithText() {
        View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_with_text, null);
        tv_empty_notice=(TextView) emptyView.findViewById(R.id.tv_empty_notice);
        tv_action_item=(TextView)emptyView.findViewById(R.id.tv_action_item);
        img_empty=(ImageView)emptyView.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);

        return emptyView;
    }
    /**
     * Sorts in place after each appended page, so earlier pages are reordered together with the
     * new one.
     */
    public void sortShoppingList() {
        Collections.sort(cartBeans, shoppingCartComparator);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the adapter and views built in initView, which must already have run. Selection,
        // select-all state and total are reset before the first database load.
        shopCartAdapter.cleanSelectedShop();

        isCheckedAllCart = false;

        changeCheckedBtnBg();

        setTotalPrice();

        // Head load: the list is cleared and the first page is read from offset 0.
        loadDataSource(true);
    }

    /**
     * Receives each page read from the database. After a non-empty page is appended, its update
     * times are cached and the list is re-sorted. The whole list then goes to
     * cartRequestController, whose reply is handled by the 2010 branch of onResponseSuccess.
     */
    ShopBeanController.ShopBeanResult<List<ShoppingCartBean>> loadDataCallBack = new ShopBeanController.ShopBeanResult<List<ShoppingCartBean>>() {
        @Override
        public void onResult(List<ShoppingCartBean> shopBeanList) {
            // Ends the pull spinner first, so it also stops when the page is empty or null.
            lv_shopping_cart_list.onRefreshComplete();
            if (Utils.isListNotEmpty(shopBeanList)) {
                cartBeans.addAll(shopBeanList);
                cacheUpdateTime(shopBeanList);
                sortShoppingList();
                // A page of fewer than 10 rows disables pulling entirely, and that check comes
                // before the switch below. A full first page switches from pull-from-start to
                // pull-from-end, so only loading further pages stays available.
                if (shopBeanList.size() < limit) {
                    lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            // Example: a full first page of 10 still has mode PULL_FROM_START here and becomes
            // PULL_FROM_END; a page of 7 was set to DISABLED above and is left unchanged.
            if (lv_shopping_cart_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

            cartRequestController.updateShoppingCartInfo(cartBeans);
            setTotalPrice();

            // 检查是否有数据
            checkEmptyView(shopBeanList);

            shopCartAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 本地从数据库加载数据源
     *
     * @param isHeadRefresh
     */
    private void loadDataSource(boolean isHeadRefresh) {
        // A head refresh empties the list, so updateRequestOffset sets offset to 0, and the
        // adapter redraws the empty list at once. A pull-up keeps the list and reads from the
        // current offset.
        if (isHeadRefresh) {
            cartBeans.clear();
            updateRequestOffset();
            shopCartAdapter.notifyDataSetChanged();
        }
        // The rows come back through loadDataCallBack.
        shopBeanController.loadDataFromDB(getActivity(), limit, offset, loadDataCallBack);
    }

    /**
     * 检查购物车列表非空处理
     *
     * @param shopBeans
     */
    private void checkEmptyView(List<ShoppingCartBean> shopBeans) {
        // VISIBLE for a non-empty list, GONE for a null or empty one.
        int visiableState = Utils.isListNotEmpty(shopBeans) ? View.VISIBLE : View.GONE;
        hideOrShowBottomView(visiableState);
    }


    /**
     * 隐藏或显示bottom_bar
     */
    private void hideOrShowBottomView(int visibility) {
        // The divider above the bar is looked up in rootView on each call and toggled together
        // with the bar.
        rootView.findViewById(R.id.shop_cart_bottom_line).setVisibility(visibility);
        bottom_bar.setVisibility(visibility);
    }

    /**
     * Cleanup after an order: removes the selected SKUs, or the whole cart when select-all is on,
     * from memory and from the database. It then clears the selection, redraws the total and
     * select-all icon, and posts RefreshCartNum.
     */
    private void refreshUIWhileCleanChecked() {
        if (DataSource.isRefreshShopCart()) {
            // Clears the flag before deleting, so later resumes do not repeat the deletion.
            DataSource.setRefreshShopCart(false);

            ShoppingCartDao cartDao = new ShoppingCartDao(getActivity());
            // Copies the selected shops before any removal, so the loop walks a separate list
            // rather than the adapter's map.
            List<ShoppingCartBean> selectCartBeans = new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values());
            if (isCheckedAllCart) {
                cartBeans.clear();
                cartDao.removeAll();
            } else {
                for (ShoppingCartBean itemBean : selectCartBeans) {
                    for (OrdersBean skuBean : itemBean.getOrders()) {
                        // Removes one selected SKU from cartBeans and, through cartDao, from the
                        // database.
                        ShoppingCartLogic.deleteSkuFromCartList(cartBeans, itemBean.getSupplier_id(), skuBean.getSku_id(),
                                cartDao);
                    }
                }
            }
            shopCartAdapter.notifyDataSetChanged();

            checkEmptyView(cartBeans);

            shopCartAdapter.cleanSelectedShop();
            setTotalPrice();

            isCheckedAllCart = false;
            changeCheckedBtnBg();

            //刷新主页 购物车小红点

            EventBus.getDefault().post(new PlatformMainActivity.RefreshCartNum());
        }

    }


    /**
     * 缓存更新列表，以方便下拉刷新是，片段请求
     *
     * @param shopBeans
     */
    private void cacheUpdateTime(List<ShoppingCartBean> shopBeans) {
        for (ShoppingCartBean shop : shopBeans) {
            // A supplier that appears twice keeps the later update_at, because put overwrites.
            shopUpdateTimes.put(shop.getSupplier_id(), shop.getUpdate_at());
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The back title is shown unless the arguments explicitly pass false for IS_SHOW_BACK.
        boolean isShowBack = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShowBack = arguments.getBoolean(IS_SHOW_BACK, true);
        }
        View statusView=view.findViewById(R.id.statusHeightLL);
        // The status-bar spacer is shown only when the host is PlatformMainActivity.
        if(getActivity() instanceof PlatformMainActivity) {
            statusView.setVisibility(View.VISIBLE);
        }else{
            statusView.setVisibility(View.GONE);
        }
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_back_title.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        tv_back_title.setOnClickListener(this);

        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText(R.string.shopcart_title);

        dbDao = new ShoppingCartDao(getActivity());
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        cb_checked_all = (ImageView) view.findViewById(R.id.cb_checked_all);
        bottom_bar = view.findViewById(R.id.include_shop_cart_bottom);
        btn_order = (Button) view.findViewById(R.id.btn_orded);
        lv_shopping_cart_list = (PullToRefreshExpandableListView) view.findViewById(R.id.lv_shopping_cart_list);

        // Built before the setText calls below, because it is what assigns tv_empty_notice,
        // tv_action_item and img_empty.
        View emptyView = buildEmptyViewWithText();
        tv_empty_notice.setText("购物车空空如也！");
        tv_action_item.setText("去选货");
        img_empty.setBackgroundResource(R.drawable.empty_shopcart);
        tv_action_item.setOnClickListener(this);
        lv_shopping_cart_list.setEmptyView(emptyView);
        // The controllers, subscription holder and delete dialog created here are used later by
        // onViewCreated, the callbacks and onDestroy.
        cartRequestController = new ShoppingCartRequestController(this);
        tradeRequestController = new TradeRequestController(this);
        shopBeanController = new ShopBeanController();
        compositeSubscription = new CompositeSubscription();

        deleteSkuConfirmDialog = new DeleteSkuConfirmDialog(getActivity());
        lv_shopping_cart_list.getRefreshableView().setGroupIndicator(null);
        // The adapter gets cartBeans itself, not a copy made here.
        shopCartAdapter = new ShoppingCartAdapter(getActivity(), cartBeans);
        lv_shopping_cart_list.getRefreshableView().setAdapter(shopCartAdapter);

        btn_order.setOnClickListener(this);
        lv_shopping_cart_list.setOnRefreshListener(this);
        // Starts in pull-from-start mode; loadDataCallBack changes the mode after the first page.
        lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        shopCartAdapter.setCartAdapterDelegate(this);
        cb_checked_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips select-all, applies it to every item through the adapter, then redraws the
                // list and the icon.
                isCheckedAllCart = !isCheckedAllCart;
                shopCartAdapter.setAllCartCheckedStatus(isCheckedAllCart);
                shopCartAdapter.notifyDataSetChanged();
                changeCheckedBtnBg();
            }
        });
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_cart;
    }

    private void changeCheckedBtnBg() {
        // Shows radio_select when select-all is on, otherwise radio_normal.
        cb_checked_all.setBackgroundResource(isCheckedAllCart ? R.drawable.radio_select : R.drawable.radio_normal);
    }

    @Override
    public void onAllShoppingCartCheckedChange(boolean allShopCart) {
        isCheckedAllCart = allShopCart;
        changeCheckedBtnBg();
    }

    @Override
    public void onSkuCheckedChange() {
        // Passing true also runs updateFewData when something is selected.
        updateUI(true);
    }


    @Override
    public void onDigitalEditTextClick(int shopCartPosition, int skuItemPosition) {
        digitalRegulatorDialog = new DigitalRegulatorDialog(getActivity());
        digitalRegulatorDialog.setChildIndex(skuItemPosition);
        digitalRegulatorDialog.setItemIndex(shopCartPosition);
        digitalRegulatorDialog.setmChangeDigitalRegulator(this);
        digitalRegulatorDialog.setDefaultNumber(cartBeans.get(shopCartPosition).getOrders().get(skuItemPosition).getQuantity());
        digitalRegulatorDialog.show();
    }

    @Override
    public void onNumberChanged(int positionSupplier, int positionProduct, long newNumber) {
        boolean isStockDeficit = false;

        ShoppingCartBean shopBean = cartBeans.get(positionSupplier);
        OrdersBean skuBean = shopBean.getOrders().get(positionProduct);

        if (skuBean.getQuantity() == newNumber) {
            return;
        }

        long stock = Utils.str2Long(skuBean.getStock());

        // The stock check comes before the minimum check.
        if (newNumber > stock) {
            skuBean.setQuantity(stock);
            isStockDeficit = true;
        } else if (newNumber < 1) {
            skuBean.setQuantity(1);
        } else {
            skuBean.setQuantity(newNumber);

        }
        if (isStockDeficit) {
            showToast("亲，输入的数量超出了库存呢");
        }
        // Persists the shop and refreshes the list through updateShoppingCartItem.
        updateShoppingCartItem(shopBean);
    }

    @Override // 批发进货
    public void onPurchase() {
        createTrade(true);
    }

    @Override // 直接订货
    public void onOrderCustomerBuy() {
        createTrade(false);
    }

    /**
     * Turns the selected shops into trades with TradeLogic.parseOrders2Trades and does nothing
     * when the result is null or empty. A bulk trade posts every trade with null bizMode and
     * bizType. Otherwise, a single trade holding a single item opens the order page for that SKU
     * without a request, and anything larger is posted with mode "share" and type "b4c". The 2008
     * branch of onResponseSuccess handles posted trades.
     */
    private void createTrade(boolean isBulkTrade) {
        Collection selectedShopSkus = shopCartAdapter.getSelectCartBeans().values();
        List<ShoppingCartBean> selectedShopSkuList = new ArrayList<ShoppingCartBean>(selectedShopSkus);
        HttpTradeBean[] tradeBeans = TradeLogic.parseOrders2Trades(selectedShopSkuList);

        if (tradeBeans == null) {
            return;
        }
        if (tradeBeans.length == 0) {
            return;
        }

        String bizMode = null;
        String bizType = null;

        if (isBulkTrade) {
            tradeRequestController.sendPostRequestCreateTradeV1(Constants.ORDER_SOURCE, ShopConfig.getInstance().getShopId(), bizMode, bizType, tradeBeans);
        } else {
            // Example: one supplier with one SKU goes straight to the order page, while one
            // supplier with two SKUs, or two suppliers, is posted.
            if (tradeBeans.length == 1 && tradeBeans[0].trade_item_arr.size() == 1) {
                // 跳转到确认订单页
                HttpSkuBean skuItem = tradeBeans[0].getTrade_item_arr().get(0);
                UiHelper.startMultiReceiverOrderActivity(getActivity(), skuItem.product_id, skuItem.team_id, skuItem.getSku_id(), skuItem.getQuantity(), true);
            } else {
                bizMode = "share";
                bizType = "b4c";
                tradeRequestController.sendPostRequestCreateTradeV1(Constants.ORDER_SOURCE,
                        ShopConfig.getInstance().getShopId(), bizMode, bizType, tradeBeans);

            }

        }
    }


    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops the current list and reloads from the first page.
        loadDataSource(true);
    }

    /**
     * 设置总价
     */
    private void setTotalPrice() {
        // Totals only the selected shops through calculateTotalPrice2, then converts the result to
        // double and formats it with Utils.getPriceValue.
        double total_price = ShoppingCartLogic.calculateTotalPrice2(new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values())).doubleValue();
        String price_value = Utils.getPriceValue(String.valueOf(total_price));
        tv_total_price.setText(price_value);
    }

    /**
     * Blanks the bulk price of every SKU in cartBeans, skipping shops without orders and SKUs
     * without a price; updateUI calls it when nothing is selected.
     */
    void cleanBulkPrice() {


        List<ShoppingCartBean> beans = cartBeans;
        if (beans == null) {
            return;
        }

        for (ShoppingCartBean shop : beans) {
            if (shop.getOrders() == null) {
                continue;
            }
            for (OrdersBean sku : shop.getOrders()) {
                if (sku.getPrice() == null) {
                    continue;
                }
                sku.getPrice().setBulk_price("");
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up reads the next page from the current offset without clearing the list.
        loadDataSource(false);
    }

    // 每次刷新重置offset
    private void updateRequestOffset() {
        // offset becomes the entry count: 0 right after a head refresh clears the list, or 13 when
        // a merge leaves 13 shops.
        offset = +cartBeans.size();
    }

    @Override
    public void onResponseSuccess(int requestCode, String parseStr) {
        super.onResponseSuccess(requestCode, parseStr);
        dismissLoadingDialog();
        switch (requestCode) {
            case 2010:
                // The 2010 reply holds invalid items under "data_error" and valid shops under
                // "data". Invalid SKUs are removed from cartBeans and from the selection, valid
                // shops are merged using shopUpdateTimes and saved in the background, and offset
                // is re-synced to the new list size.
                lv_shopping_cart_list.onRefreshComplete();
                try {
                    JSONObject joData = new JSONObject(parseStr);
                    String invaildData = joData.optString("data_error");
                    String validData = joData.optString("data");

                    updateInvalidData(invaildData);
                    List<ShoppingCartBean> shoppingCartBeans = JSON.parseArray(validData, ShoppingCartBean.class);
                    ShoppingCartLogic.updatedShoppingCart(cartBeans, shoppingCartBeans, shopUpdateTimes);

                    saveShoppingCartToDB(shoppingCartBeans);

                    updateRequestOffset();
                    shopCartAdapter.notifyDataSetChanged();
                    // false skips updateFewData; the button and total still follow the selection.
                    updateUI(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2008:
                // The 2008 reply carries trade_id, which opens the order confirmation page.
                JSONObject joTrade = null;
                try {
                    joTrade = new JSONObject(parseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String tradeId = joTrade.optString("trade_id");
                UiHelper.startOrderConfirmActivity(getActivity(), tradeId, true);

            default:
                break;
        }

    }

    /**
     * 用户移除updateShopcart的失效项
     *
     * @param invaildData 失效数据
     */
    private void updateInvalidData(String invaildData) {
        // Passes the raw "data_error" string to ShoppingCartLogic.removeInVaildSku, together with
        // cartBeans and the adapter's selection map.
        if (invaildData != null) {
            ShoppingCartLogic.removeInVaildSku(invaildData, cartBeans, shopCartAdapter.getSelectCartBeans());
        }
    }


    /**
     * Syncs the order button and total with the selection. With nothing selected, the button is
     * dimmed to 0.6 alpha and disabled, the total is recomputed and bulk prices are blanked.
     * Otherwise the button is enabled, the bottom bar follows the whole cart and the total is
     * recomputed.
     */
    private void updateUI(boolean isLocalValid) {
        List<ShoppingCartBean> checkedShopBeans = new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values());
        if (!Utils.isListNotEmpty(checkedShopBeans)) {
            btn_order.setAlpha(0.6f);
            btn_order.setEnabled(false);//不能点击
            setTotalPrice();
            cleanBulkPrice();
        } else {
            btn_order.setEnabled(true);
            btn_order.setAlpha(1f);
            checkEmptyView(cartBeans);

            setTotalPrice();
            if (isLocalValid) {
                updateFewData(checkedShopBeans);
            }

        }
    }

    /**
     * Recomputes the total from the adapter's selection.
     */
    private void updateFewData(List<ShoppingCartBean> checkedShopBeans) {
        setTotalPrice();
    }

    /**
     * 更新购物车一项
     *
     * @param shoppingCartBean
     */
    private void updateShoppingCartItem(ShoppingCartBean shoppingCartBean) {
        List<ShoppingCartBean> shopCarts = new ArrayList<ShoppingCartBean>();
        shopCarts.add(shoppingCartBean);

        List<ShoppingCartBean> truncatedShopBeans = ShoppingCartLogic.parseCheckedShopToHttpBean(shopCarts);
        if (truncatedShopBeans.get(0).getOrders().size() > 0) {
            shopCartAdapter.notifyDataSetChanged();
            updateFewData(truncatedShopBeans);
        }
        List<ShoppingCartBean> shops = new ArrayList<ShoppingCartBean>();
        shops.add(shoppingCartBean);
        saveShoppingCartToDB(shops);
        shopCartAdapter.notifyDataSetChanged();
    }

    /**
     * 保存更新最新结果数据到本地的数据库
     *
     * @param shoppingCartBeans
     */
    private void saveShoppingCartToDB(List<ShoppingCartBean> shoppingCartBeans) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> o) {
                try {
                    for (ShoppingCartBean shopCart : shoppingCartBeans) {
                        if (Utils.isListNotEmpty(shopCart.getOrders())) {
                            dbDao.addShoppingBean(shopCart, false);
                        } else {
                            dbDao.removeShoppingCart(shopCart.getSupplier_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The work runs on RxJava's IO scheduler once subscribe() is called. The subscription is
        // kept in compositeSubscription so that onDestroy can cancel pending writes.
        observable = observable.subscribeOn(Schedulers.io());
        compositeSubscription.add(observable.subscribe());
    }

    /**
     * Implemented by the host activity; a true result from onGoFund stops the empty-view action
     * before it opens the main screen.
     */
    public interface MainCallBack {
        boolean onGoFund();
    }

    private MainCallBack mainCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only when the host implements MainCallBack; otherwise it stays null
        // and the empty-view action goes straight to the main screen.
        if (context instanceof MainCallBack) {
            mainCallBack = ((MainCallBack) context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes both dialogs, cancels pending database writes and stops the database load task.
        deleteSkuConfirmDialog.dismissDialog();
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
        compositeSubscription.unsubscribe();
        shopBeanController.cancelTask();
    }

    @Override
    public void onResponseFail(String errorCode, int requestCode, String errorMsg) {
        super.onResponseFail(errorCode, requestCode, errorMsg);
        dismissLoadingDialog();
        // Also ends the pull spinner, so a failed request does not leave it running.
        lv_shopping_cart_list.onRefreshComplete();
        if ("10003".equals(errorCode)) {
            showToast("选中商品的数量不能为0");
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_orded:
                // When Utils.checkSpliteRule() is true, the order is created as a direct customer
                // order. Otherwise OrderWayDialog lets the user choose, and its listener methods
                // in this fragment call createTrade.
                if(Utils.checkSpliteRule()) {
                    createTrade(false);
                }else{
                    orderWaryDialog = new OrderWayDialog(getActivity());
                    orderWaryDialog.setOrderWayClickListener(this);
                    orderWaryDialog.show();
                }
                break;
            case R.id.tv_action_item:
                // Empty-view action: the host may take over through onGoFund. Otherwise the main
                // screen is brought forward with FLAG_ACTIVITY_CLEAR_TOP and DataSource's
                // go-to-shop flag set.
                if (mainCallBack != null) {
                    boolean isGoFund = mainCallBack.onGoFund();
                    if (isGoFund) {
                        return;
                    }
                }
                Intent homeIntent = UiHelper.getMainIntent(activity);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataSource.setGoToShop(true);
                activity.startActivity(homeIntent);
                break;
            default:
                break;

        }

    }


    @Override // 点击子项时事件回调
    public void onSkuClicked(String productId, String source) {
        UiHelper.startProductDetail(getActivity(), productId, source);
    }

    @Override // 输入子项数量变化时
    public void onSkuNumberChanged(int groupPosition, int childPosition, long number) {
        // Unlike onNumberChanged, this stores the number with no stock or minimum check, then
        // saves the shop.
        ShoppingCartBean shopBean = cartBeans.get(groupPosition);

        cartBeans.get(groupPosition).getOrders().get(childPosition).setQuantity(number);
        updateShoppingCartItem(shopBean);
    }

    @Override // 点击删除子项时事件回调
    public void onDeleteSku(int groupPosition, int childPosition) {
        deleteSkuConfirmDialog.showConfirmDialog(groupPosition, childPosition);
    }


    /**
     * Confirmation dialog for deleting one SKU. The positions are stored when the dialog is shown
     * and read back on confirm, and the dialog uses its own ShoppingCartDao for the removal.
     */
    public class DeleteSkuConfirmDialog implements DialogInterface.OnClickListener {

        private Dialog dialog;
        private ShoppingCartDao shoppingCartDao;
        private int groupPosition;
        private int childPosition;

        DeleteSkuConfirmDialog(Context context) {
            shoppingCartDao = new ShoppingCartDao(context);
        }

        /**
         * Builds a new AlertDialog on each call, with this object handling both buttons.
         */
        private void showConfirmDialog(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            dialog = new AlertDialog.Builder(getActivity()).setMessage("确定要删除这个宝贝吗？").
                    setPositiveButton("确定", this).setNegativeButton("取消", this).create();
            dialog.show();
        }

        /**
         * Also works when no dialog has been shown, and afterwards the field is null.
         */
        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ShoppingCartBean shopBean = cartBeans.get(groupPosition);
                    OrdersBean product = shopBean.getOrders().get(childPosition);
                    ShoppingCartLogic.deleteSkuFromShoppingCart(shopBean.getSupplier_id(), product.getSku_id(),
                            shopCartAdapter.getSelectCartBeans());
                    shoppingCartDao.removeOrderBeanInBackGround(shopBean, product);
                    // A shop left with no orders is removed, which shifts the later group
                    // positions down by one.
                    if (shopBean.getOrders().size() == 0) {
                        cartBeans.remove(groupPosition);
                    }
                    checkEmptyView(cartBeans);

                    // Re-evaluates whether the shop still counts as checked, now that the SKU is
                    // gone.
                    shopCartAdapter.verifyCheckedOneShop(shopBean);

                    // Reuses the selection-change path to update the order button and the total.
                    onSkuCheckedChange();
                    updateRequestOffset();
                    shopCartAdapter.notifyDataSetChanged();
                    //刷新主页 购物车小红点
                    EventBus.getDefault().post(new PlatformMainActivity.RefreshCartNum());
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    return;
            }
            // dialog here is the callback parameter, not the field.
            dialog.dismiss();
        }
    }

    /**
     * Created on each edit in onDigitalEditTextClick and null until the first edit, which is why
     * onDestroy checks it.
     */
    private DigitalRegulatorDialog digitalRegulatorDialog;
    /**
     * Created in initView; it loads the database pages and is cancelled in onDestroy.
     */
    private ShopBeanController shopBeanController;
    private DeleteSkuConfirmDialog deleteSkuConfirmDialog;
}
