/*
 * Lists a team's cooperating suppliers and lets the user pick a new level for each one, then saves
 * every pick in one batch request for the team members passed in. initView reads the intent
 * extras, sets up the adapter and fetches the team info; the response fills the adapter and the
 * supplier count header. The save button and the back key both ask the adapter for its pending
 * settings JSON. Null means nothing was changed: save then does nothing and back leaves at once,
 * otherwise back asks for confirmation. A successful save returns RESULT_OK and closes the screen.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

/**
 * 团队合作商家等级设定
 */
public class MemberLevelSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mListView;

    private MemberLevelSettingAdapter mAdapter;

    /**
     * Both values are read from the launching intent. They are passed unchanged to the info and
     * batch-change requests.
     */
    private String team_id;
    private String team_member_ids;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_level_setting;
    }

    private TextView tv_total_suppliers;

    @Override
    protected void initView() {
        super.initView();
        // Must run before requestSuppliers below, because that request sends team_id.
        initData();
        tv_bar_title.setText("设置等级");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshLV);
        tv_total_suppliers = (TextView) findViewById(R.id.tv_total_suppliers);

        mListView.setOnRefreshListener(this);

        // The adapter holds the user's unsaved level picks, so it lives as long as the screen.
        mAdapter = new MemberLevelSettingAdapter(this);
        mListView.setAdapter(mAdapter);

        /** 下拉刷新效果置为不可用 */
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Loaded once here; with pull-to-refresh disabled there is no other path that reloads the
        // list.
        requestSuppliers();
    }

    private void initData() {
        team_id = getIntent().getStringExtra("key_team_id");
        team_member_ids = getIntent().getStringExtra("key_team_member_ids");
    }

    private void requestSuppliers() {
        NetworkRepository.requestTeamInfo(team_id, new BaseHttpCallBack<TeamCoopSuppliersBean>() {

            @Override
            public void onResponse(TeamCoopSuppliersBean response) {
                super.onResponse(response);
                dismissLoadingDialog();
                // Clearing first makes a repeated response replace the rows instead of appending
                // duplicates.
                mAdapter.clear();
                mAdapter.addAll(response.getCoop_suppliers());

                // The header shows the supplier count. For example, three suppliers give
                // "合作商家(3)".
                tv_total_suppliers.setText("合作商家(" + response.getCoop_suppliers().size() + ")");
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Left empty because the list's refresh mode is DISABLED, so these callbacks are not expected
     * to fire.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /** 保存 */
            case R.id.tv_bar_right_title:
                // A null result means no level has been confirmed, so tapping save sends nothing
                // and stays on the screen.
                if (mAdapter.getSupplierLevelSettings() != null) {
                    requestChangeLevel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved picks trigger a confirmation dialog. Its positive button finishes without
        // saving, and its second listener is empty, so that choice keeps the user on the screen.
        if (mAdapter.getSupplierLevelSettings() != null) {
            Utils_Dialog.ShowTips(this, "你做的改变尚未保存，确认取消？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 团队成员等级调整
     */
    private void requestChangeLevel() {
        // Sends the team id, the member ids and a JSON array of supplier_id/level_id pairs built
        // from the adapter's picks.
        NetworkRepository.requestTeamBatchChangeLevel(team_id, team_member_ids, mAdapter.getSupplierLevelSettings(), new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();
                // RESULT_OK lets the caller know that levels were changed, so it can reload.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
