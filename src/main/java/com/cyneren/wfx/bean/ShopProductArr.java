/*
 * Product list entry that can build a fixed operation menu for team products.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.ArrayList;

/**
 * 文件名：ShopProductArr
 * 描    述：商店产品
 */
public class ShopProductArr extends Product_Arr {

    private static final long serialVersionUID = -2517847962784791859L;

    /*固定编写 Team*/
    public void makeTeamOperations() {
        // Replaces any existing op_info. The menu is edit, then cancel_top if tp_is_top is 1 or
        // top otherwise, then delete.
        op_info = new OpInfo();
        op_info.op = new ArrayList<String>();
        op_info.op.add("edit");
        if (tp_is_top == 1) {
            op_info.op.add("cancel_top");
        } else {
            op_info.op.add("top");
        }
        op_info.op.add("delete");
    }
}
