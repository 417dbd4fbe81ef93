/*
 * Shows the pending-settlement fund list by reusing the base list and changing only the request it
 * sends.
 */
package com.cyneren.wfx.module.mine.funddetail

import com.cyneren.wfx.comm.NetworkRepository

/**
 * 描述:     待结算列表
 */
open class UnAccountListFragment: BaseFundDetailFragment() {
    override fun requestData() {
        NetworkRepository.requestUnaccountList(mAdapter.page, BaseCallBack())
    }
}
