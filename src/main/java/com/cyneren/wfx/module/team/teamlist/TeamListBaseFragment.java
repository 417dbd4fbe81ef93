/*
 * Shows one page of teams in a ListView with an empty-state view, acting as the view side of
 * TeamListContract. onAttach creates the presenter, and initView builds the adapter, attaches it
 * and starts the first load through initStart. Subclasses replace initAdapter, initPresenter,
 * initStart and getEmptyContent to reuse this flow. The presenter delivers results through
 * addData. While the fragment is resumed, a receiver for the refresh_team_list action restarts the
 * presenter so the list reloads.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

/**
 * 团队列表Fragment
 */

public class TeamListBaseFragment extends BaseFragment implements TeamListContract.View{

    protected ListView teamListLv;
    protected TeamListAdapter mAdapter;

    protected TeamListContract.TeamListPresenter mPresenter;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_teamlist;
    }

    protected String getEmptyContent() {
        return "暂无团队";
    }

    protected void initStart() {
        mPresenter.start();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        teamListLv = (ListView) view.findViewById(R.id.teamListLv);
        // Creates the adapter here because it is attached to the ListView a few steps below.
        initAdapter();
        // The empty layout is added to the ListView's parent. setEmptyView only switches
        // visibility between the list and that view and does not add it to the layout.
        ViewGroup emptyView = (ViewGroup) teamListLv.getParent();
        View emptyLayout = DefaultEmptyViewHelper.getEmptyView(getActivity(),getEmptyContent(), R.drawable.empty_person);
        emptyView.addView(emptyLayout);
        teamListLv.setEmptyView(emptyLayout);
        teamListLv.setAdapter(mAdapter);
        // Runs last so that any data arriving already finds the adapter set on the list.
        initStart();
    }

    protected void initAdapter() {
        mAdapter = new TeamListAdapter(getActivity()).setShowAddMembers(true);
    }

    protected void initPresenter() {
        mPresenter = new TeamListPresenterImpl(this);
    }

    @Override
    public void setPresenter(TeamListContract.TeamListPresenter presenter) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the presenter on attach guarantees it exists before initView calls initStart.
        initPresenter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    protected TeamRefreshReceiver teamRefreshBroadcast;

    @Override
    public void onResume() {
        super.onResume();
        teamRefreshBroadcast = new TeamRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_team_list");
        // Registered on resume and unregistered on pause, so refresh broadcasts are handled only
        // while the page is resumed.
        getActivity().registerReceiver(teamRefreshBroadcast, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(teamRefreshBroadcast);
        teamRefreshBroadcast = null;
    }

    class TeamRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            mPresenter.start();
        }
    }

    @Override
    public void addData(List<Teams.TeamArrEntity.OwnerEntity> teamList) {
        // Clearing first makes each response replace the list rather than append to it.
        mAdapter.clear();
        mAdapter.addAll(teamList);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissDialog() {
        disMissLoadingDiaLog();
    }
}
