/*
 * Shows a list of teams in a pull-to-refresh RecyclerView and opens the team search screen when
 * the search area is tapped. initView binds the views and registers this fragment as the click
 * listener for the search area and the create button. It then fills a NewUserTeamListAdapter with
 * locally built entries and attaches a layout manager, a divider and the adapter.
 */
package com.cyneren.wfx.module.team.ylteam.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.view.adapter.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class TeamNewShopUserFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox isCanJoinTeamCB;
    private PullToRefreshRecyclerView ptrRCV;
    private NewUserTeamListAdapter mAdapter;
    private Button createTeamBtn;
    private View layout_search;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_team_newshopuser;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        createTeamBtn = view.findViewById(R.id.createTeamBtn);
        ptrRCV = view.findViewById(R.id.ptrRCV);
        isCanJoinTeamCB = view.findViewById(R.id.isCanJoinCB);
        layout_search = view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);
        createTeamBtn.setOnClickListener(this);
        // The rows come from 20 entries built here, each with 100 members and the same name, so
        // every row shows "100/200".
        List<Teams.TeamArrEntity.OwnerEntity> datas = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Teams.TeamArrEntity.OwnerEntity ownerEntity = new Teams.TeamArrEntity.OwnerEntity();
            ownerEntity.members_num = 100;
            ownerEntity.team_name = "超级无敌王者团";
            datas.add(ownerEntity);
        }
        mAdapter = new NewUserTeamListAdapter(getActivity(), datas);
        // The layout manager and adapter go through the pull-to-refresh wrapper, while the divider
        // is added to getRefreshableView(), the inner RecyclerView. The divider gives 10dp
        // vertical spacing converted to pixels.
        ptrRCV.setLayoutManager(new LinearLayoutManager(getActivity()));
        ptrRCV.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dp2px(getActivity(), 10), 0));
        ptrRCV.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id because one listener serves every registered view; an id with
        // no case does nothing.
        switch (view.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), MyTeamSearchActivity.class));
                break;
        }
    }


}
