/*
 * Adapts the shop product list so the user can pick a product to start a group-buy: each row's
 * edit control is hidden and the whole row becomes clickable. A click sends a server check for
 * that product, with a loading dialog shown from the start of the request until it ends. Only a
 * "status" of exactly "no" lets the flow go on. Any other or missing status shows a toast saying
 * the product is already in a group-buy. On success the editor opens from the fragment given
 * through setFragment, with REQUEST_CREATE_GB, so that fragment's onActivityResult gets the
 * outcome.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationSelectProductFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品列表
 */
public class GroupCombinationSelectProductListAdapter extends ShopProductListAdapter {
    /**
     * Host used to start the editor so the result goes back to it; stays null until setFragment is
     * called, and while null a product that passes the check opens nothing.
     */
    private Fragment fragment;

    public GroupCombinationSelectProductListAdapter(Activity context, List<ShopProductArr> list) {
        super(context, list, null);
    }

    public GroupCombinationSelectProductListAdapter(Activity context) {
        super(context, null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent inflates and binds the row; the listener is set again on every call, which
        // replaces any listener left on a recycled view.
        View view = super.getView(position, convertView, parent);
        // Captured as final so the click handler acts on the item bound at this position.
        final ShopProductArr product = mList.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheck(product.product_id, product);
            }
        });
        return view;
    }

    @Override
    protected void onBind(int position, ViewHolder holder, ShopProductArr data) {
        super.onBind(position, holder, data);
        // Hides the edit control the parent row shows, so the row serves only for selection.
        holder.edit.setVisibility(View.GONE);
    }

    /**
     * 校验商品是否已存在拼团列表
     */
    private void requestCheck(String productId, final ShopProductArr product) {
        NetworkRepository.requestCheckGroupCombination(productId, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // Shown before the request starts; onAfter dismisses it whether the call succeeds
                // or fails.
                LoadingDialogManager.getInstance().show("", mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onError(Call call, Exception ex) {
                super.onError(call, ex);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String key = obj.optString("status");
                    // An empty status, or any value other than "no" (for example "yes"), is
                    // treated as already added and stops here without navigating.
                    if (TextUtils.isEmpty(key) || !key.equals("no")) {
                        Toaster.showTextToast(mContext, "此商品已加入拼团");
                        return;
                    }
                    if (null != fragment) {
                        // Passes bproduct_id and team_id with the mode numbers 2 and 3;
                        // REQUEST_CREATE_GB routes the editor's result to the fragment's
                        // onActivityResult.
                        UiHelper.startEditGroupProductByActivity(fragment, product.bproduct_id, product.team_id, 2, 3, GroupCombinationSelectProductFragment.REQUEST_CREATE_GB);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; the dialog is still closed by
                    // onAfter.
                    e.printStackTrace();
                }

            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
