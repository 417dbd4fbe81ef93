/*
 * Lists, page by page, the invitation records for the passport id and supplier id passed in the
 * Intent. A pull-down reloads from offset 0, and a pull-up asks for the rows after those already
 * counted. Requests go through the request controller. Each reply comes back to onResponseSuccess,
 * which parses it into listdata_temp, clears listdata on a refresh, appends the page, redraws, and
 * then calls OnFinal to advance pageNo. pageNo, ListViewFlag and the two lists are the state
 * shared by these steps.
 */
package com.cyneren.wfx.view.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SuppliersInvitation;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MySuppliersInvitationRecordsActivity extends BaseActivity {
	MySuppliersInvitationRecordsActivity activity = this;
	PullToRefreshListView listview;
	/**
	 * The adapter reads listdata directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	Adapter adapter = new Adapter();
	// ListViewFlag: 1000 = pull down to refresh, 1001 = pull up to load more
	int pageNo = 0, pageSize = 10, ListViewFlag = 1001;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_suppliers_invitation_records;
	}

	@Override
	protected void initView() {
		super.initView();
		// Both extras come from the invitation screen; id is sent as b_source.
		id=getIntent().getStringExtra("id");
		supplier_id=getIntent().getStringExtra("supplier_id");
		TextView tv_bar_title = ((TextView) findViewById(R.id.tv_bar_title));
		TextView tv_bar_right_title = ((TextView) findViewById(R.id.tv_bar_right_title));
		tv_bar_title.setText("邀请记录");
		tv_bar_right_title.setText("");

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		initListView();
		// BOTH enables the header pull (onPullDownToRefresh) and the footer pull
		// (onPullUpToRefresh); their labels were set just above.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting pageNo to 0 and setting flag 1000 makes the next reply replace the
				// list instead of extending it.
				pageNo = 0;

				ListViewFlag = 1000;
				requestNetDate_listcommend(id);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pageNo is left as is, so the request asks for the rows after those already
				// counted.
				ListViewFlag = 1001;
				requestNetDate_listcommend(id);
			}
		});
		// The first load uses the defaults pageNo 0 and flag 1001, so it appends to the empty
		// list.
		requestNetDate_listcommend(id);

	}

	void initListView() {
		// The (true, false) proxy sets the header texts and the (false, true) proxy sets the
		// footer texts.
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = listview
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");
	}


	void requestNetDate_listcommend(String passport_id) {
		// The offset is pageNo and the page size is fixed at 10 here; for example, after 23 rows
		// have been counted the string is {"offset":23,"limit":10}.
		String limit2 = "{\"offset\":" + pageNo + ",\"limit\":10}";

		Map<String, Object> datamaps2 ;

		datamaps2 = new TreeMap<String, Object>();

		datamaps2.put("b_source", passport_id);
		datamaps2.put("supplier_id", supplier_id);
		datamaps2.put("limit", limit2);

		// Records in any of these three statuses are requested.
		JSONArray jsonarray2 = new JSONArray();

		jsonarray2.put("apply");

		jsonarray2.put("refuse");

		jsonarray2.put("success");

		datamaps2.put("b_status", jsonarray2);

		getRequestController().requestNetDate_listcommend(datamaps2);

	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {

		// invitation records response
		case 4008:
			SuppliersInvitation bean_l = JSON.parseObject(response, SuppliersInvitation.class);

			// The page is kept in listdata_temp so OnFinal can still count it after it has been
			// appended.
			listdata_temp = bean_l.getFollow_arr();

			// This must run before addAll, because on a pull-down refresh it clears the old rows
			// so the new page replaces them.
			control_list_view();
			listdata.addAll(listdata_temp);
			adapter.notifyDataSetChanged();
			// Runs after the append so the empty view and pageNo reflect the new rows.
			OnFinal();

			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
		// On failure the refresh spinner stops and the empty view is updated. listdata_temp keeps
		// the previous reply, so pageNo is set back to the number of rows shown afterwards.
		case 4008:
			OnFinal();
			pageNo = listdata.size();
			break;
		}
	}

	/**
	 * Only flag 1000 has an effect: listdata is cleared.
	 */
	void control_list_view() {
		if (ListViewFlag == 1000) {
			if (listdata.size() > 0 && listdata_temp.size() > 0) {
			}
			listdata.clear();
		}
		if (ListViewFlag == 1001) {

		}
	}

	/**
	 * Updates the empty view from listdata, stops the pull spinner and advances pageNo by the size
	 * of the last page. For example, with 10 rows shown, a pull-up reply of 3 rows gives pageNo
	 * 13. A pull-up reply with no rows also shows the no-more-data toast.
	 */
	void OnFinal() {
		GlobalUtils.control_empty_view2(activity, listview, listdata,
				R.drawable.yellow_monster, "您还未邀请过朋友哦", "", null);

		listview.onRefreshComplete();

		if (listdata.size() == 0) {

		}
		if (ListViewFlag == 1001
				&& listdata_temp.size() == 0) {
			Utils.showToastShort(activity, "没有更多数据~");
		}
		if (ListViewFlag == 1000) {
		}
		pageNo += listdata_temp.size();
		CloseDialog();
	}

	void CloseDialog() {
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	List<SuppliersInvitation.Follow_arrEntity> listdata = new ArrayList<SuppliersInvitation.Follow_arrEntity>();
	List<SuppliersInvitation.Follow_arrEntity> listdata_temp = new ArrayList<SuppliersInvitation.Follow_arrEntity>();
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdata == null ? 0 : listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no recycled view, but the child views are
			// looked up again on every call.
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(R.layout.layout_suppliers_invitation_record_item, null);
			}
			SuppliersInvitation.Follow_arrEntity bean = listdata.get(position);


			ImageView iv_logo = ((ImageView) convertView
					.findViewById(R.id.iv_logo));

			TextView tv_title = ((TextView) convertView
					.findViewById(R.id.tv_title));
			TextView tv_status = ((TextView) convertView
					.findViewById(R.id.tv_status));

			TextView tv_recommend_time = ((TextView) convertView
					.findViewById(R.id.tv_recommend_time));
			TextView tv_supplier = ((TextView) convertView
					.findViewById(R.id.tv_supplier));

			tv_title.setText(bean.getPassport().getNickname());
			tv_supplier.setText(bean.getSupplier().getSupplier_title());

			String b_status_s = "";
			int color = 0;
			// The status picks a label and colour: refuse and cancel share the same label and
			// colour, while apply and success each have their own. Any other status leaves an
			// empty label with colour 0, which is fully transparent.
			if (bean.getB_status().equals("apply")) {
				b_status_s = "申请中";
				color = Color.parseColor("#6CBD50");
			}
			else if (bean.getB_status().equals("refuse")) {
				b_status_s = "未通过";
				color = Color.parseColor("#FF8878");
			}
			else if (bean.getB_status().equals("cancel")) {
				b_status_s = "未通过";
				color = Color.parseColor("#FF8878");
			} else if (bean.getB_status().equals("success")) {
				b_status_s = "已代理";
				color = Color.parseColor("#999999");
			}
			tv_status.setText(b_status_s);
			tv_status.setTextColor(color);

			// invited_at is turned into a string by concatenation before GlobalUtils.formatTime
			// formats it.
			String currentTime = GlobalUtils.formatTime(bean.getInvited_at() + "");

			tv_recommend_time.setText(currentTime);

			Glide.with(activity)
					.load(bean.getPassport().getAvatar())
					.placeholder(R.drawable.vip_default)
					.transform(new CircleTransform(activity))
					.into(iv_logo);

			return convertView;
		}


	}
	/**
	 * These are defaults only; initView replaces both with the Intent extras.
	 */
	String id = "", supplier_id = "";

}
