/*
 * Shows the user's team list, with the screen title, right-hand button and adapter/presenter mode
 * all chosen from the "action" intent extra. initView reads the extras, sets the title and button,
 * builds the presenter and then the adapter, and attaches an empty-state view to the ListView.
 * onResume calls the presenter's start on every resume, and addData replaces the adapter's
 * contents with the list it is given. For the "team_upgrade_success" action it also sets the
 * team-upgrade flag and requests the team list, showing an invite dialog once, for the first owned
 * team.
 */
package com.cyneren.wfx.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ConstomDialog1;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListContract;
import com.cyneren.wfx.module.team.teamlist.TeamListNewAdapter;
import com.cyneren.wfx.module.team.teamlist.TeamListNewPresenterImpl;

import java.util.List;

/**
 * 我的团队
 */
public class MyTeamListActivity extends BaseActivity implements TeamListContract.View{

    private ListView teamListLv;
    private TeamListNewAdapter mAdapter;
    /**
     * Created in initPresenter; onResume and onDestroy dereference it, so it must be set before
     * either runs.
     */
    private TeamListContract.TeamListPresenter mPresenter;
    private String action;
    private String supplier_id;
    private String daniutuan_profit;
    private TeamRefreshReceiver teamRefreshBroadcast;

    class TeamRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * The passed presenter is ignored; mPresenter always comes from initPresenter.
     */
    @Override
    public void setPresenter(TeamListContract.TeamListPresenter presenter) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addData(List<Teams.TeamArrEntity.OwnerEntity> teamArr) {
        // Clearing first makes each call replace the list rather than append, so repeated starts
        // on resume do not duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(teamArr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected int getContentViewRes(){
        return R.layout.fragment_teamlist_new;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        TextView btnRight = (TextView) findViewById(R.id.tv_bar_right_title);

        // May be null when the extra is absent; every comparison below either calls equals on the
        // constant or checks for null first.
        action = getIntent().getStringExtra("action");
        // Default title, for example "my_create_team" gives 创建的团队 and a null or unknown action
        // gives 我的团队; the chain below may override it.
        String title = "my_create_team".equals(action)||
                "team_upgrade_success".equals(action) ? "创建的团队" : "my_joined_team".equals(action) ? "加入的团队" : "我的团队";
        supplier_id = getIntent().getStringExtra("supplier_id");
        daniutuan_profit = getIntent().getStringExtra("daniutuan_profit");

        // Team-function actions replace the default title, and only the first matching branch
        // applies.
        if(action!=null&&action.equals("team_shouyi")){
            title = "团长收益";
        }else if(action!=null&&action.equals("team_huojia")){
            title = "团长货架";
        }else if(action!=null&&action.equals("team_shenhe")){
            title = "入团审核";
        }else if(action!=null&&action.equals("team_yeji")){
            title = "团队业绩";
        }else if(action!=null&&action.equals("team_setting")){
            title = "团长设置";
        }else if(action!=null&&action.equals("team_agent")){
            title = "我的代理";
        }else if(action!=null&&action.equals("team_supplier")){
            title = "团队供应商";
        } else if (action != null && (action.equals("invite_agent") ||
                action.equals("team_cwhy") ||
                action.equals("home_tab_team"))) {
            title = "选择团队";
        }
        tvTitle.setText(title);
        // The button is visible only when the user's tags include "t_unprotected".
        if (isShowRightButton()) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
        }
        // The label and the click handler below both follow isSeed: seed users open the
        // create-team web page, others open team search.
        btnRight.setText(ShopConfig.getInstance().isSeed() ? "我要开团" : "搜索");
        // Runs after the tag check, so the home tab always hides the button whatever the tags are.
        if (action != null && action.equals("home_tab_team")) {
            btnRight.setVisibility(View.GONE);
        }
        btnRight.setOnClickListener(this);
        //为右侧按钮设置点击事件
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopConfig.getInstance().isSeed()) {
                    onCreateTeam();
                } else {
                    onStartSearch();
                }
            }
        });

        //初始化P
        initPresenter();

        //初始团队列表
        teamListLv = (ListView) findViewById(R.id.teamListLv);
        // Must run after the extras are read, because the adapter is built with action,
        // supplier_id and daniutuan_profit.
        initAdapter();
        //为ListView设置默认的空布局
        ViewGroup rootView = (ViewGroup) teamListLv.getParent();
        View emptyView = DefaultEmptyViewHelper.getEmptyView(this, getEmptyContent(), R.drawable.empty_person);
        rootView.addView(emptyView);
        teamListLv.setEmptyView(emptyView);
        teamListLv.setAdapter(mAdapter);

        // After a team upgrade, the flag is set to 1 and the team list is fetched so the user can
        // be prompted to invite agents.
        if ("team_upgrade_success".equals(action)) {
            ShopConfig.getInstance().setTeamUpgrade(1);
            requestTeamsList();
        }
    }

    /**
     * Linear scan that stops at the first match; an empty tag list returns false.
     */
    private boolean isShowRightButton() {
        boolean showTag = false;
        List<String> tags = ShopConfig.getInstance().getUserTags();
        for (String tag : tags) {
            if (tag.equals("t_unprotected")) {
                showTag = true;
                break;
            }
        }

        return showTag;
    }

    /**
     * Makes the invite dialog appear only on the first response with owned teams for this activity
     * instance; later responses just increment it.
     */
    int ownerResponseCount = 0;

    private void requestTeamsList() {
        NetworkRepository.requestTeamList(ShopConfig.getInstance().getShopId(),
                true, new BaseHttpCallBack<Teams>() {

            @Override
            public void onResponse(Teams teams) {
                final Teams.TeamArrEntity.OwnerEntity entity;
                // A response with no owned teams neither counts nor shows a dialog.
                if (teams.team_arr.owner.size() > 0) {
                    ownerResponseCount ++;
                    if (ownerResponseCount == 1) {
                        // The first owned team supplies the data for the dialog's follow-up
                        // screen.
                        entity = teams.team_arr.owner.get(0);
                        final ConstomDialog1 dialog = new ConstomDialog1(MyTeamListActivity.this, "", "");
                        dialog.setOnExitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The exit button only closes the dialog.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        // The cancel button opens InviteAgentActivity with the first owned team's
                        // owner and team details, then closes the dialog.
                        dialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyTeamListActivity.this, InviteAgentActivity.class);

                                intent.putExtra("team_owner_name", entity.ownerNickname);
                                intent.putExtra("team_owner_avatar", entity.ownerAvatar);
                                intent.putExtra("team_name", entity.team_name);
                                intent.putExtra("team_avatar", entity.team_avatar);
                                intent.putExtra("team_id", entity.id);
                                startActivity(intent);
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }
    //我要开团
    private void onCreateTeam() {
        String url = Constants.getCreateTeamUrl();
        UiHelper.startYLBaseWebViewActivity(this, url, false);
    }

    //搜索团队
    private void onStartSearch() {
        Intent intent = new Intent(this, MyTeamSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on each resume reloads the list, for example after returning from search or
        // the create-team page.
        mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subclasses can override this hook, as with initAdapter and initPresenter, to change the
     * empty text, adapter or presenter.
     */
    protected String getEmptyContent() {
        return "暂无团队";
    }

    protected void initAdapter() {
        // The adapter always enables the add-members option for this screen.
        mAdapter = new TeamListNewAdapter(this, action, supplier_id, daniutuan_profit).setShowAddMembers(true);
    }

    protected void initPresenter() {
        mPresenter = new TeamListNewPresenterImpl(this, action);
    }
}
