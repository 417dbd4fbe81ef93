/*
 * Lets the user fill in a recipient, mobile number, region and street address. On save it either
 * hands an invoice receiver straight back to the caller or sends an address or new-customer
 * request through CustomerRequestController. The launch extras choose the mode: address JSON opens
 * edit mode, view_type 2 edits an invoice receiver, and other non-zero view types add a customer
 * with nickname and note. Pasted text can be sent for parsing, and the parsed fields are written
 * back into the form. Server replies arrive in onResponseSuccess, which copies the form into
 * address_arrEntity, updates the local member table, posts a refresh event and finishes with
 * RESULT_OK.
 */
package com.cyneren.wfx.module.order.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import rx.functions.Action1;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.invoice.InvoiceReceiver;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.widget.MonitoringEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * 编辑地址
 */
public class ActivityEditAddress extends BaseActivity implements TextWatcher {

    private final String TAG = this.getClass().getName();
    private EditText et_address_name;
    private MonitoringEditText et_address_mobile;
    private ProgressBar pg_loading;
    private EditText et_address_detail;
    private EditText et_nickname,et_note;
    private TextView et_address_target, tv_title_name,tv_address_notice;
    private MyBaseInfoAreaEdit myBaseInfoAreaEdit;
    private Address_arrEntity address_arrEntity;
    private HttpAddressBean httpAddressBean;
    private CustomerRequestController customerRequestController;
    private String customer_id, passePortId;
    private String shop_id;
    /**
     * Read from the extras with a default of 0. Only 0 sends the passport id and dealer-address
     * requests, 2 never reaches the network, and any other value sends a create-customer request.
     */
    private int view_type = 0;//0经销商地址 1客户地址 2发票地址
    /**
     * Replaced in getDataByBundle by DataSource.getAddressEditType() whenever extras are present.
     * 1002 selects the passport create request and 1003 the customer update request.
     */
    private int edit_type = 1003;
    /**
     * Set to ADD_MEMBER when the form opens in add-customer mode, and to ADD_MEMBER_ADDRESS when
     * reply 2006 arrives. updateMemberDb reads it, and -1 skips all local database work.
     */
    private int current_type=-1;//1创建会员；2创建地址
    private TextView btn_ai_parse;
    private EditText et_copy_address;
    private ImageView iv_contact;


    private static final int ADD_MEMBER=1;
    private static final int ADD_MEMBER_ADDRESS=2;

    /**
     * Invoice receiver passed in under key_invoice_receiver. It is prefilled into the form for
     * view_type 2, and on save it is returned under the same key, created first if null.
     */
    private InvoiceReceiver mReceiver;

    @Override
    public void onResponseFail(String code,int requestCode,String msg) {
        // Picks one toast: the used-mobile message for code 10006, a too-long message for one
        // exact database error text, and otherwise the server message itself. For request 2137 the
        // parse button label also changes, on top of that toast.
        super.onResponseFail(code,requestCode,msg);
        hideLoadingDialog();
        if (!TextUtils.isEmpty(code) && code.equals("10006")){
            showToast("该手机号已经被使用过");
        }else if(msg.equals("Error 1406: Data too long for column 'name' at row 1")){
            showToast("字段过长");
        }
        else {
            showToast(msg);
        }
        if(requestCode==2137){
            showTip("解析失败");

        }
    }

    /**
     * Built in onClick for every non-zero view type that reaches the network and read again in
     * updateMemberDb, which needs it non-null when current_type is ADD_MEMBER.
     */
    HttpMemberBean httpMemberBean=null;

    @Override
    public void onResponseSuccess(int requestType,String result) {
        super.onResponseSuccess(requestType, result);

        // Marked before the filtering below so that updateMemberDb bumps the customer's address
        // count for this reply.
        if(requestType==2006){
            current_type=ADD_MEMBER_ADDRESS;
        }
        if(requestType!=2004 &&
               requestType!=2006&&
                requestType!=2106){

            if(requestType!=2137){
                if (requestType == 2110) {
                    if (address_arrEntity == null) {
                        address_arrEntity = new Address_arrEntity();
                    }
                    address_arrEntity.setAddr_id(result);
                } else if (requestType != 2111) {
                    return;
                }
            }else{
                // Shown as soon as the reply arrives, even when the result turns out empty and
                // nothing is filled.
                showTip("识别成功");
                pg_loading.setVisibility(View.GONE);
                if(TextUtils.isEmpty(result)){
                    return;
                }
                HttpAiParseAddress parseBean= JSON.parseObject(result,HttpAiParseAddress.class);

                if(!TextUtils.isEmpty(parseBean.getAddress())){
                    et_address_detail.setText(parseBean.getAddress());
                }
                if(!TextUtils.isEmpty(parseBean.getMobile())){
                    et_address_mobile.setText(parseBean.getMobile());
                }

                // Without an area the method returns here, so the parsed name further down is not
                // applied either.
                if(parseBean.getArea()==null){
                    return;
                }
                HttpAiParseAddress.Area area=parseBean.getArea();

                if(!TextUtils.isEmpty(area.getText())){
                    // The full area text is shown as is. The picker's province, city and district
                    // are set only when the text splits into exactly three parts, e.g. "A,B,C"; a
                    // two-part text leaves the picker strings unchanged.
                    et_address_target.setText(area.getText());
                    String[] addresg=area.getText().split(",");
                    if(addresg.length==3){
                        myBaseInfoAreaEdit.setStrProvince(addresg[0]);
                        myBaseInfoAreaEdit.setStrCity(addresg[1]);
                        myBaseInfoAreaEdit.setStrDistrict(addresg[2]);
                    }
                }
                if(!TextUtils.isEmpty(parseBean.getName())){
                    et_address_name.setText(parseBean.getName());
                }

                if(!TextUtils.isEmpty(area.getZip_code())){
                    // The picker config receives every semicolon-separated part, while
                    // zip_code_path keeps fewer when there are more than three. Example: "a,b,c,d"
                    // becomes "a;b;c;d" for initConfig, but zip_code_path ends up "a;b".
                    String zipcode=area.getZip_code().replaceAll(",",";");
                    myBaseInfoAreaEdit.cityPicker.initConfig(zipcode);
                    // The second part is appended only when present. A third part is appended
                    // only when exactly three are present.
                    String[] code=zipcode.split(";");
                    StringBuffer stringBuffer=new StringBuffer();
                    stringBuffer.append(code[0]);
                    if(code.length>1){
                        stringBuffer.append(";");
                        stringBuffer.append(code[1]);
                    }
                    if(code.length==3){
                        stringBuffer.append(";");
                        stringBuffer.append(code[2]);
                    }
                    myBaseInfoAreaEdit.zip_code_path=stringBuffer.toString();
                }
                return;
            }
        }


        // Shared tail: the entity is rebuilt from the current form and picker, not from the reply,
        // so the caller receives what was on screen. An address id set for 2110 or loaded in edit
        // mode is kept, since none of these setters touch it.
        if (address_arrEntity == null) {
            address_arrEntity = new Address_arrEntity();
        }
        if (!TextUtils.isEmpty(customer_id)) {
            address_arrEntity.setCustomer_id(customer_id);
        }
        address_arrEntity.setName(et_address_name.getText().toString());
        address_arrEntity.setMobile(et_address_mobile.getText().toString());
        address_arrEntity.setZipcode(myBaseInfoAreaEdit.zip_code);
        address_arrEntity.setZip_code_path(myBaseInfoAreaEdit.zip_code_path);
        address_arrEntity.setCity(myBaseInfoAreaEdit.getStrCity());
        address_arrEntity.setProvince(myBaseInfoAreaEdit.getStrProvince());
        address_arrEntity.setDistrict(myBaseInfoAreaEdit.getStrDistrict());
        address_arrEntity.setAddress1(et_address_detail.getText().toString());



        // A customer id found in the reply replaces the one from the extras and is used by
        // updateMemberDb and the returned bundle. A reply that is not a JSON object only prints a
        // stack trace and the tail continues.
        try {
            if (!TextUtils.isEmpty(result) && result.contains("customer_id")) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("customer_id")) {
                    customer_id = jsonObject.optString("customer_id");
                    if (!TextUtils.isEmpty(customer_id)) {
                        address_arrEntity.setCustomer_id(customer_id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //保存到本地数据库
        updateMemberDb();

        // The caller reads customer_id and the serialized address entity from the result extras.
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customer_id);
        bundle.putSerializable("address", address_arrEntity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        hideLoadingDialog();
        finishActivity();
    }

    /**
     * The title-bar back arrow first closes an open area picker window; only a second tap leaves
     * the screen.
     */
    View.OnClickListener backOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (myBaseInfoAreaEdit.isShowAddressWindow) {
                myBaseInfoAreaEdit.dismissAddressWindow();
            } else {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_address_name = (EditText) findViewById(R.id.et_addres_name);
        et_address_mobile = (MonitoringEditText) findViewById(R.id.et_addres_mobile);

        et_address_target = (TextView) findViewById(R.id.et_address_target);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        et_nickname=findViewById(R.id.et_nickname);
        et_note=findViewById(R.id.et_note);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        et_copy_address=findViewById(R.id.et_copty_address);
        btn_ai_parse=findViewById(R.id.btn_ai_parse);
        tv_address_notice = findViewById(R.id.tv_address_notice);
        pg_loading=findViewById(R.id.pg_loading);
        iv_contact=findViewById(R.id.iv_contact);

        tv_back_title.setOnClickListener(backOnclickListener);
        setRightTitle(R.string.str_ok);

        customerRequestController = new CustomerRequestController(this);
        tv_bar_right_title.setOnClickListener(this);
        et_address_target.setOnClickListener(this);
        btn_ai_parse.setOnClickListener(this);
        iv_contact.setOnClickListener(this);

        ShopConfig shopConfig = ShopConfig.getInstance();
        shop_id = shopConfig.getShopId();
        passePortId = shopConfig.getPassportId();

        // Must be created before getDataByBundle, which writes province, city and district into
        // it.
        myBaseInfoAreaEdit = new MyBaseInfoAreaEdit();
        myBaseInfoAreaEdit.onCreate(this, et_address_target, false);

        getDataByBundle();

        // The parse button starts disabled. The spinner shown by the helper is hidden again at
        // once, and typing into the paste box is what enables the button.
        disableParseAddressButtons();
        pg_loading.setVisibility(View.GONE);
        et_copy_address.addTextChangedListener(this);

        // READ_CONTACTS is requested up front for the contact picker, and the result is ignored
        // here. The phone lookup in onActivityResult catches SecurityException on its own.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                });

        // A paste into the mobile field replaces the whole field, not just the insertion point,
        // with what Utils.getNumbers returns for the pasted text.
        et_address_mobile.setOnPasteItemListener(new MonitoringEditText.OnPasteItemListener() {
            @Override
            public void onPasteItem(String text) {
                String tmp = Utils.getNumbers(text);
                et_address_mobile.setText(tmp);
            }
        });
    }


    /**
     * Reads the launch extras and chooses the mode. Address JSON wins over view_type and means
     * edit mode. Without it, 0 adds a dealer address, 2 prefills the invoice receiver, and
     * anything else shows the add-customer rows and sets current_type to ADD_MEMBER. With no
     * extras at all, view_type stays 0 and edit_type keeps 1003.
     */
    private void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mReceiver = (InvoiceReceiver) bundle.getSerializable("key_invoice_receiver");

        edit_type = DataSource.getAddressEditType();
        customer_id = bundle.getString(EditAddressActivity.InnerConstants.getKEY_CUSTOMER_ID());
        view_type = bundle.getInt(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), 0);

        // Any non-zero view type switches the title and hides the notice, whatever the mode chosen
        // below.
        if(view_type!=0){
            tv_title_name.setText(R.string.str_title_address_name);
            tv_address_notice.setVisibility(View.GONE);
        }

        String address_str = bundle.getString(EditAddressActivity.InnerConstants.getKEY_ADDRESS_ARR());
        if (!TextUtils.isEmpty(address_str)) {
            setTitleRes(R.string.str_title_edit_address);
            address_arrEntity = JSON.parseObject(address_str, Address_arrEntity.class);
            myBaseInfoAreaEdit.setStrProvince(address_arrEntity.getProvince());
            myBaseInfoAreaEdit.setStrCity(address_arrEntity.getCity());
            myBaseInfoAreaEdit.setStrDistrict(address_arrEntity.getDistrict());
            tv_address_notice.setVisibility(View.GONE);

        } else if (view_type == 0) {
            setTitleRes(R.string.str_title_add_address);
        } else if (view_type == 2) {
            setTitleRes(R.string.str_title_add_invoiceReceiverAdd);
            if (mReceiver != null) {
                et_address_name.setText(mReceiver.receiver_name);
                et_address_mobile.setText(mReceiver.receiver_mobile);
                et_address_detail.setText(mReceiver.receiver_address);

                myBaseInfoAreaEdit.setStrProvince(mReceiver.province);
                myBaseInfoAreaEdit.setStrCity(mReceiver.city);
                myBaseInfoAreaEdit.setStrDistrict(mReceiver.district);
                // The region label is the three parts joined with no separator.
                et_address_target.setText(mReceiver.province + mReceiver.city + mReceiver.district);

            }
        } else {
            current_type=ADD_MEMBER;
            setTitleRes(R.string.str_title_add_new_customer);
            findViewById(R.id.v_address_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_address_title).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_note).setVisibility(View.VISIBLE);
            findViewById(R.id.v_address_line_1).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_ai_parse).setVisibility(View.VISIBLE);

            findViewById(R.id.lv_nick_name).setVisibility(View.VISIBLE);
            findViewById(R.id.v_address_line_2).setVisibility(View.VISIBLE);

        }

        // Only the edit-mode branch above fills address_arrEntity, so the form is populated from
        // it only in that case.
        if (address_arrEntity != null) {
            updateView();
        }
    }

    /**
     * Restores the picker's selection from a saved path. A missing path or entity leaves the
     * picker untouched.
     */
    private void initCityPicker() {
        if (address_arrEntity != null && !TextUtils.isEmpty(myBaseInfoAreaEdit.zip_code_path)) {
            myBaseInfoAreaEdit.cityPicker.initConfig(myBaseInfoAreaEdit.zip_code_path);
        }
    }


    /**
     * Copies the loaded address into the form and gives its zip code and path to the picker, so
     * saving unchanged data still passes the zip_code_path check in checkFormInfo.
     */
    private void updateView() {
        if (address_arrEntity == null) {
            return;
        }
        et_address_name.setText(AddressUtil.getName(this, address_arrEntity));
        et_address_mobile.setText(address_arrEntity.getMobile());

        et_address_target.setText(address_arrEntity.getProvince() +
                address_arrEntity.getCity() +
                address_arrEntity.getDistrict());
        et_address_detail.setText(address_arrEntity.getAddress1());

        myBaseInfoAreaEdit.zip_code_path = address_arrEntity.getZip_code_path();
        myBaseInfoAreaEdit.zip_code = address_arrEntity.getZipcode();
        initCityPicker();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_ai_parse:
                // Sends the pasted text for parsing and locks the button behind the spinner. The
                // reply is handled under code 2137, and only further typing in the paste box
                // unlocks the button again.
                customerRequestController.APIParseAddress(et_copy_address.getText().toString());
                disableParseAddressButtons();
                break;
            case R.id.tv_bar_right_title:
                String receive_men_str = et_address_name.getText().toString().trim();
                String mobile_str = et_address_mobile.getText().toString().trim();
                String address_str = et_address_detail.getText().toString().trim();

                // 编辑发票地址时
                if (view_type == 2) {
                    // Invoice mode never contacts the server: it validates locally, writes the
                    // form into mReceiver and returns it to the caller.
                    if (!checkIsFilled()) {
                        Toaster.showTextToast(this,"请补全信息!");
                        return;
                    }
                    if (!checkPhoneNum()) {
                        return;
                    }
                    if (mReceiver == null) {
                        mReceiver = new InvoiceReceiver();
                    }
                    mReceiver.receiver_name = receive_men_str;
                    mReceiver.receiver_mobile = mobile_str;
                    String province = myBaseInfoAreaEdit.getStrProvince();
                    String city = myBaseInfoAreaEdit.getStrCity();
                    String district = myBaseInfoAreaEdit.getStrDistrict();
                    // Fixed suffixes are added to each part, e.g. province X, city Y and district
                    // Z give "X省Y市Z区".
                    mReceiver.receiver_location = province + "省" + city + "市" + district + "区";
                    mReceiver.receiver_address = address_str;

                    mReceiver.district=myBaseInfoAreaEdit.getStrDistrict();
                    mReceiver.province=myBaseInfoAreaEdit.getStrProvince();
                    mReceiver.city=myBaseInfoAreaEdit.getStrCity();

                    Intent intent = new Intent();
                    intent.putExtra("key_invoice_receiver", mReceiver);
                    setResult(Activity.RESULT_OK,intent);
                    ActivityEditAddress.this.finish();
                    return;
                }


                httpAddressBean = new HttpAddressBean();

                // This zipcode is replaced a few calls later by the picker's zip_code, so the
                // picker value is the one sent.
                if (address_arrEntity != null) {
                    httpAddressBean.setZipcode(address_arrEntity.getZipcode());
                }
                httpAddressBean.setName(receive_men_str);
                httpAddressBean.setProvince(myBaseInfoAreaEdit.getStrProvince());
                httpAddressBean.setCity(myBaseInfoAreaEdit.getStrCity());
                httpAddressBean.setDistrict(myBaseInfoAreaEdit.getStrDistrict());
                httpAddressBean.setZip_code_path(myBaseInfoAreaEdit.zip_code_path);
                httpAddressBean.setAddress1(address_str);
                httpAddressBean.setZipcode(myBaseInfoAreaEdit.zip_code);

                httpAddressBean.setMobile(mobile_str);

                if(view_type==0){ //passport_id
                    httpAddressBean.setPassport_id(passePortId);
                }

                // For customer creation the address travels inside the member bean. Nickname and
                // true name both come from the nickname field, or from the receiver name when that
                // field is blank.
                if(view_type!=0){
                    httpMemberBean=new HttpMemberBean();
                    httpMemberBean.setMobile(mobile_str);
                    if(!TextUtils.isEmpty(et_nickname.getText().toString().trim())){
                        httpMemberBean.setNickname(et_nickname.getText().toString().trim());
                        httpMemberBean.setTruename(et_nickname.getText().toString().trim());
                    }else{
                        httpMemberBean.setNickname(receive_men_str);
                        httpMemberBean.setTruename(receive_men_str);
                    }
                    if(!TextUtils.isEmpty(et_note.getText().toString().trim())){
                        httpMemberBean.setNote(et_note.getText().toString().trim());
                    }
                    List<HttpAddressBean> address_arr=new ArrayList<>();
                    address_arr.add(httpAddressBean);
                    httpMemberBean.setAddress_arr(address_arr);
                }

                // checkFormInfo returns true when a field is invalid, so true stops the save. It
                // runs after the beans are built, so even a rejected form replaces httpMemberBean.
                if (checkFormInfo(httpAddressBean)) {
                    return;
                }
                // Dealer addresses are updated when an entity was loaded and created otherwise;
                // edit_type then picks the endpoint.
                if (view_type == 0) {
                    if (address_arrEntity != null) {
                        sendUpdateAddress(httpAddressBean); //编辑经销商地址
                    } else {
                        sendCreateAddress(httpAddressBean); //创建经销商地址
                    }
                } else {
                    customerRequestController.sendReqeustCreateCustomer(shop_id,httpMemberBean); //增加客户
                }
                break;
            case R.id.iv_contact:
                UiHelper.startToContacts(this);
                break;
        }
    }

    /**
     * Checks a fixed order of fields and reports only the first failure. Example: an empty name
     * together with a malformed mobile shows only empty_receive_men. A null bean counts as valid.
     */
    private boolean checkFormInfo(HttpAddressBean httpAddressBean) {
        if (httpAddressBean == null) {
            return false;
        }
        int res_id = -1;
        if (TextUtils.isEmpty(httpAddressBean.getName())) {
            res_id = R.string.empty_receive_men;
        } else if (TextUtils.isEmpty(httpAddressBean.getMobile())) {
            res_id = R.string.empty_mobile;
        } else if (!ValidateUtil.isMobile(httpAddressBean.getMobile())) {
            res_id = R.string.error_mobile_format;
        } else if (TextUtils.isEmpty(httpAddressBean.getZip_code_path())) {
            res_id = R.string.empty_target_address;
        } else if (TextUtils.isEmpty(httpAddressBean.getAddress1())) {
            res_id = R.string.empty_address_detail;
        }
        if (res_id != -1) {
            this.showCenterToast(getString(res_id));
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before any branch, so the intent data is read only for
        // RESULT_OK.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // The result from the contact picker started by UiHelper.startToContacts. The
            // phone is looked up in the Phone table using the contact id, and dashes and spaces
            // are removed from it.
            case Constants.REQUEST_CONTACT:
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                if (cursor==null) {
                    Toaster.showTextToast(JalvadorApplication.instance, "未找到结果");
                    return;
                }
                // Only the first row of the picked contact is read.
                if (cursor.moveToNext()) {

                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    //联系人姓名
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    //判断联系人有没电话号码，如果有电话号码，通过下面Phone.CONTENT_URI标识到另外一张表电话表里面去查询联系人的电话号码
                    int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.HAS_PHONE_NUMBER);
                    String contact = cursor.getString(nameFieldColumnIndex);
                    String hasPhone = cursor.getString(numberFieldColumnIndex);
                    if (!TextUtils.isEmpty(contact)) {
                        //联系人名称
                        et_address_name.setText(contact);
                    }
                    String number = null;
                    // A null HAS_PHONE_NUMBER value would throw here.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        //联系人电话号码
                        Cursor phoneCursor = null;
                        try {
                            // The contact id is placed directly in the selection string. If this
                            // query throws SecurityException, the cursor stays null and the mobile
                            // field is left unchanged.
                            phoneCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // Only the first phone row is used. Example: "123-456 789" is stored as
                        // "123456789".
                        if (phoneCursor != null && phoneCursor.moveToNext()) {
                            number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            number = number.replace("-", "");
                            number = number.replace(" ", "");
                            et_address_mobile.setText(number);
                        }
                        if (phoneCursor != null) {
                            phoneCursor.close();
                        }
                    } else {
                        Toaster.showTextToast(this.getApplicationContext(), "没有电话号码");
                    }
                } else {
                    Toaster.showTextToast(this.getApplicationContext(), "没有数据");
                }
                cursor.close();

                break;
            default:
                break;
        }
    }

    /**
     * edit_type 1002 creates the address under the passport, and every other value creates it
     * under shop_id and customer_id.
     */
    public void sendCreateAddress(HttpAddressBean httpAddressBean) {
        if (edit_type == 1002) {
            customerRequestController.sendRequestCreatePassportAddress(passePortId, httpAddressBean);
        } else {
            customerRequestController.sendRequestCreateCustomerAddress(shop_id, customer_id, httpAddressBean);
        }
    }

    /**
     * Needs address_arrEntity non-null, which onClick ensures before calling. Only 1003 uses the
     * customer update, and any other value goes to the passport update.
     */
    public void sendUpdateAddress(HttpAddressBean httpAddressBean) {
        if (edit_type == 1003) {
            customerRequestController.sendRequestUpdateAddress(shop_id, customer_id, address_arrEntity.getAddr_id(), httpAddressBean);
        } else {
            customerRequestController.sendRequestUpdatePassportAddress(passePortId, address_arrEntity.getAddr_id(), httpAddressBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hardware back mirrors the title-bar arrow: an open area window is closed and the event is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (myBaseInfoAreaEdit.isShowAddressWindow) {
                    myBaseInfoAreaEdit.dismissAddressWindow();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used only in invoice mode. Name, mobile and detail are trimmed before the emptiness test,
     * but the region text is not.
     */
    private boolean checkIsFilled() {
        String receive_men_str = et_address_name.getText().toString().trim();
        String mobile_str = et_address_mobile.getText().toString().trim();
        String address_str = et_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(receive_men_str) ||
                TextUtils.isEmpty(mobile_str) ||
                TextUtils.isEmpty(address_str) ||
                TextUtils.isEmpty(et_address_target.getText())) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPhoneNum() {
        // Counts raw characters, untrimmed and without checking for digits, so any text of exactly
        // 11 characters passes.
        boolean isOK = et_address_mobile.getText().toString().length() == 11;
        if (!isOK) {
            Toaster.showTextToast(this,"请输入正确的11位手机号!");
        }
        return isOK;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change that leaves text in the paste box re-enables parsing and resets the button
        // label. Clearing the box does not disable it again.
        if(s.length()>0){
            enableParse();
            showTip("立即识别");
        }
    }

    /**
     * Called at creation and whenever a parse request is sent.
     */
    private void disableParseAddressButtons(){
        btn_ai_parse.setEnabled(false);
        btn_ai_parse.setAlpha(0.7f);
        pg_loading.setVisibility(View.VISIBLE);
    }

    private void enableParse(){
        btn_ai_parse.setEnabled(true);
        btn_ai_parse.setAlpha(1f);
        pg_loading.setVisibility(View.GONE);
    }
    private void showTip(String tip){
        btn_ai_parse.setText(tip);
    }

    /**
     * Keeps the local member table in step after a successful save. ADD_MEMBER stores a new member
     * with one address, using httpMemberBean and the customer id from the server.
     * ADD_MEMBER_ADDRESS bumps the stored address count for customer_id. Either case posts
     * MemberRefreshEvent, and current_type -1 does nothing.
     */
    private void updateMemberDb(){
        boolean needNotify1=false;
        if(current_type==ADD_MEMBER){
            MemberBean memberBean=new MemberBean();
            memberBean.setShop_id(shop_id);
            memberBean.setAddress_count(1);
            memberBean.setMobile(httpMemberBean.getMobile());
            memberBean.setCustomer_id(customer_id);
            memberBean.setPassport_id(passePortId);
            memberBean.setTruename(httpMemberBean.getTruename());
            memberBean.setNickname(httpMemberBean.getNickname());
            new CustomerDao().saveMember(memberBean);
            needNotify1=true;

        }else if(current_type==ADD_MEMBER_ADDRESS){
            new CustomerDao().autoUpdateAddressCount(customer_id);
            needNotify1=true;
        }
        if(needNotify1){
            EventBus.getDefault().post(new MemberRefreshEvent());
        }

    }

}
