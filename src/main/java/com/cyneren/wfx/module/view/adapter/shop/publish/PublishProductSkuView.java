/*
 * Shows one editable price row per SKU and writes what the user types back into the SKU beans.
 * setData copies the beans in, and refreshView inflates a row per bean, binding its labels, a
 * price field and listeners. et_prices keeps each row's field at its row index, and currentView
 * tracks the field being edited. When a field loses focus its value is checked against the bean's
 * allowed range: an out-of-range value is cleared with a warning, while a valid value rebuilds all
 * rows. isRetailPriceOutOfRange runs that check row by row, and checkCurrentInputPrice forces the
 * check on the field still being edited.
 */
package com.cyneren.wfx.module.view.adapter.shop.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishProductSkuView extends LinearLayout {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's beans by reference, so text typed into a row is written straight into the
     * objects passed to setData.
     */
    protected List<SkuBean> skuBeanList = new ArrayList<>();
    /**
     * The focused price field. It is set when a field gains focus and reset to null after the
     * check that runs when it loses focus, so a non-null value means a check is still due.
     */
    private EditText currentView;
    /**
     * One field per row at the row's index, cleared and refilled on every rebuild. Lookups by
     * position rely on rows being bound in list order.
     */
    private List<EditText> et_prices = new ArrayList<>();
    /**
     * When true, rows show and write the group price (pt_price) instead of the retail price;
     * nothing in this class sets it.
     */
    protected boolean isGroupBuy = false;

    /**
     * Only affects group-buy rows: the price setting is hidden and the group price is shown
     * read-only.
     */
    protected boolean isCanNotEdit = false;

    /**
     * In group-buy rows, chooses whether the retail label shows the bean's price (create) or its
     * retail price.
     */
    private boolean isCreate = false;

    public PublishProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

    }

    private void refreshView() {
        // Every row is discarded and rebuilt, so earlier references to row fields point at
        // detached views afterwards.
        removeAllViews();
        et_prices.clear();
        if (!Utils.isListNotEmpty(skuBeanList)) {
            return;
        }
        int size = getCount();
        for (int i = 0; i < size; i++) {
            View rowView;

            // Inflating with a null parent means the row root's layout attributes are not applied;
            // the row gets LinearLayout's default params when added.
            rowView = inflater.inflate(getItemView(), null);
            // A local class, so each row's listeners capture their own views, bean and position.
            class ViewHolder {

                double[] priceRange;
                TextView tvSpecifications;
                EditText etRealPrice;
                TextView tvPriceRange;
                TextView tvSetPriceTitle;
                TextView tvRetailPrice;
                TextView tvProductPrice;
                TextView tvServiceCharge;
                View rlInputPane;
                TextView tvPtPrice;
                View llPriceSetting;
                TextView tvUnitRmb;
                View rlLookPtPrice;
                View priceRangeView;
                View retailPricePane;

                private void bindView(final View parentView, final int position) {
                    tvSpecifications = (TextView) parentView
                            .findViewById(R.id.tv_specifications);
                    tvPriceRange = (TextView) parentView
                            .findViewById(R.id.tv_price_range);
                    tvProductPrice = (TextView) parentView
                            .findViewById(R.id.tv_product_price);
                    tvServiceCharge = (TextView) parentView
                            .findViewById(R.id.tv_service_charge);
                    etRealPrice = (EditText) parentView
                            .findViewById(R.id.et_real_price);
                    rlInputPane = parentView
                            .findViewById(R.id.rl_input_pane);
                    tvSetPriceTitle = (TextView) parentView
                            .findViewById(R.id.tv_set_price_title);
                    tvRetailPrice = (TextView) parentView
                            .findViewById(R.id.tv_retail_price);
                    tvPtPrice = (TextView) parentView
                            .findViewById(R.id.tv_pt_price);
                    llPriceSetting = parentView
                            .findViewById(R.id.ll_price_setting);
                    rlLookPtPrice = parentView
                            .findViewById(R.id.rl_look_pt_price);
                    priceRangeView = parentView
                            .findViewById(R.id.price_range);
                    retailPricePane = parentView
                            .findViewById(R.id.retail_price_pane);

                    // Added in row order, so et_prices.get(position) is this row's field.
                    et_prices.add(etRealPrice);
                    tvUnitRmb = (TextView) parentView
                            .findViewById(R.id.tv_unit_rmb);
                    final SkuBean bean = getItem(position);
                    tvSpecifications.setText(SkuUtils.setOptionToItemValue(bean, " "));
                    tvProductPrice.setText(Utils.getPriceValue(bean.getVip_priceBySpliteRule()));
                    // Worked example: a retail price of 100 and a split-rule VIP price of 80 give
                    // (100 - 80) * 0.006 = 0.12, which getPositiveDecimal formats for the label.
                    double serviceCharge = (Utils.str2Double(bean.getRetail_price()) - Utils.str2Double(bean.getVip_priceBySpliteRule())) * 0.006;
                    tvServiceCharge.setText(String.format(context.getString(R.string.service_charge), Utils.getPositiveDecimal(serviceCharge)));
                    priceRange = CreateProLogic.getPriceRange(bean);

                    if (isGroupBuy) {
                        priceRangeView.setVisibility(GONE);
                        retailPricePane.setVisibility(VISIBLE);

                        String ptPrice = bean.getPt_price();
                        // The text watcher is added only after this setText, so binding a row does
                        // not write back into the bean.
                        etRealPrice.setText(TextUtils.isEmpty(ptPrice) ? "" : Utils.formatPrice(ptPrice));
                        tvSetPriceTitle.setText("设置拼团价");

                        if (isCanNotEdit) {
                            rlLookPtPrice.setVisibility(VISIBLE);
                            tvPtPrice.setText(Utils.getPriceValue(bean.getPt_price()));
                            llPriceSetting.setVisibility(GONE);
                        } else {
                            llPriceSetting.setVisibility(VISIBLE);
                        }

                        // Create mode shows the bean's price, or an empty label when that price is
                        // blank.
                        if (isCreate) {
                            String price = bean.getPrice();
                            tvRetailPrice.setText(!TextUtils.isEmpty(price) ? Utils.getPriceValue(price) : "");
                        } else {
                            tvRetailPrice.setText(Utils.getPriceValue(bean.getRetail_price()));     //展示零售价
                        }
                    } else {
                        retailPricePane.setVisibility(GONE);
                        rlLookPtPrice.setVisibility(GONE);

                        String et = bean.getRetail_price();
                        etRealPrice.setText(TextUtils.isEmpty(et) ? "" : Utils.formatPrice(et));
                        priceRangeView.setVisibility(VISIBLE);
                        tvPriceRange.setText(CreateProLogic.getPriceRangeStr(bean));
                    }

                    // A negative upper bound means no upper limit for this row.
                    if (priceRange[1] < 0) {
                        priceRange[1] = Double.MAX_VALUE;
                    }

                    // The hint is set and the unit hidden only when the bound value is empty; the
                    // watcher toggles them later as the user types.
                    if (TextUtils.isEmpty(etRealPrice.getText().toString())) {
                        etRealPrice.setHint(getHintText(position));
                        tvUnitRmb.setVisibility(View.GONE);
                    }

                    // Tapping anywhere in the pane focuses the field; the keyboard is forced only
                    // when isShowKeyBoard is false.
                    rlInputPane.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etRealPrice.requestFocus();
                            if (!isShowKeyBoard) {
                                InputMethodManager imm = (InputMethodManager) JalvadorApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etRealPrice, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    });

                    etRealPrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Ignores changes to fields that are not the one being edited, such as
                            // the text cleared by checkItemPriceValue after focus has left.
                            if (currentView == etRealPrice && currentView.isFocused()) {
                                EditTextUtil.filterEditTextComm(currentView);
                                String currentStr = currentView.getText().toString();
                                tvUnitRmb.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(currentStr)) {
                                    // The hint is reset only when it differs, and cleared once
                                    // text exists, which avoids redundant setHint calls.
                                    if (!getHintText(position).equals(currentView.getHint())) {
                                        currentView.setHint(getHintText(position));
                                    }
                                    tvUnitRmb.setVisibility(View.GONE);
                                } else {
                                    if (!"".equals(currentView.getHint()))
                                        currentView.setHint("");
                                }

                                // Each keystroke overwrites the bean's field with the raw text, so
                                // the bean holds unchecked input until the focus-loss check runs.
                                if (isGroupBuy) {
                                    bean.setPt_price(currentView.getText().toString());
                                } else {
                                    bean.setRetail_price(currentView.getText().toString());
                                }
                            }
                        }
                    });

                    etRealPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // The check of the field that lost the focus to this one may have
                                // rebuilt the rows while this view was passing the focus on: the
                                // new field of this row then takes the focus.
                                if (findFocus() == v && !et_prices.contains(v)) {
                                    et_prices.get(position).requestFocus();
                                    return;
                                }
                                currentView = (EditText) v;
                            } else {
                                // Runs the check only while a field is recorded as current, then
                                // clears it. checkRetailPriceOutOfRange reads currentView, so it
                                // must run before the reset.
                                if (currentView != null) {
                                    checkRetailPriceOutOfRange();
                                    currentView = null;
                                }
                            }

                        }
                    });
                    // The tag carries the row position for checkRetailPriceOutOfRange, which
                    // parses it back with Integer.parseInt.
                    etRealPrice.setTag(position);
                }
            }
            ViewHolder holder = new ViewHolder();
            holder.bindView(rowView, i);
            addView(rowView);
        }
    }

    private void checkRetailPriceOutOfRange() {
        EditText editText = currentView;
        // Needs currentView to be non-null and tagged; the focus listener ensures both when it
        // calls this method.
        int position = Integer.parseInt(editText.getTag().toString());
        int mCode = checkItemPriceValue(position, editText);
        // Code 0 already showed its own empty-price toast inside checkItemPriceValue, so only code
        // 1 adds the range warning.
        if (mCode == 1) {
            showWaringMsg();
        }
    }

    private void showWaringMsg() {
        Toaster.showTextToast(JalvadorApplication.getInstance(), getWaringMsg());
    }

    /**
     * 依次检查每个sku的价格，遇到为空或超出范围的即停止
     * 超过范围：清空内容并提示
     *
     * @return true=有价格为空或超出范围  false=全部价格正常
     */
    public boolean isRetailPriceOutOfRange() {
        // Starts at 0, so an empty list returns true, as if a price were empty.
        int mCode = 0;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            EditText editText = et_prices.get(i);
            mCode = checkItemPriceValue(i, editText);
            // Example: with three rows where row 1 is out of range, row 0 returns 2 and rebuilds
            // the rows, row 1 returns 1, and the loop ends with row 2 unchecked.
            if (mCode != 2) {
                break;
            }
        }
        if (mCode == 1) { //价格超范围
            showWaringMsg();
            return true;
        } else if (mCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * 检查当前输入的价格
     *
     * @return 0=价格为空  1=价格超出范围  2=数值正常
     */
    private int checkItemPriceValue(int position, EditText editText) {
        SkuBean skuBean = getItem(position);
        String currentItemValue = getItemPrice(skuBean);
        if (TextUtils.isEmpty(currentItemValue)) {
            Toaster.showTextToast(JalvadorApplication.getInstance(), getEmptyPriceWaringMsg());
            return 0;
        }
        double[] priceRange = getPriceRange(skuBean);
        // A missing range counts as out of range, but unlike the check below it leaves the bean
        // and the field untouched.
        if (null == priceRange) {
            return 1;
        }
        // -1 is treated as no upper bound: with range [50, -1], both 80 and 10000 pass while 40
        // fails.
        if (priceRange[1] == -1) {
            priceRange[1] = Double.MAX_VALUE;
        }

        double currentValue = Utils.str2Double(currentItemValue);
        // Both bounds are inclusive: for range [50, 120], 50 and 120 pass, while 49.99 and 120.01
        // are cleared.
        if ((currentValue < priceRange[0]) || currentValue > priceRange[1]) {
            // Bean and field are both emptied so they agree that the price is missing.
            if (isGroupBuy) {
                skuBean.setPt_price("");
            } else {
                skuBean.setRetail_price("");
            }
            editText.setHint(getHintText(position));
            ((ViewGroup) editText.getParent()).findViewById(R.id.tv_unit_rmb).setVisibility(View.GONE);
            editText.setText("");
            return 1;
        } else {
            // A valid value rebuilds every row, which recreates all EditTexts and drops focus (a
            // field gaining it meanwhile passes it to its row's new field); during
            // isRetailPriceOutOfRange this also refills et_prices before the next index is read.
            refreshView();
            return 2;
        }
    }

    /**
     * The returned array is changed in place by checkItemPriceValue when its upper bound is -1.
     */
    protected double[] getPriceRange(SkuBean skuBean) {

        return CreateProLogic.getPriceRange(skuBean);
    }

    /**
     * Price read for checking; this version reads the retail price in both modes.
     */
    protected String getItemPrice(SkuBean skuBean) {
        return skuBean.getRetail_price();
    }

    /**
     * Every row gets the same hint; position is passed so an override can vary it.
     */
    protected String getHintText(int position) {
        return "零售价须在可销售区间内";
    }

    protected String getEmptyPriceWaringMsg() {
        return "零售价不能为空";
    }

    /**
     * Shown only for out-of-range results (code 1).
     */
    protected String getWaringMsg() {
        return "拼团价需在拿货价和零售价之间";
    }


    /**
     * Zero for a null or empty list, which lets refreshView and the check loop skip their work.
     */
    private int getCount() {
        if (Utils.isListNotEmpty(skuBeanList)) {
            return skuBeanList.size();
        } else {
            return 0;
        }

    }

    private SkuBean getItem(int position) {

        return skuBeanList.get(position);
    }

    private int getItemView() {
        return R.layout.item_publish_product;
    }


    /**
     * Defaults to editable, non-create mode.
     */
    public void setData(List<SkuBean> list) {
        setData(list, false, false);
    }

    public void setData(List<SkuBean> list, boolean canNotEdit, boolean isCreate) {
        this.isCanNotEdit = canNotEdit;
        this.isCreate = isCreate;
        // Copies the elements into the existing list so the protected field keeps its identity; a
        // null or empty list leaves no rows.
        skuBeanList.clear();
        et_prices.clear();
        if (Utils.isListNotEmpty(list)) {
            skuBeanList.addAll(list);
        }
        refreshView();
    }

    public boolean isCreate() {
        return isCreate;
    }

    private boolean isShowKeyBoard = false;
    /**
     * Returns this for chaining. When true, tapping a row's input pane only focuses the field
     * without forcing the soft keyboard.
     */
    public PublishProductSkuView setShowKeyBoard(boolean isShow) {
        this.isShowKeyBoard = isShow;
        return this;
    }

    public boolean isShowKeyBoard() {

        return isShowKeyBoard;
    }

    /**
     * 检查输入框总是有光标的问题，使输入框失去焦点，回调自检
     */
    public void checkCurrentInputPrice() {
        // Clearing focus fires the focus listener with hasFocus false, which runs the range check
        // on the edited field and resets currentView; with no current field nothing happens.
        if(currentView != null){
            currentView.clearFocus();
        }
    }
}
