package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

/**
 * Settings of a v-shop as the enterprise build opens them (a bean holding the supplier id and the
 * v-shop id): the same rows and requests as VShopSettingActivity.
 */
public class EnterpriseVShopSettingActivity extends VShopSettingActivity {
}
