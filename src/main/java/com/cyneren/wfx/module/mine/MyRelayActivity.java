/*
 * Shows the user's forwarded posts and products as a paged pull-to-refresh list. initView sets up
 * the list, adapter and hidden empty view, then posts runn so the first load starts 300 ms later.
 * Pulling down resets the adapter's page to zero; pulling up keeps it. Both call
 * requestNetData_myrelay, which requests the offset page times ten. onResponseSuccess parses the
 * reply with dataParse, replaces or appends rows, moves the page on and decides whether pull-up
 * stays enabled, while onResponseFail only ends the refresh and shows the empty view when no rows
 * are loaded.
 */
package com.cyneren.wfx.module.mine;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Relay;
import com.cyneren.wfx.bean.my.RelayFromData;
import com.cyneren.wfx.bean.my.RelayFromData2;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.bean.my.RelayProduct;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyRealy.MyRelayAdapter;

/**
 * 我的收藏 转发
 */
public class MyRelayActivity extends BaseActivity {

    private PullToRefreshListView listview;
    private MyRelayAdapter mAdapter;

    /**
     * Starts the refresh in code; the null check covers the case where runn fires before initView
     * has found the list.
     */
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            if (listview != null) {
                listview.setRefreshing();
            }
        }
    };
    /**
     * Built during construction on the main thread, so the posted runn also runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_collet_relay;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleLeftBtn = (TextView) findViewById(R.id.tv_back_title);
        TextView titleTv = (TextView) findViewById(R.id.tv_bar_title);
        TextView title_right = (TextView) findViewById(R.id.tv_bar_right_title);
        titleTv.setText("我的转发");
        title_right.setText("");
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Both directions are on before the first reply; onResponseSuccess narrows this once it
        // knows whether a full page came back.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyRelayAdapter(this);
        listview.setAdapter(mAdapter);
        //add empty view
        View emptyView = DefaultEmptyViewHelper.getEmptyView(this, "您还没有转发任何帖子或商品哦", R.drawable.yellow_monster);
        listview.setEmptyView(emptyView);
        // Kept hidden until a response shows the list is empty, so the empty message does not
        // appear before the first load finishes.
        listview.setEmptyViewVisibility(false);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Page zero gives offset "0" and makes onResponseSuccess clear the old rows before
                // adding the new ones.
                mAdapter.setPageZero();//下拉重置
                requestNetData_myrelay();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // The page is unchanged here, so the request asks for the next ten rows after
                // those already shown.
                requestNetData_myrelay();
            }
        });
        handler.postDelayed(runn, 300);//延迟300毫秒执行刷新

    }

    @Override
    public void onResponseFail(String url, int responseId, String desc) {
        super.onResponseFail(url, responseId, desc);
        // Existing rows stay in place on failure; only the spinner stops.
        listview.onRefreshComplete();
        if (mAdapter.getCount() == 0) {
            listview.setEmptyViewVisibility(true);
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int method, String jsonStr) {
        super.onResponseSuccess(method, jsonStr);
        switch (method) {
            case 4030: {//我的帖子转发
                Relay m = dataParse(jsonStr);
                // A page of zero means this reply answers a pull-down or the first load, so it
                // replaces the list instead of adding to it.
                if (mAdapter.getPage() == 0) {//首页 先清空
                    mAdapter.clear();
                }
                mAdapter.addAll(m.getForward_arr());
                // The page only moves forward on success, so a failed pull-up retries the same
                // offset.
                mAdapter.pagePlusOne();
                listview.onRefreshComplete();
                // Ten rows is a full page, so more may exist. For example, 10 rows keep BOTH
                // enabled, while 7 rows switch to PULL_FROM_START and turn pull-up off.
                if (m.getForward_arr().size() >= 10) {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);//有数据了 打开上拉加载
                } else {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//无更多数据了 关闭上拉加载
                }
                if (mAdapter.getCount() == 0) {
                    listview.setEmptyViewVisibility(true);
                }

            }
            break;
        }
        // Runs for every method id, including ones the switch ignores.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 请求网络数据，按当前页计算偏移量，0开始
     */
    void requestNetData_myrelay() {
        // The offset is sent as a string. Page 0 sends "0" and page 3 sends "30", matching the
        // page size of ten used above.
        getRequestController().request_myrelay("" + (mAdapter.getPage()) * 10);
    }

    /**
     * 解析远程的数据
     */
    private Relay dataParse(String jsonStr) {
        // from_data and f_data arrive as nested JSON strings, so each entry gets a second parse
        // into typed objects after the outer parse.
        Relay m = JSON.parseObject(jsonStr, Relay.class);
        for (Relay.ForwardArrEntity e : m.getForward_arr()) {
            String from_data_str = e.getFrom_data();
            String f_data_str = e.getF_data();
            String type = e.getF_type();
            // Only "team" selects RelayFromData; any other from_type, including null, is parsed as
            // RelayFromData2.
            if ("team".equals(e.getFrom_type())) {
                e.setFromData(JSON.parseObject(from_data_str, RelayFromData.class));
            } else {
                e.setFromData2(JSON.parseObject(from_data_str, RelayFromData2.class));
            }
            // Product types fill RelayProduct and "team_post" fills RelayPost; any other f_type
            // leaves both unset.
            if (type.equals("tmp_product") || type.equals("supplier_product")) {//转发的商品
                e.setRelayProduct(JSON.parseObject(f_data_str, RelayProduct.class));
            } else if (type.equals("team_post")) {//转发的帖子
                e.setRelayPost(JSON.parseObject(f_data_str, RelayPost.class));
            }
        }
        return m;
    }

}
