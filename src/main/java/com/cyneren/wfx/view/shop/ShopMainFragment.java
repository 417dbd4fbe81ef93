/*
 * Shows a shop screen with two tabs that share one pull-to-refresh list. One tab lists products on
 * sale, loaded with connection id 6002, and the other lists suppliers, loaded with 6001. Tab taps,
 * refresh() and the pull gestures set the shared offset, limit and is_refresh fields and then call
 * questNet, which asks ShopController for a page of the current tab. Replies arrive in
 * onResponseSuccess or onResponseFail, which replace or extend that tab's list, bind its adapter
 * only if the tab is still shown, and stop the loading indicators. onResume separately marks the
 * cart button when the cart store holds any item.
 */
package com.cyneren.wfx.view.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.Huoyuan;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.view.adapter.shop.HuoyuanAdapter;
import com.cyneren.wfx.view.adapter.shop.OnsaleAdapter;
import com.cyneren.wfx.view.fragment.BaseFragment;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.view.shopcart.ShopCartActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopMainFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	public static ShopMainFragment shopMainFragment;

	@ViewInject(R.id.lv_list)
	private PullToRefreshListView lv_list;
	@ViewInject(R.id.tv_onsale)
	private TextView tv_onsale;
	@ViewInject(R.id.tv_huoyuan)
	private TextView tv_huoyuan;
	@ViewInject(R.id.txt_no_product)
	private TextView txt_no_product;
	@ViewInject(R.id.point)
	private TextView point;

	@ViewInject(R.id.line_onsale)
	private View line_onsale;
	@ViewInject(R.id.line_huoyuan)
	private View line_huoyuan;

	@ViewInject(R.id.shop_cart_txt)
	private TextView shop_cart_txt;
	@ViewInject(R.id.layout_search)
	private LinearLayout layout_search;
	@ViewInject(R.id.search)
	private TextView search;

	private ShopController controller;

	/**
	 * Each tab keeps its own backing list, which is handed to its adapter after every reply; both
	 * tabs share the paging fields below.
	 */
	private List<Product_Arr> onsale_data = new ArrayList<Product_Arr>();
	private List<Supplier_Arr> huoyuan_data = new ArrayList<Supplier_Arr>();
	private OnsaleAdapter mOnsaleAdapter;
	private HuoyuanAdapter mHuoYuanAdapter;

	/**
	 * is_onsale picks the tab that questNet loads and that replies may bind; is_refresh tells a
	 * reply to replace its list (true) or append to it (false).
	 */
	private boolean is_onsale = true;
	private boolean is_refresh = false;
	/**
	 * Start row and page size, shared by both tabs; pull-up moves offset forward by 10, while
	 * pull-down and loads of an empty tab reset it to 0.
	 */
	private int offset = 0;
	private int limit = 10;
	/**
	 * Created lazily in onResume on first use.
	 */
	private ShopCartDao dao = null;

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_shop_main;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onsale_data.clear();
		huoyuan_data.clear();
		mHuoYuanAdapter = new HuoyuanAdapter(getActivity());
		mOnsaleAdapter = new OnsaleAdapter(getActivity());
		controller = new ShopController(this);
		is_onsale = true;
		// Set so the first reply replaces the freshly cleared lists rather than appending to them.
		is_refresh = true;
		lv_list.setOnRefreshListener(this);
		// The supplier adapter is bound first; an on-sale reply swaps in mOnsaleAdapter when that
		// tab is shown.
		lv_list.setAdapter(mHuoYuanAdapter);
		lv_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only on-sale rows open a detail screen; clicking a supplier row does nothing.
				if (is_onsale) {
					Intent i = new Intent(getActivity(), ProductDetailActivity.class);
					// The clicked position runs one ahead of the data index, so row 1 maps to
					// onsale_data[0].
					i.putExtra("key_product_id", onsale_data.get(position-1).product_id);
					startActivity(i);
				}
			}
		});
		
		lv_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		// A pending flag in DataSource opens the supplier tab instead of the on-sale one; the flag
		// is cleared so that only this one entry does so.
		if(DataSource.isGoToShop()){
			refresh();
			DataSource.setGoToShop(false);
		}else{
			changeTab(is_onsale);
			questNet(true);
		}
	}

	@OnClick({ R.id.tv_onsale, R.id.tv_huoyuan, R.id.layout_search, R.id.shop_cart_txt })
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_onsale:
			is_onsale = true;
			changeTab(is_onsale);
			// A tab is fetched only while its adapter is empty; switching back to a loaded tab
			// reuses its data and moves paging to its last loaded page.
			if (mOnsaleAdapter.getData().size() < 1) {
				offset = 0;
				limit = 10;
				questNet(true);
			} else {
				// Points offset at the start of the last loaded page; for example, 25 rows with
				// limit 10 give (24 / 10) * 10 = 20.
				offset = (mOnsaleAdapter.getData().size() - 1) / limit * limit;
			}
			lv_list.setAdapter(mOnsaleAdapter);

			if (mOnsaleAdapter.getData() == null || mOnsaleAdapter.getData().size() < 1) {
				txt_no_product.setVisibility(View.VISIBLE);
			} else {
				txt_no_product.setVisibility(View.GONE);
			}
			break;

		case R.id.tv_huoyuan:
			is_onsale = false;
			txt_no_product.setVisibility(View.GONE);
			changeTab(is_onsale);
			if (mHuoYuanAdapter.getData().size() < 1) {
				offset = 0;
				limit = 10;
				questNet(true);
			} else {
				offset = (mHuoYuanAdapter.getData().size() - 1) / limit * limit;
			}
			lv_list.setAdapter(mHuoYuanAdapter);
			showNoProduct();
			break;
		case R.id.shop_cart_txt:
			Intent intent1 = new Intent(getActivity(), ShopCartActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_search:
			Intent intent = new Intent(getActivity(), SearchPActivity.class);
			startActivity(intent);
			break;
		}
	}

	
	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		// Ends the pull indicator and dialog on failure too, so the list can be pulled again.
		finishListView();
		// A failed load-more gives its page back. A reply for the tab no longer shown leaves the
		// shared offset alone, since switching tabs sets it from that tab's data.
		if (!is_refresh && connectionId == (is_onsale ? 6002 : 6001)) {
			offset = Math.max(0, offset - 10);
		}
		ToastUtil.showMessage(getActivity(), msg);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		finishListView();
		switch (connectionId) {
		case 6001:
			Huoyuan data = JSON.parseObject(response, Huoyuan.class);
			int position;
			// A refresh replaces the list and scrolls to the top; a load-more appends and scrolls
			// to the first new row, for example position 10 after a first page of 10.
			if (is_refresh) {
				huoyuan_data.clear();
				huoyuan_data.addAll(data.supplier_arr);
				position=0;
			} else {
				position=huoyuan_data.size();
				huoyuan_data.addAll(data.supplier_arr);
			}
			mHuoYuanAdapter.setData(huoyuan_data);
			// The list is rebound only while the supplier tab is shown; otherwise the data waits
			// in the adapter until the tab is switched.
			if (!is_onsale){
				lv_list.setAdapter(mHuoYuanAdapter);
				lv_list.getRefreshableView().setSelection(position);
			}
			showNoProduct();
			break;
		case 6002:
			OnsaleResult data_p = JSON.parseObject(response, OnsaleResult.class);
			int sposition;
			if (is_refresh) {
				sposition=0;
				onsale_data.clear();
				onsale_data.addAll(data_p.product_arr);
			} else {
				sposition=onsale_data.size();
				onsale_data.addAll(data_p.product_arr);
			}
			mOnsaleAdapter.setData(onsale_data);
			
			showNoProduct();
			// Same rule as the supplier case; showNoProduct then sets the empty message for
			// whichever tab is current.
			if (is_onsale){
				lv_list.setAdapter(mOnsaleAdapter);
				lv_list.getRefreshableView().setSelection(sposition);
			}
			showNoProduct();
			break;
		default:
			break;
		}
	}

	private void finishListView() {
		LoadingDialogController.getInstance().dismissProgressDialog();
		lv_list.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset = 0;
		limit = 10;
		// Resets paging so the reply clears and refills the current tab from row 0.
		is_refresh = true;
		questNet(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		is_refresh = false;
		// Advances one page of 10 before the request; onResponseFail takes it back if this load
		// fails.
		offset = offset + 10;
		limit = 10;
		questNet(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (dao == null) {
			dao = new ShopCartDao(getActivity());
		}
		// Checked on every resume: the dot shows when the cart holds at least one row and is
		// hidden otherwise.
		List<ShopBean> shopBeans = dao.findAllShopCart();
		if (shopBeans != null && shopBeans.size() > 0) {
			point.setVisibility(View.VISIBLE);
		} else {
			point.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 改变Tab状态
	 * 
	 * @param is_onsale
	 */
	private void changeTab(boolean is_onsale) {
		if (is_onsale) {
			tv_onsale.setTextColor(getResources().getColor(R.color.color_ju_hong));
			line_onsale.setVisibility(View.VISIBLE);
			tv_huoyuan.setTextColor(getResources().getColor(R.color.gray_text_color));
			line_huoyuan.setVisibility(View.INVISIBLE);
		} else {
			tv_onsale.setTextColor(getResources().getColor(R.color.gray_text_color));
			line_onsale.setVisibility(View.INVISIBLE);
			tv_huoyuan.setTextColor(getResources().getColor(R.color.color_ju_hong));
			line_huoyuan.setVisibility(View.VISIBLE);
		}
	}

	private void questNet(boolean is_show) {
		if (is_onsale) {
			// The on-sale call takes offset and limit as rows, while the supplier call takes a
			// page number; for example, offset 20 with limit 10 asks for page 2. is_show is passed
			// through as given: true for tab and first loads, false for pull gestures.
			controller.getFollow_onsale(PreferenceUtil.getInstance(getActivity()).getShopId(), offset, limit, is_show, null);
		} else {
			controller.getFollow_goods_source(PreferenceUtil.getInstance(getActivity()).getShopId(), offset / limit,
					is_show);
		}
	}

	private void showNoProduct() {
		// Only the on-sale tab shows the empty message and hides the list; the supplier tab always
		// shows the list, even with no rows.
		if (is_onsale) {
			if (mOnsaleAdapter.getData() == null || mOnsaleAdapter.getData().size() < 1) {
				txt_no_product.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			} else {
				txt_no_product.setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
			}
		} else {
			txt_no_product.setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Opens the supplier tab the same way a tap does: it loads from offset 0 if the tab is empty,
	 * and otherwise moves offset to its last loaded page.
	 */
	public void refresh(){
		is_onsale = false;
		txt_no_product.setVisibility(View.GONE);
		changeTab(is_onsale);
		if (mHuoYuanAdapter.getData().size() < 1) {
			offset = 0;
			limit = 10;
			questNet(true);
		} else {
			offset = (mHuoYuanAdapter.getData().size() - 1) / limit * limit;
		}
		lv_list.setAdapter(mHuoYuanAdapter);
		showNoProduct();
		
	}
}
