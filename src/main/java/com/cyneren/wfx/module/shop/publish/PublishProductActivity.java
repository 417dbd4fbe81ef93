package com.cyneren.wfx.module.shop.publish;

/**
 * Screen for putting a product on sale in the current shop, either as a new listing or as an edit
 * of an existing one (isEdit): the product's SKU retail prices and shop categories, saved to the
 * shop. It is YjkmPublishProductActivity (the "一键开卖" variant) without the 一键开卖 titles and
 * statistics call.
 */
public class PublishProductActivity extends YjkmPublishProductActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(isEdit ? "编辑商品" : "上架商品");
        btn_save.setText(isEdit ? "保存" : "上架");
    }

    @Override
    protected void requestProductYjkmStatistics(String shop_id, String passport_id, String product_id) {
        // only the 一键开卖 variant reports its listings
    }
}
