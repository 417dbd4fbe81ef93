/*
 * Lists products for a team and routes taps on each product. Taps on the row or its image open the
 * product detail screen with the stored team id. Share and cart taps first pass the
 * cooperation-status check in bshop and then the inherited quantity check, and only then open the
 * forward screen or the order screen.
 */
package com.cyneren.wfx.module.view.adapter.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ProductListAdapter;

/**
 *
 * 全部产品
 */
public class ProductAllAdapter extends ProductListAdapter {


    /**
     * Team id passed to every detail, forward and order screen opened here. It stays null when the
     * one-argument constructor is used, until setTeamId is called.
     */
    private String teamId;

    public ProductAllAdapter(Activity mContext) {
        super(mContext);
    }

    public ProductAllAdapter(Activity mContext, String teamId) {
        super(mContext);
        this.teamId = teamId;
    }

    /**
     * Returns true when b_status is null, empty or "success". The values "forbid", "apply" and
     * "cancel" each show their own toast and return false, and any other value returns false with
     * no toast.
     */
    private boolean bshop() {
        if (TextUtils.isEmpty(b_status)) {
            return true;
        } else if (b_status.equals("forbid")) {
            Toaster.showTextToast(mContext, "您的分销合作已被取消 请联系供应商");
            return false;
        } else if (b_status.equals("apply")) {
            Toaster.showTextToast(mContext, "您的分销合作正在审核");
            return false;
        } else if (b_status.equals("cancel")) {
            Toaster.showTextToast(mContext, "您已取消该供应商的分销合作");
            return false;
        } else if (b_status.equals("success")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onConvertViewClick(Product_Arr mProduct_arr) {
        UiHelper.startProductDetail(mContext, teamId, mProduct_arr.product_id);
    }

    @Override
    protected void onProductImgClick(Product_Arr mProduct_arr) {
        UiHelper.startProductDetail(mContext, teamId, mProduct_arr.product_id);
    }

    @Override
    protected void onShareClick(Product_Arr mProduct_arr) {
        // The status is checked before the quantity, so when the cooperation is blocked
        // hasQuantity is never called and only the status toast appears.
        if (bshop()) {
            if (hasQuantity(mProduct_arr)) {
                UiHelper.startCreateForwardActivity(mContext, mProduct_arr.product_id, teamId);
            }
        }
    }

    @Override
    protected void onShopCartClick(Product_Arr mProduct_arr) {
        if (bshop()) {
            if (hasQuantity(mProduct_arr)) {
                UiHelper.startOrderMainActivity(mContext, mProduct_arr.product_id, teamId);
            }
        }
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;

    }
}
