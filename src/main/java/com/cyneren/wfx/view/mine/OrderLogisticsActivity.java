/*
 * Shows the shipping track for one order. The order detail arrives as JSON in the "data" intent
 * extra. Its fulfilment fields fill the carrier and tracking-number views and seed a path request,
 * and its first trade item fills the product summary. Path results come back through
 * onResponseSuccess for connection id 4026, are reversed into listdata and drawn by the inner
 * Adapter inside a pull-to-refresh scroll view. Pulling down repeats the same request, and both
 * response handlers end the refresh through OnFinal.
 */
package com.cyneren.wfx.view.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.view.LinkTextView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.LogisticPath;
import com.cyneren.wfx.bean.my.ShopSTradeDetail;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLogisticsActivity extends BaseActivity {

    OrderLogisticsActivity activity = this;

    ImageView iv_logo;
    TextView tv_title;
    TextView tv_sell, tv_color, tv_size, tv_num_products, tv_num;

    ShopSTradeDetail bean;
    PullToRefreshScrollView scrollview;
    NoScrollListView listview;
    TextView tv_logistics_company, tv_logistics_id, tv_time;
    /**
     * listdata is what the adapter draws; listdata_temp is refilled on each response so that an
     * empty result leaves the previously shown list in place.
     */
    List<LogisticPath> listdata = new ArrayList<LogisticPath>();
    List<LogisticPath> listdata_temp = new ArrayList<LogisticPath>();

    /**
     * The adapter reads listdata directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    Adapter adapter = new Adapter();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_logistics;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("查看物流");
        tv_bar_right_title.setText("");

        String data = getIntent().getStringExtra("data");
        bean = JSON.parseObject(data, ShopSTradeDetail.class);

        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);

        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_logistics_id = (TextView) findViewById(R.id.tv_logistics_id);

        listview = (NoScrollListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        // The tracking number also goes into tv_logistics_id, which the pull-down refresh reads
        // back as the request id.
        String id = bean.getFulfill().getTracking_number(), code = bean.getFulfill().getCode(), company = bean
                .getFulfill().getTracking_company();
        tv_logistics_id.setText(id);
        tv_logistics_company.setText(company);
        requestNetDate_logisticsdetail(id, code);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sell = (TextView) findViewById(R.id.tv_sell);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_num_products = (TextView) findViewById(R.id.tv_num_products);
        tv_num = (TextView) findViewById(R.id.tv_num);

        // Only the first trade item is shown. The "共N件" count is the number of entries in
        // trade_item_arr, not the sum of quantities: two entries of quantity 3 each show 2.
        if (bean.getTrade_item_arr().size() > 0) {
            ShopSTradeDetail.Trade_item_arrEntity entity = bean.getTrade_item_arr().get(0);
            Glide.with(activity).load(entity.getImg()).into(iv_logo);
            tv_title.setText(entity.getTitle());
            tv_sell.setText("¥" + entity.getPrice());
            // These texts are provisional, because the block below overwrites both views whenever
            // any props exist.
            if (entity.getProps_arr().size() > 0) {
                tv_color.setText(entity.getProps_arr().get(0).getLabel());
                tv_size.setText(entity.getProps_arr().get(0).getName());
            }
            tv_num_products.setText("共" + bean.getTrade_item_arr().size() + "件");
            tv_num.setText(entity.getQuantity() + "");

            List<ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity> listdata_props = entity.getProps_arr();
            if (listdata_props.size() > 0) {
                // Two or more props take this branch; with exactly one, only the first prop is
                // shown.
                if (listdata_props.size() >= 2) {
                    // For props [A, B], tv_color becomes "A.label  A.name" and tv_size becomes
                    // "B.label  B.name", with two spaces between the parts.
                    ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity data0 = listdata_props.get(0);
                    ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity data1 = listdata_props.get(1);
                    tv_color.setText(data0.getLabel() + "  " + data0.getName());
                    tv_size.setText(data1.getLabel() + "  " + data1.getName());
                } else {
                    // With a single prop, name and label go to the reverse views from the
                    // provisional assignment above.
                    tv_color.setText(listdata_props.get(0).getName());
                    tv_size.setText(listdata_props.get(0).getLabel());
                }
            }
        }

        initScorllView();
    }

    void initScorllView() {
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The id is read back from the view rather than the fulfilment bean, which gives
                // the same tracking number set in initView.
                requestNetDate_logisticsdetail(tv_logistics_id.getText().toString(), bean.getFulfill().getCode());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // This enables only the pull-down gesture, which is why the pull-up callback is left
        // empty.
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The progress dialog is dismissed for every connection id before the switch.
        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (connectionId) {
            case 4026:
                try {
                    listdata_temp.clear();
                    // This local shadows the order-detail field bean, so the field is not touched
                    // while parsing.
                    LogisticPath bean;
                    JSONArray array = new JSONArray(response);
                    // 倒序遍历返回的物流记录
                    for (int i = array.length() - 1; i >= 0; i--) {
                        JSONObject obj = array.getJSONObject(i);
                        bean = JSON.parseObject(obj.toString(), LogisticPath.class);
                        listdata_temp.add(bean);
                    }
                } catch (JSONException e) {
                    // Entries parsed before a JSONException stay in listdata_temp and are still
                    // published below.
                    e.printStackTrace();
                }
                // An empty or unparsable response keeps the old list rather than clearing it.
                if (listdata_temp.size() > 0) {
                    listdata.clear();
                    listdata.addAll(listdata_temp);
                }
                // Notify and OnFinal run even when the list is unchanged, so the refresh indicator
                // always stops.
                adapter.notifyDataSetChanged();
                OnFinal();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (connectionId) {
            case 4026:
                // Any failure of the path request shows the same toast and still ends the refresh.
                showToast("没有物流信息");
                OnFinal();
                break;
            default:
                break;
        }
    }

    void OnFinal() {
        // This stops the pull-to-refresh indicator and is needed after both success and failure,
        // or the header stays in its refreshing state.
        scrollview.onRefreshComplete();
    }

    /**
     * The tracking number is sent as logistic_code and the carrier code as shipper_code. A
     * JSONException here only logs, so no request goes out.
     */
    void requestNetDate_logisticsdetail(String id, String code) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("logistic_code", id);
            obj.put("shipper_code", code);
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            // The whole JSON object is passed as a string under the single key "data".
            datamaps.put("data", obj.toString());

            getRequestController().requestNetDate_logistic_path(datamaps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            ViewHolder holder;
            // A recycled row is reused only if its holder was built for this same position.
            // Otherwise a fresh row is inflated, so the position-0 styling never carries over to
            // other rows.
            if ((convertView != null) && ((ViewHolder) convertView.getTag()).pos == position) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                holder.pos = position;
                convertView = getLayoutInflater().inflate(R.layout.adapter_logistics, null);
                holder.tv_content = (LinkTextView) convertView.findViewById(R.id.tv_content);
                holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);

                holder.layout_logistics_timeline_pos0 = (LinearLayout) convertView.findViewById(R.id.layout_logistics_timeline_pos0);
                holder.layout_logistics_timeline_pos1 = (LinearLayout) convertView.findViewById(R.id.layout_logistics_timeline_pos1);

                convertView.setTag(holder);
            }

            String content = listdata.get(position).getAccept_station();
            String date_time = listdata.get(position).getAccept_time();
            // 第一个时间点文字为绿色，并显示时间线起点
            if (position == 0) {
                int color = Color.parseColor("#14952a");
                int color_title = Color.parseColor("#14952a");
                holder.tv_content.setTextColor(color);
                holder.tv_date_time.setTextColor(color);

                holder.layout_logistics_timeline_pos0.setVisibility(View.VISIBLE);
                holder.layout_logistics_timeline_pos1.setVisibility(View.GONE);
            }

            holder.tv_content.set_str(content);
            holder.tv_date_time.setText(date_time);

            return convertView;
        }

        class ViewHolder {
            /**
             * The position this row was inflated for, checked before reuse.
             */
            int pos;
            LinearLayout layout_logistics_timeline_pos0, layout_logistics_timeline_pos1;
            LinkTextView tv_content;
            TextView tv_date_time;
        }
    }

}
