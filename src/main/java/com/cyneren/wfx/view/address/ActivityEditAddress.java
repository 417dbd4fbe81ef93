/*
 * Runs a form screen that creates or updates an address, or creates a customer together with one
 * address, depending on view_type, edit_type and whether an address arrived in the intent.
 * onCreate wires the views and fetches the zone list from the server when the local CityDao has
 * none. getDataByBundle then reads the extras and prefills the fields. The CityPicker fills
 * strProvince, strCity, strDistrict, zip_code and zip_code_path, which the confirm button copies
 * into an HttpAddressBean, validates and sends. onResponseSuccess stores fetched zones; for the
 * other handled responses it may return the saved address to the caller and then closes the
 * screen.
 */
package com.cyneren.wfx.view.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.db.CityDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.http.controller.ZoneRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.widget.CityPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityEditAddress extends BaseActivity implements View.OnClickListener , CityPicker.OnSelectingListener{
    private final String TAG = getClass().getName();
    /**
     * True while the city picker overlay is open. The back title and the hardware back key check
     * it so that they close the picker instead of leaving the screen.
     */
    private boolean isShowAddressWindow;
    private EditText et_addres_name;
    private EditText et_addres_mobile;
    private TextView et_address_target;
    private EditText et_address_detail;
    private CityPicker cityPicker;
    private View v_cover;
    private CityDao dbDao;
    private CustomerRequestController customerRequestController;
    private ZoneRequestController zoneRequestController;
    private HttpAddressBean httpAddressBean;

    /**
     * Zip codes of province, city and district joined by semicolons. It is set by selected or, for
     * an existing address, by updateView, and checkFormInfo rejects the form while it is empty.
     */
    private String zip_code_path;
    private String shop_id;

    private Address_arrEntity address_arrEntity;
    private boolean isChooseAddress;
    private TextView tv_title_name;
    private TextView tv_address_notice;
    private String passePortId;
    private int view_type=0;//0--地址编辑  1--客户创建地址
    /**
     * Overwritten in getDataByBundle from DataSource.getAddressEditType() before any use. The
     * value 1002 picks the passport create request and 1003 picks the customer update request.
     */
    private int edit_type = 1003;
    private String customer_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_addres_name = (EditText) findViewById(R.id.et_addres_name);
        et_addres_mobile = (EditText) findViewById(R.id.et_addres_mobile);
        et_address_target = (TextView) findViewById(R.id.et_address_target);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cityPicker = (CityPicker) findViewById(R.id.city_picker);
        tv_address_notice= (TextView) findViewById(R.id.tv_address_notice);
        v_cover = findViewById(R.id.v_cover);

        tv_back_title.setOnClickListener(backOnclickListener);
        setRightTitle(R.string.str_ok);
        tv_bar_right_title.setOnClickListener(this);
        zoneRequestController = new ZoneRequestController(this);
        customerRequestController = new CustomerRequestController(this);
        cityPicker.setOnSelectingListener(this);
        et_address_target.setOnClickListener(this);
        v_cover.setOnClickListener(this);
        shop_id = PreferenceUtil.getInstance(this).getShopId();
        passePortId = PreferenceUtil.getInstance(this).getPassport_id();
        dbDao = new CityDao(this);
        //查询是否已经拉去城市列表，没有在拉取
        List<ZoneBean> provinces = dbDao.findAllProvince();
        // Only a null result triggers the download. The response (2001) is saved to the database
        // and the picker is refreshed.
        if (provinces == null) {
            zoneRequestController.sendGetRequestGetZone();
        }
        getDataByBundle();
    }

    /**
     * 地址选择
     */
    @Override
    public void selected(boolean selected) {
        ZoneBean[] zoneBeans = cityPicker.getZipCodePath();
        // The picker's path is used only when it holds exactly three levels; any other result
        // leaves the previous selection untouched.
        if (zoneBeans != null && zoneBeans.length == 3) {
            ZoneBean provicneBean = zoneBeans[0];
            ZoneBean cityBean = zoneBeans[1];
            ZoneBean districtBean = zoneBeans[2];
            StringBuilder sb = new StringBuilder();
            sb.append(zoneBeans[0].getName()).append(zoneBeans[1].getName()).append(zoneBeans[2].getName());

            String fenge=";";
            // For zones with zip codes P, C and D this yields "P;C;D", while zip_code keeps only
            // D. The display text is the three names run together without a separator.
            zip_code_path = zoneBeans[0].getZip_code() + fenge + zoneBeans[1].getZip_code() + fenge + zoneBeans[2].getZip_code();
            et_address_target.setText(sb.toString());
            strProvince = provicneBean.getName();
            strCity = cityBean.getName();
            strDistrict = districtBean.getName();
            zip_code=zoneBeans[2].getZip_code();
        }
    }
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onResponseSuccess(int connectionId, String jsonString) {
        super.onResponseSuccess(connectionId, jsonString);
        switch (connectionId) {
            case 2001://获取城市列表
                // Failures while saving or refreshing are only logged, and the finally block hides
                // the loading dialog either way.
                List<ZoneBean> zoneBeens = JSON.parseArray(jsonString, ZoneBean.class);
                try {
                    dbDao.saveAll(zoneBeens);
                    cityPicker.refreView();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoadingDialog();
                }
                break;
            // These three ids share one branch. Having no break, they fall through into the
            // 2006/2110 branch, so they also hide the dialog and finish the screen.
            case 2004:
            case 2106:
            case 2111:
                //客户端编辑地址
                if (isChooseAddress) {
                    if (address_arrEntity == null) {
                        address_arrEntity = new Address_arrEntity();
                    }
                    if (!TextUtils.isEmpty(customer_id)) {
                        address_arrEntity.setCustomer_id(customer_id);
                    }
                    address_arrEntity.setName(et_addres_name.getText().toString());
                    address_arrEntity.setMobile(et_addres_mobile.getText().toString());
                    address_arrEntity.setZipcode(zip_code);
                    address_arrEntity.setZip_code_path(zip_code_path);
                    address_arrEntity.setCity(strCity);
                    address_arrEntity.setProvince(strProvince);
                    address_arrEntity.setDistrict(strDistrict);
                    address_arrEntity.setAddress1(et_address_detail.getText().toString());
                    try {
                        // A customer_id in the response body overrides the one from the intent on
                        // the returned entity. A missing field gives an empty string and leaves
                        // the entity unchanged, and parse errors are only logged.
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String customer_id = jsonObject.optString("customer_id");
                            if (!TextUtils.isEmpty(customer_id)){
                                address_arrEntity.setCustomer_id(customer_id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setResult(RESULT_OK);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", address_arrEntity);
                    // This checks the customer_id field from the intent, not the response value
                    // declared inside the try block above.
                    if (!TextUtils.isEmpty(customer_id)) {
                        bundle.putString("customer_id",customer_id);
                    }
                    intent.putExtras(bundle);
                    // This second call replaces the bare RESULT_OK above, so the caller receives
                    // the intent that carries the address.
                    setResult(RESULT_OK, intent);
                }
            case 2006:
            case 2110:
                hideLoadingDialog();
                finishActivity();
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String errorMsg) {
        super.onResponseFail(errorCode, conectionId, errorMsg);
        hideLoadingDialog();
        // Error code 1006 gets a fixed string resource; every other failure shows the server's
        // message.
        if (errorCode.equals("1006")) {
            showToast(R.string.err_mobile_binded);
        } else {
            showToast(errorMsg);
        }
        switch (conectionId) {
            default:
                break;
        }
    }


    /**
     * 判断传过来的参数
     */
    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // edit_type is taken from DataSource even when the intent has no extras, but the remaining
        // setup runs only when extras exist.
        edit_type= DataSource.getAddressEditType();
        if (bundle != null) {
            customer_id = bundle.getString("key_customer_id");
            isChooseAddress = bundle.getBoolean("key_choose_address", false);
            view_type = bundle.getInt("key_view_type", 0);
            if (edit_type != 0) {
                tv_title_name.setText(R.string.str_title_address_name);
                tv_address_notice.setVisibility(View.GONE);
            }
            String jsonData = bundle.getString("key_address_arr");
            if (!TextUtils.isEmpty(jsonData)) {
                // An address passed as JSON switches the screen to edit mode and seeds the
                // province, city and district fields. Submitting without reopening the picker
                // therefore keeps them.
                address_arrEntity = JSON.parseObject(jsonData, Address_arrEntity.class);
                strProvince = address_arrEntity.getProvince();
                strCity = address_arrEntity.getCity();
                strDistrict = address_arrEntity.getDistrict();
                setTitleRes(R.string.str_title_edit_address);
                tv_address_notice.setVisibility(View.GONE);
            } else {
                // Without an address, view_type 0 means a new address and any other value means a
                // new customer; here this only changes the title.
                if (view_type==0){
                    setTitleRes(R.string.str_title_add_address);
                }else{
                    setTitleRes(R.string.str_title_add_new_customer);
                }
            }
            //初始化view
            if (address_arrEntity != null) {
                updateView();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void updateView() {
        if (address_arrEntity != null) {
            et_addres_name.setText(AddressUtil.getName(this, address_arrEntity));
            et_addres_mobile.setText(address_arrEntity.getMobile());
            et_address_target.setText(address_arrEntity.getProvince()+address_arrEntity.getCity()+address_arrEntity.getDistrict());
            et_address_detail.setText(address_arrEntity.getAddress1());
            // Restoring zip_code_path and zip_code here lets an unchanged edit pass the
            // zip_code_path check in checkFormInfo.
            zip_code_path = address_arrEntity.getZip_code_path();
            zip_code = address_arrEntity.getZipcode();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                String name = et_addres_name.getText().toString();
                String mobile = et_addres_mobile.getText().toString();
                String addressDetail = et_address_detail.getText().toString();
                httpAddressBean = new HttpAddressBean();
                if(address_arrEntity!=null){
                    httpAddressBean.setZipcode(address_arrEntity.getZipcode());
                }
                httpAddressBean.setName(name);
                httpAddressBean.setProvince(strProvince);
                httpAddressBean.setCity(strCity);
                httpAddressBean.setDistrict(strDistrict);
                httpAddressBean.setZip_code_path(zip_code_path);
                httpAddressBean.setAddress1(addressDetail);
                httpAddressBean.setZipcode(zip_code);
                httpAddressBean.setMobile(mobile);
                // The passport id is attached only for plain address requests. For customer
                // creation the address travels inside the HttpMemberBean built below.
                if (view_type==0){
                    httpAddressBean.setPassport_id(passePortId);
                }

                HttpMemberBean memberBean =null;
                if (view_type!=0){
                    // The customer's true name and nickname both come from the name field, and the
                    // address list holds just this one address.
                    memberBean=new HttpMemberBean();
                    memberBean.setMobile(mobile);
                    memberBean.setTruename(name);
                    memberBean.setNickname(name);
                    List<HttpAddressBean> address_arrEntityArrayList=new ArrayList<HttpAddressBean>();
                    address_arrEntityArrayList.add(httpAddressBean);
                    memberBean.setAddress_arr(address_arrEntityArrayList);
                }

                //校验输入信息
                if (!checkFormInfo(httpAddressBean)) {
                    // view_type 0 creates an address when none came in and updates it otherwise;
                    // any other view_type creates a customer with the address.
                    if (view_type==0){
                        if (address_arrEntity==null){
                            sendCreateAddresss(httpAddressBean);
                        }else{
                            sendUpdateAddress(httpAddressBean);
                        }
                    }else{
                        customerRequestController.sendReqeustCreateCustomer(shop_id,memberBean);
                    }
                }
                break;
            case R.id.et_address_target:
                showAddressWindow();
                break;
            case R.id.v_cover:
                dismissAddressWindow();
                break;

        }
    }

    /**
     * Shows the cover view and the picker and starts the pop_bottom_in animation. It then hides
     * the soft keyboard so the keyboard does not sit over the picker.
     */
    private void showAddressWindow() {
        isShowAddressWindow = true;
        findViewById(R.id.v_cover).setVisibility(View.VISIBLE);
        cityPicker.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_bottom_in);
        cityPicker.setVisibility(View.VISIBLE);
        cityPicker.setAnimation(animation);
        cityPicker.startLayoutAnimation();
        Utils.hideKeybord(this);
    }

    /**
     * Hides the cover and the picker at once and then starts the pop_bottom_out animation.
     */
    private void dismissAddressWindow() {
        isShowAddressWindow = false;
        v_cover.setVisibility(View.GONE);
        cityPicker.setVisibility(View.GONE);
        Animation dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_bottom_out);
        cityPicker.setAnimation(dismissAnimation);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cityPicker.startLayoutAnimation();
    }


    View.OnClickListener backOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A back tap while the picker is open only closes the picker; otherwise it acts like
            // the system back action.
            if (isShowAddressWindow) {
                dismissAddressWindow();
                isShowAddressWindow = false;
            } else {
                onBackPressed();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //退出按钮按下
                // Returning true consumes the key, so the activity stays open when the key only
                // had to close the picker; otherwise the default back handling runs.
                if (isShowAddressWindow) {
                    dismissAddressWindow();
                    isShowAddressWindow = false;
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Region names and the district zip code, chosen in the picker or loaded from an existing
     * address. onClick reads them, and so does onResponseSuccess when it builds the result.
     */
    private String strProvince;
    private String strCity;
    private String strDistrict;
    private String zip_code;

    //创建地址
    public void sendCreateAddresss(HttpAddressBean httpAddressBean) {
        // Edit type 1002 creates the address under the passport id; any other type creates it for
        // shop_id and customer_id.
        if (edit_type==1002) {
            customerRequestController.sendRequestCreatePassportAddress(passePortId, httpAddressBean);
        } else {
            customerRequestController.sendRequestCreateCustomerAddress(shop_id,customer_id, httpAddressBean);
        }
    }

    //修改地址
    public void sendUpdateAddress(HttpAddressBean httpAddressBean) {
        // Edit type 1003 updates through the shop and customer ids; any other type updates the
        // passport address. Both need address_arrEntity, which onClick ensures by calling this
        // only when it is non-null.
        if (edit_type==1003) {
            customerRequestController.sendRequestUpdateAddress(shop_id,customer_id, address_arrEntity.getAddr_id(), httpAddressBean);
        } else {
            customerRequestController.sendRequestUpdatePassportAddress(passePortId, address_arrEntity.getAddr_id(), httpAddressBean);
        }
    }

    /**
     * 检查用户输入信息
     */
    private boolean checkFormInfo(HttpAddressBean httpAddressBean) {
        // Checks run in a fixed order and only the first failure is shown: name, mobile present,
        // mobile accepted by ValidateUtil.isMobile, zip_code_path, then detail address. A null
        // bean counts as no error.
        boolean error = false;
        if (httpAddressBean != null) {
            int errorMessageRes = -1;
            if (TextUtils.isEmpty(httpAddressBean.getName())) {
                errorMessageRes = R.string.empty_receive_men;
            } else if (TextUtils.isEmpty(httpAddressBean.getMobile())) {
                errorMessageRes = R.string.empty_mobile;
            } else if (!ValidateUtil.isMobile(httpAddressBean.getMobile())) {
                errorMessageRes = R.string.error_mobile_format;
            } else if (TextUtils.isEmpty(httpAddressBean.getZip_code_path())) {
                errorMessageRes = R.string.empty_target_address;
            } else if (TextUtils.isEmpty(httpAddressBean.getAddress1())) {
                errorMessageRes = R.string.empty_address_detail;
            }

            if (errorMessageRes != -1) {
                showCenterToast(getString(errorMessageRes));
                error = true;
            }
        }
        return error;
    }

}
