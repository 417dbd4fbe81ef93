/*
 * Order search screen with a search bar and a selector panel of order-time presets, order-status
 * options and two date fields. A search from the confirm button or the search bar hides the
 * selector, shows the list and asks for the first page of the shop's trades. Status choices write
 * filter keys into datamaps, while time presets and date pickers set start_created and end_created
 * in Unix seconds. requestNetDate_listshoptrade adds paging, keyword, fields, order and date range
 * before sending. Replies come back to onResponseSuccess as method 4005, and the adapter's page
 * counter decides between replacing or appending rows and whether pull-up loading stays on.
 */
package com.cyneren.wfx.module.mine;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ShopTrade;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrder.OrdersListAdapter;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MyOrderSearchActivity extends BaseActivity {

    MyOrderSearchActivity activity = this;
    private LeeToolsClearEditText et_search;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private Button btn_search;
    private RadioGroup rg_order_time;
    private RadioGroup rg_order_status;

    List<ShopTrade.Trade_arrEntity> listdata = new ArrayList<>();

    private View mEmptyView;
    PullToRefreshListView listview;
    private OrdersListAdapter adapter;

    LinearLayout layout_selector;

    /**
     * Range bounds in Unix seconds, with end exclusive; -1 means unbounded and is sent as an empty
     * string. The initial time preset set at the end of initView makes both -1 before any search.
     */
    private int start_created;
    private int end_created;

    private DefaultSearchBarView defaultSearchBarView;

    /**
     * Request parameters. Only the status listener clears this map, so status keys persist across
     * pages, while each request overwrites the paging, keyword and date keys.
     */
    Map<String, Object> datamaps = new TreeMap<>();

    int last_index = -1;
    /**
     * Set by DoSearch so the next 4005 reply clears the adapter before adding rows, then reset
     * there.
     */
    boolean bChange = false;

    /**
     * Kept in a field so the date pickers can detach and reattach this same listener around
     * clearCheck.
     */
    DateRangeCheckListener OrderTimeCheckListener = new DateRangeCheckListener();

    @Override
    protected void initView() {
        super.initView();

        // The adapter also holds the page counter that sets the request offset.
        adapter = new OrdersListAdapter(MyOrderSearchActivity.this, 2);

        final Button btn_erp = (Button)findViewById(R.id.confirmBtn);
        btn_erp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DoSearch();
            }
        });

        defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
        defaultSearchBarView.setPresenter(new SearchPresenter(defaultSearchBarView));
        defaultSearchBarView.setHint("收货人姓名，手机搜索");
        defaultSearchBarView.getSearchSrcTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the keyword returns to the selector; the loaded rows stay in the
                // adapter but hidden.
                if (editable.length() == 0) {              
                    layout_selector.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
        });

        layout_selector = (LinearLayout) findViewById(R.id.layout_selector);
        rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
        rg_order_status = (RadioGroup) findViewById(R.id.rg_order_status);

        rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);

        rg_order_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each option clears the map first so keys from the previous option, such as
                // fulfillment_status, do not carry over; every option sets create_type to the
                // two-element array ["", "share"].
                if (i == R.id.rb_order_status_1) {         //全部
                    datamaps.clear();

                    JSONArray ja = new JSONArray();
                    ja.put("");
                    ja.put("share");
                    datamaps.put("create_type", ja);
                } else if (i == R.id.rb_order_status_2) {
                    datamaps.clear();
                    datamaps.put("financial_status", "paid");
                    datamaps.put("status", "open");
                    // Sent as the literal string "null", not a Java null.
                    datamaps.put("fulfillment_status", "null");

                    JSONArray ja = new JSONArray();
                    ja.put("");
                    ja.put("share");
                    datamaps.put("create_type", ja);

                } else if (i == R.id.rb_order_status_3) {
                    datamaps.clear();
                    datamaps.put("financial_status", "paid");
                    datamaps.put("status", "open");
                    datamaps.put("fulfillment_status", "fulfilled");

                    JSONArray ja = new JSONArray();
                    ja.put("");
                    ja.put("share");
                    datamaps.put("create_type", ja);

                } else if (i == R.id.rb_order_status_4) {
                    datamaps.clear();
                    datamaps.put("financial_status", "pending");
                    datamaps.put("status", "open");

                    JSONArray ja = new JSONArray();
                    ja.put("");
                    ja.put("share");
                    datamaps.put("create_type", ja);
                }
            }
        });

        tv_date_start = (TextView)findViewById(R.id.tv_date_start);
        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Time.month is zero-based, so the picker, which takes a 1-based month, gets month
                // + 1 to open on the current month.
                Time time = new Time(Time.getCurrentTimezone());
                time.set(System.currentTimeMillis());
                final AlertDialog builder = new AlertDialog.Builder(activity).create();
                builder.show();
                DatePicker picker = new DatePicker(activity);
                picker.setDate(time.year, time.month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tv_date_start.setText(date);

                        // The picked string is split on "-" into year, month and day; the month is
                        // made zero-based again for GregorianCalendar, giving local midnight of
                        // that day.
                        String newdate[] = date.split("-");
                        int year = Integer.parseInt(newdate[0]);
                        int month = Integer.parseInt(newdate[1]);
                        int day = Integer.parseInt(newdate[2]);
                        Calendar calendar =new GregorianCalendar(year, month-1, day);

                        start_created = (int)(calendar.getTimeInMillis()/1000);

                        // With both fields filled the range is custom, so any preset check is
                        // cleared. The listener is detached first because clearCheck reports id
                        // -1, and the listener would then rewrite both date fields from the stored
                        // bounds, overwriting the picked text.
                        if(tv_date_end.getText().length()>0) {
                            rg_order_time.setOnCheckedChangeListener(null);
                            rg_order_time.clearCheck();
                            rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
                        }

                        builder.dismiss();
                    }
                });

                android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.getWindow().setContentView(picker, params);
                builder.getWindow().setGravity(Gravity.CENTER);
            }
        });

        tv_date_end = (TextView)findViewById(R.id.tv_date_end);
        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Time time = new Time(Time.getCurrentTimezone());
                time.set(System.currentTimeMillis());
                final AlertDialog builder = new AlertDialog.Builder(activity).create();
                builder.show();
                DatePicker picker = new DatePicker(activity);
                picker.setDate(time.year, time.month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tv_date_end.setText(date);

                        String newdate[] = date.split("-");
                        int year = Integer.parseInt(newdate[0]);
                        int month = Integer.parseInt(newdate[1]);
                        int day = Integer.parseInt(newdate[2]);
                        Calendar calendar =new GregorianCalendar(year, month-1, day);

                        // Adding 86400 moves the bound to the next local midnight, so the whole
                        // picked end day falls inside the exclusive range.
                        end_created = (int)(calendar.getTimeInMillis()/1000)+86400;

                        if(tv_date_start.getText().length()>0) {
                            rg_order_time.setOnCheckedChangeListener(null);
                            rg_order_time.clearCheck();
                            rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
                        }
                        builder.dismiss();
                    }
                });

                android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.getWindow().setContentView(picker, params);
                builder.getWindow().setGravity(Gravity.CENTER);
            }
        });


        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        // Inflated without a parent; the list shows it only while the adapter is empty.
        mEmptyView = LayoutInflater.from(MyOrderSearchActivity.this).inflate(R.layout.activity_empty_search_with_text_two, null);
        ImageView image = (ImageView) mEmptyView.findViewById(R.id.img_empty);
        TextView tv_item = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
        TextView tv_notice = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
        mEmptyView.setVisibility(View.GONE);
        image.setImageResource(R.drawable.empty_search);
        tv_notice.setText(R.string.empty_search_notice_text);
        tv_item.setVisibility(View.GONE);
        listview.setEmptyView(mEmptyView);

        // Pull-up loading stays off until a reply returns a full page.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the current filters; the offset comes from the page
                // counter the previous reply advanced.
                requestNetDate_listshoptrade(datamaps, true);
            }
        });

        listview.setVisibility(View.GONE);

        // These checks fire the listeners: "all" fills datamaps and the second time preset sets
        // both bounds to -1 and blanks the date fields.
        rg_order_status.check(R.id.rb_order_status_1);
        rg_order_time.check(R.id.rb_order_time2);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_search;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and returns to the selector, and only otherwise leaves
        // the screen.
        if (defaultSearchBarView.isSearchOpen()) {
            defaultSearchBarView.closeSearch();
            layout_selector.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    void CloseDialog(){
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseFail(String request_url, int status,String msg) {
        super.onResponseFail(request_url, status, msg);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int method, String strResult) {
        super.onResponseSuccess(method, strResult);

        LoadingDialogManager.getInstance().dismiss();

        switch (method) {
            // Response 4005 is handled as the trade list for this screen. A missing trade_arr is
            // treated as an empty page.
            case 4005: {
                // Ends the pull-up indicator whether or not rows arrived.
                listview.onRefreshComplete();
                TradeListResult result = JSON.parseObject(strResult, TradeListResult.class);
                List<TradeArr> listtradedata = result.trade_arr != null ? result.trade_arr : new ArrayList<TradeArr>();

                // A new search or the first page replaces the rows; later pages append.
                if(bChange||adapter.getPage()==0) {
                    adapter.clear();
                    bChange = false;
                }

                for (TradeArr tradeArr : listtradedata) {
                    tradeArr.setChildTradeItemInAll();
                }
                adapter.addAll(listtradedata);

                // 10 matches the request limit: a full page may have more after it and enables
                // pull-from-end, while a shorter page is treated as the last.
                if(listtradedata.size()>=10){
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }else{
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // Advanced after every reply, so the next request's offset is page*10; after the
                // first page the counter is 1 and the offset 10.
                adapter.pagePlusOne();
                // An empty adapter means the search found nothing; a non-empty adapter with an
                // empty page means paging reached the end.
                if(adapter.getCount() == 0){
                    Utils.showToastShort(activity, "没有数据~");
                }else {
                    if(listtradedata.size() == 0) {
                        Utils.showToastShort(activity, "没有更多数据~");
                    }
                }
            }

            CloseDialog();
            break;
        }
    }

    /**
     * Maps a time preset to start_created and end_created, then shows both bounds as yyyy-MM-dd.
     * Any id not listed, such as -1 from clearCheck, leaves the bounds unchanged and only rewrites
     * the fields.
     */
    class DateRangeCheckListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {

            // Time.month is zero-based like GregorianCalendar's, so it is passed without
            // adjustment below.
            Time time = new Time(Time.getCurrentTimezone());
            time.set(System.currentTimeMillis());
            Log.e(TAG, time.toString());

            if (i == R.id.rb_order_time1) {         //今天
                // Today: local midnight to the next midnight, so the end field shows tomorrow's
                // date.
                Calendar calendar =new GregorianCalendar(time.year, time.month, time.monthDay);
                start_created = (int)(calendar.getTimeInMillis()/1000);
                end_created = start_created + 86400;
            } else if (i == R.id.rb_order_time2) {
                start_created = -1;
                end_created = -1;
            } else if (i == R.id.rb_order_time3) {
                // Previous day: from one day before today's midnight up to today's midnight.
                Calendar calendar =new GregorianCalendar(time.year, time.month, time.monthDay);
                end_created = (int)(calendar.getTimeInMillis()/1000);
                start_created = end_created - 86400;
            } else if (i == R.id.rb_order_time4) {
                // Three days: end is tomorrow's midnight and start is 259200 seconds earlier,
                // covering the two days before today plus today.
                Calendar calendar =new GregorianCalendar(time.year, time.month, time.monthDay);
                end_created = (int)(calendar.getTimeInMillis()/1000)+86400;
                start_created = end_created - 86400*3;
            }

            String date_start = "";
            String date_end = "";

            // With no bounds the date fields stay empty.
            if(start_created==-1&&end_created==-1){

            }else{
                // Multiplying by 1000L promotes to long before the product, since seconds times
                // 1000 overflows int.
                long start = Long.parseLong(""+(start_created*1000L));
                long end = Long.parseLong(""+(end_created*1000L));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                date_start = sdf.format(new Date(start));
                date_end = sdf.format(new Date(end));
            }
            tv_date_start.setText(date_start);
            tv_date_end.setText(date_end);

        }
    }

    /**
     * Lets a search-bar submit run the base handling and then the same DoSearch as the confirm
     * button.
     */
    private class SearchPresenter extends DefaultSearchViewPresenter {

        public SearchPresenter(DefaultSearchViewContract.View view) {
            super(view);
        }
        @Override
        public void doSearch(String key) {
            super.doSearch(key);

            DoSearch();
        }
    }

    /**
     * Resets paging and sets bChange so the reply replaces the current rows, then switches from
     * the selector to the list.
     */
    void DoSearch(){

        bChange = true;

        adapter.setPageZero();
        requestNetDate_listshoptrade(datamaps, true);

        layout_selector.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }

    void requestNetDate_listshoptrade(Map<String, Object> datamaps, boolean needcache){
        // JSON text built by concatenation; page 2 gives {"offset":20,"limit":10}.
        String vallimit = "{\"offset\":"+adapter.getPage()*10+",\"limit\":10}";

        String vfields = "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]";
        String vorder_by = "{\"item\":\"created_at\",\"order\":\"desc\"}";

        datamaps.put("shop_id", ShopConfig.getInstance().getShopId());
        datamaps.put("title", defaultSearchBarView.getSearchKey());
        datamaps.put("limit", vallimit);
        datamaps.put("fields",vfields);
        datamaps.put("order_by", vorder_by);

        // -1 marks an open bound and is sent as an empty string instead of a number.
        if(start_created==-1){
            datamaps.put("start_created", "");
        }else {
            datamaps.put("start_created", start_created);
        }

        if(end_created==-1){
            datamaps.put("end_created", "");
        }else {
            datamaps.put("end_created", end_created);
        }

        getRequestController().requestNetDate_listshoptrade(datamaps, needcache);
    }
}
