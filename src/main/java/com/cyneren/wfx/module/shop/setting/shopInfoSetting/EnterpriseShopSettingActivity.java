package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

/**
 * Settings of the user's own shop as the enterprise build opens them (H5 "shopsetting_mmzl",
 * no shop bean): the same rows and requests as ShopSettingActivity.
 */
public class EnterpriseShopSettingActivity extends ShopSettingActivity {
}
