/*
 * Shows activity_main_product, and initView adds nothing beyond the base setup.
 */
package com.cyneren.wfx.module.product

import com.cyneren.wfx.R
import com.cyneren.wfx.module.BaseActivity

class MainProductActivity :BaseActivity(){
    override fun getContentViewRes(): Int {
        return R.layout.activity_main_product
    }

    override fun initView() {
        super.initView()

    }
}
