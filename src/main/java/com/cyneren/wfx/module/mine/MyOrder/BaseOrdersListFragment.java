/*
 * Shows one tab of the order list. It turns the tab type from its arguments into status filters,
 * asks the request controller for pages of ten trades, and fills the adapter from each parsed
 * response. Pull-down resets the adapter page to zero and pull-up moves it forward. Both go
 * through requestData, which adds the order-type array and paging fields to the shared datamaps
 * before the call. The response handler clears the list only for page zero, enables pull-up only
 * after a full page, and reports the server total to the host for the pending-payment and
 * rate-pending tabs. The host changes the order type or delayed-delivery filter through
 * onTopPopClick and onTopPopClick1, which schedule a refresh; a broadcast also reloads from page
 * zero.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 每个子界面的订单列表
 */
public class BaseOrdersListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab type values read from the KEY_TAB_TYPE argument and mapped to status filters in
     * initRequestParams.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_PENDING = 1;
    public static final int TAB_WAITINGFORSHIP = 2;
    public static final int TAB_FULFILLED = 3;
    @Deprecated
    public static final int TAB_FINISHED = 4;
    /**
     * TAB_FINISHED and TAB_RATE_PENDING share the value 4, so a switch can carry only one of them
     * as a case; initRequestParams treats 4 as the rate-pending tab.
     */
    public static final int TAB_RATE_PENDING=4;

    public static final String KEY_TAB_TYPE = "key_tab_type";
    public static final String IS_REQUEST_ON_CREATE = "isRequestOnCreate";

    /**
     * Order types chosen by the host popup; getJsonArrParams turns them into the create_type
     * array.
     */
    public static final int ALL_ORDER = 100;//全部
    public static final int PROCUREMENT_ORDER = 101;//自动购买
    public static final int PURCHASING_ORDER = 102;//我代购的

    protected MyRequestController mRequestController_my;
    protected PullToRefreshListView mListView;
    protected OrdersListAdapter mAdapter;
    /**
     * Overwritten from the arguments in initView; it also decides which count callback fires after
     * a load.
     */
    private int TAB_TYPE = TAB_ALL;
    private MyReceiver receiver;
    private int order_type = ALL_ORDER;
    /**
     * The last value passed to onTopPopClick1, compared there to skip repeat requests.
     */
    private int delayed_delivery=0;
    /**
     * Filter map reused for every request. This class only adds or overwrites keys, so a filter
     * such as delayed_delivery stays set for all later loads. TreeMap keeps the keys sorted by
     * name.
     */
    protected Map<String,Object> datamaps = new TreeMap<>();
    /**
     * False from requestData until a 4005 success arrives, and a failure leaves it false. The
     * onTopPopClick methods skip an unchanged value only when it is true, so a repeat click after
     * a pending or failed request still reloads.
     */
    protected boolean isRequestDone;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_orderslist;
    }

    @Override
    public void initView(View rootView){
        super.initView(rootView);
        // The receiver is created once, registered with the activity here and unregistered in
        // onDestroy.
        if(receiver ==null){
            receiver = new MyReceiver();
        }
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.cyneren.wfx.module.mine.MyOrder.MyService");
        getActivity().registerReceiver(receiver,filter);
        mRequestController_my = new MyRequestController(this, getActivity());
        // Requires arguments; a fragment created without a bundle fails here. TAB_TYPE must be
        // read before initRequestParams uses it.
        TAB_TYPE = getArguments().getInt(KEY_TAB_TYPE);
        initRequestParams();

        mListView = (PullToRefreshListView)rootView.findViewById(R.id.ordersListView);
        mAdapter = getOrdersListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Page zero makes onResponseSuccess clear the list before adding the new rows.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // The next page; requestNetDate_listshoptrade turns it into offset page*10.
                mAdapter.pagePlusOne();
                requestData();
            }
        });

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The empty view starts hidden. showEmptyView reveals it when page zero comes back empty
        // or a request fails with nothing listed.
        mEmptyView = mInflater.inflate(R.layout.activity_empty_search_with_text_two, null);
        ImageView ivImg = (ImageView) mEmptyView.findViewById(R.id.img_empty);
        TextView tvItem = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
        TextView tvTip = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
        mEmptyView.setVisibility(View.GONE);
        ivImg.setImageResource(R.drawable.empty_order);
        tvTip.setText(R.string.no_order);
        tvItem.setText(R.string.iWantGoods);
        tvItem.setVisibility(View.VISIBLE);
        // The action button is handled in onClick, which opens the main found screen.
        tvItem.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setEmptyViewVisibility(false);
        initRequestParams();
        // The host sets this flag only on the all-orders tab; getBoolean returns false when it is
        // absent, so the other tabs load when onTopPopClick first reaches them.
        if (getArguments().getBoolean(IS_REQUEST_ON_CREATE)) {
            // runn calls setRefreshing on the list, which shows the refresh header and loads
            // through the pull-down listener.
            handler.postDelayed(runn, 300);
        }
    }

    /**
     * Builds create_type from order_type. ALL_ORDER has no break and falls into the next case,
     * giving ["", "share"]. PURCHASING_ORDER gives ["share"], PROCUREMENT_ORDER gives [""], and
     * any other value gives an empty array.
     */
    private JSONArray getJsonArrParams(){
        JSONArray jsonArray = new JSONArray();
        switch (order_type)
        {
            case ALL_ORDER:
                jsonArray.put("");
            case PURCHASING_ORDER:
                jsonArray.put("share");
                break;
            case PROCUREMENT_ORDER:
                jsonArray.put("");
                break;
        }
        return jsonArray;
    }

    private Handler handler = new Handler();
    /**
     * Shared by the initial load and both onTopPopClick methods; the null check covers a run
     * before initView has set the list.
     */
    private Runnable runn = new Runnable() {

        @Override
        public void run() {
            PullToRefreshBase<?> mPulllistView = mListView;
            if (mPulllistView != null) {
                mPulllistView.setRefreshing();
            }
        }
    };

    /**
     * Only non-empty values are put, so TAB_ALL adds no filter. Example: TAB_WAITINGFORSHIP puts
     * financial_status=paid, status=open and fulfillment_status as the literal string "null".
     */
    protected void initRequestParams() {
        String financialStatus = "";
        String status = "";
        String fulfillmentStatus = "";
        String rate_status="";
        switch (TAB_TYPE) {
            case TAB_ALL:
                // 全部不传

                break;
            case TAB_PENDING:
                financialStatus = "pending";
                status = "open";
                break;
            case TAB_WAITINGFORSHIP:
                financialStatus = "paid";
                status = "open";
                fulfillmentStatus = "null";
                break;
            case TAB_FULFILLED:
                fulfillmentStatus = "fulfilled";
                break;
            case TAB_RATE_PENDING:
                rate_status="pending";
                break;
        }
        if (!TextUtils.isEmpty(financialStatus)) {
            datamaps.put("financial_status", financialStatus);
        }
        if(!TextUtils.isEmpty(status)){
            datamaps.put("status", status);
        }
        if (!TextUtils.isEmpty(fulfillmentStatus)) {
            datamaps.put("fulfillment_status", fulfillmentStatus);
        }
        if(!TextUtils.isEmpty(rate_status)){
            datamaps.put("rate_status",rate_status);
        }
    }

    /**
     * 各个订单列表请求数据不同点
     */
    protected Map<String,Object> getRequestParams() {
        // Recomputed on every request, so an order_type set by onTopPopClick takes effect on the
        // next load and replaces the previous create_type.
        datamaps.put("create_type",getJsonArrParams());   
        return datamaps;
    }

    /**
     * Every list load uses request code 4005, which onResponseSuccess switches on, and always
     * passes is_flush as false.
     */
    protected void requestData() {
        isRequestDone = false;
        requestNetDate_listshoptrade(getRequestParams(), false, 4005);
    }

    /**
     * 请求服务器数据
     * 
     */
    protected void requestNetDate_listshoptrade(Map<String, Object> data_params, boolean is_flush, int requestCode) {
        // Example: page 2 gives {"offset":20,"limit":10}. The page size 10 must match the
        // full-page check in onResponseSuccess.
        String pageArrJson = "{\"offset\":" + mAdapter.getPage() * 10 + ",\"limit\":10}";
        // Shop, paging, fields and sort order are written into the same datamaps, overwriting the
        // values from the previous call.
        data_params.put("shop_id", ShopConfig.getInstance().getShopId());
        data_params.put("limit", pageArrJson);
        data_params.put("fields", "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");
        data_params.put("order_by", "{\"item\":\"created_at\",\"order\":\"desc\"}");
        mRequestController_my.requestNetDate_listshoptradeV1(data_params, is_flush, requestCode);
    }

    @Override
    public void onResponseSuccess(int requestCode, String json) {
        super.onResponseSuccess(requestCode, json);
        // The dialog and refresh header are closed for every success, before the request code is
        // checked.
        LoadingDialogManager.getInstance().dismiss();
        mListView.onRefreshComplete();
        switch (requestCode) {
            case 4005:{// 订单列表
                isRequestDone = true;
                TradeListResult t = JSON.parseObject(json, TradeListResult.class);
                // A missing trade_arr is treated as an empty page.
                if (t.trade_arr == null) {
                    t.trade_arr = new ArrayList<>();
                }

                // count is the server total, not the size of this page.
                int totalCount = t.count;
                if (TAB_TYPE == TAB_PENDING && onGetCountsListener != null) {
                    onGetCountsListener.onGetPendingNum(totalCount);
                }
                if(TAB_TYPE == TAB_RATE_PENDING && onGetCountsListener != null){
                    onGetCountsListener.onGetRateCount(totalCount);
                }
                // Page zero replaces the rows; later pages append to them.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                // Ten or more trades means more may follow, so pull-up is enabled; fewer means the
                // last page, so only pull-down remains. Example: 7 trades gives PULL_FROM_START.
                if(t.trade_arr.size() >= 10){
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // The empty view is shown only for page zero; an empty later page adds nothing and
                // keeps the rows already listed.
                if (!Utils.isListNotEmpty(t.trade_arr) && mAdapter.getPage() == 0) {
                    showEmptyView(true);
                } else {
                    for(TradeArr tradeArr : t.trade_arr){
                        tradeArr.setChildTradeItemInAll();
                    }
                    mAdapter.addAll(t.trade_arr);
                    mAdapter.notifyDataSetChanged();
                }
            }break;
        }
    }

    @Override
    public void onResponseFail(String tag_id, int errorCode, String errorMsg) {
        super.onResponseFail(tag_id, errorCode, errorMsg);
        LoadingDialogManager.getInstance().dismiss();
        mListView.onRefreshComplete();
        // Rows from earlier loads are kept, and isRequestDone stays false.
        if (mAdapter.getCount() == 0) {
            showEmptyView(true);
        }
    }

    private View emptyViewRoot;
    private View mEmptyView;

    protected void showEmptyView(boolean b) {
        mListView.setEmptyViewVisibility(b);
    }

    @NonNull
    protected OrdersListAdapter getOrdersListAdapter() {
        // Uses getOrderType, which returns 2 here and can be overridden.
        return new OrdersListAdapter(getActivity(), getOrderType());
    }

    protected int getOrderType() {
        return 2;
    }

    private OnGetCountsListener onGetCountsListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Counts are reported only when the host implements the interface; otherwise the listener
        // stays null and the callbacks are skipped.
        if (activity instanceof OnGetCountsListener) {
            onGetCountsListener = (OnGetCountsListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_item) {
            UiHelper.startMainOfFound(getActivity());
        }
    }

    /**
     * Skips only when the type is unchanged and the last load succeeded. Otherwise it stores the
     * type and schedules runn, and getRequestParams puts the new create_type on the next request.
     */
    public void onTopPopClick(int order_type) {
        if(this.order_type == order_type && isRequestDone){
            return;
        }
        this.order_type = order_type;
        handler.postDelayed(runn, 300);
    }

    /**
     * The value goes into datamaps at once, so it applies to every later request of this fragment,
     * including pulls and broadcasts.
     */
    public void onTopPopClick1(int delayed_delivery) {
        if(this.delayed_delivery == delayed_delivery && isRequestDone){
            return;
        }
        this.delayed_delivery = delayed_delivery;
        datamaps.put("delayed_delivery", delayed_delivery);
        handler.postDelayed(runn, 300);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Implemented by the host activity and called from onResponseSuccess with the server total.
     */
    public interface OnGetCountsListener {
        public void onGetPendingNum(int num);
        public void onGetRateCount(int rateNum);
    }
    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast of the filter action reloads the list from the first page with the
            // current parameters.
            mAdapter.setPageZero();
            requestData();
        }
    }
}
