/*
 * Lets a buyer pick one SKU through specification labels, choose a quantity, see the total price,
 * and then either open the multi-receiver order screen or save the item to the local shopping
 * cart. Product JSON arrives through setJsonData into productBean, and refreshView turns it into
 * label categories and stock text. Each label change goes through onLabelSelected, which fills
 * selectedSkus, vip_price and the quantity limits, or resets them when the selection does not
 * resolve to a single SKU. Quantity changes from the regulator or its dialog update
 * currentQuantity and recompute the total, and both buttons read the shared selection state.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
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
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import java.util.ArrayList;
import java.util.List;

public class OrderCustomerFragment extends BaseOrderFragment implements SpecificationsView.ILabelSelectedListener,
        DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {


    @ViewInject(R.id.lv_specifaction)
    private LinearLayout lv_specification;
    private TextView tv_clearing_price;
    private TextView tv_quality_desc;
    private TextView tv_investment_num;
    private TextView btn_add_shop_cart;
    private DigitalRegulator view_number_controller;
    private TextView btn_order;

    private SpecificationsView specificationsView;
    private ProductBean productBean;
    /**
     * Set to null when the selection is cleared, so the click handlers test it with
     * Utils.isListNotEmpty.
     */
    private List<SkuBean> selectedSkus = new ArrayList<>();
    /**
     * Mirrors the regulator's number and is multiplied by vip_price for the total.
     */
    private long currentQuantity = 1;

    private TradeRequestController tradeRequestController;


    private double vip_price;
    private double total_vip_Price;

    private DigitalRegulatorDialog digitalRegulatorDialog;


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_order_customer;
    }


    private void initValue() {
        // Returns early until product data has arrived. Otherwise the quantity is limited to the
        // product's total stock, the number starts at 0 and the total shows 0.
        if (productBean == null) return;
        long max_count = Utils.str2Long(productBean.getQuantity());
        view_number_controller.setMax_value(max_count);
        view_number_controller.setMin_value(1);
        setDefaultNum(0);

        tv_quality_desc.setVisibility(View.INVISIBLE);
        setBottomPrice(0);
    }


    private void refreshView() {
        initValue();
        // initValue runs first so limits and price are reset before the categories are rebuilt and
        // the stock text is updated.
        List<CategoryBean> categoryBeans = ProductInfoLogic.parseProductBeans(productBean);
        specificationsView.setCategories(categoryBeans);
        setDefaultQuantity();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }


    private SoftKeyboardLayout activityRoot;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tradeRequestController = new TradeRequestController(this);
        // The label view is built on lv_specification and reports selections back to this fragment
        // through the listener interface.
        specificationsView = new SpecificationsView(lv_specification, activity, this);
        btn_order = (TextView) rootView.findViewById(R.id.btn_immediately_orderd);
        btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
        tv_clearing_price = (TextView) rootView.findViewById(R.id.tv_money);
        tv_quality_desc = (TextView) rootView.findViewById(R.id.tv_quality_desc);
        view_number_controller = (DigitalRegulator) rootView.findViewById(R.id.view_number_controller);
        tv_investment_num = (TextView) rootView.findViewById(R.id.tv_inventent_num);
        activityRoot =  (SoftKeyboardLayout)rootView.findViewById(R.id.activityRoot);
        rootView.findViewById(R.id.tv_title_vip_price).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_title_trade)).setText("支付:");

        activityRoot.setListener(this);
        view_number_controller.setDigitalRegulatorDelegate(this);
        btn_order.setOnClickListener(this);
        // The number field cannot take focus or keyboard input; its clicks are delivered to
        // onClick instead.
        view_number_controller.getTvNumber().setFocusable(false);
        view_number_controller.getTvNumber().setInputType(InputType.TYPE_NULL);
        view_number_controller.getTvNumber().setOnClickListener(this);

        btn_add_shop_cart.setOnClickListener(this);
        // Shows any product that was already parsed; setJsonData refreshes on its own only once
        // the fragment is resumed.
        refreshView();
    }

    //判断 labels 是否选择好
    private boolean checkSelectedAll(List<CategoryItem> categoryItems) {
        // The result is inverted: false only when the labels resolve to exactly one SKU, while
        // null input, a null result, or zero or several matches give true. As a side effect it
        // replaces selectedSkus.
        if (categoryItems == null)
            return true;
        selectedSkus = ProductInfoLogic.getSelectedCategoryItem(categoryItems);
        if (selectedSkus == null) return true;
        if (selectedSkus.size() == 1) return false;
        return true;
    }

    private void setDefaultNum(long num_) {
        view_number_controller.setDefaultNumber(num_);
        // Keeps currentQuantity in step with the number shown, so the price uses the same value.
        currentQuantity = num_;
    }


    private void setDefaultQuantity() {
        if (productBean == null) return;
        // A stock of 0 or less shows "不足" instead of a number in the stock text.
        long quality = Utils.str2Long(String.valueOf(productBean.getQuantity()));
        String investment = "不足";
        if (quality > 0) {
            investment = String.valueOf(quality);
        }

        tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), investment));
    }


    private void setUnselectedSkuView() {
        tv_quality_desc.setVisibility(View.GONE);
        tv_quality_desc.setText("");
        // Order of steps: the max is widened, the number is set to 0, then max and min both drop
        // to 0, leaving the regulator fixed at 0.
        view_number_controller.setMax_value(Long.MAX_VALUE);
        setDefaultQuantity();
        setDefaultNum(0);
        view_number_controller.setMax_value(0);
        view_number_controller.setMin_value(0);
        // A null selection makes both buttons show the "select a specification" prompt.
        selectedSkus = null;

    }

    @Override
    public void onLabelSelected(List<CategoryItem> categoryItems) {
        // Anything short of a single matched SKU resets the quantity view and stops here.
        if (checkSelectedAll(categoryItems)) {
            setUnselectedSkuView();
            return;
        }

        tv_quality_desc.setVisibility(View.VISIBLE);

        SkuBean sku = selectedSkus.get(0);
        ((OrderMainActivity) getActivity()).setProductImg(sku.getImg_url());
        vip_price = Utils.str2Double(sku.getVip_priceBySpliteRule());
        tv_quality_desc.setText("结算价: " + Utils.getPriceValue(sku.getVip_priceBySpliteRule()) + "/件");
        long quality = Utils.str2Long(String.valueOf(sku.getQuantity()));
        String investment = "不足";
        if (quality > 0) {
            investment = String.valueOf(quality);
        }
        tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), investment));
        // The max becomes this SKU's stock. Only when stock is positive do the number and min
        // become 1, so a SKU with 0 stock leaves the regulator at most 0.
        view_number_controller.setMax_value(quality);
        if (quality > 0) {
            setDefaultNum(1);
            view_number_controller.setMin_value(1);
        }
        // The total is recomputed only when product data is loaded, even though the label and
        // stock texts are already updated.
        if (productBean == null)
            return;
        setBottomPrice(vip_price);
    }



    @Override
    public void onCancelSelectedLabel() {
        setUnselectedSkuView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
    }

    /**
     * 设置最下方的支付信息（总的价格）
     */
    private void setBottomPrice(double vip_price) {
        this.vip_price = vip_price;

        // For example a vip price of 12.5 and quantity 3 give 37.5, formatted by
        // Utils.getPriceValue.
        total_vip_Price = vip_price * currentQuantity;
        String price = Utils.getPriceValue(String.valueOf(total_vip_Price));
        tv_clearing_price.setText(price);

    }


    @Override
    public void onDigitalValueChanged(int id, long value) {
        // The regulator id is ignored; any change updates the shared quantity and reprices at the
        // current SKU price.
        currentQuantity = value;
        setBottomPrice(vip_price);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately_orderd:

                // A cleared or unresolved selection stops the order with a prompt.
                if (!Utils.isListNotEmpty(selectedSkus)) {
                    Toaster.show(activity, "至少选择一个商品规格");
                    return;

                }
                ShopConfig shopConfig = ShopConfig.getInstance();
                SkuBean splSkuBean = selectedSkus.get(0);
                Double vipPrice = Utils.str2Double(splSkuBean.getVip_priceBySpliteRule());
                // The trade items are built from the first SKU's price and the selection; an empty
                // result gets the same prompt as no selection.
                List<HttpSkuBean> trades = TradeLogic.parseSku2Trades(vipPrice, selectedSkus);
                if (Utils.isListNotEmpty(trades)) {

                    // A quantity of 0, for example after choosing a SKU with no stock, blocks the
                    // order.
                    if(currentQuantity<=0){
                        showToast("库存不足");
                        return;
                    }


                    // Only the first trade item gets the final price, quantity and team id.
                    trades.get(0).setPrice(Utils.formatPrice(vipPrice));
                    trades.get(0).setQuantity(currentQuantity);
                    trades.get(0).team_id = team_id;

                    String supplier_id = getSupplier_id();
                    shopConfig.getCurrentPassport_id();
                    String trade_source = Constants.ORDER_SOURCE;
                    HttpTradeBean tradeBean = new HttpTradeBean();
                    tradeBean.setSource(trade_source);
                    tradeBean.setPassport_id(shopConfig.getPassport_id());
                    tradeBean.setTrade_item_arr(trades);
                    tradeBean.supplier_id = supplier_id;

                    // The next screen receives the product id, team id, first SKU id and quantity,
                    // not the trade bean built above.
                    UiHelper.startMultiReceiverOrderActivity(getActivity(), productBean.product_id, team_id, selectedSkus.get(0).getSku_id(), currentQuantity, false);

                } else {
                    Toaster.show(activity, "至少选择一个商品规格");
                }

                break;
            case R.id.btn_add_shop_cart:
                if (Utils.isListNotEmpty(selectedSkus)) {
                    String current_passport_id = ShopConfig.getInstance().getCurrentPassport_id();
                    String supplier_id = getSupplier_id();
                    // The cart never gets 0: a quantity of 0 is saved as 1.
                    long currentNum = currentQuantity > 0 ? currentQuantity : 1;
                    selectedSkus.get(0).setNum(currentNum);
                    ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(current_passport_id, supplier_id, team_id, selectedSkus, Utils.str2Int(productBean.getPublished()));
                    // A null cart bean means nothing is saved and the screen stays open.
                    if(shoppingCartBean==null){
                        showToast("至少一个商品数量不为0");
                        return;
                    }
                    ShoppingCartDao shoppingCartDao = new ShoppingCartDao(activity);
                    // The item is stored locally; then a click log of type 2 with the selected
                    // SKUs is sent, and the host activity is asked to finish.
                    shoppingCartDao.addShoppingBean(shoppingCartBean);
                    showToast("添加成功");

                    NetworkRepository.clickLog(new ClickLogParam.Builder()
                            .track_point(this.getClass().getName())
                            .click_type(2)
                            .data(JSON.toJSONString(new ClickLogParam.DataObject()
                                    .setProduct(selectedSkus)
                                    .setActivity_id(DataSource.getMarketing_activity())))
                            .build());

                    activity.finishActivity();

                } else {
                    Toaster.show(activity, "至少选择一个商品规格");
                }

                break;
            case R.id.v_cover:
                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(activity);
                break;
            case R.id.tv_digital_value:
                // Each tap makes a new dialog seeded with the regulator's current value; onDestroy
                // dismisses only the last one kept in this field.
                digitalRegulatorDialog = new DigitalRegulatorDialog(activity);
                digitalRegulatorDialog.setDefaultNumber(view_number_controller.getCurrent_digital_value());
                digitalRegulatorDialog.setmChangeDigitalRegulator(changeDigitalRegulator);
                digitalRegulatorDialog.show();
                break;
        }
    }

    DigitalRegulatorDialog.IChangeDigitalRegulator changeDigitalRegulator = new DigitalRegulatorDialog.IChangeDigitalRegulator() {

        @Override
        public void onNumberChanged(int position, int count, long number) {

            // The dialog's number is written into the field and checked. The value is then read
            // back from the regulator rather than using the number directly, so quantity and price
            // follow the value the regulator keeps.
            view_number_controller.getTvNumber().setText(String.valueOf(number));

            view_number_controller.checkValueCorrectness(true);
            onDigitalValueChanged(0, view_number_controller.getCurrent_digital_value());

        }
    };

    @Override
    public void onResponseSuccess(int funcCode, String result) {
        super.onResponseSuccess(funcCode, result);
        // Success and failure both close the loading dialog; failure also shows the server
        // message.
        LoadingDialogManager.getInstance().dismiss();

    }

    @Override
    public void onSoftKeyboardHide() {
    }

    @Override
    public void onResponseFail(String taskKey, int errorType, String errorMsg) {
        super.onResponseFail(taskKey, errorType, errorMsg);
        LoadingDialogManager.getInstance().dismiss();
        showToast(errorMsg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setJsonData(String jsonData) {
        try {
            // Empty JSON keeps the previous product. A parse error is only printed, and
            // productBean stays as it was.
            if (!TextUtils.isEmpty(jsonData)) {
                productBean = JSON.parseObject(jsonData, ProductBean.class);
            }
            // Before the fragment is resumed the view is not refreshed here; the refreshView in
            // onActivityCreated shows the parsed product instead.
            if (isResumed() && productBean != null)
                refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
