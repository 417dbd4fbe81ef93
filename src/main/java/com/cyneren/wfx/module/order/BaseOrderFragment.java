/*
 * Base for order fragments: it holds the chosen product fields and a supplier id, and subclasses
 * receive product JSON through setJsonData. A response with function code 2008 is read for its
 * trade_id, which opens the order confirmation screen.
 */
package com.cyneren.wfx.module.order;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import org.json.JSONObject;

public abstract class BaseOrderFragment extends BaseFragment {



    public String sku_id = "";
    public String num = "0";
    public String team_id;
    public String product_id;
    public String address;


    public String url;

    private String supplier_id;

    public abstract void setJsonData(String jsonData);

    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }


    /**
     * Returns this so the supplier id can be set while building the fragment.
     */
    public BaseOrderFragment setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public String getSupplier_id() {
        return supplier_id;
    }


    protected void onParseTradeSuccess(String result) {

        // A parse failure is only printed, and no screen is opened.
        try {
            JSONObject json = new JSONObject(result);
            String trade_id = json.optString("trade_id");
            UiHelper.startOrderConfirmActivity(activity, trade_id, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponseSuccess(int funcCode, String result) {
        super.onResponseSuccess(funcCode, result);
        if(funcCode==2008){
            onParseTradeSuccess(result);
        }
    }
}
