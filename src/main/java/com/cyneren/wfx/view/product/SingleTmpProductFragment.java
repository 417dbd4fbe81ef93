/*
 * Lets the user set a sell price for a single-SKU product, keeping an editable price field, a
 * PriceRegulator slider and a profit label in step. The allowed range comes from the first SKU;
 * when its max is -1, the max becomes four times the retail price. Slider moves arrive through
 * onChangeMoney, while typed prices are checked in checkPrice when the keyboard hides or
 * getRetailPrice is called. setProductBean must be called before onActivityCreated, which reads
 * the product.
 */
package com.cyneren.wfx.view.product;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.view.widget.PriceRegulator;
import com.cyneren.wfx.module.product.BaseTmpProductFragment;

import java.util.List;

public class SingleTmpProductFragment extends BaseTmpProductFragment implements PriceRegulator.IChangeMoney {
    private ProductBean productBean;

    /**
     * Remains null when the product has no SKUs, so checkPrice then returns false and changes
     * nothing.
     */
    private double[] priceRange = null;// 0:min, 1:max

    @ViewInject(R.id.view_money_controller)
    private PriceRegulator view_money_controller;
    private TextView et_get_money;
    private EditText tv_sell_price;
    /**
     * vip_price is the cost side of profit; retailPrice is the current sell price and is updated
     * by every validation or slider move.
     */
    private double vip_price = 0;
    private double retailPrice = 0;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_single_create;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_get_money = (TextView) rootView.findViewById(R.id.et_get_money);
        tv_sell_price = (EditText) rootView.findViewById(R.id.tv_sell_price);

        List<SkuBean> skuBeanList = productBean.getSku_arr();

        if (skuBeanList != null && skuBeanList.size() > 0) {
            retailPrice = Utils.str2Double(productBean.getRetail_price());
            SkuBean skuBean = skuBeanList.get(0);
            priceRange = CreateProLogic.getPriceRange(skuBean);
            // For example, with retail price 25 and no SKU maximum, the max becomes 100.
            if (priceRange[1] == -1) {
                priceRange[1] = retailPrice * 4;
            }
            vip_price = Utils.str2Double(productBean.getVip_price());
            tv_sell_price.setText((Utils.formatPrice(retailPrice)));
            // Starting profit is retail minus VIP price, e.g. 25 - 18 gives 7.
            et_get_money.setText(Utils.getPriceValue(String.valueOf(retailPrice - vip_price)));
            view_money_controller.initConfig(priceRange, Utils.str2Double(productBean.getRetail_price()));
            view_money_controller.setiChangeMoney(this);
        }
    }

    /**
     * Returns true only for a price within the range. For example, with range [10, 100] an entry
     * of 150 shows a toast, Productlogic.getPrice picks a replacement, and the field, profit and
     * slider are reset to it.
     */
    public boolean checkPrice() {
        boolean priceOk = false;
        if (tv_sell_price != null && priceRange != null) {
            EditTextUtil.filterEditTextForPrice(tv_sell_price);
            String strPrice = tv_sell_price.getText().toString();
            double sellPrice = Utils.str2Double(strPrice);
            if (sellPrice < priceRange[0] || sellPrice > priceRange[1]) {
                showToast("价格超出范围");
                retailPrice = Productlogic.getPrice(sellPrice, priceRange);
                tv_sell_price.setText(Utils.formatPrice(retailPrice));
                et_get_money.setText(Utils.getPriceValue(String.valueOf(retailPrice - vip_price)));
                view_money_controller.setCurrentNum(retailPrice);
            } else {
                priceOk = true;
                retailPrice = Utils.str2Double(tv_sell_price.getText().toString());
                et_get_money.setText(Utils.getPriceValue(String.valueOf(retailPrice - vip_price)));
                view_money_controller.setCurrentNum(retailPrice);
            }
        }
        return priceOk;
    }

    @Override
    public void onChangeMoney(double value) {
        // Profit is clamped at zero for display only; retailPrice is still re-read from the
        // formatted text so it matches what is shown.
        double profit = value - Utils.str2Double(productBean.getVip_price());
        String input_price = Utils.formatPrice(value);
        retailPrice = Utils.str2Double(input_price);
        tv_sell_price.setText(input_price);
        if (profit < 0) {
            profit = 0;
        }
        et_get_money.setText(Utils.getPriceValue(String.valueOf(profit)));
    }

    @Override
    public void onShowKeyBoard() {}

    @Override
    public void onHideKeyBoard() {
        checkPrice();
    }

    /**
     * May correct the price before returning it, since checkPrice runs first.
     */
    public double getRetailPrice() {
        checkPrice();
        return retailPrice;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

}
