/*
 * Lists one supplier's products ten at a time in a pull-to-refresh list, sorted by sales, update
 * time or price. onCreate picks one of two request kinds from the Intent: a plain listing that
 * also passes the title, or a listing by tag; changeTab repeats that choice with the current
 * offset, limit, item and order, which the sort taps and pull gestures set first. Product replies
 * go through addData, which restarts or extends the adapter's list and enables pull-up only after
 * a full page. It also requests follow info for the supplier and, on each resume, shows a dot when
 * the shopping cart holds items.
 */
package com.cyneren.wfx.view.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.dynamic.ProductAllAdapter;
import com.cyneren.wfx.view.shopcart.ShopCartActivity;
import com.cyneren.wfx.module.search.SearchTagActivity;

public class ProductAllActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_bar_title;

	@ViewInject(R.id.tv_bar_right_cart)
	private TextView tv_bar_right_cart;

	@ViewInject(R.id.tv_bar_right_search)
	private TextView tv_bar_right_search;
	@ViewInject(R.id.price_text)
	private TextView price_text;
	@ViewInject(R.id.price_line)
	private View price_line;
	@ViewInject(R.id.default_text)
	private TextView default_text;
	@ViewInject(R.id.default_line)
	private View default_line;
	@ViewInject(R.id.new_text)
	private TextView new_text;
	@ViewInject(R.id.new_line)
	private View new_line;

	@ViewInject(R.id.p_gridview)
	private PullToRefreshListView mPullRefreshGridView;
	@ViewInject(R.id.rl_empty_pane)
	private ViewGroup viewGroup;

	private GridView p_gridview;
	private ProductAllAdapter mAdapter;
	/**
	 * Index of the first product to request; pull-up adds 10, while pull-down and every sort tap
	 * reset it to 0, which makes addData clear the list first.
	 */
	private int offset = 0;
	private int limit = 10;

	private String supplier_id = "";
	private String tag = null;
	@ViewInject(R.id.point)
	private TextView point;

	/**
	 * Price sort toggle: at 1 the next price tap sorts ascending and moves to 2, at 2 it sorts
	 * descending and returns to 1; the sales and update taps reset it to 1.
	 */
	private int onsale_type = 1;
	private DynamicController controller;
	private String order = "desc"; // 表示倒序或正序
	private String item = "sell_count"; // _at 或 price 或 sell_count分别表示上架时间、售价、销量
	private ShopCartDao dao = null;

	private OnsaleResult info;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new DynamicController(this);
		supplier_id = getIntent().getStringExtra("supplier_id");
		// Falls back to a fixed supplier id when the caller gives none.
		if (supplier_id == null) {
			supplier_id = "1VFJI";
		}
		mAdapter = new ProductAllAdapter(this);
		mPullRefreshGridView.setAdapter(mAdapter);
		mPullRefreshGridView.setOnRefreshListener(this);

		tag = getIntent().getStringExtra("tag");
		title = getIntent().getStringExtra("title");
		// Without a tag the title extra, or an empty string, is sent with the request, and the bar
		// shows that title or a fixed caption when it is absent.
		if (tag == null) {
			if (title == null) {
				title = "";
				tv_bar_title.setText("全部商品");
			} else {
				tv_bar_title.setText(title);
			}

			controller.getP_ListRequest(offset, limit, "sell_count", "desc", supplier_id,
					PreferenceUtil.getInstance(this).getShopId(), title, true);
		} else {
			// The tag extra holds two comma-separated parts, so it must contain a comma:
			// "12,Shoes" sends tag "12" and shows "Shoes" in the bar.
			String[] t = tag.split(",");
			tag = t[0];
			tv_bar_title.setText(t[1]);
			controller.getP_ListRequestByTag(offset, limit, "sell_count", "desc", supplier_id,
					PreferenceUtil.getInstance(this).getShopId(), new String[] { tag });
			tv_bar_right_search.setVisibility(View.INVISIBLE);// 标签下不能搜索
		}

		controller.get_Shop_follow_info(PreferenceUtil.getInstance(this).getShopId(), supplier_id); // 查询该供货商要不要关注
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.product_list;
	}

	@OnClick({ R.id.tv_back, R.id.tv_bar_right_search, R.id.tv_bar_right_cart, R.id.price_text, R.id.new_text,
			R.id.default_text })
	private void onViewClick(View view) {

		switch (view.getId()) {
		case R.id.default_text:// 默认
			default_text.setTextColor(getResources().getColor(R.color.color_ju_hong));
			default_line.setVisibility(View.VISIBLE);
			new_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			new_line.setVisibility(View.INVISIBLE);
			price_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			price_line.setVisibility(View.INVISIBLE);
			price_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow, 0);
			// 点击同一个view按照先升序，后降序的规则来判断
			onsale_type = 1;
			item = "sell_count";
			order = "desc";
			offset = 0;
			limit = 10;
			changeTab(true);
			break;
		case R.id.new_text:// 更新
			default_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			default_line.setVisibility(View.INVISIBLE);
			new_text.setTextColor(getResources().getColor(R.color.color_ju_hong));
			new_line.setVisibility(View.VISIBLE);
			price_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			price_line.setVisibility(View.INVISIBLE);
			price_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow, 0);
			// 点击同一个view按照先升序，后降序的规则来判断
			onsale_type = 1;
			offset = 0;
			limit = 10;
			item = "updated_at";
			order = "desc";
			changeTab(true);
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_bar_right_search:
			Intent intent = new Intent(this, SearchTagActivity.class);
			intent.putExtra("supplier_id", supplier_id);
			startActivity(intent);
			break;
		case R.id.tv_bar_right_cart:
			Intent intent1 = new Intent(this, ShopCartActivity.class);
			startActivity(intent1);
			break;
		case R.id.price_text:// 价格
			default_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			default_line.setVisibility(View.INVISIBLE);
			new_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
			new_line.setVisibility(View.INVISIBLE);
			price_text.setTextColor(getResources().getColor(R.color.color_ju_hong));
			// Starting from the sales tab, the first price tap sorts asc with the up arrow, the
			// second sorts desc with the down arrow, the third asc again.
			if (onsale_type == 1) {
				price_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_top, 0);
				onsale_type++;
				order = "asc";
			} else if (onsale_type == 2) {
				price_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_bottom, 0);
				order = "desc";
				onsale_type = 1;
			}
			price_line.setVisibility(View.VISIBLE);
			offset = 0;
			limit = 10;
			item = "price";

			changeTab(true);
			break;
		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// Both run before the switch, so every reply, whatever its connection id, ends the loading
		// dialog and the refresh.
		disMissLoadingDiaLog();
		refreshDone();
		switch (connectionId) {
		case 5001:
			addData(response);
			break;

		case 5002:
			addData(response);
			break;
		case 5013:
			// Only a non-empty reply other than "{}" changes the adapter's b_status, taken from
			// the follow object.
			if (!TextUtils.isEmpty(response)) {
				if (response.equals("{}")) {
					FollowBean bean = JSON.parseObject(response, FollowBean.class);
				} else {
					FollowResult fr = JSON.parseObject(response, FollowResult.class);
					mAdapter.b_status = fr.follow.b_status;
				}
			}
			break;
		case 5016:
			addData(response);
			break;

		}
	}

	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		ToastUtil.showMessage(this, msg);
		disMissLoadingDiaLog();
		refreshDone();
		// A failed page load after a pull-up steps offset back so the same page is requested again.
		if (offset > 0 && (conectionId == 5001 || conectionId == 5002 || conectionId == 5016)) {
			// E.g. a pull-up moves offset from 10 to 20; if it fails, offset returns to 10 and the
			// next pull-up asks for 20 again.
			offset = offset - 10;
		}
	}

	/**
	 * Sends the request for the current state; is_show is passed only to the non-tag request.
	 */
	private void changeTab(boolean is_show) {
		if (tag == null) {

			controller.getP_ListRequest(offset, limit, item, order, supplier_id,
					PreferenceUtil.getInstance(this).getShopId(), title, is_show);
		} else {
			controller.getP_ListRequestByTag(offset, limit, item, order, supplier_id,
					PreferenceUtil.getInstance(this).getShopId(), new String[] { tag });
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> gridViewPullToRefreshBase) {
		// Pull-down reloads the first page under the current sort.
		offset = 0;
		limit = 10;
		changeTab(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> gridViewPullToRefreshBase) {
		// Pull-up asks for the next ten after those already requested.
		offset = offset + 10;
		limit = 10;
		changeTab(false);
	}

	private void refreshDone() {
		mPullRefreshGridView.onRefreshComplete();
	}

	/**
	 * Clears the list only when offset is 0, so page one replaces and later pages append; with
	 * limit 10, a page of 10 products enables pull-up and a page of 4 leaves pull-down only.
	 */
	private void addData(String response) {
		if (offset == 0) {
			mAdapter.getData().clear();
		}
		// parseObject returns null for empty input, which adds nothing.
		info = JSON.parseObject(response, OnsaleResult.class);
		if (info != null && info.product_arr != null) {
			mAdapter.getData().addAll(info.product_arr);
		}
		mAdapter.notifyDataSetChanged();
		if (info != null && info.product_arr != null && info.product_arr.size() >= limit) {
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		// Search is made invisible only in tag mode, so the empty notice is managed only for tag
		// listings.
		if (tv_bar_right_search.getVisibility() != View.VISIBLE) {// 标签下
			checkforShowEmptyView();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The DAO is made once and the cart is checked on every resume, so the dot follows cart
		// changes made on other screens.
		if (dao == null) {
			dao = new ShopCartDao(this);
		}
		if (dao.findAllShopCart() != null && dao.findAllShopCart().size() > 0) {
			point.setVisibility(View.VISIBLE);
		} else {
			point.setVisibility(View.INVISIBLE);
		}

	}

	private void checkforShowEmptyView() {
		boolean isEmpty = false;
		if (mAdapter.getData() == null) {
			isEmpty = true;
		} else if (mAdapter.getData().size() <= 0) {
			isEmpty = true;
		}
		// A non-empty result clears the pane and shows the list again.
		if (!isEmpty) {
			viewGroup.removeAllViews();
			mPullRefreshGridView.setVisibility(View.VISIBLE);
		} else {
			View views = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, null);
			// The pane is cleared before adding, so repeated empty results show a single empty
			// view, and results with products drop it.
			viewGroup.removeAllViews();
			viewGroup.addView(views);

			TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
			TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
			ImageView img_empty = (ImageView) views.findViewById(R.id.img_empty);
			img_empty.setBackgroundResource(R.drawable.yellow_monster);
			tv_empty_notice.setText("该标签下暂无商品~");
			tv_action_item.setVisibility(View.INVISIBLE);
			mPullRefreshGridView.setVisibility(View.GONE);
		}
	}
}
