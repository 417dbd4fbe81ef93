/*
 * Declares the view and presenter pair for the address edit screen. The presenter reads the form
 * through the View getters and fills it back through the setters. It reports progress through the
 * tip, dialog and toast methods, and ends the screen through finishWithResult.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.content.Intent

import com.cyneren.wfx.bean.address.Address_arrEntity
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.module.view.BasePresenter
import com.cyneren.wfx.module.view.BaseView

interface AddressEditContract {
    interface View : BaseView<AddressEditContract> {
        fun setNameTitle(titleRes: Int)
        fun disableParseAddressButtons()
        fun showParseAddressTip(tip: String)
        fun hideParseAddressProgressBar()
        fun enableParse()
        fun initBaseInfoAreaConfig(areaConfig: String)
        fun showConfirmAddressDialog(addressBean: HttpAddressBean)
        fun hideAddressNotice()
        fun getCopyAddress(): String
        fun setBaseInfoProvince(province: String)
        fun setBaseInfoCity(city: String)
        fun setBaseInfoDistrict(district: String)
        fun getProvince(): String?
        fun getStrCity(): String?
        fun getStrDistrict(): String?
        fun setBaseInfoZipCodePath(zipCodePath: String)
        fun getZipCodePath(): String
        fun setAddressTarget(address: String)
        fun getZipCode(): String
        /**
         * Overloaded below by a String? version, so a title can come from a resource or from text.
         */
        fun setTitleRes(titleRes: Int)
        fun setAddressName(name: String)
        fun setMobile(mobile: String)
        fun getNote(): String
        fun setAddressDetail(address: String)
        fun checkPhoneNum(): Boolean
        fun checkIsFilled(): Boolean
        /**
         * In BaseAddressEditPesenter a true result stops onSave before the confirm dialog appears.
         */
        fun checkFormInfo(addressBean: HttpAddressBean?): Boolean
        fun getMobile(): String
        fun getNickName(): String?
        fun getAddressName(): String
        fun getAddressDetail(): String
        fun getEditType(): Int
        fun getPassportId(): String
        fun showNickNameViews()
        fun finishWithResult(resultCode: Int, intent: Intent)
        fun setTitleRes(title: String?)
    }

    interface AddressEditPresenter : BasePresenter {
        fun onSave()
        fun onParseAddress()
        fun confirmSave(addressBean: HttpAddressBean)
        /**
         * Called once a save request has been handled, so the presenter can return the saved
         * address to the caller.
         */
        fun afterProcessAddressRequest(addressArrEntity: Address_arrEntity?, addressBean: HttpAddressBean)
        fun start()
    }
}
