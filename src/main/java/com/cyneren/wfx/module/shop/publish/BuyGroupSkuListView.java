package com.cyneren.wfx.module.shop.publish;

import android.content.Context;
import android.util.AttributeSet;

import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.shop.publish.PublishProductSkuView;

import java.util.List;

/**
 * The SKU rows of a group buy (拼团): each SKU's group price, which must lie between its buying
 * price (拿货价) and its retail price.
 */
public class BuyGroupSkuListView extends PublishProductSkuView {

    public BuyGroupSkuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isGroupBuy = true;
    }

    /**
     * canEdit false shows the group prices read-only.
     */
    public void setDataSource(List<SkuBean> list, boolean canEdit, boolean isCreate) {
        setData(list, !canEdit, isCreate);
    }

    @Override
    protected double[] getPriceRange(SkuBean skuBean) {
        String retail = isCreate() ? skuBean.getPrice() : skuBean.getRetail_price();
        return new double[]{Utils.str2Double(skuBean.getVip_priceBySpliteRule()), Utils.str2Double(retail)};
    }

    @Override
    protected String getItemPrice(SkuBean skuBean) {
        return skuBean.getPt_price();
    }

    @Override
    protected String getHintText(int position) {
        return "拼团价须在拿货价和零售价之间";
    }

    @Override
    protected String getEmptyPriceWaringMsg() {
        return "拼团价不能为空";
    }
}
