/*
 * Saves a customer's address on the server for the shop in the shared config, and sends a create
 * or an update request depending on the view's edit type. Once a saved address has been handled,
 * it refreshes the customer's stored address count and posts a member refresh event. start only
 * sets the screen title, and confirmSave starts the request. Each request shows a loading dialog
 * while it runs and passes a successful response body to the inherited processAddressRequest.
 * Server logic errors become a toast. customer_id and address_arrEntity come from the base
 * presenter.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.os.Handler
import android.os.Looper
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest
import com.jalvador.comm.ShopConfig
import com.jalvador.http.BaseHttpRequest
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.address.Address_arrEntity
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.comm.StringConvert
import com.cyneren.wfx.comm.event.MemberRefreshEvent
import com.cyneren.wfx.db.CustomerDao
import org.greenrobot.eventbus.EventBus
import okhttp3.Call

class CustomerAddressEditPresenter constructor(override var mView: AddressEditContract.View) : BaseAddressEditPesenter(mView){

    /**
     * This hook runs after the base class has handled a saved address. The base handling runs
     * first, then the DAO refreshes the address count for customer_id, and then event bus
     * listeners are told to reload member data.
     */
    override fun afterProcessAddressRequest(addressArrEntity: Address_arrEntity?, httpAddressBean: HttpAddressBean) {
        super.afterProcessAddressRequest(addressArrEntity, httpAddressBean)

        val customerDao = CustomerDao()
        customerDao.autoUpdateAddressCount(customer_id)

        EventBus.getDefault().post(MemberRefreshEvent())
    }

    override fun start() {
        super.start()
        mView.hideAddressNotice()
        // A title is set only for the create and edit types; any other edit type leaves the title
        // unchanged.
        if (mView.getEditType() == EditAddressActivity.InnerConstants.EDIT_TYPE_CREATE) {
            mView.setTitleRes(R.string.str_title_add_address)
        } else if (mView.getEditType() == EditAddressActivity.InnerConstants.EDIT_TYPE_EDIT) {
            mView.setTitleRes(R.string.str_title_edit_address)
        }
    }

    override fun confirmSave(httpAddressBean: HttpAddressBean) {
        super.confirmSave(httpAddressBean)

        // The edit type is read once and decides which request is sent; if it is neither create
        // nor edit, no request is made and nothing is shown.
        val editType = mView.getEditType()
        if (editType == EditAddressActivity.InnerConstants.EDIT_TYPE_CREATE) {
            //新建
            requestCreateAddress(httpAddressBean)
        } else if (editType == EditAddressActivity.InnerConstants.EDIT_TYPE_EDIT) {
            //编辑
            requestUpdateAddress(httpAddressBean)

        }
    }


    /**
     * 创建地址
     * @param httpAddressBean
     */
    private fun requestCreateAddress(httpAddressBean: HttpAddressBean) {
        // Sends the new address under the current shop and customer. StringConvert makes the
        // callback receive the body as a plain string, and on success the response is processed
        // together with the same httpAddressBean that was sent.
        NetworkRepository.createCustomerAddress(ShopConfig.getInstance().shopId, customer_id, httpAddressBean,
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
                        processAddressRequest(response, httpAddressBean)
                    }

                    override fun onServerLogicError(errorId: String?, errorMsg: String?) {
                        // The text shown is whatever dealWithCommErrorCode returns for this error
                        // id and server message.
                        var errorMsg = BaseHttpRequest.dealWithCommErrorCode(errorId, errorMsg)
                        // The toast is posted to the main thread, since this thread may have no looper.
                        Handler(Looper.getMainLooper()).post { mView.showToast(errorMsg) }
                    }
                }.setConverter(StringConvert())
        )
    }

    /**
     * 更新地址
     * @param httpAddressBean
     */
    private fun requestUpdateAddress(httpAddressBean: HttpAddressBean) {
        // Updates the address whose addr_id is held in address_arrEntity, using the same shop and
        // customer keys as the create call.
        NetworkRepository.updateCustomerAddress(ShopConfig.getInstance().shopId, customer_id, address_arrEntity?.addr_id, httpAddressBean,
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
                        //更新地址成功的回调
                        processAddressRequest(response, httpAddressBean)
                    }

                    override fun onServerLogicError(errorId: String?, errorMsg: String?) {
                        // As in the create path, the error text comes from dealWithCommErrorCode
                        // and the toast is posted to the main looper.
                        var errorMsg = BaseHttpRequest.dealWithCommErrorCode(errorId, errorMsg)
                        Handler(Looper.getMainLooper()).post { mView.showToast(errorMsg) }
                    }
                }.setConverter(StringConvert())
        )
    }

}
