/*
 * Shows a team's member list in a pull-to-refresh recycler view and acts as the view side of
 * MemberManagerContract, passing user actions to a presenter created in preInit. Loaded pages
 * arrive through onGetData, which appends them to the adapter and advances its page counter.
 * pullDown posts a delayed call that puts the list into its refreshing state. Batch mode
 * (onBatMode) swaps the bottom bars and makes rows selectable; the select-all checkbox, selectItem
 * and the isManualCheck flag keep the rows' selected flags, the count label and the presenter's
 * checked-all state in step. A nested sort dialog writes sort_type and sort_order, which the
 * presenter reads back through getSortType and getSortOrder.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import rx.functions.Action1;
import rx.functions.Func1;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.MultiRowsRadioGroup;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * Deletion goes through a confirmation dialog to the presenter, and notifyKickSuccess then drops
 * the removed rows locally without reloading.
 */
public class MemberManageActivity extends BaseActivity implements MemberManagerContract.View {

    /**
     * Request codes for child screens, matched in onActivityResult.
     */
    public static final int REQUEST_MEMBERINFO = 100;
    public static final int REQUEST_MEMBER_SETTING_CODE = 101;

    private PullToRefreshRecyclerView membersRecyclerView;
    private MemberManagerAdapter mAdapter;

    private View layoutSearch;
    private TextView sortTv;
    private TextView batManagerTv;
    private CheckBox selectAllRB;
    private TextView deleteMemberTv;
    private TextView setMemberLevelTv;
    private View bottomLayoutNormal;
    private View bottomLayoutEdit;
    private View bottomLayoutParent;
    private TextView selectNumTv;
    /**
     * Read from intent extras in preInit and passed to the presenter's constructor, so they must
     * be set before getMemberManagerPresenter runs.
     */
    protected String groupId;
    protected String teamId;
    protected String owner_b_id;
    protected int team_leader_upgrade;

    private MemberManagerRequestController mController;
    private MemberTeamRelation meTeamRelation;
    /**
     * pullDown posts runn on this handler to start a refresh after a delay.
     */
    private Handler handler = new Handler();
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            membersRecyclerView.setRefreshing();
        }
    };
    /**
     * Mirrors the adapter's edit mode and is assigned last in onBatMode.
     */
    private boolean isEditMode;
    /**
     * Filled by the adapter's getSelectedMembersAndPositions. The delete dialog and
     * notifyKickSuccess both read selectedMembers, so it has to be refilled before the dialog
     * opens.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<TeamMember> selectedMembers = new ArrayList<>();
    private AlertDialog deleteDialog;
    protected String teamAvatar;
    private MemberManagerContract.MemberManagerPresenter mPresenter;
    /**
     * Set by the sort dialog's radio listeners and null until a choice is made.
     */
    private String sort_type;
    private String sort_order;

    /**
     * Greys out both bottom buttons. It runs when the selection becomes empty and on every
     * batch-mode switch.
     */
    private void disableDelBtnAndLevelSettingBtn() {
        deleteMemberTv.setTextColor(getResources().getColor(R.color.color_999));
        deleteMemberTv.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
        deleteMemberTv.setEnabled(false);

        disableMemberLevelTv();

    }

    /**
     * The level button is enabled only for the owner, because enableMemberLevelTv returns early
     * for anyone else.
     */
    private void enableDelBtnAndLevelSettingBtn() {
        deleteMemberTv.setTextColor(getResources().getColor(R.color.color_333));
        deleteMemberTv.setBackgroundResource(R.drawable.rectangle_round_white_graystroke);
        deleteMemberTv.setEnabled(true);

        enableMemberLevelTv();
    }

    /**
     * Non-owners cannot select manager or owner rows, so their "all" is memberNum; for example,
     * with memberNum 8 the eighth selected member ticks select-all.
     */
    private boolean isSelectAllCanBeCheck(int selectedNum) {
        return mPresenter.isOwner() ?
                    selectedNum == mAdapter.memberAll
                :
                    selectedNum == mAdapter.memberNum;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_manage;
    }


    @Override
    protected void initView() {
        super.initView();
        sortTv = (TextView) findViewById(R.id.sortTv);
        batManagerTv = (TextView) findViewById(R.id.batManageTv);
        selectAllRB = (CheckBox) findViewById(R.id.selectAllRB);
        deleteMemberTv = (TextView) findViewById(R.id.deleteMemberTv);
        setMemberLevelTv = (TextView) findViewById(R.id.setMemberLevelTv);
        selectNumTv = (TextView) findViewById(R.id.selectNumTv);

        bottomLayoutNormal = findViewById(R.id.bottomLayoutNormal);
        bottomLayoutEdit = findViewById(R.id.bottomLayoutEdit);
        bottomLayoutParent = findViewById(R.id.bottomLayoutParent);

        // A select-all tap sets the flag on every row the user may select. When selectItem changes
        // the box in code, it sets isManualCheck first, so this callback only clears that flag and
        // leaves the rows alone.
        selectAllRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if(isManualCheck){
                    isManualCheck = false;
                    return;
                }
                List<TeamMember> list = mAdapter.getList();
                for(TeamMember member:list){
                    // Owners select every row. Other users skip manager and owner rows.
                    if(mPresenter.isOwner() || !member.isManagerOrOwner()) {
                        member.selected = isChecked;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mPresenter.setCheckedAll(isChecked);
                if(isChecked){
                    enableDelBtnAndLevelSettingBtn();
                }else{
                    disableDelBtnAndLevelSettingBtn();
                }
                // The label goes back to the select-all text in both branches instead of showing a
                // count.
                selectNumTv.setText("全选");
            }
        });

        deleteMemberTv.setOnClickListener(this);
        setMemberLevelTv.setOnClickListener(this);
        sortTv.setOnClickListener(this);
        batManagerTv.setOnClickListener(this);

        membersRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.membersExpandableListView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        membersRecyclerView.setLayoutManager(manager);
        mAdapter = new MemberManagerAdapter(this);
        layoutSearch = findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        membersRecyclerView.setAdapter(mAdapter);

        // Pull-down and pull-up are both handed to the presenter, which decides how the page is
        // reset or advanced.
        membersRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.onPullUpToRefresh();
            }
        });

        mAdapter.setOnContentClickListener(new MemberManagerAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(int groupPosition, TeamMember member, boolean isGroup) {
                mPresenter.onMemberClick(groupPosition,member,isGroup);
            }
        });

        setTitleRes(R.string.member);
        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_right_add_selector));
        tv_bar_right_title.setOnClickListener(this);
    }

    /**
     * Uses the fields read in preInit, so it is only valid once those extras have been read.
     */
    @NonNull
    protected MemberManagerPresenter getMemberManagerPresenter() {
        return new MemberManagerPresenter(this,this,groupId,teamId,teamAvatar,team_leader_upgrade,owner_b_id);
    }


    /**
     * For each row, looks in selectedMembers for an entry with the same b_id and removes the row
     * if one is found. Observable.from with no scheduler runs synchronously, so iterator.remove
     * acts on the current row. For an owner, their own row stays even if it was selected.
     */
    @Override
    public void notifyKickSuccess() {
        final Iterator<TeamMember> iterator = mAdapter.getList().iterator();
        //先在总数据删除
        while (iterator.hasNext()) {
            final TeamMember teamMember = iterator.next();
            Observable.from(selectedMembers)//在选中的成员中查找
                    .filter(new Func1<TeamMember, Boolean>() {
                        @Override
                        public Boolean call(TeamMember member) {
                            return member.b_id.equals(teamMember.b_id) && //有匹配的
                                    (!mPresenter.isOwner() || //不是团主
                                            !teamMember.b_id.equals(ShopConfig.getInstance().getBId()));  //不是自己
                        }
                    }).subscribe(new Action1<TeamMember>() {
                        @Override
                        public void call(TeamMember p) {
                            iterator.remove();
                        }
                    });
        }
        // Posted to the recycler view's queue so the adapter is notified after the removal loop
        // has finished.
        membersRecyclerView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
        selectNumTv.setText("全选");
        if(isEditMode) {
            onBatMode(!isEditMode);
        }

        // Result 300 tells the caller that membership changed; onActivityResult treats the same
        // code from the member-info screen this way too.
        setResult(300);
    }

    private boolean isManualCheck;//是否手动勾选，是则不用处理点击全选的回调

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * For member info, a result of 300 resets the page, refreshes and passes 300 on to this
     * screen's caller. RESULT_OK resets the page and refreshes, and any other result does nothing.
     * For member settings, only RESULT_OK refreshes, and the page is not reset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_MEMBERINFO){
            if(resultCode == 300){
                mAdapter.setPageZero();
                pullDown(0);
                setResult(resultCode);
                return;
            }
            if(resultCode != RESULT_OK){
                return;
            }
            mAdapter.setPageZero();
            pullDown(0);
            return;
        }
        if (requestCode == REQUEST_MEMBER_SETTING_CODE){
            if(resultCode != RESULT_OK){
                return;
            }
            pullDown(0);
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // In batch mode, Back only leaves batch mode and keeps the activity open.
        if(isEditMode){
            onBatMode(!isEditMode);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
        groupId = getIntent().getStringExtra("key_team_group_id");
        teamId = getIntent().getStringExtra("teamid");
        owner_b_id = getIntent().getStringExtra("owner_b_id");
        // The value defaults to 0 when the extra is missing.
        team_leader_upgrade = getIntent().getIntExtra("team_leader_upgrade",0);
        teamAvatar = getIntent().getStringExtra("teamavatar");
        mPresenter = getMemberManagerPresenter();
    }

    @Override
    protected void present() {
        super.present();
        mPresenter.start();
    }

    /**
     * Returns "all" when every member is selected or the select-all box is ticked. Otherwise the
     * b_ids are joined with commas and the trailing comma is cut: for "a" and "b", "a,b," becomes
     * "a,b". With nothing selected, lastIndexOf returns -1 and the result is "". selectedMembers
     * is refilled as a side effect.
     */
    @Override
    public String getSelectedMemberShopIds() {
        mAdapter.getSelectedMembersAndPositions(selectedMembers, selectedPositions);
        String bIds;
        if (selectedMembers.size() == mAdapter.memberAll || selectAllRB.isChecked()) {
            bIds = "all";
        } else {
            StringBuilder sb = new StringBuilder();
            for (TeamMember member : selectedMembers) {
                sb.append(member.b_id).append(",");
            }
            bIds = sb.toString();
            int i = bIds.lastIndexOf(",");
            if (i != -1) {
                bIds = bIds.substring(0, i);
            }
        }
        return bIds;
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    /**
     * The delay is in milliseconds; 0 still posts, so the refresh starts on a later loop pass.
     */
    @Override
    public void pullDown(int delay) {
        handler.postDelayed(runn,delay);
    }

    @Override
    public void disableMemberLevelTv() {
        setMemberLevelTv.setTextColor(getResources().getColor(R.color.color_999));
        setMemberLevelTv.setBackgroundColor(getResources().getColor(R.color.color_e5));
        setMemberLevelTv.setEnabled(false);
    }

    /**
     * For non-owners the level button is never enabled.
     */
    private void enableMemberLevelTv() {
        if(!mPresenter.isOwner()){
            return;
        }
        setMemberLevelTv.setTextColor(getResources().getColor(R.color.white));
        setMemberLevelTv.setBackground(SkinResourceUtil.getDrawable(R.drawable.rectangle_round_default_button));
        setMemberLevelTv.setEnabled(true);
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public void setTvBarRightVisible(boolean visible) {
        tv_bar_right_title.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void setTvBarRightEnable(boolean enable) {
        tv_bar_right_title.setEnabled(enable);
    }

    @Override
    public void setBottomLayoutParentVisibility(int visible) {
        bottomLayoutParent.setVisibility(visible);
    }

    @Override
    public String getSortOrder() {
        return sort_order;
    }

    @Override
    public String getSortType() {
        return sort_type;
    }

    @Override
    public void setPresenter(MemberManagerContract.MemberManagerPresenter presenter) {

    }

    /**
     * Toggles the row and updates the buttons and the "已选N人" count label. It then syncs the
     * select-all box: for example, a non-owner with memberNum 3 who selects the third member sees
     * the label reset and the box ticked in code.
     */
    @Override
    public void selectItem(int groupPosition, TeamMember member) {
        member.selected = !member.selected;

        mAdapter.notifyItemChanged(groupPosition);

        int selectedNum = mAdapter.getSelectedNum();
        if(selectedNum == 0){
            disableDelBtnAndLevelSettingBtn();
        }else{
            enableDelBtnAndLevelSettingBtn();
        }

        selectNumTv.setText(selectedNum == 0 ? "全选" : "已选"+selectedNum+"人");

        //按需手动勾选全选checkbox
        if(isSelectAllCanBeCheck(selectedNum)){//全选数目满足条件
            selectNumTv.setText("全选");
            // isManualCheck is set before setChecked so the checkbox listener returns early
            // instead of rewriting every row's flag. In the branch below it also stops the untick
            // from clearing all rows.
            isManualCheck = true;
            mPresenter.setCheckedAll(true);
            selectAllRB.setChecked(true);
        }else if(selectAllRB.isChecked()){
            mPresenter.setCheckedAll(false);
            isManualCheck = true;
            selectAllRB.setChecked(false);
        }
    }

    /**
     * Created lazily and kept, so the dialog view and its confirmed choices survive between shows.
     */
    @Override
    public void showSortDialog() {
        if(mDialogHelper == null){
            mDialogHelper = new SortDialogHelper();
        }
        mDialogHelper.show();
    }

    private SortDialogHelper mDialogHelper;

    /**
     * Holds the dialog and the last confirmed radio ids, so closing the dialog without OK can put
     * the radios back.
     */
    private class SortDialogHelper{

        private DialogPlus sortDialog;
        private RadioButton ascRadio;
        private RadioButton descRadio;
        /**
         * The sort key starts on the default option. orderCheckedId stays 0 until OK is first
         * pressed.
         */
        private int sortKeyCheckedId = R.id.defaultRB;
        private RadioGroup orderRadioGroup;
        private int orderCheckedId;
        /**
         * Set by OK so the dismiss listener that follows skips the restore.
         */
        private boolean ignoreCheckChange;

        public void show(){
            if (sortDialog == null) {
                View sortDialogContent = LayoutInflater.from(MemberManageActivity.this).inflate(R.layout.layout_member_sort_dialog, null);
                ascRadio = (RadioButton) sortDialogContent.findViewById(R.id.ascRB);
                descRadio = (RadioButton) sortDialogContent.findViewById(R.id.descRB);
                orderRadioGroup = (RadioGroup) sortDialogContent.findViewById(R.id.orderRG);
                final MultiRowsRadioGroup sortKeyRadioGroup = (MultiRowsRadioGroup) sortDialogContent.findViewById(R.id.sortKeyRG);
                TextView okBtn = (TextView) sortDialogContent.findViewById(R.id.okBtn);
                sortDialog = DialogPlus.newDialog(MemberManageActivity.this)
                        .setContentHolder(new ViewHolder(sortDialogContent))
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                // Closed without confirming: restore the previously confirmed choices
                                if(ignoreCheckChange){
                                    ignoreCheckChange = false;
                                    return;
                                }
                                // check() fires the radio listeners, so restoring the ids also
                                // writes sort_type and sort_order back to the confirmed values.
                                // The order is restored only when the key is not the default,
                                // whose order radios are disabled.
                                sortKeyRadioGroup.check(sortKeyCheckedId);
                                if(sortKeyCheckedId != R.id.defaultRB){
                                    orderRadioGroup.check(orderCheckedId);
                                }
                            }
                        })
                        .create();

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ignoreCheckChange = true;
                        // The confirmed ids are stored before dismissing, because dismissing
                        // triggers the listener that reads them.
                        sortKeyCheckedId = sortKeyRadioGroup.getCheckedRadioButtonId();
                        orderCheckedId = orderRadioGroup.getCheckedRadioButtonId();
                        // The adapter gets the new sort type, and then a refresh reloads the list
                        // with it.
                        mAdapter.setSort_type(sort_type);
                        pullDown(0);
                        dismissSortDialog();
                    }
                });

                sortKeyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The default key clears sort_type and disables the order radios without
                        // changing sort_order. The turnover keys set a type, enable the order
                        // radios and may preselect descending.
                        switch (checkedId) {
                            case R.id.defaultRB:
                                sort_type = "";
                                disableOrderRadios();
                                return;
                            case R.id.turnoverOfTodayRB:
                                sort_type = "day";
                                break;
                            case R.id.turnoverOfMonthRB:
                                sort_type = "month";
                                break;
                            case R.id.turnoverInAllRB:
                                sort_type = "total";
                                break;
                            default:
                                return;
                        }
                        enableOrderRadios();
                        // The descending order is ticked only when the last confirmed key was the
                        // default. For example, after default was confirmed, tapping the monthly
                        // key checks descending, and its listener sets sort_order to "desc".
                        checkDescByDefault();
                    }
                });

                orderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any id other than the two order radios leaves sort_order unchanged.
                        switch (checkedId) {
                            case R.id.ascRB:
                                sort_order = "asc";
                                break;
                            case R.id.descRB:
                                sort_order = "desc";
                                break;
                            default:
                                return;
                        }
                    }
                });
            }

            sortDialog.show();
        }

        private void checkDescByDefault() {
            if(sortKeyCheckedId == R.id.defaultRB){
                orderRadioGroup.check(R.id.descRB);
            }
        }

        private void disableOrderRadios() {
            ascRadio.setEnabled(false);
            descRadio.setEnabled(false);
            
            ascRadio.setTextColor(getResources().getColor(R.color.color_999));
            ascRadio.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
            descRadio.setTextColor(getResources().getColor(R.color.color_999));
            descRadio.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
        }

        private void enableOrderRadios() {
            ascRadio.setEnabled(true);
            descRadio.setEnabled(true);

            ascRadio.setTextColor(SkinResourceUtil.getColorStateList(R.color.selector_order_search_text));
            ascRadio.setBackgroundResource(R.drawable.selector_order_search);
            descRadio.setTextColor(SkinResourceUtil.getColorStateList(R.color.selector_order_search_text));
            descRadio.setBackgroundResource(R.drawable.selector_order_search);
        }

        public void dismissSortDialog(){
            if(sortDialog != null){
                sortDialog.dismiss();
            }
        }
    }

    /**
     * Opens the search screen with only the team id and asks for no result.
     */
    protected void onSearchLayoutClick() {
        Intent intent = new Intent(this, SearchMemberActivity.class);
        intent.putExtra("teamid",teamId);
        startActivity(intent);
    }

    /**
     * On page 0 the adapter is cleared first, then counts and rows are added and the page is
     * advanced. Fewer than 10 rows means the last page, so pull-up is removed; edit mode removes
     * pull-down. For example, 7 rows outside edit mode give PULL_FROM_START, and 10 rows in edit
     * mode give PULL_FROM_END.
     */
    @Override
    public void onGetData(TeamMemberData data) {
        onRefreshDone();
        if(mAdapter.getPage() == 0){
            mAdapter.clear();
        }
        mAdapter.setNums(data.manager_count,data.member_count);
        mAdapter.addAll(data.tm_arr);
        mAdapter.setOwner(mPresenter.isOwner());
        mAdapter.pagePlusOne();
        membersRecyclerView.setMode(data.tm_arr.size() < 10?(mAdapter.isEditMode()? PullToRefreshBase.Mode.DISABLED: PullToRefreshBase.Mode.PULL_FROM_START): (mAdapter.isEditMode()? PullToRefreshBase.Mode.PULL_FROM_END: PullToRefreshBase.Mode.BOTH));
    }

    @Override
    public void onRefreshDone() {
        membersRecyclerView.onRefreshComplete();
    }

    /**
     * Entering batch mode hides search and the add button and allows only pull-up, or no pull at
     * all once every member is loaded. Leaving it restores the normal bar and clears the
     * selection.
     */
    @Override
    public void onBatMode(boolean isEnable) {
        mAdapter.setEditMode(isEnable);
        if(isEnable){
            setTitleRes(R.string.memberManage);
            layoutSearch.setVisibility(View.GONE);
            membersRecyclerView.setMode(mAdapter.getItemCount() == mAdapter.memberAll?PullToRefreshBase.Mode.DISABLED: PullToRefreshBase.Mode.PULL_FROM_END);
            bottomLayoutNormal.setVisibility(View.GONE);
            bottomLayoutEdit.setVisibility(View.VISIBLE);
            tv_back_title.setText("取消");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tv_bar_right_title.setVisibility(View.GONE);
        }else{
            setTitleRes(R.string.member);
            layoutSearch.setVisibility(View.VISIBLE);
            membersRecyclerView.setMode(mAdapter.getItemCount() == mAdapter.memberAll?PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            // If the box was ticked, this fires its listener, which clears every selectable row's
            // flag.
            selectAllRB.setChecked(false);
            mPresenter.setCheckedAll(false);
            selectNumTv.setText("全选");
            bottomLayoutNormal.setVisibility(View.VISIBLE);
            bottomLayoutEdit.setVisibility(View.GONE);
            tv_back_title.setText("");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.topbar_back),null,null,null);

            tv_bar_right_title.setVisibility(View.VISIBLE);
        }
        // In both modes the buttons start disabled until selectItem or select-all enables them.
        disableDelBtnAndLevelSettingBtn();
        isEditMode = isEnable;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_search:
                onSearchLayoutClick();
                return;
            // onBatMode(false) sets isEditMode to false, so the value passed to the presenter
            // below is false in both branches.
            case R.id.tv_bar_right_title:
                if(isEditMode) {
                    onBatMode(!isEditMode);
                }
                mPresenter.onTvbarRightClick(isEditMode);
                return;
            case R.id.sortTv:
                showSortDialog();
                return;
            case R.id.batManageTv:
                onBatMode(true);
                break;
            case R.id.deleteMemberTv:
                // The selection snapshot is taken now, because the dialog and the later
                // notifyKickSuccess both read selectedMembers.
                mAdapter.getSelectedMembersAndPositions(selectedMembers,selectedPositions);
                showDeleteDialog();
                break;
            case R.id.setMemberLevelTv:
                mPresenter.onSetMemberLevelClick();
                break;
        }
    }

    /**
     * Built once and reused. The confirm button sends each member's id (not b_id), 1 or 0 from the
     * select-all box, and an empty string to the presenter.
     */
    private void showDeleteDialog(){
        if(deleteDialog == null){
            deleteDialog = new AlertDialog.Builder(this)
                    .setMessage("确认将选中成员从团队中移除?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List<String> idList = new ArrayList<>();
                            for(TeamMember member : selectedMembers){
                                idList.add(member.id);
                            }
                            mPresenter.onDeleteMemberClick(idList,selectAllRB.isChecked()?1:0,"");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        deleteDialog.show();
    }

    /**
     * Delegates to the loading dialog with an empty message.
     */
    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }
}
