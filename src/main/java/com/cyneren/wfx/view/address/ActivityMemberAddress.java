/*
 * Shows the address list for either the signed-in passport or a shop customer, chosen by the edit
 * type from DataSource, and lets the user delete a row by swiping, add one through the list
 * footer, or pick one. getDataByBundle fills customerId, shopId and the choose flag before the
 * adapter and controller are built, and onResume then requests the list. Each server reply comes
 * back through onResponseSuccess and is routed by connection id. Picking a non-default row sends a
 * set-default request, and a 2107 or 2108 reply then returns the remembered row to the caller.
 */
package com.cyneren.wfx.view.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.member.MemberAddressAdapter;

import java.util.ArrayList;
import java.util.List;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 收货地址 View层(选择收货地址)
 */
public class ActivityMemberAddress extends BaseActivity implements
		SwipeMenuListView.OnMenuItemClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout lv_delete_item;
	private TextView tv_add_new_address;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	private SwipeMenuListView sp_listview;
	private MemberAddressAdapter memberAddressAdapter;
	private MemberBean memberBean;
	/**
	 * Shared with the adapter, so every reply clears and refills this same list instead of
	 * replacing it; a new list object would leave the adapter showing the old rows.
	 */
	private List<Address_arrEntity> address_arrEntityList = new ArrayList<Address_arrEntity>();
	private final String TAG = this.getClass().getName();
	private boolean isFirst = false;
	/**
	 * bundle.getString can set this to null when the key is absent, which is why checks use
	 * TextUtils.isEmpty rather than comparing with an empty string.
	 */
	private String customerId = "";
	private CustomerRequestController customerRequestController;
	/**
	 * Only loaded from preferences when a customer id arrived; otherwise it stays null.
	 */
	private String shopId;
	// 1002: 通行证个人地址, 1003: 店铺客户地址
	private int edit_type = 1003;
	// 当是否是选择地址请求的时候
	private boolean isChooseAddress = false;
	/**
	 * Set in onItemClick and read later by choiceAddressSucess, which may run only after the
	 * set-default reply arrives.
	 */
	private int selectedPosition;// 选中的position

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: the title, the adapter's choose mode and its member id below all depend
		// on the values read here.
		getDataByBundle();
		if (isChooseAddress) {
			tv_bar_title.setText("选择地址");
		} else {
			tv_bar_title.setText("收货地址");
		}
		tv_bar_right_title.setVisibility(View.INVISIBLE);// 隐藏编辑
		sp_listview = (SwipeMenuListView) findViewById(R.id.sp_listView);
		initMemeberDetail();
		// Inflated with no parent, so it carries no layout params; AbsListView params are set by
		// hand before it is added as a list footer.
		LinearLayout bottom = (LinearLayout) getLayoutInflater().inflate(
				R.layout.include_add_address_pane, null, false);
		tv_add_new_address = (TextView) bottom
				.findViewById(R.id.tv_add_new_address);
		lv_delete_item = (RelativeLayout) bottom
				.findViewById(R.id.lv_delete_item);
		lv_delete_item.setOnClickListener(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		bottom.setLayoutParams(params);
		// The footer is added before setAdapter, the order older ListView versions require.
		sp_listview.addFooterView(bottom);
		memberAddressAdapter = new MemberAddressAdapter(address_arrEntityList,
				this);
		memberAddressAdapter.setIsChooseAddaress(isChooseAddress);
		memberAddressAdapter.setMember_id(customerId);
		sp_listview.setAdapter(memberAddressAdapter);
		sp_listview.setOnItemClickListener(this);
		// onResume runs after onCreate, so the controller exists by the time requestGetList first
		// uses it.
		customerRequestController = new CustomerRequestController(this);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		hideLoadingDialog();
		switch (connectionId) {
		case 2100:
			// Cleared before parsing, so an empty or null reply leaves an empty list instead of
			// stale rows.
			address_arrEntityList.clear();
			List<Address_arrEntity> addressList = JSON.parseArray(response,
					Address_arrEntity.class);
			if (addressList != null) {
				address_arrEntityList.addAll(addressList);
			}
			memberAddressAdapter.notifyDataSetChanged();
			break;
		// The customer detail carries the addresses inside MemberBean. memberBean is also read
		// later by the add-address footer click, which uses the intent's id until it is set.
		case 2007:// 刷新view
			memberBean = JSON.parseObject(response, MemberBean.class);
			address_arrEntityList.clear();
			if (memberBean.getAddress_arr() != null) {
				address_arrEntityList.addAll(memberBean.getAddress_arr());
			}
			// Only notifies the adapter when memberBean was parsed.
			refresView();
			break;
		case 2107:
		case 2108:
			// 设置默认地址成功, 返回选中的地址
			choiceAddressSucess();
			break;
		case 2105:
		case 2109:
			// 重新请求数据
			requestGetList();
			break;
		}

	}

	/**
	 * 选择地址完成
	 */
	private void choiceAddressSucess() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns the row at selectedPosition as a serializable extra, plus the customer id when
		// one is known, with RESULT_OK.
		bundle.putSerializable("address",
				address_arrEntityList.get(selectedPosition));
		if (!TextUtils.isEmpty(customerId)) {
			bundle.putString("customer_id", customerId);
		}
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	private void refresView() {
		if (memberBean != null) {
			memberAddressAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		hideLoadingDialog();
		showToast(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 当选择了默认地址则直接返回地址bean 到上个activity, 否则先设置为默认地址
		Address_arrEntity address_arrEntity = address_arrEntityList
				.get(position);
		// 记住选中的view
		selectedPosition = position;
		// A default_tag of 1 marks the current default, so it is returned at once; any other row
		// is first made default on the server, using the shop request for type 1003 and the
		// passport request otherwise.
		if (address_arrEntity.getDefault_tag() == 1) {
			choiceAddressSucess();
		} else {
			// 当不是默认地址的时候设置
			if (edit_type == 1003) {
				customerRequestController.setShopDefaultAddress(shopId,
						customerId, address_arrEntity.getAddr_id());
			} else {
				String passport_id = PreferenceUtil.getInstance(this)
						.getPassport_id();
				customerRequestController.setCustomerDefaultAddress(
						passport_id, address_arrEntity.getAddr_id());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Clicks on the footer's row start the add-address screen; only shop-customer addresses
		// (type 1003) pass a customer id to it.
		case R.id.lv_delete_item:// 添加新地址
			Intent intent = new Intent(this, ActivityEditAddress.class);// 添加收货地址
			Bundle bundle = new Bundle();
			if (edit_type == 1003) {
				// memberBean is null until the 2007 reply arrives, so the id passed in the intent
				// is used until then.
				bundle.putString("key_customer_id", memberBean != null
						? memberBean.getCustomer_id() : customerId);
			}
			intent.putExtras(bundle);
			intentToActivity(intent, false, true);
			break;
		}
	}

	public void initMemeberDetail() {
		// 添加滑动菜单
		initSwipeMenuList();
	}

	/**
	 * 获取数据通过bundle
	 */
	private void getDataByBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The edit type comes from DataSource, not from the intent, so it is read even when there
		// are no extras.
		edit_type = DataSource.getAddressEditType();
		if (bundle != null) {
			customerId = bundle.getString("key_customer_id");
			isChooseAddress = bundle.getBoolean("key_choose_address", false);
		}
		MLog.e(TAG, "i am receive data is " + customerId);

		// A non-empty customer id means the screen was entered from a shop, so the shop id needed
		// by the shop requests is loaded.
		if (!TextUtils.isEmpty(customerId)) {// 说明是从shop进来的
			PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
			shopId = preferenceUtil.getShopId();
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_chooice_address;
	}

	private void initSwipeMenuList() {
		/**
		 * 设置菜单参数
		 */
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets exactly one red 48dp delete item, so it is always menu index 0 in
			// onMenuItemClick.
			@Override
			public void create(SwipeMenu menu) {
				// 设置删除按钮
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.RED));
				deleteItem.setIcon(R.drawable.delete_address);
				deleteItem.setWidth(Utils.dp2px(ActivityMemberAddress.this, 48));
				menu.addMenuItem(deleteItem);
			}
		};
		sp_listview.setMenuCreator(creator);
		// 设置按钮点击事件
		sp_listview.setOnMenuItemClickListener(this);

	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			if (edit_type == 1003) {
				customerRequestController.sendRequestDeleteShopAddress(shopId,
						customerId,
						address_arrEntityList.get(position).getAddr_id());
			} else {
				customerRequestController.sendRequestDeleteCustomerAddress(
						PreferenceUtil.getInstance(this).getPassport_id(),
						address_arrEntityList.get(position).getAddr_id());
			}
			break;
		}

	}

	/**
	 * 当resume的时候重新获取地址
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and whenever this screen comes back to the front, such as after
		// the add-address screen, so new rows show up.
		requestGetList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK result for request code 1002 is passed on unchanged to this screen's caller,
		// and this screen closes.
		if (requestCode == 1002
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 发送请求获取地址
	 */
	private void requestGetList() {
		// Type 1002 fetches the passport's own list; any other type fetches the customer detail,
		// whose addresses are unpacked from MemberBean in onResponseSuccess.
		if (edit_type == 1002) {// 进入通行证个人中心的
			customerRequestController.getAddressList(PreferenceUtil
					.getInstance(this).getPassport_id());
		} else {// 进入客户界面的
			customerRequestController.sendGetRequestGetDetail(shopId,
					customerId);
		}
	}

}
