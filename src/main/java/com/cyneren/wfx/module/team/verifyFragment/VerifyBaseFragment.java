/*
 * Base fragment for a paged, pull-to-refresh list of member verification entries for one team.
 * `initView` reads the team id from the arguments and builds the adapter and `VerifyController`.
 * Both pull directions call `requestData`, which subclasses override to send their request for
 * `mAdapter.getPage()`. On success, page 0 clears the old rows, the page advances, and codes 3112
 * or 3130 parse the JSON and append.
 */
package com.cyneren.wfx.module.team.verifyFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.TeamMember.MemberVerifyData;
import com.cyneren.wfx.http.controller.VerifyController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.VerifyListAdapter;

import java.util.List;

public class VerifyBaseFragment extends BaseFragment {
    protected VerifyListAdapter mAdapter;
    protected VerifyController mController;
    protected PullToRefreshListView mPulltoRefreshView;
    protected boolean isRequestOnCreate;
    protected String teamId;
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_verifyfragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        Bundle data = getArguments();
        // Without arguments, all of the setup below is skipped.
        if(data == null){
            return;
        }
        teamId = data.getString("teamid");
        // The fragment's root view must be the `PullToRefreshListView` itself, since it is cast
        // directly.
        mPulltoRefreshView = (PullToRefreshListView) view;
        mAdapter  = new VerifyListAdapter(mActivity);
        mPulltoRefreshView.setAdapter(mAdapter);
        mController = new VerifyController(this);
        mPulltoRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Pull-down resets to page 0 so the next success clears old rows; pull-up keeps
                // the page and appends the next one.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                requestData();
            }
        });
        // Subclasses shown set this false and call `refreshData` from `onResume` instead, so they
        // reload on every return.
        if(isRequestOnCreate){
            refreshData();
        }
    }

    /**
     * Empty hook; overrides call super and then issue their own request.
     */
    protected void requestData(){

    }

    protected void onRequestSuccess(String msg){
        MemberVerifyData data = JSON.parseObject(msg,MemberVerifyData.class);
        // Entries may arrive under `tml_arr` or `tm_arr`, and `tml_arr` wins. If both are null,
        // nothing is added and the pull mode is left as it was.
        List<MemberVerify> verifyList = data.tml_arr;
        if(verifyList == null){
            verifyList = data.tm_arr;
        }
        if(verifyList==null){
            return;
        }
        addToAdapter(verifyList);
        // A page of 10 or more entries enables pull-up for more. For example, 7 entries allows
        // pull-down only, which ends paging.
        mPulltoRefreshView.setMode(verifyList.size()>=10? PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
    }

    protected void addToAdapter(List<MemberVerify> verifyList) {
        mAdapter.addAll(verifyList);
    }

    @Override
    public void onResponseFail(String failMsg, int failCode, String data) {
        super.onResponseFail(failMsg, failCode, data);
        mPulltoRefreshView.onRefreshComplete();
    }

    @Override
    public void onResponseSuccess(int successCode, String resultMsg) {
        super.onResponseSuccess(successCode, resultMsg);
        // The clear must happen before `pagePlusOne`, so only the first page's response replaces
        // the rows. The page advances on any success code, even one that adds no rows.
        if(mAdapter.getPage() == 0){
            mAdapter.clear();
        }
        mAdapter.pagePlusOne();
        mPulltoRefreshView.onRefreshComplete();
        disMissLoadingDiaLog();
        if(successCode == 3112 || successCode == 3130)
        onRequestSuccess(resultMsg);
    }

    /**
     * Posts `refreshRunnable` on the thread that created the fragment.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            mPulltoRefreshView.setRefreshing();
        }
    };
    /**
     * Waits 300 ms before putting the list into its refreshing state.
     */
    public void refreshData() {
        handler.postDelayed(refreshRunnable,300);
    }
}
