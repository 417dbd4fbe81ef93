/*
 * A tag that also holds its child tags; childCheckedPosition, kept out of JSON, marks the selected
 * child, where -1 means none.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.product.ProductTagBase;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductAllTag extends ProductTagBase {


    public List<ProductTagBase> tags;


    @JSONField(serialize = false, deserialize = false)
    public int childCheckedPosition = -1; // 标识子标签的选中位置

}
