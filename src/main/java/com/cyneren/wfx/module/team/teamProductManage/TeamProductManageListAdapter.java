/*
 * Team variant of ShopProductListAdapter that labels the edit action "分类" and shows the retail
 * price after the rmb string resource.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;

import java.util.List;

public class TeamProductManageListAdapter extends ShopProductListAdapter {
    public TeamProductManageListAdapter(Activity context, ViewGroup root) {
        super(context, root);
    }

    public TeamProductManageListAdapter(Activity context, List<ShopProductArr> list, ViewGroup root) {
        super(context, list, root);
    }

    @Override
    protected String getEditTextContent() {
        return "分类";
    }

    @NonNull
    @Override
    protected String getRetailPriceText(ShopProductArr t) {
        // For example, a retail_price of 9.9 renders as the rmb prefix followed by 9.9.
        return mContext.getString(R.string.rmb) + t.retail_price;
    }
}
