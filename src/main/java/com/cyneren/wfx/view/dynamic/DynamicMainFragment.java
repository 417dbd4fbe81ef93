/*
 * Shows a pull-to-refresh list of Dynamic entries for the shop id held in PreferenceUtil, fetched
 * page by page through DynamicController. onViewCreated wires the adapter, an item tap that opens
 * DynamicDetailActivity with that entry's feed id, and pull listeners that ask for the first page
 * or for the page after the last loaded feed id. Results are handled in onResponseSuccess and
 * onResponseFail, where is_guanzhu_refresh, set just before each request, decides whether a reply
 * replaces or extends data_guanzhu. After each successful reply either the list or an inflated
 * empty notice is shown.
 */
package com.cyneren.wfx.view.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.cyneren.wfx.bean.dynamic.Dynamic;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.adapter.dynamic.DynamicAdapter;
import com.cyneren.wfx.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicMainFragment extends BaseFragment implements MainActivity.RefreshDynamic {

	@ViewInject(R.id.search)
	private TextView search;

	@ViewInject(R.id.tv_remen)
	private TextView tv_remen;
	@ViewInject(R.id.line_remen)
	private View line_remen;

	@ViewInject(R.id.line_guanzhu)
	private View line_guanzhu;
	@ViewInject(R.id.tv_guanzhu)
	private TextView tv_guanzhu;

	@ViewInject(R.id.lv_list)
	private PullToRefreshListView lv_list;

	@ViewInject(R.id.rl_empty_pane)
	private ViewGroup viewGroup;

	/**
	 * Every loaded entry in display order; the feed id of its last element is the cursor for the
	 * next page, and this same list object is handed to the adapter after each reply.
	 */
	private List<Dynamic> data_guanzhu = new ArrayList<Dynamic>();

	private DynamicAdapter mAdapter;

	private DynamicController controller;

	/**
	 * Page size sent with each request, and the threshold for pull-up: a reply with fewer entries
	 * turns pull-up off.
	 */
	private int feed_limit = 10;

	/**
	 * True for a pull-down, false for a pull-up; it is set in the listener before the request and
	 * read when the reply arrives.
	 */
	private boolean is_guanzhu_refresh = true;

	private Handler handler = new Handler();

	/**
	 * Puts the list into its refreshing state; posted 500 ms after the view is created and after
	 * each refresh() call, and removed in onDestroy.
	 */
	private Runnable runable = new Runnable() {

		@Override
		public void run() {
			lv_list.setRefreshing(true);
		}
	};

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_dynamic_main;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.tv_dynamic);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		controller = new DynamicController(this);
		mAdapter = new DynamicAdapter(getActivity(), controller);
		lv_list.setAdapter(mAdapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With one header view, a tap on position 3 reads adapter entry 2.
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				// The position is offset by the list's header views before indexing the adapter data.
				intent.putExtra("feed_id", mAdapter.getData().get(position - ((ListView) parent).getHeaderViewsCount()).feed.id);
				startActivity(intent);
			}
		});

		// Each newly created view starts from an empty list, so entries from an earlier view are
		// not kept before the first reply.
		data_guanzhu.clear();

		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				is_guanzhu_refresh = true;
				// Sends an empty string where pull-up sends the last loaded feed id.
				controller.getP_Shop_Feed(PreferenceUtil.getInstance(getActivity()).getShopId(), feed_limit, "", "",
						false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				is_guanzhu_refresh = false;
				// With nothing loaded there is no last feed id, so no request is sent.
				if (data_guanzhu.size() > 0) {
					controller.getP_Shop_Feed(PreferenceUtil.getInstance(getActivity()).getShopId(), feed_limit, "",
							data_guanzhu.get(data_guanzhu.size() - 1).feed.id, false);
				}
			}
		});

		// Schedules the first refresh half a second after the view exists.
		handler.postDelayed(runable, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick({ R.id.tv_guanzhu, R.id.tv_remen, R.id.search })
	private void onViewClick(View v) {
		switch (v.getId()) {// tv_guanzhu关注 tv_remen 热门
		case R.id.tv_guanzhu:
			break;
		case R.id.tv_remen:
			break;
		case R.id.search:
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// Runs before the switch, so the dialog is dismissed and the refresh indicator stopped for
		// every connection id.
		finishListView();
		switch (connectionId) {
		case 5004:
			List<Dynamic> data = JSON.parseArray(response, Dynamic.class);
			// With feed_limit 10, a reply of 10 entries keeps both directions enabled; a reply of
			// 7 allows only pull-down.
			if (data != null && data.size() >= feed_limit) {
				lv_list.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// A pull-down reply replaces the list, so an empty or null reply empties it; a pull-up
			// reply appends after the entries already shown.
			if (is_guanzhu_refresh) {
				data_guanzhu.clear();
				if (data != null) {
					data_guanzhu.addAll(data);
				}
				mAdapter.setData(data_guanzhu);
			} else {
				if (data != null) {
					data_guanzhu.addAll(data);
				}
				mAdapter.setData(data_guanzhu);
			}
			checkforShowEmptyView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		ToastUtil.showMessage(getActivity(), msg);
		finishListView();
	}

	private void finishListView() {
		LoadingDialogController.getInstance().dismissProgressDialog();
		lv_list.onRefreshComplete();
	}

	private void showRemen(boolean is_show) {
		if (is_show) {
			tv_guanzhu.setTextColor(getResources().getColor(R.color.gray_text_color));
			line_guanzhu.setVisibility(View.INVISIBLE);

			tv_remen.setTextColor(getResources().getColor(R.color.color_ju_hong));
			line_remen.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		} else {
			tv_guanzhu.setTextColor(getResources().getColor(R.color.gray_text_color));
			line_guanzhu.setVisibility(View.VISIBLE);

			tv_remen.setTextColor(getResources().getColor(R.color.gray_text_color));
			line_remen.setVisibility(View.INVISIBLE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The empty notice currently in viewGroup, or null when none is shown.
	 */
	View views; // 空view

	private void checkforShowEmptyView() {

		boolean isEmpty = false;
		if (data_guanzhu == null) {
			isEmpty = true;
		} else if (data_guanzhu.size() <= 0) {
			isEmpty = true;
		}

		// Any previous notice is removed first, so at most one is in the pane and a non-empty
		// result drops it.
		if (views != null) {
			viewGroup.removeView(views);
			views = null;
		}
		if (!isEmpty) {
			lv_list.setVisibility(View.VISIBLE);
		} else {
			// The inflated layout is added to viewGroup; any earlier one was removed above.
			views = getActivity().getLayoutInflater().inflate(R.layout.activity_empty_with_text, viewGroup, false);
			viewGroup.addView(views);
			TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
			TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
			ImageView img_empty = (ImageView) views.findViewById(R.id.img_empty);
			img_empty.setBackgroundResource(R.drawable.yellow_monster);
			tv_empty_notice.setText("还没有动态哦~");
			tv_action_item.setText("去关注供货商");
			tv_action_item.setVisibility(View.GONE);
			lv_list.setVisibility(View.GONE);
		}
	}

	/**
	 * Called through MainActivity.RefreshDynamic; it reuses the same delayed runnable as the first
	 * load.
	 */
	@Override
	public void refresh() {
		if (handler != null) {
			handler.postDelayed(runable, 500);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending post so the runnable does not reach lv_list after the fragment is
		// destroyed.
		handler.removeCallbacks(runable);
	}

}
