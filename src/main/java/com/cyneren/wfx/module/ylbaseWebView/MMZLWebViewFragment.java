/*
 * Sets up the base web view fragment for an order flow and chooses where to go when it closes.
 * Both factories turn the title bar on and turn pull-to-refresh and nested scroll off. The first
 * factory also stores order ids, a batch flag and the URL in the arguments. On close, a batch flow
 * calls startMyOrder with 1 and any other flow opens order detail for trade_id, and then the base
 * close runs.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.os.Bundle;
import android.view.View;

import com.cyneren.wfx.logic.UiHelper;

public class MMZLWebViewFragment extends YLBaseWebViewFragment {
    private String trade_id;
    private String trans_id;
    private String supplier_id;

    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", true);
        bundle.putBoolean("ispullTorefresh", false);
        bundle.putBoolean("isNestedScroll", false);
        return bundle;
    }

    public static MMZLWebViewFragment newInstance(String url, String trade_id, String trans_id,String suplier_id,boolean isFromBatch) {
        Bundle bundle = defaultBundle();
        bundle.putString("trade_id",trade_id);
        bundle.putString("trans_id",trans_id);
        bundle.putString("supplier_id",suplier_id);
        bundle.putBoolean("isFromBatch",isFromBatch);
        bundle.putString("KEY_URL",url);
        MMZLWebViewFragment fragment = new MMZLWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MMZLWebViewFragment newInstance(Bundle bundle) {
        if (bundle != null) {
            // putAll runs after the caller's values are in place, so the three default flags
            // override any the caller set; a null bundle is passed through unchanged.
            bundle.putAll(defaultBundle());
        }
        MMZLWebViewFragment fragment = new MMZLWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        trade_id = getArguments().getString("trade_id");
        trans_id = getArguments().getString("trans_id");
        supplier_id = getArguments().getString("suplier_id");
    }

    @Override
    protected void onClose() {
        if (isFromBatch()){
            UiHelper.startMyOrder(getActivity(),1);
        }else{
            UiHelper.startOrderDetail(getActivity(),trade_id);
        }
        super.onClose();
    }

    private boolean isFromBatch(){
        // A missing key reads as false, so a fragment made with newInstance(Bundle) goes to order
        // detail unless the caller set isFromBatch.
        return getArguments().getBoolean("isFromBatch");
    }
}
