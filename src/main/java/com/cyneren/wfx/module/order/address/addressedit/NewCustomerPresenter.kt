/*
 * Creates a new shop member together with its first address in one request, then stores the member
 * locally and posts a member refresh event. confirmSave builds an HttpMemberBean from the view's
 * fields and sends it. A successful response goes through processAddressRequest, which first makes
 * sure address_arrEntity exists. afterProcessAddressRequest then saves a MemberBean built from
 * that same HttpMemberBean, so httpMemberBean must be set by confirmSave before any response is
 * handled. Server logic errors close the loading dialog and show a toast, and two known cases get
 * fixed messages.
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
import com.cyneren.wfx.bean.address.MemberBean
import com.cyneren.wfx.bean.member.HttpMemberBean
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.comm.StringConvert
import com.cyneren.wfx.comm.event.MemberRefreshEvent
import com.cyneren.wfx.db.CustomerDao
import org.greenrobot.eventbus.EventBus
import okhttp3.Call

/**
 * 添加会员地址
 */

class NewCustomerPresenter constructor(override var mView: AddressEditContract.View) : BaseAddressEditPesenter(mView){

    /**
     * Set on each confirmSave and read by afterProcessAddressRequest; reading it before the first
     * confirmSave throws UninitializedPropertyAccessException.
     */
    private lateinit var httpMemberBean : HttpMemberBean

    override fun afterProcessAddressRequest(addressArrEntity: Address_arrEntity?, httpAddressBean: HttpAddressBean) {
        super.afterProcessAddressRequest(addressArrEntity, httpAddressBean)

        val memberBean = MemberBean()
        memberBean.shop_id = ShopConfig.getInstance().shopId
        // The count is 1 because the create request carried exactly one address in address_arr.
        memberBean.address_count = 1
        memberBean.mobile = httpMemberBean.getMobile()
        // The customer id comes from the entity built while the response was processed; if that
        // entity is null, the id is null too.
        memberBean.customer_id = addressArrEntity?.customer_id
        memberBean.passport_id = mView.getPassportId()
        memberBean.truename = httpMemberBean.getTruename()
        memberBean.nickname = httpMemberBean.getNickname()

        val customerDao = CustomerDao()
        customerDao.saveMember(memberBean)

        EventBus.getDefault().post(MemberRefreshEvent())

    }

    override fun processAddressRequest(response: String?, httpAddressBean: HttpAddressBean) {
        // A new member has no loaded address, so an empty entity is created here; this way
        // address_arrEntity is never null when the base processing starts.
        if (address_arrEntity == null) {
            address_arrEntity = Address_arrEntity()
        }
        super.processAddressRequest(response, httpAddressBean)
    }

    override fun start() {
        super.start()
        mView.showNickNameViews()
        mView.setNameTitle(R.string.str_title_address_name)
        mView.setTitleRes(R.string.str_title_add_new_customer)
    }

    override fun confirmSave(httpAddressBean: HttpAddressBean) {
        super.confirmSave(httpAddressBean)

        httpMemberBean = HttpMemberBean()
        httpMemberBean.mobile = mView.getMobile()
        val nickName = mView.getNickName()
        // A null or empty nickname falls back to the address name for both nickname and truename.
        // For example, nickname "" with address name "X" sets both fields to "X"; nickname "Y"
        // sets both to "Y".
        if (nickName.isNullOrEmpty()) {
            httpMemberBean.nickname = mView.getAddressName()
            httpMemberBean.truename = mView.getAddressName()
        } else {
            httpMemberBean.nickname = nickName
            httpMemberBean.truename = nickName
        }
        // The note is copied only when the view returns one; otherwise the bean keeps its default.
        if (mView.getNote() != null) {
            httpMemberBean.note = mView.getNote()
        }
        val address_arr = ArrayList<HttpAddressBean>()
        address_arr.add(httpAddressBean)
        httpMemberBean.address_arr = address_arr

        // The member and its single address are sent in one createCustomer call under the shop id
        // from the shared config.
        NetworkRepository.createCustomer(ShopConfig.getInstance().shopId, httpMemberBean,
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

                        // The dialog is dismissed here directly rather than waiting for
                        // onAfter.
                        mView.dismissLoadingDialog()

                        var message = BaseHttpRequest.dealWithCommErrorCode(errorId, errorMsg)
                        // The checks run in order, so a message containing the data-too-long text
                        // overrides the 10006 text when both match.
                        if ("10006" == errorId) {
                            message = "该手机号已经被使用过"
                        }
                        if (errorMsg != null && errorMsg.contains("Error 1406: Data too long for column 'name' at row 1")) {
                            message = "名字过长"
                        }

                        // The toast is posted to the main looper so it can be shown from any
                        // thread.
                        val toastMessage = message
                        Handler(Looper.getMainLooper()).post { mView.showToast(toastMessage) }
                    }
                }.setConverter(StringConvert())
        )
    }

}
