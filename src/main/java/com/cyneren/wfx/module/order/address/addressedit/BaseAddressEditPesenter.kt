/*
 * Drives the address edit form. On save it copies the form fields into an HttpAddressBean, lets
 * the view validate them and then asks for confirmation. Address parsing sends the pasted text to
 * the network and writes the parsed address, mobile, name, region names and zip code path back
 * into the form. After a save request, processAddressRequest builds an Address_arrEntity from the
 * form plus any customer_id in the response, then finishes the screen with RESULT_OK. customer_id
 * and address_arrEntity are fields, so they carry over between calls on the same presenter.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.cyneren.wfx.bean.address.Address_arrEntity
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.bean.address.HttpAiParseAddress
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository

import okhttp3.Call

import org.json.JSONObject

open class BaseAddressEditPesenter(open var mView: AddressEditContract.View) : AddressEditContract.AddressEditPresenter {
    var customer_id: String? = null
    /**
     * Created on first use and then reused, so later calls overwrite the fields of the same
     * object.
     */
    var address_arrEntity: Address_arrEntity? = null
    override fun onDestroy() {
    }

    override fun onSave() {
        var name = mView?.getAddressName()
        var mobile = mView?.getMobile()
        var address1 = mView?.getAddressDetail()

        val address = HttpAddressBean()
        address.setName(name)
        address.setProvince(mView.getProvince())
        address.setCity(mView.getStrCity())
        address.setDistrict(mView.getStrDistrict())
        address.setZip_code_path(mView.getZipCodePath())
        address.setAddress1(address1)
        address.setZipcode(mView.getZipCode())
        address.setMobile(mobile)
        address.setPassport_id(mView.getPassportId())

        // A true result from checkFormInfo ends the save here, with no confirmation dialog.
        if (mView.checkFormInfo(address)) {
            return
        }

        mView?.showConfirmAddressDialog(address)
    }

    protected fun onGetParseAddress(parseAddress: HttpAiParseAddress?) {
        // The tip and progress bar are updated before the null check, so they change even when the
        // response is null.
        mView.showParseAddressTip("识别成功")
        mView.hideParseAddressProgressBar()

        if (parseAddress == null) {
            return
        }

        parseAddress?.run {
            parseAddress?.address?.let {
                mView.setAddressDetail(it)
            }
            parseAddress?.mobile?.let { mView.setMobile(it) }
            // Returning here when area is null skips the name assignment further down, even though
            // address and mobile are already set.
            if (parseAddress.area == null) {
                return
            }

            if (!parseAddress.area.text.isNullOrEmpty()) {
                mView.setAddressTarget(parseAddress.area.text)
                // Trailing empty parts are dropped. Only exactly three parts fill province, city
                // and district, so "A,B,C" sets all three while "A,B" sets none, though the target
                // text is still shown.
                var result = parseAddress.area.text.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                if (result.size == 3) {
                    mView.setBaseInfoProvince(result[0])
                    mView.setBaseInfoCity(result[1])
                    mView.setBaseInfoDistrict(result[2])
                }
            }
            // Inside run this name is the parsed result's name.
            name?.run {
                mView.setAddressName(name)
            }
            if (!parseAddress.area.zip_code.isNullOrEmpty()) {
                // Commas become semicolons, so "110000,110100,110101" becomes
                // "110000;110100;110101" before it configures the area picker.
                var areaConfig = parseAddress.area.zip_code.replace(",", ";")
                mView.initBaseInfoAreaConfig(areaConfig)
                var result = areaConfig.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                var str = StringBuffer()
                // Takes at most the first two parts, so a single-part zip code yields just that part.
                str.append(result.take(2).joinToString(";"))
                // The third part is added only when there are exactly three parts, so a four-part
                // code yields just the first two.
                if (result?.size == 3) {
                    str.append(";").append(result?.get(2))
                }
                mView.setBaseInfoZipCodePath(str.toString())
            }
        }
    }

    override fun onParseAddress() {
        // Buttons are disabled before the request goes out; nothing in this callback enables them
        // again.
        mView?.disableParseAddressButtons()
        NetworkRepository.APIParseAddress(mView.getCopyAddress(), object : BaseHttpCallBack<HttpAiParseAddress>() {
            override fun onError(call: Call, e: Exception?) {
                super.onError(call, e)
                mView.showToast("地址解析失败")
            }

            override fun onResponse(respData: HttpAiParseAddress?) {
                super.onResponse(respData)
                onGetParseAddress(respData)
            }
        })
    }

    override fun confirmSave(addressBean: HttpAddressBean) {

    }

    override fun afterProcessAddressRequest(addressArrEntity: Address_arrEntity?, addressBean: HttpAddressBean) {
        // The result bundle carries the entity under "address" and the id under "customer_id",
        // which may be null when none was ever parsed.
        mView.dismissLoadingDialog()
        val bundle = Bundle()
        bundle.putSerializable("address", addressArrEntity)
        bundle.putString("customer_id", customer_id)
        val intent = Intent()
        intent.putExtras(bundle)
        mView.finishWithResult(Activity.RESULT_OK, intent)
    }

    protected open fun processAddressRequest(responseBody: String?, addressBean: HttpAddressBean) {
        //把请求成功的地址信息封装成Address_arrEntity，并以Activity.RESULT_OK关闭当前Activity

        if (address_arrEntity == null) {
            address_arrEntity = Address_arrEntity()
        }
        address_arrEntity?.run {
            name = mView.getAddressName()
            mobile = mView.getMobile()
            zipcode = mView.getZipCode()
            zip_code_path = mView.getZipCodePath()
            city = mView.getStrCity()
            province = mView.getProvince()
            district = mView.getStrDistrict()
            address1 = mView.getAddressDetail()
        }

        //响应中带有customer_id时取出并保存
        if (!responseBody.isNullOrEmpty() && responseBody!!.contains("customer_id")) {
            try {
                var jsonObject = JSONObject(responseBody)
                if (jsonObject.has("customer_id")) {
                    customer_id = jsonObject.getString("customer_id")
                    address_arrEntity?.run {
                        // The label is needed because Address_arrEntity's own customer_id shadows
                        // the presenter field inside run.
                        customer_id = this@BaseAddressEditPesenter.customer_id
                    }
                }
            } catch (e: Exception) {
            }
        }

        afterProcessAddressRequest(addressArrEntity = address_arrEntity, addressBean = addressBean)
    }

    /**
     * Empty here; a subclass can override it to start loading.
     */
    override fun start() {
    }
}
