/*
 * Shows a paged, pull-to-refresh list of group-buy entries and opens the editor for a tapped
 * entry. initView builds the list, takes its adapter from the getAdapter hook and wires the
 * listeners. It then posts ptrRunn after 500 ms so the list refreshes by itself once shown.
 * Pull-down resets the adapter's page to 0 and pull-up keeps it; both call startRequest, which
 * passes a status code to requestData. Each response goes to onDataResponse, which clears the list
 * on page 0, appends the items and advances the page. Subclasses override getAdapter, startRequest
 * and startEdit to change the adapter, the status filter and the editor mode.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.adapter.BaseGroupCombinationListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import okhttp3.Call;

public class BaseCombinationListFragment extends BaseFragment {
    protected PullToRefreshRecyclerView ptrListView;
    protected BaseRecyclerAdapter<GroupCombinationBean> mAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay ptrRunn.
     */
    protected Handler handler = new Handler();
    /**
     * Puts the list into its refreshing state, which runs the refresh listener set in initView;
     * posted with a delay by initView and refresh(true).
     */
    protected Runnable ptrRunn = new Runnable() {

        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };

    /**
     * Hook for subclasses; called once in initView before the adapter is attached.
     */
    protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
        return new BaseGroupCombinationListAdapter(getActivity());
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_base_combination_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        ptrListView = (PullToRefreshRecyclerView) view.findViewById(R.id.combinationListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ptrListView.setLayoutManager(layoutManager);

        // Placeholder view for an empty list; showOrHideEmptyView toggles it after every request.
        View mEmptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", 0);
        ptrListView.setEmptyView(mEmptyView);
        // Must be created before setAdapter and before the listeners below, since requestData
        // reads this adapter's page.
        mAdapter = getAdapter();
        // 加载商品列表
        ptrListView.setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to page 0 makes onDataResponse clear the old rows before adding new
                // ones; pull-up skips this and appends the next page.
                mAdapter.setPageZero();
                startRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                startRequest();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                onListItemClick(position, (GroupCombinationBean) data);
            }
        });
        // First load runs 500 ms after the views are set up.
        handler.postDelayed(ptrRunn, 500);
    }

    /**
     * status selects which entries the server returns; the page comes from the adapter, so it
     * reflects the last reset or increment.
     */
    protected void requestData(int status) {
        NetworkRepository.requestGroupCombinationList(status, mAdapter.getPage(), null, null, new BaseHttpCallBack<GroupCombinationResult>() {
            @Override
            public void onError(Call call, Exception ex) {
                super.onError(call, ex);
            }

            @Override
            public void onResponse(GroupCombinationResult response) {
                super.onResponse(response);
                onDataResponse(response);
            }

            // Runs after success or failure, so the spinner always stops and the empty view
            // matches the row count.
            @Override
            public void onAfter() {
                super.onAfter();
                ptrListView.onRefreshComplete();
                showOrHideEmptyView();
            }

        });

    }

    protected void onDataResponse(GroupCombinationResult response) {
        // Page 0 means a fresh load, so the old rows are dropped first.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(response.pt_product_arr);
        // Fewer than 10 items is taken as the last page: for example 7 items leave only pull-down
        // enabled, while 10 items keep pull-up open for more.
        if (response.pt_product_arr.size() < 10) {
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Advances after every response, so the first load moves the page from 0 to 1 and the next
        // pull-up asks for page 1.
        mAdapter.pagePlusOne();
        ptrListView.onRefreshComplete();
    }

    protected void onListItemClick(int position, GroupCombinationBean data) {
        startEdit(data);
    }

    /**
     * true shows the refresh indicator after 300 ms and reloads through the listener; false
     * reloads from page 0 right away with no indicator; before initView the call does nothing.
     */
    public void refresh(boolean flag) {
        if (ptrListView != null) {
            if (flag) {
                handler.postDelayed(ptrRunn, 300);
            } else {
                mAdapter.setPageZero();
                startRequest();
            }
        }

    }

    /**
     * Status 2 is the default filter; subclasses pass their own code.
     */
    public void startRequest() {
        requestData(2);
    }

    public void showOrHideEmptyView() {
        // Nothing to toggle when no empty view was set.
        if (ptrListView.getEmptyView() == null) {
            return;
        }
        // Counts rows through the adapter held by the inner RecyclerView, which is the one set in
        // initView.
        if (ptrListView.getRefreshableView().getAdapter().getItemCount() == 0) {
            ptrListView.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            ptrListView.getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * 编辑
     */
    protected void startEdit(GroupCombinationBean data) {
        // Opens the editor in mode 3 and 1 with this entry's ids; the request code returns the
        // result to GroupCombinationActivity.
        UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 1, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
    }
}
