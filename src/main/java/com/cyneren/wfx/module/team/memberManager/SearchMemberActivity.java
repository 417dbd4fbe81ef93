/*
 * Keyword search over one team's members, fetched PAGESIZE (20) rows at a time through
 * MemberManagerRequestController. Responses return through onResponseSuccess, which fills the
 * adapter and decides whether pull-up loading is enabled. A new keyword resets the adapter page to
 * zero, and the page-zero response clears the old rows. Each full page advances the adapter page,
 * so the next pull-up asks for the following page. Tapping a row opens member info, and a result
 * code of 300 from it triggers a team-refresh broadcast.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.MemberSearchListAdapter;

/**
 * 搜索群组成员列表界面
 */
public class SearchMemberActivity extends BaseSearchViewResultActivity {
    private static final int PAGESIZE = 20;
    public static final int REQUEST_MEMBERINFO = 100;
    private PullToRefreshListView memberListView;
    private View emptyLayout;
    private MemberSearchListAdapter mAdapter;
    private String teamId;
    private MemberManagerRequestController mController;

    @Override
    protected int contentViewRes() {
        return R.layout.activity_search_member;
    }

    @Override
    protected void initView() {
        super.initView();
        mController = new MemberManagerRequestController(this);
        Intent intent = getIntent();
        teamId = intent.getStringExtra("teamid");
        mAdapter = new MemberSearchListAdapter(this);
        emptyLayout = findViewById(R.id.emptyLayout);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without bounds the icon would not appear.
        Drawable noProductDrawable = getResources().getDrawable(R.drawable.empty_search);
        noProductDrawable.setBounds(0, 0, noProductDrawable.getMinimumWidth(), noProductDrawable.getMinimumHeight());
        TextView txt_no_product = (TextView) emptyLayout.findViewById(R.id.txt_no_product);
        txt_no_product.setCompoundDrawables(null, noProductDrawable, null, null);
        txt_no_product.setText(R.string.empty_search_notice_text);
        emptyLayout.setVisibility(View.GONE);

        memberListView = (PullToRefreshListView) findViewById(R.id.memberListView);
        // Pulling stays disabled until a response returns a full page.
        memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
        memberListView.setAdapter(mAdapter);
        memberListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more repeats the current keyword at the adapter's current page.
                mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId,
                        searchView.getSearchKey(), !doSearchWhileChanging);
            }
        });
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position - 1, because the pull-to-refresh list places a
                // header row before the adapter rows.
                TeamMember item = mAdapter.getItem(position - 1);
                onMemberListItemClick(item);
            }
        });
        setOnBackPressedListener(new BaseActivity.ActivityOnBackPressedListener() {
            @Override
            public boolean onBackClicked() {
                // Back first closes an open search panel and reports the press as handled. Only
                // when the panel is already closed does the press go on to the default back
                // handling.
                boolean isOpen = searchView.isSearchOpen();
                if (isOpen)
                    searchView.closeSearch();
                return isOpen;
            }
        });
    }

    protected void onMemberListItemClick(TeamMember item) {
        UiHelper.startMemberInfoWebViewActivityForResult(this, teamId, item.b_id,
                "team", REQUEST_MEMBERINFO);
    }

    @Override
    public void onResponseSuccess(int id, String response) {
        super.onResponseSuccess(id, response);
        // Other response ids are left to the superclass.
        if (id == 3130) {
            memberListView.onRefreshComplete();
            dismissLoadingDialog();
            // Rows are cleared only on page zero, so a fresh search replaces the list while
            // load-more appends to it.
            if (mAdapter.getPage() == 0) {
                mAdapter.clear();
            }
            final TeamMemberData data = JSON.parseObject(response, TeamMemberData.class);
            mAdapter.addAll(data.tm_arr);
            // With 20 rows, pull-up is enabled and the page goes from 0 to 1. With 7 rows, pull-up
            // is disabled and the page stays the same. A final page of exactly 20 costs one more
            // request, which returns fewer rows and then disables pull-up.
            if (data.tm_arr.size() < PAGESIZE) {
                memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                memberListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mAdapter.pagePlusOne();
            }
            showOrHideEmptyView();
        }
    }

    @Override
    public void onResponseFail(String responseStatus, int mark, String errorMsg) {
        super.onResponseFail(responseStatus, mark, errorMsg);
        // A failure ends the refresh and the dialog but keeps the rows and the page, so the next
        // pull-up retries the same page.
        memberListView.onRefreshComplete();
        dismissLoadingDialog();
    }

    /**
     * 按关键字搜索时调用
     *
     * @param s 搜索关键字
     */
    @Override
    protected void onSearch(String s) {
        super.onSearch(s);
        search(s);
    }

    private void search(String s) {
        // The page is reset before the request because the request reads mAdapter.getPage(), and a
        // page-zero response clears the previous keyword's rows.
        mAdapter.setPageZero();
        mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId, s, !doSearchWhileChanging);
    }

    /**
     * 根据adapter的数据数量 显示或隐藏emptyView
     */
    private void showOrHideEmptyView() {
        // Runs after each successful response, so an empty first page hides the list entirely.
        if (mAdapter.getCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            memberListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_back_title) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MEMBERINFO://打开成员信息页面并且操作过
                // Result code 300 from the member info page triggers the team-refresh broadcast;
                // any other code does nothing.
                if (resultCode == 300) {
                    sendBroadcastToRefreshTeam(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
