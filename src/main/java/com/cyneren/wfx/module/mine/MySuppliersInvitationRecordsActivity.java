/*
 * Shows a supplier's invitation records as a pull-to-refresh list that loads 10 rows per request
 * by row offset. The first load and each pull-up append rows, while a pull-down restarts at offset
 * 0 and replaces the rows. Each request is answered through onResponseSuccess or onResponseFail
 * with index 4008. The handlers read ListViewFlag and pageNo, so the refresh listener must set
 * both before it sends the request. Both handlers end in OnFinal, which updates the empty view,
 * stops the refresh animation and moves the offset forward.
 */
package com.cyneren.wfx.module.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SuppliersInvitation;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

public class MySuppliersInvitationRecordsActivity extends BaseActivity {
    MySuppliersInvitationRecordsActivity activity = this;
    PullToRefreshListView listview;
    InvitationRecordAdapter adapter = new InvitationRecordAdapter();
    /**
     * pageNo is a row offset, not a page index; it is sent as "offset" in the request.
     */
    int pageNo = 0;
    int pageSize = 10;
    // 1000: pull-down refresh, 1001: initial load / pull-up load more
    int ListViewFlag = 1001;
    /**
     * listdata holds every row the adapter shows, and listdata_temp holds only the rows from the
     * latest response.
     */
    List<SuppliersInvitation.Follow_arrEntity> listdata = new ArrayList<>();
    List<SuppliersInvitation.Follow_arrEntity> listdata_temp = new ArrayList<>();
    /**
     * id is sent as b_source and supplier_id as supplier_id; initView overwrites both from intent
     * extras, which are null when the extra is absent.
     */
    String id = "";
    String supplier_id = "";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_suppliers_invitation_records;
    }

    void CloseDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Runs after every handled response. The empty view is driven by listdata, so it shows only
     * when no rows are loaded at all. The first load also uses flag 1001, so an empty first page
     * shows the "no more data" toast as well as the empty view.
     */
    void OnFinal() {
        GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "您还未邀请过朋友哦", "", null);
        listview.onRefreshComplete();
        listdata.size();
        if (ListViewFlag == 1001 && listdata_temp.size() == 0) {
            Utils.showToastShort(activity, "没有更多数据~");
        }
        // The offset advances by the rows actually received, not by pageSize: after pages of 10
        // and 4 the next request asks for offset 14. On a failure listdata_temp still holds the
        // previous page, so onResponseFail sets the offset back to the rows shown.
        pageNo += listdata_temp.size();
        CloseDialog();
    }

    /**
     * Only a pull-down (1000) clears the shown rows, and this runs from onResponseSuccess just
     * before addAll, so the old rows stay on screen until the fresh page arrives instead of being
     * duplicated.
     */
    void control_list_view() {
        if (ListViewFlag == 1000) {
            if (listdata.size() > 0) {
                listdata_temp.size();
            }
            listdata.clear();
        }
    }

    void initListView() {
        // getLoadingLayoutProxy(true, false) returns only the header shown on pull-down; the
        // second call below returns only the footer used for pull-up.
        ILoadingLayout label = listview.getLoadingLayoutProxy(true, false);
        label.setPullLabel("下拉刷新...");
        label.setRefreshingLabel("正在载入...");
        label.setReleaseLabel("放开刷新...");

        label = listview.getLoadingLayoutProxy(false, true);
        label.setPullLabel("上拉加载更多...");
        label.setRefreshingLabel("正在载入...");
        label.setReleaseLabel("放开刷新...");
    }

    @Override
    protected void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        supplier_id = getIntent().getStringExtra("supplier_id");

        TextView title = (TextView) findViewById(R.id.tv_bar_title);
        TextView right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        title.setText("邀请记录");
        right_title.setText("");

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        initListView();

        // BOTH enables the pull-down and pull-up gestures, which route to the two callbacks below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset here makes the refresh request ask for offset 0.
                pageNo = 0;
                ListViewFlag = 1000;
                requestNetDate_listcommend(id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is left as OnFinal advanced it, so the request continues after the rows
                // already shown.
                ListViewFlag = 1001;
                requestNetDate_listcommend(id);
            }
        });

        // The first load uses the field defaults, flag 1001 and offset 0, so it appends to the
        // empty list.
        requestNetDate_listcommend(id);
    }

    @Override
    public void onResponseFail(String command, int responseIndex, String errorString) {
        super.onResponseFail(command, responseIndex, errorString);
        LoadingDialogManager.getInstance().dismiss();
        switch (responseIndex) {
            case 4008:
                OnFinal();
                pageNo = listdata.size();
                break;
        }
    }

    @Override
    public void onResponseSuccess(int responseIndex, String response) {
        super.onResponseSuccess(responseIndex, response);
        LoadingDialogManager.getInstance().dismiss();
        switch (responseIndex) {
            case 4008://邀请记录
                // Parsed with fastjson; the new list replaces listdata_temp, which OnFinal then
                // uses both for the toast check and for the offset step.
                listdata_temp = com.alibaba.fastjson.JSON.parseObject(response, SuppliersInvitation.class).getFollow_arr();
                control_list_view();
                listdata.addAll(listdata_temp);
                adapter.notifyDataSetChanged();
                OnFinal();
                break;
        }
    }

    /**
     * Reads the activity's listdata directly, so changing that list and calling
     * notifyDataSetChanged is enough to redraw.
     */
    class InvitationRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (listdata == null)
                return 0;
            return listdata.size();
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

            // A recycled row is reused, but its child views are looked up again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_suppliers_invitation_record_item, null);
            }

            SuppliersInvitation.Follow_arrEntity item = listdata.get(position);

            ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            TextView tv_recommend_time = (TextView) convertView.findViewById(R.id.tv_recommend_time);
            TextView tv_supplier = (TextView) convertView.findViewById(R.id.tv_supplier);

            tv_title.setText(item.getPassport().getNickname());
            tv_supplier.setText(item.getSupplier().getSupplier_title());

            String name = "";
            int color = 0;
            // Maps b_status to a label and a color: "apply", "refuse" or "cancel", and "success".
            // Any other status leaves the label empty and the color at 0, which is fully
            // transparent.
            if (item.getB_status().equals("apply")) {
                color = Color.parseColor("#6CBD50");
                name = "申请中";
            } else if (item.getB_status().equals("refuse") || item.getB_status().equals("cancel")) {
                color = Color.parseColor("#FF8878");
                name = "未通过";
            } else if (item.getB_status().equals("success")) {
                color = Color.parseColor("#999999");
                name = "已代理";
            }
            tv_status.setText(name);
            tv_status.setTextColor(color);


            // invited_at is turned into a string by concatenation before it is passed to
            // GlobalUtils.formatTime.
            String date = item.getInvited_at() + "";
            tv_recommend_time.setText(GlobalUtils.formatTime("" + date));

            // The avatar is cropped to a circle by CircleTransform, and the placeholder is shown
            // while it loads.
            Glide.with(activity).load(item.getPassport().getAvatar())
                    .placeholder(R.drawable.vip_default)
                    .transform(new CircleTransform(activity))
                    .into(iv_logo);

            return convertView;
        }
    }

    void requestNetDate_listcommend(String b_source) {
        // Built as a JSON string by concatenation; with pageNo 14 it reads
        // {"offset":14,"limit":10}.
        String limit = "{\"offset\":" + pageNo + "," + "\"limit\":" + 10 + "}";
        // A TreeMap sends the keys in sorted order: b_source, b_status, limit, supplier_id.
        Map<String, Object> params = new TreeMap<>();
        params.put("b_source", b_source);
        params.put("supplier_id", supplier_id);
        params.put("limit", limit);
        // Asks only for records whose status is apply, refuse or success.
        JSONArray array = new JSONArray();
        array.put("apply");
        array.put("refuse");
        array.put("success");
        params.put("b_status", array);
        getRequestController().requestNetDate_listcommend(params);
    }

}
