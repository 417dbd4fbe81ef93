/*
 * Collects an invoice receiver address without any network call. On confirm, it turns the entered
 * address into an InvoiceReceiver and finishes the screen with RESULT_OK, so the caller gets the
 * receiver in the result intent.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.app.Activity
import android.content.Intent
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.bean.invoice.InvoiceReceiver

class InvoiceAddressEditPresenter constructor(override var mView: AddressEditContract.View) : BaseAddressEditPesenter(mView){

    override fun start() {
        super.start()
        mView.setNameTitle(R.string.str_title_address_name)
        mView.hideAddressNotice()
        mView.setTitleRes(R.string.str_title_add_invoiceReceiverAdd)
    }

    override fun confirmSave(httpAddressBean: HttpAddressBean) {
        super.confirmSave(httpAddressBean)
        //跳转回去
        val receiver = InvoiceReceiver.makeReceiverFromHttpAddress(httpAddressBean)

        val intent = Intent()
        // The caller must read the receiver back under this exact key.
        intent.putExtra("key_invoice_receiver", receiver)
        mView.finishWithResult(Activity.RESULT_OK, intent)
    }

}
