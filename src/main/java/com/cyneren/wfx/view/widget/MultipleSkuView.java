/*
 * Shows one editable row per SKU in a scrolling list. Each row has its option text, allowed price
 * range, selling price and earnings, where earnings are the price minus the VIP price. setData
 * rebuilds every row from the given beans. checkPrice validates only the row whose price field has
 * focus, and checkAllPrice validates them all. Validation clamps an out-of-range price, writes the
 * result back into the bean's retail price and recomputes the earnings. checkPriceRunageTask wraps
 * checkPrice so it can be posted to handler.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleSkuView extends ScrollView {

    private Context context;
    private LayoutInflater inflater;
    /**
     * setData stores the caller's list itself, so edited retail prices end up in the caller's own
     * beans.
     */
    public List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    private List<ItemView> itemViews = new ArrayList<ItemView>();
    /**
     * 价格校正
     */
    Handler handler = new Handler(Looper.myLooper());

    Runnable checkPriceRunageTask = new Runnable() {
        @Override
        public void run() {
            checkPrice();
        }
    };

    public MultipleSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
        refreshView();
    }

    private void refreshView() {
        // A ScrollView holds a single child, so the old content is cleared before one new vertical
        // container takes all the rows.
        removeAllViews();
        itemViews.clear();
        if (skuBeanList != null) {
            ViewGroup rootView = getRotView();
            for (SkuBean skuBean : skuBeanList) {
                View v = inflater.inflate(getItemView(), null);
                ItemView itemView = new ItemView();
                itemView.bulidItemView(v, skuBean);
                itemViews.add(itemView);
                rootView.addView(v);
            }
            addView(rootView);
        }
    }

    public void checkPrice() {
        if (itemViews != null) {
            for (ItemView itemView : itemViews) {
                // Only the row being edited is checked, so the other rows are not rewritten while
                // the user types.
                if (itemView.et_sell_price.isFocused()) {
                    itemView.checkPriceRange();
                }
            }
        }
    }

    public void checkAllPrice() {
        if (itemViews != null) {
            for (ItemView itemView : itemViews) {
                itemView.checkPriceRange();
            }
        }
    }

    private ViewGroup getRotView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private int getItemView() {
        return R.layout.item_muliti_crate_pro;
    }


    class ItemView {
        TextView tv_get_money;
        EditText et_sell_price;
        double[] priceRange;
        private SkuBean skuBean;

        private void bulidItemView(View view, SkuBean skuBean) {
            if (skuBean != null) {
                this.skuBean = skuBean;
                TextView tv_option = (TextView) view.findViewById(R.id.tv_option);
                TextView tv_retail_price = (TextView) view.findViewById(R.id.tv_retail_price);
                tv_get_money = (TextView) view.findViewById(R.id.tv_get_money);
                et_sell_price = (EditText) view.findViewById(R.id.et_sell_price);
                priceRange = CreateProLogic.getPriceRange(skuBean);
                // An upper bound of -1 is replaced by Double.MAX_VALUE, so no price can exceed it.
                if (priceRange[1] == -1) {
                    priceRange[1] = Double.MAX_VALUE;
                }
                tv_option.setText(SkuUtils.setOptionToItemValue(skuBean, " "));
                tv_retail_price.setText(CreateProLogic.getPriceRangeStr(skuBean));
                // Earnings are the retail price minus the VIP price. For example, 12.50 − 10.00
                // gives 2.5.
                double shouyi = Utils.str2Double(skuBean.getRetail_price()) - Utils.str2Double(skuBean.getVip_price());
                et_sell_price.setText(Utils.formatPrice(skuBean.getRetail_price()));
                tv_get_money.setText(Utils.getPriceValue(String.valueOf(shouyi)));
            }
        }

        public void checkPriceRange() {
            // Filters the field first, so the parsed value matches the text the user sees.
            EditTextUtil.filterEditTextForPrice(et_sell_price);
            if (priceRange != null) {
                String strPrice = et_sell_price.getText().toString();
                double price = Utils.str2Double(strPrice);
                // A price outside the range is replaced by the value Productlogic.getPrice
                // returns, and a toast is shown.
                if (price < priceRange[0] || price > priceRange[1]) {
                    double current_price = Productlogic.getPrice(price, priceRange);
                    et_sell_price.setText(Utils.formatPrice(Double.valueOf(current_price)));
                    price = current_price;
                    ToastUtil.showMessage(context, "价格超出范围");
                }
                // Stores the field text as it stands after any correction, so the bean and the
                // field always agree.
                skuBean.setRetail_price(et_sell_price.getText().toString());
                double shouyi = price - Utils.str2Double(skuBean.getVip_price());
                tv_get_money.setText(Utils.getPriceValue(String.valueOf(shouyi)));
            }
        }
    }
}
