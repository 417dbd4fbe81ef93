/*
 * Lists addresses in a swipe list and lets the user set a default by tapping, delete by long
 * press, add from the title-bar button and edit through the adapter's goDetail callback. Each
 * action picks between two endpoint families: shop/customer calls keyed by shopId and customerId
 * when edit_type is the customer type and manager mode is off, and passport calls otherwise.
 * address_arrEntityList backs the adapter, while tmpAddress_ArrEntity is a snapshot taken when the
 * search view opens. Searches filter that snapshot into the shown list, and closing the search
 * restores it. Server replies come back in onResponseSuccess keyed by request code and mostly end
 * in refreshView. In choose mode, selecting or setting a default returns the address to the caller
 * via setResult.
 */
package com.cyneren.wfx.module.order.address;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.functions.Action1;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.adapter.member.MemberAddressAdapter;
import com.cyneren.wfx.module.view.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import com.alibaba.fastjson.JSON;
import rx.Subscriber;

/**
 * 顾客地址列表页面
 */
public class MemberAddressActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, MemberAddressAdapter.MemberAddressAdapterDelegate {


    private final String TAG = getClass().getName();

    /**
     * Replaced in getDataByBundle by the bundle value, which may be null when the key is absent.
     */
    private String customerId = "";
    /**
     * Set only when a customer id is present or in manager mode; stays null otherwise.
     */
    private String shopId;
    /**
     * Handed to the adapter once in onCreate, so its contents are changed in place
     * (clear/addAll/remove) and followed by notifyDataSetChanged rather than the list being
     * reassigned.
     */
    private List<Address_arrEntity> address_arrEntityList = new ArrayList<>();
    private SwipeMenuListView sp_list_view;
    private MemberAddressAdapter memberAddressAdapter;
    private MemberBean memberBean;
    private CustomerRequestController customerRequestController;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    /**
     * Overwritten in getDataByBundle, where a missing intent extra yields 0 rather than this
     * default.
     */
    private int edit_type = EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER();
    /**
     * The entry handed to the editor by goDetail; onActivityResult writes the edited fields back
     * into this same object, which is still in the list.
     */
    private Address_arrEntity detailBean;
    private boolean isChooseAddress = false;
    /**
     * Makes the next onResume skip reloading the list once, so an in-place edit is not overwritten
     * by a fetch.
     */
    private boolean isGoForEditAddress = false;
    private boolean isManagerAddress = false;
    /**
     * Index chosen in the long-press dialog, read later by the delete response to remove that row.
     */
    private int deletePosition = -1;
    private MaterialSearchView search_view;
    /**
     * Full list copied when the search view opens; the shown list may then hold only a filtered
     * subset of it.
     */
    private List<Address_arrEntity> tmpAddress_ArrEntity = new ArrayList<>();
    /**
     * Receives search text from startSearch; init debounces it before searching.
     */
    PublishSubject<String> mSubject = PublishSubject.create();
    private RelativeLayout layout_search_input;
    /**
     * Row tapped in onItemClick, read by choiceAddressSuccess once the set-default reply arrives.
     */
    private int selectedPosition;


    @Override
    public void goDetail(Address_arrEntity addressEntity) {
        detailBean = addressEntity;
        EditAddressActivity.InnerConstants innerConstants = EditAddressActivity.InnerConstants;
        String type_view_key = innerConstants.getKEY_VIEW_TYPE();
        // The view type comes from the intent, defaulting to the customer type, and request code 0
        // marks this as an edit in onActivityResult.
        int type_view_value = getIntent().getIntExtra(type_view_key, innerConstants.getPRESENT_TYPE_CUSTOMER());
        UiHelper.startEditAddressActivityForResult(this, type_view_value, addressEntity, customerId, 0);
        isGoForEditAddress = true;
    }

    private void bindViewById() {

        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
        Drawable drawable = SkinResourceUtil.getDrawable(R.drawable.topbar_add);
        tv_bar_right_title.setBackground(drawable);
        layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
        sp_list_view = (SwipeMenuListView) findViewById(R.id.sp_listView);

        search_view = (MaterialSearchView) findViewById(R.id.search_view);
    }

    /**
     * Resets the notice to the add-address prompt; refreshView overrides the text while a search
     * is open.
     */
    private View buildEmptyView() {
        View emptyView = getEmptyView();
        tv_empty_notice.setText("添加新的地址");
        return emptyView;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_chooice_address;
    }


    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
    }

    /**
     * A row whose default_tag is 1 sends no request: in choose mode it is returned at once,
     * otherwise nothing happens. Any other row sends a set-default request whose 2107/2108 reply
     * calls choiceAddressSuccess.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address_arrEntity entity = address_arrEntityList.get(position);
        this.selectedPosition = position;
        if (entity.getDefault_tag() == 1) {
            if (isChooseAddress) {
                this.choiceAddressSuccess();
            }
            return;
        }


        if (edit_type == EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER() && !isManagerAddress) {
            customerRequestController.setShopDefaultAddress(shopId, customerId, entity.getAddr_id());
        } else {
            String passportId = ShopConfig.getInstance().getPassportId();
            customerRequestController.setCustomerDefaultAddress(passportId, entity.getAddr_id());
        }
    }


    /**
     * Outside choose mode, the chosen row moves to the top as default in the shown list and,
     * during a search, in the snapshot too. In choose mode, it returns the row under "address",
     * plus "customer_id" when known, and finishes.
     */
    private void choiceAddressSuccess() {
        if (!isChooseAddress) {
            // The id is read before swap moves the entry, so swapCacheData can find the same
            // address in the snapshot.
            String addr_id = address_arrEntityList.get(selectedPosition).getAddr_id();
            this.swap(address_arrEntityList, selectedPosition);
            swapCacheData(addr_id);
            refreshView();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address_arrEntityList.get(selectedPosition));
        if (!TextUtils.isEmpty(customerId)) {
            bundle.putString("customer_id", customerId);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        EditAddressActivity.InnerConstants innerConstants = EditAddressActivity.InnerConstants;
        String type_view_key = innerConstants.getKEY_VIEW_TYPE();
        // Reads the same key as goDetail but defaults to 0 instead of the customer type.
        edit_type = getIntent().getIntExtra(type_view_key, 0);

        this.isManagerAddress = intent.getBooleanExtra("key_address_manager", false);
        if (bundle != null) {
            customerId = bundle.getString(innerConstants.getKEY_CUSTOMER_ID());
            isChooseAddress = bundle.getBoolean("key_choose_address", false);
        }

        // shopId is loaded only when a customer id exists; manager mode sets it separately in
        // setTitle.
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        shopId = ShopConfig.getInstance().getShopId();

    }

    /**
     * Returns the notice TextView itself, made visible, for use as the list's empty view.
     */
    private View getEmptyView() {

        tv_empty_notice = (TextView) findViewById(R.id.tv_empty_notice);
        tv_empty_notice.setVisibility(View.VISIBLE);
        return tv_empty_notice;
    }

    @NonNull
    private List<Address_arrEntity> getSearchResult(final String key) {
        List<Address_arrEntity> searchResult = new ArrayList<>();
        for (int i = 0; i < tmpAddress_ArrEntity.size(); i++) {
            Address_arrEntity temp_entity = tmpAddress_ArrEntity.get(i);
            String mobile = temp_entity.getMobile();
            if (mobile.contains(key)) {
                searchResult.add(temp_entity);
                continue;
            }

            String name = AddressUtil.getName(MemberAddressActivity.this, temp_entity);
            if (name.contains(key)) {
                searchResult.add(temp_entity);
                continue;
            }

        }
        return searchResult;
    }

    private void init() {
        this.bindViewById();
        this.getDataByBundle();
        this.initSwipeMenuList();
        // setTitle depends on isManagerAddress and isChooseAddress, so it must follow
        // getDataByBundle.
        this.setTitle();

        // debounce emits only after 500 ms without new input, so typing "1", "13", "138" quickly
        // runs one search. That search reads the search view's current key rather than the emitted
        // string.
        mSubject.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                onSubmit(search_view.getSearchKey());
            }
        }).subscribe();
    }

    private void initSwipeMenuList() {

        sp_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The dialog's confirm listener sends the delete request and records the row in
                // deletePosition for the 2105/2109 reply.
                DeleteDialog.with(MemberAddressActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position > address_arrEntityList.size() || position < 0) {
                            return;
                        }

                        deletePosition = position;
                        Address_arrEntity entity = address_arrEntityList.get(position);

                        // The same endpoint choice as onItemClick: shop-scoped for a customer list
                        // outside manager mode, and passport-scoped otherwise.
                        if (edit_type == EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER() && !isManagerAddress) {
                            customerRequestController.sendRequestDeleteShopAddress(shopId, customerId, entity.getAddr_id());

                        } else {
                            ShopConfig config = ShopConfig.getInstance();
                            customerRequestController.sendRequestDeleteCustomerAddress(config.getPassportId(), entity.getAddr_id());
                        }

                    }
                });

                // Returning true consumes the long press, so the item click (set default) does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * With an empty snapshot it only refreshes; with an empty key it shows the whole snapshot.
     * Otherwise it filters off the main thread and shows the result.
     */
    private void onSubmit(final String key) {
        if (!Utils.isListNotEmpty(tmpAddress_ArrEntity)) {
            this.refreshView();
            return;
        }

        if (TextUtils.isEmpty(key)) {
            this.restoreData(tmpAddress_ArrEntity);
            return;
        }

        Observable.create(new Observable.OnSubscribe<List<Address_arrEntity>>() {
            @Override
            public void call(Subscriber<? super List<Address_arrEntity>> subscriber) {
                List<Address_arrEntity> entityList = getSearchResult(key);
                subscriber.onNext(entityList);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<Address_arrEntity>>() {
            @Override
            public void call(List<Address_arrEntity> address_arrEntities) {
                if (Utils.isListNotEmpty(address_arrEntities)) {
                    // The tint is hidden when there are matches and shown when the search finds
                    // nothing.
                    search_view.hideTint();
                } else {
                    search_view.showTint();
                }

                restoreData(address_arrEntities);
            }
        });
    }

    /**
     * The empty view is rebuilt on each refresh so its text matches the current state: the search
     * message while searching, the add prompt otherwise.
     */
    private void refreshView() {

        View view = buildEmptyView();
        if(search_view.isSearchOpen()){
            tv_empty_notice.setText("未搜索到相关内容");
        }

        sp_list_view.setEmptyView(view);

        memberAddressAdapter.notifyDataSetChanged();
    }

    /**
     * The passport type or manager mode fetches the passport's list (reply 2100). Otherwise it
     * fetches the customer detail (reply 2007), whose address_arr fills the list.
     */
    private void requestGetList() {
        if (edit_type == EditAddressActivity.InnerConstants.getPRESENT_TYPE_PASSPORT() || isManagerAddress) {
            ShopConfig shopConfig = ShopConfig.getInstance();
            customerRequestController.getAddressList(shopConfig.getPassportId());
        } else {
            customerRequestController.sendGetRequestGetDetail(shopId, customerId);
        }
    }

    /**
     * Copies into the backing list, so passing the snapshot leaves the snapshot itself intact.
     */
    private void restoreData(List<Address_arrEntity> addressEntityList) {
        address_arrEntityList.clear();
        address_arrEntityList.addAll(addressEntityList);
        refreshView();
    }

    private void setTitle() {
        if (isManagerAddress) {
            tv_bar_title.setText("地址管理");
            shopId = ShopConfig.getInstance().getShopId();

        } else {
            tv_bar_title.setText(isChooseAddress ? "选择地址" : "收货地址");
        }
    }

    /**
     * Expects a non-empty list. It flags the entry at index as default, clears the head's flag,
     * and moves a JSON round-trip copy of the entry to the front. For example, [A(1), B, C] with
     * index 2 becomes [C(1), A(0), B], where C is a new object distinct from any other list's
     * copy.
     */
    private void swap(List<Address_arrEntity> arrEntityList, int index) {
        Address_arrEntity defaultEntity = arrEntityList.get(0);
        Address_arrEntity a = arrEntityList.get(index);
        a.setDefault_tag(1);
        if (defaultEntity.getDefault_tag() == 1) {
            defaultEntity.setDefault_tag(0);
        }
        String str = JSON.toJSONString(a);
        arrEntityList.remove(index);
        Address_arrEntity b = JSON.parseObject(str, Address_arrEntity.class);
        arrEntityList.add(0, b);
    }

    /**
     * The snapshot only matters while a search is open; otherwise the shown list already is the
     * full list. If no id matches, index stays 0.
     */
    private void swapCacheData(String addr_id) {
        if (!search_view.isSearchOpen()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < tmpAddress_ArrEntity.size(); i++) {
            if (tmpAddress_ArrEntity.get(i).getAddr_id().equals(addr_id)) {
                index = i;
                break;
            }
        }
        this.swap(tmpAddress_ArrEntity, index);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editor results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // In choose mode, the result of an edit (0) or an add (1002) is passed straight back to
        // this screen's caller.
        if (isChooseAddress && (requestCode == 0 || requestCode == 1002)) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // After an edit, detailBean is patched in place, so no reload is needed;
        // isGoForEditAddress makes the following onResume skip one. An add (1002) falls through,
        // and the next onResume reloads the list.
        if (requestCode == 0) {
            Bundle bundle = data.getExtras();
            Address_arrEntity address = (Address_arrEntity) bundle.get("address");

            detailBean.setName(address.getName());
            detailBean.setMobile(address.getMobile());
            detailBean.setZipcode(address.getZipcode());
            detailBean.setZip_code_path(address.getZip_code_path());
            detailBean.setCity(address.getCity());
            detailBean.setProvince(address.getProvince());
            detailBean.setDistrict(address.getDistrict());
            detailBean.setAddress1(address.getAddress1());
            if(search_view.isSearchOpen()){
                // Re-runs the current search so the edited entry is re-matched against the key.
                startSearch(search_view.getSearchKey());
            }else {

                refreshView();
            }
            return;
        }


    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, which restores the full list through
        // onSearchViewClosed.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                //添加地址
                String cusId = null;
                // A customer id is passed only for a customer list outside manager mode; otherwise
                // the editor gets null. Request code 1002 marks this as an add.
                if (edit_type == EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER() && !isManagerAddress) {
                    cusId = customerId;
                }

                UiHelper.startEditAddressActivityForResult(MemberAddressActivity.this, edit_type,
                        null, cusId, 1002);

                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs before the adapter is created, which is fine because nothing there touches the
        // adapter; data loads later in onResume.
        this.init();
        memberAddressAdapter = new MemberAddressAdapter(address_arrEntityList, this);
        memberAddressAdapter.setMemberAddressAdapterDelegate(this);
        sp_list_view.setAdapter(memberAddressAdapter);
        sp_list_view.setOnItemClickListener(this);


        // Created here, so it exists before onResume's first requestGetList.
        customerRequestController = new CustomerRequestController(this);


        tv_bar_right_title.setOnClickListener(this);

        tv_bar_right_title.setOnClickListener(this);


        layout_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTitleClick();
            }
        });

        //Config View Search
        search_view.setHint("请输入用户名或者手机号码");
        search_view.setSubmitOnClick(true);
        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            // 搜索框打开时
            @Override
            public void onSearchViewShown() {
                // Snapshots the current list each time the search opens, so later filtering never
                // loses entries.
                layout_search_input.setVisibility(View.GONE);
                tmpAddress_ArrEntity.clear();
                tmpAddress_ArrEntity.addAll(address_arrEntityList);
            }

            // 搜索框关闭时
            @Override
            public void onSearchViewClosed() {
                layout_search_input.setVisibility(View.VISIBLE);
                restoreData(tmpAddress_ArrEntity);
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submits go through the same debounced subject as typing, then hide the keyboard.
                startSearch(query);
                hideKeyboard();
                return true;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                startSearch(newText);
                return false;
            }
        });

    }


    @Override
    public void onResponseFail(String url, int code, String data) {
        super.onResponseFail(url, code, data);
        hideLoadingDialog();
        showToast(data);
    }

    @Override
    public void onResponseSuccess(int requestCode, String data) {
        super.onResponseSuccess(requestCode, data);
        hideLoadingDialog();
        switch (requestCode) {

            case 2100://查询全部地址列表
                address_arrEntityList.clear();


                // A null parse result leaves the list empty rather than failing.
                List<Address_arrEntity> addressEntityList = JSON.parseArray(data, Address_arrEntity.class);
                if (addressEntityList != null) {
                    address_arrEntityList.addAll(addressEntityList);
                }
                break;
            case 2105:
            case 2109://删除地址
                // The entry is taken from the shown list by position. During a search, that list
                // is a filtered subset, so the same address is also removed from the snapshot by
                // addr_id.
                Address_arrEntity deletedEntity = address_arrEntityList.get(deletePosition);
                address_arrEntityList.remove(deletePosition);
                int cacheIndex = -1;
                if (search_view.isSearchOpen()) {
                    for (int i = 0; i < tmpAddress_ArrEntity.size(); i++) {
                        if (tmpAddress_ArrEntity.get(i).getAddr_id().equals(deletedEntity.getAddr_id())) {
                            cacheIndex = i;
                            break;
                        }
                    }
                    tmpAddress_ArrEntity.remove(cacheIndex);
                }
                break;
            case 2107:
            case 2108://设置默认地址
                // Returns here because choiceAddressSuccess already refreshes the view or finishes
                // the screen.
                choiceAddressSuccess();
                return;
            case 2007://顾客详情
                memberBean = JSON.parseObject(data, MemberBean.class);
                address_arrEntityList.clear();
                if(memberBean.getAddress_arr()!=null){
                    address_arrEntityList.addAll(memberBean.getAddress_arr());
                }
                break;
            default:
                // Other request codes skip the refresh.
                return;
        }
        this.refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume except once after goDetail, when the flag is cleared instead.
        if (!isGoForEditAddress) {
            this.requestGetList();
        } else {
            isGoForEditAddress = !isGoForEditAddress;
        }
    }

    protected void onSearchTitleClick() {
        search_view.showSearch();
    }

    protected void startSearch(String newText) {
        // Only feeds the debounced subject; the search itself runs in onSubmit once input pauses.
        mSubject.onNext(newText);
    }


}
