/*
 * Activity that acts as the View for the address create/edit screen. It reads a view type from the
 * intent extras to choose one of four presenters, optionally fills the form from an address passed
 * in as JSON, and then starts that presenter. Save, AI parsing of a pasted address, and contact
 * import are passed to the presenter, which reads the form through the getters and updates it
 * through the setters. Province, city, district and zip code path are held in the
 * MyBaseInfoAreaEdit helper rather than in this class. Views and that helper must exist before
 * decidePresenter runs, because it writes into both.
 */
package com.cyneren.wfx.module.order.address.addressedit

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.jalvador.comm.ShopConfig
import com.jalvador.comm.Toaster
import com.tbruyelle.rxpermissions.RxPermissions
import com.cyneren.wfx.R
import com.cyneren.wfx.application.JalvadorApplication
import com.cyneren.wfx.bean.address.Address_arrEntity
import com.cyneren.wfx.bean.address.HttpAddressBean
import com.cyneren.wfx.comm.AddressUtil
import com.cyneren.wfx.comm.Constants
import com.cyneren.wfx.comm.Utils
import com.cyneren.wfx.comm.ValidateUtil
import com.cyneren.wfx.logic.UiHelper
import com.cyneren.wfx.module.BaseActivity
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit
import com.cyneren.wfx.module.view.widget.MonitoringEditText

/**
 * 创建地址, 编辑老地址
 */
class EditAddressActivity : BaseActivity(), TextWatcher, AddressEditContract.View {

    /**
     * The EDIT_TYPE values are derived from whether an address was passed in. The PRESENT_TYPE
     * values arrive under KEY_VIEW_TYPE and select the presenter. The KEY_ strings name the intent
     * extras this screen reads.
     */
    companion object InnerConstants {
        //编辑收货
        val EDIT_TYPE_EDIT = 1001
        //创建收货
        val EDIT_TYPE_CREATE = 1002
        //买家收货
        val PRESENT_TYPE_CUSTOMER = 1003
        //我的收获
        val PRESENT_TYPE_PASSPORT = 1004
        //发票收获
        val PRESENT_TYPE_INVOICE = 1005
        //新建买家收货
        val PRESENT_TYPE_NEW_CUSTOMER = 1006

        //key---地址的类型
        val KEY_VIEW_TYPE = "key_view_type"
        //key---地址结构体
        val KEY_ADDRESS_ARR = "key_address_arr"
        //key---地址编号，如果是添加到买家，会有该字段
        val KEY_CUSTOMER_ID = "key_customer_id"
    }

    //地址编辑的Presenter
    private var addressEditPresenter: BaseAddressEditPesenter? = null

    //地址的类型
    private var presenterType: Int = 0
    //姓名
    private var et_address_name: EditText? = null
    //收货电话
    private var et_address_mobile: MonitoringEditText? = null
    //地区选择
    private var et_address_target: TextView? = null
    //详细地址
    private var et_address_detail: EditText? = null
    //昵称
    private var et_nickname: EditText? = null
    //标签
    private var et_note: EditText? = null
    //商户id
    private var shop_id: String? = null
    //我的Id
    private var passePortId: String? = null
    //省市区的selector
    private var myBaseInfoAreaEdit: MyBaseInfoAreaEdit? = null
    //标题文字
    private var tv_title_name: TextView? = null
    //Intent传入的地址数据
    private var address_arrEntity: Address_arrEntity? = null
    //编辑的类型
    private var edit_type: Int = 0
    //编号
    private var customer_id: String? = null
    //复制的地址内容
    private var et_copy_address: EditText? = null
    //解析地址的按钮
    private var btn_ai_parse: TextView? = null
    //地址解析的提醒
    private var tv_address_notice: TextView? = null
    //转圈
    private var pg_loading: ProgressBar? = null
    //导入收件人
    private var iv_contact: ImageView? = null

    /**
     * The title bar back button first closes the region popup if it is showing, and only otherwise
     * performs a normal back. This matches the hardware back handling in onKeyDown.
     */
    private var backOnclickListener: View.OnClickListener = View.OnClickListener {
        if (myBaseInfoAreaEdit!!.isShowAddressWindow) {
            myBaseInfoAreaEdit!!.dismissAddressWindow()
        } else {
            this@EditAddressActivity.onBackPressed()
        }
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_edit_address
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * With no extras this returns at once, so no presenter is created and edit_type stays 0, which
     * is neither the create nor the edit value. A missing or unknown view type also leaves the
     * presenter null, so every later addressEditPresenter?. call does nothing.
     */
    private fun decidePresenter() {
        val bundle = intent.extras ?: return
        presenterType = bundle.getInt(KEY_VIEW_TYPE, 0)
        if (presenterType == PRESENT_TYPE_PASSPORT) {
            addressEditPresenter = PassportAddressEditPresenter(this)
        } else if (presenterType == PRESENT_TYPE_CUSTOMER) {
            addressEditPresenter = CustomerAddressEditPresenter(this)
        } else if (presenterType == PRESENT_TYPE_INVOICE) {
            addressEditPresenter = InvoiceAddressEditPresenter(this)
        } else if (presenterType == PRESENT_TYPE_NEW_CUSTOMER){
            addressEditPresenter = NewCustomerPresenter(this)
        }

        // The address arrives as a fastjson string and is shown in the form before the presenter
        // starts.
        bundle.getString(KEY_ADDRESS_ARR)?.let { str ->
            address_arrEntity = JSON.parseObject(str, Address_arrEntity::class.java)
            updateView()
        }

        // This must run after parsing, because the create/edit decision depends only on whether
        // address_arrEntity was set.
        initEditType()
        customer_id = bundle.getString(KEY_CUSTOMER_ID)
        // The entity and customer id are handed over before start(), so start can use them.
        addressEditPresenter?.address_arrEntity = address_arrEntity
        addressEditPresenter?.customer_id = customer_id
        addressEditPresenter?.start()
    }

    /**
     * The picker is set up only when an address was loaded and it carries a non-empty zip code
     * path; otherwise the picker keeps its own default.
     */
    private fun initCityPicker() {
        address_arrEntity ?: return
        if (!TextUtils.isEmpty(myBaseInfoAreaEdit!!.zip_code_path)) {
            myBaseInfoAreaEdit!!.cityPicker.initConfig(myBaseInfoAreaEdit!!.zip_code_path)
        }
    }

    private fun initEditType() {
        edit_type = if (address_arrEntity == null) {
            EDIT_TYPE_CREATE
        } else {
            EDIT_TYPE_EDIT
        }
    }

    /**
     * The region text is province, city and district joined with no separator, so "A", "B" and "C"
     * show as "ABC".
     */
    private fun updateView() {
        address_arrEntity ?: return
        et_address_name!!.setText(AddressUtil.getName(this,address_arrEntity))
        et_address_mobile!!.setText(address_arrEntity!!.mobile)
        et_address_target!!.setText(
                address_arrEntity!!.province + address_arrEntity!!.city + address_arrEntity!!.district)
        et_address_detail!!.setText(address_arrEntity!!.address1)

        // The loaded region is copied into the helper so that getProvince, getZipCodePath and the
        // related getters return it even if the user never opens the picker.
        myBaseInfoAreaEdit!!.zip_code_path = address_arrEntity!!.zip_code_path
        myBaseInfoAreaEdit!!.zip_code = address_arrEntity!!.zipcode
        myBaseInfoAreaEdit!!.strProvince = address_arrEntity!!.province
        myBaseInfoAreaEdit!!.strCity = address_arrEntity!!.city
        myBaseInfoAreaEdit!!.strDistrict = address_arrEntity!!.district
        initCityPicker()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All views are bound here, before decidePresenter, because updateView dereferences them
        // with !!.
        et_address_name = findViewById(R.id.et_addres_name) as EditText
        et_address_mobile = findViewById(R.id.et_addres_mobile) as MonitoringEditText
        et_address_target = findViewById(R.id.et_address_target) as TextView
        et_address_detail = findViewById(R.id.et_address_detail) as EditText
        et_nickname = findViewById(R.id.et_nickname) as EditText
        et_note = findViewById(R.id.et_note) as EditText
        tv_title_name = findViewById(R.id.tv_title_name) as TextView
        et_copy_address = findViewById(R.id.et_copty_address) as EditText
        btn_ai_parse = findViewById(R.id.btn_ai_parse) as TextView
        tv_address_notice = findViewById(R.id.tv_address_notice) as TextView
        pg_loading = findViewById(R.id.pg_loading) as ProgressBar
        iv_contact = findViewById(R.id.iv_contact) as ImageView

        //Back的点击事件
        tv_back_title.setOnClickListener(backOnclickListener)
        //保存按钮添加
        setRightTitle(R.string.str_ok)
        // A tap on the right title goes through onClick to the presenter's onSave.
        tv_bar_right_title.setOnClickListener(this)
        //地区选择
        et_address_target!!.setOnClickListener(this)
        btn_ai_parse!!.setOnClickListener(this)
        //获取联系人
        iv_contact!!.setOnClickListener(this)
        //ShopId
        shop_id = ShopConfig.getInstance().shopId
        passePortId = ShopConfig.getInstance().passportId
        //获取地址信息
        myBaseInfoAreaEdit = MyBaseInfoAreaEdit()
        // The helper is created before decidePresenter, because updateView assigns its region
        // fields.
        myBaseInfoAreaEdit!!.onCreate(this, et_address_target, false)
        //Presenter创建
        decidePresenter()
        // The parse button starts dimmed and disabled. The next line hides the spinner that this
        // call made visible, so the screen opens with no progress bar.
        disableParseAddressButtons()
        pg_loading!!.visibility = View.GONE
        //监听解析地址
        et_copy_address!!.addTextChangedListener(this)

        //申请对通讯录的使用权限
        RxPermissions.getInstance(this).request(Manifest.permission.READ_CONTACTS).subscribe {
        }

        // A paste into the mobile field replaces the whole field with Utils.getNumbers applied to
        // the pasted text.
        et_address_mobile!!.setOnPasteItemListener {
            et_address_mobile!!.setText(Utils.getNumbers(it))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes an open region popup and consumes the event, so the activity is not left.
        // Other keys, or back with no popup, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myBaseInfoAreaEdit!!.isShowAddressWindow) {
                myBaseInfoAreaEdit!!.dismissAddressWindow()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * super.onClick runs first. Only the parse, contact and save ids are dispatched here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_ai_parse ->addressEditPresenter?.onParseAddress()
            R.id.iv_contact -> UiHelper.startToContacts(this)
            R.id.tv_bar_right_title -> //保存按钮
                addressEditPresenter?.onSave()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Any non-empty text re-enables parsing and resets the button label. Clearing the field does
     * not disable the button again.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.length > 0) {
            enableParse()
            showParseAddressTip("立即识别")
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * The parse button's own label is used to show the tip text.
     */
    override fun showParseAddressTip(message: String) {
        btn_ai_parse!!.setText(message)
    }

    override fun setBaseInfoProvince(s: String) {
        myBaseInfoAreaEdit?.strProvince = s
    }

    override fun setBaseInfoCity(s: String) {
        myBaseInfoAreaEdit?.strCity = s
    }

    override fun setBaseInfoDistrict(s: String) {
        myBaseInfoAreaEdit?.strDistrict = s
    }

    override fun setAddressName(name: String) {
        et_address_name?.setText(name)
    }

    /**
     * The trim drops leading and trailing spaces and control characters, meaning every char up to
     * ' '. The other text getters below trim the same way.
     */
    override fun getAddressName(): String {
        return et_address_name?.getText().toString().trim { it <= ' ' }
    }

    override fun getMobile(): String {
        return et_address_mobile?.text.toString().trim { it <= ' ' }
    }

    override fun setMobile(mobile: String) {
        et_address_mobile?.setText(mobile)
    }

    override fun setAddressTarget(text: String) {
        et_address_target?.setText(text)
    }

    /**
     * The region getters return "" when the helper is null.
     */
    override fun getProvince(): String {
        return myBaseInfoAreaEdit?.strProvince ?: ""
    }

    override fun getStrCity(): String {
        return myBaseInfoAreaEdit?.strCity ?: ""
    }

    override fun getStrDistrict(): String {
        return myBaseInfoAreaEdit?.strDistrict ?: ""
    }

    override fun setBaseInfoZipCodePath(zipCodePath: String) {
        myBaseInfoAreaEdit?.zip_code_path = zipCodePath
    }

    /**
     * This is left empty, because the presenter is chosen from the intent in decidePresenter and
     * is not injected.
     */
    override fun setPresenter(presenter: AddressEditContract?) {

    }

    /**
     * True means an error was found and reported. The checks run in a fixed order and stop at the
     * first failure, so a form with an empty name and a bad mobile shows only the empty-name
     * message. A null bean returns false with no toast.
     */
    override fun checkFormInfo(bean: HttpAddressBean?): Boolean {
        if (bean == null) {
            return false
        }
        val msgRes = when {
            TextUtils.isEmpty(bean.name) -> R.string.empty_receive_men
            TextUtils.isEmpty(bean.mobile) -> R.string.empty_mobile
            !ValidateUtil.isMobile(bean.mobile) -> R.string.error_mobile_format
            TextUtils.isEmpty(bean.zip_code_path) -> R.string.empty_target_address
            TextUtils.isEmpty(bean.address1) -> R.string.empty_address_detail
            else -> -1
        }
        // 有错误时提示并返回true
        if (msgRes != -1) {
            showCenterToast(getString(msgRes))
            return true
        }
        return false
    }

    /**
     * Requires trimmed name, mobile and detail plus non-empty region text. Unlike checkFormInfo it
     * shows no message.
     */
    override fun checkIsFilled(): Boolean {
        val name = et_address_name!!.text.toString().trim { it <= ' ' }
        val mobile = et_address_mobile!!.text.toString().trim { it <= ' ' }
        val detail = et_address_detail!!.text.toString().trim { it <= ' ' }
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(detail)
                && !TextUtils.isEmpty(et_address_target!!.text)
    }

    override fun checkPhoneNum(): Boolean {
        // Only the raw, untrimmed length is checked. "138 0000 0000" has 13 chars and fails, while
        // any 11 characters pass.
        val isValid = et_address_mobile!!.text.toString().length == 11
        if (!isValid) {
            Toaster.showTextToast(this, "请输入正确的11位手机号!")
        }
        return isValid
    }

    /**
     * This and disableParseAddressButtons are a pair: enabled means full opacity and no spinner,
     * disabled means 0.7 alpha and a visible spinner.
     */
    override fun enableParse() {
        btn_ai_parse!!.isEnabled = true
        btn_ai_parse!!.alpha = 1f
        pg_loading!!.visibility = View.GONE
    }

    override fun disableParseAddressButtons() {
        btn_ai_parse!!.isEnabled = false
        btn_ai_parse!!.alpha = 0.7f
        pg_loading!!.visibility = View.VISIBLE
    }

    override fun hideParseAddressProgressBar() {
        pg_loading?.visibility = View.GONE
    }

    override fun hideAddressNotice() {
        tv_address_notice?.visibility = View.GONE
    }

    override fun getAddressDetail(): String {
        return et_address_detail?.text.toString().trim { it <= ' ' }
    }

    override fun getZipCodePath(): String {
        return myBaseInfoAreaEdit?.zip_code_path ?: ""
    }

    override fun getZipCode(): String {
        return myBaseInfoAreaEdit?.zip_code ?: ""
    }

    override fun getNickName(): String {
        return et_nickname?.text.toString().trim { it <= ' ' }
    }

    override fun getNote(): String {
        return et_note?.text.toString().trim { it <= ' ' }
    }

    /**
     * Reads the id from ShopConfig each time it is called.
     */
    override fun getPassportId(): String {
        return ShopConfig.getInstance().passportId
    }

    override fun getEditType(): Int {
        return edit_type
    }

    override fun getCopyAddress(): String {
        return et_copy_address?.text.toString().trim { it <= ' ' }
    }

    override fun setNameTitle(resTitle: Int) {
        tv_title_name?.setText(resTitle)
    }

    override fun setAddressDetail(address: String) {
        et_address_detail?.setText(address)
    }

    /**
     * Shows the nickname row along with its title and the separator lines around it.
     */
    override fun showNickNameViews() {
        findViewById<View>(R.id.v_address_line)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.tv_address_title)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.v_address_line_1)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.lv_nick_name)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.v_address_line_2)!!.visibility = View.VISIBLE
    }

    /**
     * Both the helper and its cityPicker are null-checked before the picker is configured.
     */
    override fun initBaseInfoAreaConfig(strZipCode: String) {
        if (myBaseInfoAreaEdit != null)
            if (myBaseInfoAreaEdit!!.cityPicker != null)
                myBaseInfoAreaEdit!!.cityPicker.initConfig(strZipCode)
    }

    /**
     * The result is set before finishing, so the calling screen receives it.
     */
    override fun finishWithResult(resultCode: Int, intent: Intent) {
        setResult(resultCode, intent)
        finishActivity()
    }

    /**
     * 显示确认地址的对话框
     */
    override fun showConfirmAddressDialog(httpAddressBean: HttpAddressBean) {
        // The presenter's confirmSave is called only from the positive button; Cancel just
        // dismisses, and nothing is saved.
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("请确认收货地址")
        val builder = SpannableStringBuilder()
        // Province, city, district and detail are joined by single spaces with a trailing space,
        // followed by a blank line before the notice.
        builder.append("${httpAddressBean.province} ${httpAddressBean.city} ${httpAddressBean.district} ${httpAddressBean.address1} ").append("\n\n")
        val ss = SpannableString("说明: 请您仔细核对收货地址, 一经保存需自行对错误地址可能导致的损失负责!")
        // The colour span covers the whole disclaimer, from 0 to its length.
        ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_button)), 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(ss)
        dialogBuilder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        dialogBuilder.setPositiveButton("确认") { dialog, _ ->
            addressEditPresenter?.confirmSave(httpAddressBean)
            dialog.dismiss()
        }
        dialogBuilder.setMessage(builder)
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * The request code must match Constants.REQUEST_CONTACT, the code expected back from the
     * contact picker opened by UiHelper.startToContacts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the contact-picker result is handled here.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CONTACT) {
            // Assumes that a RESULT_OK reply carries an intent with a contact URI.
            val contactData = data!!.data
            // 创建内容解析者
            val cr = contentResolver
            val query = cr.query(contactData!!, null, null, null, null)
            if (query == null) {
                Toaster.showTextToast(JalvadorApplication.instance, "未找到结果")
                return
            }
            // Only the first row of the contact query is read.
            if (query.moveToNext()) {
                val contact_id = query.getString(query
                        .getColumnIndex(ContactsContract.Contacts._ID))
                val hasPhone = query.getString(query
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                val name = query.getString(query
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                // The name field is overwritten only when the contact has a non-empty display
                // name.
                if (!TextUtils.isEmpty(name)) {
                    et_address_name!!.setText(name)
                }

                // HAS_PHONE_NUMBER is "1" for contacts that have at least one number.
                if ("1".equals(hasPhone, ignoreCase = true)) {
                    // Reading phone rows can throw SecurityException if READ_CONTACTS was not
                    // granted; then the number is skipped without a message, while the name set
                    // above is kept.
                    val phoneCursor = try {
                        cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                                    + contact_id, null, null)
                    } catch (e: SecurityException) {
                        null
                    }
                    // Only the first phone row is used.
                    if (phoneCursor != null && phoneCursor.moveToNext()) {
                        // 获得用户的电话号码
                        var phoneNumber = phoneCursor
                                .getString(phoneCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        // Dashes and spaces are removed, so "138-0000 0000" becomes "13800000000",
                        // which passes the 11-char check.
                        phoneNumber = phoneNumber.replace("-", "")
                        phoneNumber = phoneNumber.replace(" ", "")
                        et_address_mobile!!.setText(phoneNumber)
                    }
                } else {
                    Toaster.showTextToast(applicationContext, "没有电话号码")
                }
            } else {
                Toaster.showTextToast(applicationContext, "没有数据")
            }
            // The contact cursor is closed on both the data and no-data paths; the early return
            // above only happens when the query returned null.
            query.close()
        }
    }


}
