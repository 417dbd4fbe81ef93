/*
 * Saves an address keyed by the view's passport id instead of by a shop and customer id. start
 * sets the title from the edit type. confirmSave sends a create request, or an update request when
 * an existing addr_id is known. Each request shows a loading dialog while it runs and passes a
 * successful string response to the inherited processAddressRequest. On a server logic error it
 * closes the dialog and shows a toast on the main looper. Unlike the customer presenter, no local
 * count update or event bus post happens here.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.os.Handler
import android.os.Looper
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest
import com.jalvador.http.BaseHttpRequest
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.address.Address_arrEntity
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.comm.StringConvert
import okhttp3.Call

class PassportAddressEditPresenter constructor(override var mView: AddressEditContract.View) : BaseAddressEditPesenter(mView){

    override fun start() {
        super.start()
        mView.hideAddressNotice()
        // As in the other presenters, a title is set only for the create and edit types.
        if (mView.getEditType() == EditAddressActivity.InnerConstants.EDIT_TYPE_CREATE) {
            mView.setTitleRes(R.string.str_title_add_address)
        } else if (mView.getEditType() == EditAddressActivity.InnerConstants.EDIT_TYPE_EDIT) {
            mView.setTitleRes(R.string.str_title_edit_address)
        }
    }

    override fun confirmSave(httpAddressBean: HttpAddressBean) {
        super.confirmSave(httpAddressBean)

        // Any edit type other than create or edit sends nothing.
        val editType = mView.getEditType()
        if (editType == EditAddressActivity.InnerConstants.EDIT_TYPE_CREATE) {
            //新建
            requestCreatePassportAddress(httpAddressBean)
        } else if (editType == EditAddressActivity.InnerConstants.EDIT_TYPE_EDIT) {
            //编辑
            val address_id = address_arrEntity?.addr_id
            // When editing without a loaded addr_id, the save is dropped: no request is sent, no
            // dialog opens and no message appears.
            if (address_id != null) {
                requestUpdatePassportAddress(httpAddressBean, address_id)
            }

        }
    }

    /**
     * 用户端，创建地址
     * @param httpAddressBean
     */
    private fun requestCreatePassportAddress(httpAddressBean: HttpAddressBean) {
        // The create call carries only the passport id and the address, with no shop id.
        NetworkRepository.requestCreatePassportAddress(mView.getPassportId(), httpAddressBean,
                object : BaseHttpCallBack<String>() {
                    override fun onBefore(request: OkHttpRequest?) {
                        super.onBefore(request)
                        mView.showLoadingDialog("")
                    }

                    override fun onAfter() {
                        super.onAfter()
                        mView.dismissLoadingDialog()
                    }

                    override fun onError(call: Call?, e: Exception?) {
                        super.onError(call, e)
                    }

                    override fun onResponse(response: String) {
                        super.onResponse(response)

                        // The response body is taken as the new address id. The entity is created
                        // if it is absent, and its addr_id is set to the raw response string
                        // before the base processing runs, so the processing sees the new id.
                        if (address_arrEntity == null) {
                            address_arrEntity = Address_arrEntity()
                        }
                        address_arrEntity?.addr_id = response

                        processAddressRequest(response, httpAddressBean)
                    }

                    override fun onServerLogicError(errorId: String?, errorMsg: String?) {
                        // Dismissed here so the dialog closes before the error toast is
                        // shown.
                        mView.dismissLoadingDialog()
                        var errorMsg = BaseHttpRequest.dealWithCommErrorCode(errorId, errorMsg)
                        Handler(Looper.getMainLooper()).post { mView.showToast(errorMsg) }
                    }

                }.setConverter(StringConvert())
        )
    }

    /**
     * 用户端更新地址
     * @param httpAddressBean
     */
    private fun requestUpdatePassportAddress(httpAddressBean: HttpAddressBean, address_id: String) {
        // address_id cannot be null here, because confirmSave checks it before calling this
        // method.
        NetworkRepository.updatePassportAddress(mView.getPassportId(), address_id, httpAddressBean
                , object : BaseHttpCallBack<String>() {

            override fun onBefore(request: OkHttpRequest?) {
                super.onBefore(request)
                mView.showLoadingDialog("")
            }

            override fun onAfter() {
                super.onAfter()
                mView.dismissLoadingDialog()
            }

            override fun onError(call: Call?, e: Exception?) {
                super.onError(call, e)
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
                //更新地址成功的回调
                processAddressRequest(response, httpAddressBean)
            }

            // Same error path as create: dismiss first, then show the toast on the main
            // looper.
            override fun onServerLogicError(errorId: String?, errorMsg: String?) {
                mView.dismissLoadingDialog()

                var errorMsg = BaseHttpRequest.dealWithCommErrorCode(errorId, errorMsg)
                Handler(Looper.getMainLooper()).post { mView.showToast(errorMsg) }
            }

        }.setConverter(StringConvert()))

    }
}
