/*
 * Drives the customer-order tab for one product: the user picks a single SKU, sets a quantity and
 * enters a sell price, and the order is posted as a trade. setJsonData parses the product,
 * refreshView resets the inputs and fills SpecificationsView, and label callbacks store the
 * matching SKUs in selectedSkus. When exactly one SKU matches, its price range goes into min_price
 * and max_price, and checkPriceRange clamps the typed price against that range. Quantity changes
 * from the regulator or its dialog update num. setBottomPrice then recomputes both totals from
 * num, price and vip_price. The order button checks all of this, then calls
 * sendPostReqeustCreateB; response 2009 opens OrderConfirm.
 */
package com.cyneren.wfx.view.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TradeReqeustController;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.view.widget.DigitalRegulator;
import com.cyneren.wfx.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.view.widget.specification.SpecificationsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCustomerFragment extends BaseOrderFragment implements
        SpecificationsView.ILabelSelectedListener, DigitalRegulator.NumChangeCallBack, View.OnClickListener,
        SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {

    // 按钮
    private TextView btn_orderd;
    private TextView tv_money;
    private TextView tv_clearing_price;
    private EditText et_sell_price;
    private TextView tv_quality_desc;
    private DigitalRegulator view_number_controller;
    private TextView tv_inventent_num;
    private TextView tv_price_range;
    private SpecificationsView specificationsView;
    @ViewInject(R.id.lv_specifaction)
    private LinearLayout lv_specifaction;
    private DigitalRegulatorDialog digitalRegulatorDialog;
    /**
     * Sale total, num times price; calculatePrice rewrites it on every setBottomPrice call.
     */
    private double totalPrice;
    /**
     * Settlement total, num times vip_price, computed the same way as totalPrice.
     */
    private double total_vip_Price;
    private double vip_price;
    /**
     * With no SKU chosen, the range 0 to Double.MAX_VALUE lets checkPriceRange accept any
     * non-negative price; calculatePriceRange narrows it.
     */
    private double min_price = 0;
    private double max_price = Double.MAX_VALUE;
    // 购买 post
    private TradeReqeustController tradeReqeustController;
    /**
     * Replaced by checkSelectedAll and onCancelSelectedLabel; an order is only placed when it
     * holds exactly one SKU.
     */
    private List<SkuBean> selectedSkus = new ArrayList<>();
    /**
     * Quantity from the regulator; starts at 1 and feeds both totals.
     */
    private long num = 1;
    private ProductBean productBean;
    /**
     * Sell price last passed to setBottomPrice, kept so a quantity change can recompute totals
     * without re-reading the field.
     */
    private double price;
    private SoftKeyboardLayout activityRoot;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_order_customer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is the listener, so label choices come back through onLabelSelected and
        // onCancelSelectedLabel.
        specificationsView = new SpecificationsView(lv_specifaction, activity, this);
        btn_orderd = (TextView) rootView.findViewById(R.id.btn_orderd);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        tv_clearing_price = (TextView) rootView.findViewById(R.id.tv_clearing_price);
        et_sell_price = (EditText) rootView.findViewById(R.id.et_sell_price);
        tv_quality_desc = (TextView) rootView.findViewById(R.id.tv_quality_desc);
        view_number_controller = (DigitalRegulator) rootView.findViewById(R.id.view_number_controller);
        tv_inventent_num = (TextView) rootView.findViewById(R.id.tv_inventent_num);
        tv_price_range = (TextView) rootView.findViewById(R.id.tv_price_range);
        activityRoot = (SoftKeyboardLayout) rootView.findViewById(R.id.activityRoot);
        activityRoot.setListener(this);
        view_number_controller.setNumChangeCallback(this);
        btn_orderd.setOnClickListener(this);
        // The count text cannot be focused or typed into, so a tap on it reaches onClick instead
        // of opening the keyboard.
        view_number_controller.getTvNumber().setFocusable(false);
        view_number_controller.getTvNumber().setInputType(InputType.TYPE_NULL);
        view_number_controller.getTvNumber().setOnClickListener(this);
        tradeReqeustController = new TradeReqeustController(this);
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Resets the inputs to quantity 1, capped at the product's stock string, and clears the price
     * field. setBottomPrice(0, 0) also zeroes the stored price and vip_price, so both totals show
     * zero.
     */
    private void initValue() {
        if (productBean != null) {
            long quantity = Utils.str2Long(productBean.getQuantity());
            view_number_controller.setDefaultNumber(1L);
            view_number_controller.setMax_size(quantity);
            view_number_controller.setMin_size(1);
            tv_quality_desc.setVisibility(View.INVISIBLE);
            et_sell_price.setText("");
            setBottomPrice(0, 0);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the cover hides the keyboard and validates the typed price, as
            // onSoftKeyboardHide does.
            case R.id.v_cover:
                com.app.util.Utils.hideKeybord(activity);
                checkPriceRange(min_price, max_price);
                break;
            case R.id.btn_orderd: // 下单

                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(activity);
                // The order type is saved before any validation, so it is stored even when this
                // click is rejected; OrderdMainActivity reads it to choose the first tab.
                preferenceUtil.setLastOrderType("dai");
                String price = et_sell_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    showToast("销售价格不能为空");
                    return;
                }
                double retailPrice = Utils.str2Double(price);

                List<HttpSkuBean> trades = TradeLogic.parseSku2Trades(retailPrice, selectedSkus);
                // Requires exactly one SKU and at least one parsed trade line; only the first
                // trade line later gets the price and quantity.
                boolean isComplete = selectedSkus != null && selectedSkus.size() == 1
                        && trades != null && trades.size() > 0;
                if (!isComplete) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }

                // When the price is out of range, checkPriceRange rewrites the field and returns
                // false, so nothing is posted and the user must tap again.
                if (checkPriceRange(min_price, max_price)) {
                    // Example: typed "12.5" with num 3 gives the first trade line the price
                    // formatPrice(12.5) and quantity 3.
                    trades.get(0).setPrice(Utils.formatPrice(retailPrice));
                    trades.get(0).setQuantity(num);
                    String suppliertId = getSuppliert_id();
                    String shop_id = preferenceUtil.getShopId();

                    HttpTradeBean tradeBean = new HttpTradeBean();
                    tradeBean.setSource("wfx");
                    tradeBean.setPassport_id(preferenceUtil.getPassport_id());
                    tradeBean.setTrade_item_arr(trades);

                    tradeReqeustController.sendPostReqeustCreateB(suppliertId,
                            shop_id, tradeBean);
                }
                break;
            case R.id.tv_count_number:
                digitalRegulatorDialog = new DigitalRegulatorDialog(activity);
                digitalRegulatorDialog.setDefaultNumber(view_number_controller.getCurrent_num());
                digitalRegulatorDialog.setmChangeDigitalRegulator(changeDigitalRegulator);
                digitalRegulatorDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Dialog result: the chosen number is written into the regulator's text and then checked by
     * checkNum; itemIndex and childIndex are ignored here.
     */
    DigitalRegulatorDialog.IChangeDigitalRegulator changeDigitalRegulator = new DigitalRegulatorDialog.IChangeDigitalRegulator() {
        @Override
        public void onChangeDigital(int itemIndex, int childIndex, long num) {
            view_number_controller.getTvNumber().setText(
                    String.valueOf(num));
            view_number_controller.checkNum();
        }
    };

    @Override
    public void onSoftKeyboardHide() {
        // Closing the keyboard is the point where a typed price is checked against the range.
        checkPriceRange(min_price, max_price);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            // Connection 2009 is handled as the created trade: supplier_trade_id goes to
            // OrderConfirm as order_id. A JSON parse failure is only logged, and no screen opens.
            case 2009:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String trade_code = jsonObject
                            .optString("supplier_trade_id");
                    Intent intent = new Intent(activity, OrderConfirm.class);
                    intent.putExtra("order_id", trade_code);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // Dismisses the loading dialog on failure too, then shows the server message.
        LoadingDialogController.getInstance().dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void onNumchangeCallBack(int position, long num) {
        // Stores the new quantity, then recomputes totals with the stored unit prices.
        this.num = num;
        setBottomPrice(vip_price, price);
    }

    /**
     * Stores both unit prices so later quantity changes reuse them, then refreshes the labels.
     * Example: num 3, price 12.5, vip_price 10 gives totalPrice 37.5 and total_vip_Price 30.
     */
    private void setBottomPrice(double vip_price,double price) {
        this.price = price;
        this.vip_price = vip_price;
        calculatePrice(price, vip_price);
        // 会员价
        String strPrice = Utils.getPriceValue(String.valueOf(totalPrice));
        String strVipPrice = Utils.getPriceValue(String.valueOf(this.total_vip_Price));
        tv_clearing_price.setText("结算价：" + strVipPrice);
        tv_money.setText(Utils.getPriceValue(strPrice));
    }

    private void calculatePrice(double price, double vip_price) {
        // Reads the num field, so num must be updated before this runs.
        this.total_vip_Price = this.num * vip_price;
        this.totalPrice = this.num * price;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes an open quantity dialog so it does not outlive the fragment.
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
    }

    @Override
    public void setJsonData(String jsonData) {
        // Empty input keeps the previous productBean, and a parse exception is logged, leaving it
        // unchanged too. The view only redraws here while the fragment is resumed; otherwise the
        // stored bean waits for the refreshView call in onActivityCreated.
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                productBean = JSON.parseObject(jsonData,ProductBean.class);
            }
            if (isResumed()) {
                if (productBean != null) {
                    refreshView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshView() {
        // Resets quantity and price before rebuilding the spec labels, so old selections and
        // values are cleared.
        initValue();
        List<CategoryBean> categoryBeans = Productlogic
                .parseProductBeans(productBean);
        specificationsView.setCategorys(categoryBeans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLabelSelected(List<CategoryItem> selectedItems) {
        // True while the labels do not narrow to exactly one SKU; as a side effect selectedSkus is
        // updated.
        boolean isIncompleteSelected = checkSelectedAll(selectedItems);
        if (isIncompleteSelected) {
            setUnselectedSkuView();
        } else {
            tv_quality_desc.setVisibility(View.VISIBLE);
            tv_price_range.setVisibility(View.VISIBLE);
            // checkSelectedAll returned false, so selectedSkus holds exactly one SKU here.
            SkuBean skuBean = selectedSkus.get(0);
            vip_price = Utils.str2Double(skuBean.getVip_price());
            tv_quality_desc.setText("结算价: "
                    + Utils.getPriceValue(skuBean.getVip_price()) + "/件");
            // The quantity cap becomes this SKU's stock instead of the product's.
            view_number_controller.setMax_size(skuBean.getQuantity());
            tv_inventent_num.setText(String.format(getString((R.string.order_customer_inventent)), String.valueOf(skuBean.getQuantity())));
            calculatePriceRange(skuBean);
            // Recomputes totals with the new settlement price and the previously stored sell
            // price.
            setBottomPrice(vip_price,price);
            //每次设置完属性后更新价格
            if (TextUtils.isEmpty(et_sell_price.getText().toString())) {
                et_sell_price.setText(Utils.formatPrice(min_price));
                tv_money.setText(Utils.getPriceValue(String.valueOf(min_price)));
            }
        }
    }

    private void setUnselectedSkuView() {
        // min_price and max_price keep their last values here; only the labels, stock cap and
        // price field are reset. Long.MAX_VALUE lifts the quantity cap.
        tv_quality_desc.setVisibility(View.GONE);
        tv_price_range.setVisibility(View.GONE);
        tv_quality_desc.setText("");
        view_number_controller.setMax_size(Long.MAX_VALUE);
        tv_inventent_num.setText("");
        et_sell_price.setText("");
    }

    @Override
    public void onCancelSelectedLabel() {
        // A fresh empty list makes the order button's one-SKU check fail until a SKU is chosen
        // again.
        selectedSkus = new ArrayList<>();
        setUnselectedSkuView();
    }

    /**
     * @param skuBean 计算具体属性的价格范围
     */
    private void calculatePriceRange(SkuBean skuBean) {

        // Unparsable or absent strings go through Utils.str2Double, and the results set the bounds
        // below.
        double max_retail_price = Utils.str2Double(skuBean.getMax_retail_price());
        double min_retail_price = Utils.str2Double(skuBean.getMin_retail_price());

        // 会员价
        double vip_price = Utils.str2Double(skuBean.getVip_price());
        // 最低售价取最低零售价和会员价中的较大值，最高零售价小于0表示不限
        min_price = Math.max(min_retail_price, vip_price);
        // Example: min retail 8, vip 10, max retail -1 gives min_price 10 and max_price
        // Double.MAX_VALUE, shown as 10 - 不限.
        max_price = max_retail_price < 0 ? Double.MAX_VALUE : max_retail_price;

        String str_min_price = Utils.getPriceValue(String.valueOf(min_price));
        String str_max_price = max_retail_price < 0 ? "不限" : Utils.getPriceValue(skuBean.getMax_retail_price());
        tv_price_range.setText("售价范围：" + str_min_price + " - " + str_max_price);
        // Re-checks any price already typed against the new range, and may rewrite it.
        checkPriceRange(min_price, max_price);

    }

    /**
     * 检测输入的价格是否在范围内 => 提醒用户
     */
    public boolean checkPriceRange(double min_price, double max_price) {
        // An empty field returns true with no toast; onClick rejects empty prices separately.
        boolean inRange = true;
        if (!TextUtils.isEmpty(et_sell_price.getText().toString())) {
            double price = Utils.str2Double(et_sell_price.getText().toString());
            // The filter is applied after the value has been parsed, so this check uses the text
            // as it was typed.
            EditTextUtil.filterEditTextForPrice(et_sell_price);
            if (price < min_price || price > max_price) {
                inRange = false;
                showToast("价格超出范围");
                // Example: range 10 to 50 and input 60 shows the toast and writes back
                // Productlogic.getPrice's result; totals are computed at 10.
                double current_price = Productlogic.getPrice(min_price, new double[]{min_price, max_price});
                et_sell_price.setText(Utils.formatPrice(current_price));
                setBottomPrice(vip_price,min_price);
            } else {
                setBottomPrice(vip_price,price);
            }

        }
        return inRange;
    }


    /**
     * 检查选中的规格是否未确定到唯一的SKU
     *
     * @param selectedItems
     * @return 未确定到唯一SKU时返回true
     */
    private boolean checkSelectedAll(List<CategoryItem> selectedItems) {
        // Defaults to true; a null list leaves selectedSkus unchanged and reports an incomplete
        // selection.
        boolean isSelectedAll = true;
        if (selectedItems != null) {
            selectedSkus = Productlogic.getSelectedCategoryItem(selectedItems);
            if (selectedSkus != null && selectedSkus.size() == 1) {
                isSelectedAll = false;
            }
        }
        return isSelectedAll;
    }

}
