/*
 * An abstract base for order fragments: it stores a supplier id through a chainable setter,
 * requires subclasses to accept JSON data and returns 0 as the child layout.
 */
package com.cyneren.wfx.view.order;

import com.cyneren.wfx.view.fragment.BaseFragment;

public abstract class BaseOrderFragment extends BaseFragment {

    private String supplier_id; // 供应商ID

    /**
     * 获取供应商ID
     */
    public String getSuppliert_id() {
        return supplier_id;
    }
    /**
     * 设置供应商ID
     */
    public BaseOrderFragment setSuppliert_id(String supplier_id) {
        // The setter returns this, so calls can be chained.
        this.supplier_id = supplier_id;
        return this;
    }

    public abstract void setJsonData(String jsonData);

    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }
}
