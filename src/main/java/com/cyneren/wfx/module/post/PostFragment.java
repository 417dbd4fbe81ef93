/*
 * Shows a paged list of posts in a pull-to-refresh RecyclerView and loads 10 per request through
 * IndexRequestController. onCreate reads the arguments and registers a receiver for getAction().
 * Each broadcast triggers refresh(). initView sets up the title, list and adapter and then
 * refreshes. Pull-down resets the adapter page and reloads. Pull-up sends the last regular post id
 * as max_id. onGetPosts clears on page zero, appends the page, updates the allowed pull directions
 * and moves the page on. The receiver is unregistered in onDestroy.
 */
package com.cyneren.wfx.module.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostFragment extends BaseFragment implements MainActivity.Refreshable, View.OnClickListener {

    /**
     * When true, pull-down is never allowed and refresh() loads straight away instead of through
     * the pull indicator.
     */
    private boolean canNotPullFromStart;

    public static final String CAN_NOT_PULL_FROM_START = "canNotPullFromStart";

    private boolean isShowTitle;
    private View titleLayout;

    private RefreshBroadcastReceiver mRefreshBroadcast;
    protected Handler handler = new Handler();

    protected PullToRefreshRecyclerView listview;
    private IndexRequestController requestController;
    protected NewPostsAdapter adapter;
    /**
     * Id of the last non-"rec_" post received; sent as max_id on pull-up loads.
     */
    protected String mMaxId = "";


    /**
     * Delayed by refresh(); setRefreshing makes the pull-to-refresh library report a refresh to
     * the listener set in init, which runs initLoadData.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            listview.setRefreshing();
        }
    };

    /**
     * isNestedScroll is stored as a Serializable Boolean, while the other two flags are stored as
     * booleans.
     */
    public static Bundle getPostFragmentBundle(boolean isShowTitle,boolean canNotPullFromStart,boolean isNestedScroll){
        Bundle b = new Bundle();
        b.putBoolean("isShowTitle",isShowTitle);
        b.putBoolean(CAN_NOT_PULL_FROM_START,canNotPullFromStart);
        b.putSerializable("isNestedScroll",isNestedScroll);
        return b;
    }

    public static PostFragment newInstance(boolean isShowTitle,boolean canNotPullFromStart,boolean isNestedScroll){
        PostFragment f = new PostFragment();
        f.setArguments(getPostFragmentBundle(isShowTitle,canNotPullFromStart,isNestedScroll));
        return f;
    }

    /**
     * Broadcast action that triggers refresh(); subclasses can override it to listen for a
     * different action.
     */
    protected String getAction(){
        return "tagrefreshposts";
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_index_2;
    }

    void init(View view) {
        titleLayout = view.findViewById(R.id.titleLayout);
        if (isShowTitle) {
            view.findViewById(R.id.tv_left).setVisibility(View.INVISIBLE);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(JalvaDorConstant.isYlEnterprise()?"有料":"动态");

            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
            if(JalvaDorConstant.isYlEnterprise()){
                // For enterprise builds the search button is hidden for seed users whose protected
                // flag is 1, and otherwise shows the search icon.
                if(ShopConfig.getInstance().isSeed()&&ShopConfig.getInstance().getUserProtected()==1){
                    tv_right.setVisibility(View.GONE);
                }else{
                    tv_right.setBackgroundResource(R.drawable.topbar_search);
                    tv_right.setOnClickListener(this);//搜索
                }
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        listview = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Sets the starting pull mode; onGetPosts changes it after each load depending on the page
        // size.
        if(!canNotPullFromStart){
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        setViewNestedScroll();

        // newAdapter must run before setAdapter and setHeaderView, and subclasses override it to
        // use a different adapter.
        newAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullUpToRefresh();
            }
        });

        setHeaderView();
    }

    /**
     * Page zero means no max_id is sent and offset is 0; the next onGetPosts clears the old items.
     */
    protected void initLoadData() {
        adapter.setPageZero();
        requestNetData_list(true, false);
    }


    private void initListener() {

    }


    private void initProcess() {
        refresh();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // The controller must exist before initProcess, because the first refresh may request data
        // straight away.
        requestController = new IndexRequestController(this);
        View statusHeightLL= view.findViewById(R.id.statusHeightLL);
        // The status-bar spacer is shown only when hosted by PlatformMainActivity.
        statusHeightLL.setVisibility((getActivity()instanceof PlatformMainActivity)?View.VISIBLE:View.GONE);
        init(view);
        initListener();
        initProcess();
    }

    protected void newAdapter(){
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.YOULIAO,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the adapter can handle activities started from list items.
        adapter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //有料搜索
            case R.id.tv_right:
                startActivity(new Intent(getActivity(), FindMainSearchActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment must be created with a bundle
        // such as the one from getPostFragmentBundle.
        isShowTitle = getArguments().getBoolean("isShowTitle");
        canNotPullFromStart = getArguments().getBoolean(CAN_NOT_PULL_FROM_START);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter may be null if the fragment is destroyed before initView ran.
        if(adapter!=null){
            adapter.onDestroy();
        }
        if (mRefreshBroadcast != null) {
            getActivity().unregisterReceiver(mRefreshBroadcast);
            mRefreshBroadcast = null;
        }
    }

    protected void onGetPosts(String json) {
        // Page zero is a fresh load: old items are dropped and any refresh-complete listener is
        // told.
        if (adapter.getPage() == 0) {
            adapter.clear();
            if (onRefreshCompleteListener != null) {
                onRefreshCompleteListener.onRefreshComplete();
            }
        }

        List<PostBean> list = JSON.parseArray(json,PostBean.class);
        adapter.addAll(list);

        // Posts whose list_type contains "rec_" are counted but not used for max_id; e.g. 12 items
        // with 3 such posts give 9 regular ones.
        int recCount = 0;
        int size =list.size();
        for (int i = 0; i <size; i++) {
            PostBean bean = list.get(i);
            if(!bean.list_type.contains("rec_")){
                mMaxId = bean.posts.id;
            }else{
                recCount++;
            }
        }

        // Pull-up is allowed only when at least 10 regular posts arrived; with 9 the list stays at
        // pull-down only, or disabled when pull-from-start is off.
        if (list.size()-recCount >= 10) {
            listview.setMode(canNotPullFromStart?PullToRefreshBase.Mode.PULL_FROM_END:PullToRefreshBase.Mode.BOTH);
        } else {
            listview.setMode(canNotPullFromStart?PullToRefreshBase.Mode.DISABLED:PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Moved on after parsing so the next request's offset is page times 10.
        adapter.pagePlusOne();
    }

    @Override
    public void onResponseFail(String method, int statusCode, String responseErr) {
        super.onResponseFail(method, statusCode, responseErr);
        // A failed request still clears the refresh indicator and loading dialog so the list is
        // not stuck.
        listview.onRefreshComplete();
        disMissLoadingDiaLog();
    }

    @Override
    public void onResponseSuccess(int url_id, String response) {
        super.onResponseSuccess(url_id, response);
        disMissLoadingDiaLog();
        listview.onRefreshComplete();
        // Only the team posts list response is parsed; other ids just clear the indicators.
        switch (url_id){
            case IndexRequestController.REQUEST_team_posts_list:
                onGetPosts(response);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(),true);
    }

    protected void pullUpToRefresh() {
        requestNetData_list(false, true);
    }

    @Override
    public void refresh() {
        // Without pull-from-start there is no indicator to animate, so data is loaded at once;
        // otherwise the runnable runs after 300 ms unless a refresh is already under way.
        if(canNotPullFromStart){
            initLoadData();
            return;
        }
        if (!listview.isRefreshing()) {
            handler.postDelayed(refreshRunnable, 300);
        }
    }

    protected void registerBroadcast(){
        mRefreshBroadcast = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getAction());
        getActivity().registerReceiver(mRefreshBroadcast, filter);
    }

    protected void requestNetData_list( boolean isRefresh,boolean showLoading) {
        // Parameters go in a TreeMap, so they are kept sorted by key; e.g. page 2 gives offset 20
        // and limit 10, plus max_id for pull-up loads.
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        if (!isRefresh) map.put("max_id", mMaxId);
        map.put("offset", adapter.getPage()*10);//每次都请求10条数据，本地请求第一页需要offset=0
        map.put("limit", 10);
        requestController.requestNetData_list(map,showLoading);
    }

    protected void setHeaderView() {
        // A divider view is set as the adapter's header above the first post.
        View headView =UiHelper.getDividerView(getActivity()) ;
        adapter.setHeaderView(headView);
    }

    @Override
    protected void setViewNestedScroll() {
        listview.getRefreshableView().setNestedScrollingEnabled(isNestedScroll);
    }

    /**
     * Runs refresh() on each broadcast matching getAction().
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

}
