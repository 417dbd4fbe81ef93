/*
 * Shows a pull-to-refresh list of the user's shops, paged from the server, with an optional
 * own-shop entry kept first. initView builds the list and adapter, then posts refreshRunnable, so
 * every load, the first included, goes through the refresh listener into requestMyShopList. That
 * method uses the adapter's page counter to decide whether to replace or append rows and whether
 * pulling up stays enabled. onActivityResult handles results from screens the adapter opened: it
 * replaces one edited row or reloads the whole list.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyShopActivity extends BaseActivity {

    /**
     * Request codes that the adapter passes when it starts child screens; onActivityResult tells
     * the results apart by them.
     */
    public final static int REQUEST_SHOP_SETTING = 100;
    public static final int REQUEST_OPEN_SHOP = 101;
    /**
     * Intent extra key; a missing extra counts as true, so the own-shop entry is shown unless the
     * caller passes false.
     */
    public static final String SHOW_MY_OWN_SHOP = "showmyownshop";
    private PullToRefreshRecyclerView myShopRecyclerView;
    private Handler handler = new Handler();
    /**
     * Calls setRefreshing on the list, which starts its refresh and reaches the listener set in
     * initView, so the load runs through requestMyShopList.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            myShopRecyclerView.setRefreshing();
        }
    };
    /**
     * The same list object is handed to the adapter, so the adapter's clear and addAll change it
     * too.
     */
    private List<MyShopDataBean> mShopList;
    private MyShopsAdapter mAdapter;
    private boolean isShowMyShop;

    @Override
    protected void preInit() {
        super.preInit();
        isShowMyShop = getIntent().getBooleanExtra(SHOW_MY_OWN_SHOP, true);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SHOP_SETTING:
                if (resultCode == RESULT_OK && data != null) {
                    MyShopDataBean myShopDataBean = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
                    // lastClickedData was stored when the settings item was tapped; if the list
                    // has since shrunk to that size or below, nothing is replaced.
                    if (mAdapter.lastClickedData >= mAdapter.getList().size()) {
                        break;
                    }
                    String myShopId = mAdapter.getItem(mAdapter.lastClickedData).vshop.v_shop_id;
                    // Replace only when the returned shop has the same id as the row now at that
                    // index, so a list reloaded in the meantime does not get another shop's row
                    // overwritten.
                    if (myShopId.equals(myShopDataBean.vshop.v_shop_id)) {
                        mAdapter.getList().set(mAdapter.lastClickedData, myShopDataBean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_OPEN_SHOP:
                if (resultCode == RESULT_OK) {
                    // Opening a shop changes the server list, so a reload starts at once rather
                    // than after a delay.
                    pullToRefresh(0);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        myShopRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.myShopRecyclerView);
        // BOTH allows pull-down to reload and pull-up to fetch more; requestMyShopList narrows
        // this to PULL_FROM_START once a short page arrives.
        myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myShopRecyclerView.setLayoutManager(linearLayoutManager);
        mShopList = new ArrayList<>();
        // The own-shop entry is added before any data arrives, so it is visible while the first
        // request runs.
        addMyOwnShop(mShopList);
        mAdapter = new MyShopsAdapter(this, mShopList);
        myShopRecyclerView.setAdapter(mAdapter);
        myShopRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts at page 0; pull-up keeps the current page, which
                // requestMyShopList only advances after a full page.
                mAdapter.setPageZero();
                requestMyShopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestMyShopList();
            }
        });

        setTitle("我的小店");
        pullToRefresh(300);
    }

    private void addMyOwnShop(List<MyShopDataBean> shopList) {
        // The own-shop entry is left out only when isHideMyOwnShop() is true: on the ztbest type
        // when the caller asked not to show it, and, because && binds tighter than ||, on the
        // mengmeng type regardless of isShowMyShop.
        if (isHideMyOwnShop()) {
            return;
        }
        shopList.add(newMyOwnShop());
    }

    private boolean isHideMyOwnShop() {
        return !isShowMyShop && !JalvaDorConstant.isYlEnterprise()
                && JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.ztbest
                || JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.mengmeng;
    }

    private MyShopDataBean newMyOwnShop() {
        MyShopDataBean shopBean = new MyShopDataBean();
        shopBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();
        return shopBean;
    }

    /**
     * postpone in mills.
     */
    private void pullToRefresh(int postpone) {
        handler.postDelayed(refreshRunnable, postpone);
    }

    private void requestMyShopList() {
        // Requests the page the adapter holds; on page 0 the rows are replaced, on any other page
        // the new suppliers are appended.
        NetworkRepository.requestMyShopList(mAdapter.getPage(), new BaseHttpCallBack<MyShopListResult>() {
            @Override
            public void onResponse(MyShopListResult response) {
                super.onResponse(response);
                myShopRecyclerView.onRefreshComplete();
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                    // Re-adding after clear keeps the own-shop entry first on every reload.
                    addMyOwnShop(mAdapter.getList());
                }
                mAdapter.addAll(response.supplier_arr);
                // A page of fewer than 10 is treated as the last: e.g. page 0 with 10 rows moves
                // the counter to 1, then a pull-up that gets 4 rows disables pull-up and leaves
                // the counter at 1.
                if (response.supplier_arr.size() < 10) {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    mAdapter.pagePlusOne();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                myShopRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
}
