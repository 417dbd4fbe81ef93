/*
 * A scrolling list of retail-price editors, one per SKU. setData replaces the list and rebuilds
 * the rows, each inflated and bound to a SkuItemHolder that shows the option text, the allowed
 * price range, the current price, the real price and a service charge. validatePrice pulls an
 * out-of-range price back into range, writes the price into its SkuBean and recomputes the charge.
 * checkAllPrice runs it on every row and checkPrice only on the focused row. Edits are written
 * into the beans passed to setData, so callers read the results from skuBeanList.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个SKU零售价编辑view
 */
public class MultipleSkuView extends ScrollView {
    /**
     * The same list object passed to setData, whose beans validatePrice updates in place.
     */
    public List<SkuBean> skuBeanList = new ArrayList<>();

    private List<SkuItemHolder> itemViews = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * 是否显示系统键盘
     */
    private boolean isShowKeyBoard=false;

    public MultipleSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
        refreshView();
    }

    /**
     * 价格校验
     *
     * @return 返回是否有错误
     */
    public boolean checkAllPrice() {
        if (itemViews == null) {
            return false;
        }
        // Every row is validated even after an error is found, so all out-of-range fields get
        // corrected, and the result is true if any row had an error.
        boolean hasAnyError=false;
        for (SkuItemHolder holder : itemViews) {
            boolean error=holder.validatePrice();
            if (!hasAnyError){
                hasAnyError=error;
            }
        }
        return hasAnyError;
    }

    /**
     * 校验当前获得焦点的价格
     */
    public void checkPrice() {
        if (itemViews == null) {
            return;
        }
        for (SkuItemHolder holder : itemViews) {
            // Only the row whose price field has focus is validated.
            if (holder.sellPriceEt.isFocused()) {
                holder.validatePrice();
            }
        }
    }


    private void refreshView() {
        // ScrollView accepts only one direct child, so old content is removed before the new
        // vertical container is added.
        removeAllViews();
        itemViews.clear();
        // Null data leaves the view empty with no holders.
        if (skuBeanList == null) {
            return;
        }
        ViewGroup rootView = getRotView();
        for (SkuBean skuBean : skuBeanList) {
            View view = inflater.inflate(getItemView(), null);
            SkuItemHolder holder = new SkuItemHolder();
            holder.bind(view, skuBean);
            itemViews.add(holder);
            rootView.addView(view);
        }
        addView(rootView);
    }

    private ViewGroup getRotView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private int getItemView() {
        return R.layout.item_muliti_crate_pro;
    }

    class SkuItemHolder {
        private SkuBean skuBean;
        EditText sellPriceEt;
        TextView serviceChargeTv;
        TextView realPriceTv;
        double priceRange[];
        View rmbUnitView;
        View inputPane;

        private void bind(View itemView, SkuBean skuBean) {
            // A null bean leaves this row's views unfilled, though the holder is still added to
            // itemViews.
            if (skuBean == null) {
                return;
            }
            this.skuBean = skuBean;

            TextView optionValueTv = (TextView) itemView.findViewById(R.id.tv_option);
            TextView supQuoteTv = (TextView) itemView.findViewById(R.id.tv_retail_price);
            realPriceTv = (TextView) itemView.findViewById(R.id.tv_real_price);
            sellPriceEt = (EditText) itemView.findViewById(R.id.et_sell_price);
            serviceChargeTv = (TextView) itemView.findViewById(R.id.tv_service_charge);
            rmbUnitView = itemView.findViewById(R.id.tv_rmb_unit);
            inputPane = itemView.findViewById(R.id.input_pane);

            optionValueTv.setText(SkuUtils.setOptionToItemValue(skuBean, " "));
            supQuoteTv.setText(CreateProLogic.getPriceRangeStr(skuBean));

            // Index 0 is the lower bound and index 1 the upper bound. A negative upper bound, such
            // as [10, -1], becomes [10, Double.MAX_VALUE].
            priceRange = CreateProLogic.getPriceRange(skuBean);


            //如果是只配置了起拍价格，则上限为无限大
            if (priceRange[1] < 0) {
                priceRange[1] = Double.MAX_VALUE;
            }

            sellPriceEt.setText(Utils.formatPrice(skuBean.getRetail_price()));
            realPriceTv.setText(Utils.getPriceValue(skuBean.getVip_priceBySpliteRule()));
            // The charge is 0.6% of the gap between the retail and VIP prices. Retail 100 and VIP
            // 80 give 20 × 0.006 = 0.12.
            double serviceCharge = (Utils.str2Double(skuBean.getRetail_price()) - Utils.str2Double(skuBean.getVip_priceBySpliteRule())) * 0.006;

            serviceChargeTv.setText(String.format(context.getString(R.string.service_charge), Utils.getPositiveDecimal(serviceCharge)));

            inputPane.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sellPriceEt.requestFocus();
                    // The keyboard is forced open only while isShowKeyBoard is false.
                    if (!isShowKeyBoard) {
                        InputMethodManager imm = (InputMethodManager) JalvadorApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //强制显示软键盘
                        imm.showSoftInput(sellPriceEt, InputMethodManager.SHOW_FORCED);
                    }
                }
            });
        }


        public boolean validatePrice() {
            boolean error = false;
            // The field is filtered before its text is parsed.
            EditTextUtil.filterEditTextForPrice(sellPriceEt);
            if (priceRange == null) {
                return false;
            }
            double inputPriceValue = Utils.str2Double(sellPriceEt.getText().toString());
            // Both bounds are inclusive. With a range of [10, 20], an entry of 20 passes and 25
            // triggers the toast.
            if (inputPriceValue < priceRange[0] || inputPriceValue > priceRange[1]) {
                Toaster.showTextToast(context, "零售价需在可销售区间内");
                error = true;
            }
            if (error) {
                // The replacement price comes from ProductInfoLogic.getPrice, using the entered
                // value and the range.
                double newPrice = ProductInfoLogic.getPrice(inputPriceValue, priceRange);
                sellPriceEt.setText(Utils.formatPrice(Double.valueOf(newPrice)));
            }
            // The field's value, corrected or not, is always written back to the bean before the
            // charge is recomputed.
            skuBean.setRetail_price(sellPriceEt.getText().toString());
            double serviceCharge = (Utils.str2Double(skuBean.getRetail_price()) - Utils.str2Double(skuBean.getVip_priceBySpliteRule())) * 0.006;
            serviceChargeTv.setText(String.format(context.getString(R.string.service_charge), Utils.getPositiveDecimal(serviceCharge)));
            return error;
        }


    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    /**
     * Returns this so calls can be chained.
     */
    public MultipleSkuView setShowKeyBoard(boolean showKeyBoard) {
        isShowKeyBoard = showKeyBoard;
        return this;
    }
}
