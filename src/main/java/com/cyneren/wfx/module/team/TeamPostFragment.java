/*
 * Team variant of the post feed. newInstance stores the team id and admin flag, and onCreate reads
 * them, plus optional bottom buttons, and creates a TeamRequestController bound to that team. The
 * initial load fetches the post list through the superclass and the team's top list for the
 * header. onResponseSuccess routes results by action code: 3100 to onGetPosts, 3116 to a refresh,
 * and 3110 to the header list. The empty placeholder appears only when both the feed and the top
 * list are empty. When hosted by TeamBusinessActivity, its bottom buttons are drawn as a bar laid
 * over the bottom of the root view.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.adapter.TeamPostTopListAdapter;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;
import com.cyneren.wfx.module.view.widget.MultiAbilityBottomLayout;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.dialog.ModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.TeamModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TeamPostFragment extends PostFragment {


    private boolean isAdmin;
    private String teamId;
    public static final String TEAMLIST = "teamlist";
    private TeamRequestController teamRequestController;

    private NoScrollListView teamPostTopListView;
    private TeamPostTopListAdapter teamPostTopListAdapter;
    private View topListBottomDivider;
    private List<TeamInfo.BottomButton> bottomButtons;
    private MultiAbilityBottomLayout bottomLayout;

    /**
     * Returns early when no buttons are known. Otherwise it requires rootView to be a FrameLayout.
     * It pads contentLayout at the bottom by the bar's height so the last content is not covered,
     * then adds the bar at the bottom with that same height.
     */
    private void addBottomButtons() {

        if (bottomButtons == null) return;
        bottomLayout = new MultiAbilityBottomLayout(getActivity());
        FrameLayout frameLayout = (FrameLayout) rootView;

        int h = Utils.dp2px(JalvadorApplication.getInstance(), 50);
        View contentLayout = rootView.findViewById(R.id.contentLayout);
        contentLayout.setPadding(0, 0, 0, h);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                h);
        lp.gravity = Gravity.BOTTOM;

        frameLayout.addView(bottomLayout, lp);
        bottomLayout.addData(teamId,bottomButtons,frameLayout);

    }

    public static TeamPostFragment newInstance(boolean isShowTitleBar, String teamId, boolean isAdmin)
    {
        TeamPostFragment postFragment = new TeamPostFragment();

        Bundle bundle = getPostFragmentBundle(isShowTitleBar, false, false);
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);

        postFragment.setArguments(bundle);

        return postFragment;
    }

    @Override
    protected void newAdapter() {
        // The adapter is told both the admin flag and the TEAM type, so it can offer the team
        // modify action; that action opens the dialog below.
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.TEAM,this);
        adapter.setIsAdminAndFromTeam(isAdmin,NewPostsAdapter.POST_TYPE.TEAM);
        adapter.setOnTeamPostModifyListener(new NewPostsAdapter.OnTeamPostModifyListener() {
            @Override
            public void onTeamPostModify(final PostBean.Posts posts) {
                TeamModifyPostsDialog dialog = new TeamModifyPostsDialog((BaseActivity) getActivity(), posts,isAdmin,TeamPostFragment.this, new ModifyPostsDialog.ModifyPostsDelegate() {
                    @Override
                    public void onShare(PostBean.Posts delegatePosts) {
                        // shares the post the dialog was opened for
                        shareDialog = new ShareDialog(getActivity());
                        SharePostPresenter presenter = new SharePostPresenter(shareDialog, new PostShareRepository(posts));
                        shareDialog.setPresenter(presenter);
                        shareDialog.show();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    protected String getAction() {
        // Returns this feed's own action string to the superclass, in place of the base feed's.
        return "tagrefreshteamhost";
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Buttons from the host activity take precedence over any read from the arguments in
        // onCreate.
        if (getActivity() instanceof TeamBusinessActivity) {
            bottomButtons = ((TeamBusinessActivity)getActivity()).getBottomButtons();
            addBottomButtons();
        }

        // The placeholder is attached here but its visibility is decided by showOrHideEmptyView.
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", R.drawable.empty_space);
        listview.setEmptyView(emptyView);
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Posts and the top list are two separate requests whose responses can arrive in either
        // order, which is why both response paths re-evaluate the empty view.
        requestTopList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId =  getArguments().getString("key_team_id");
        // Created here so every later list or top-list request goes out for this team id.
        teamRequestController = new TeamRequestController(this, teamId);
        isAdmin =  getArguments().getBoolean("key_is_admin");
        // newInstance never stores "key_bottom_button", so this is null unless the arguments were
        // built elsewhere; initView may replace it.
        bottomButtons = (ArrayList<TeamInfo.BottomButton>) getArguments().getSerializable("key_bottom_button");
    }

    @Override
    protected void onGetPosts(String data) {
        super.onGetPosts(data);
        showOrHideEmptyView();
    }

    @Override
    public void onResponseSuccess(int action, String data) {
        super.onResponseSuccess(action, data);
        switch (action) {
            case 3100:
                onGetPosts(data);
            break;

            case 3116:
                refresh();
                break;

            case 3110:
                // Replaces the header contents instead of appending: clear first, then add the
                // parsed list. For a response of "[]" the count is 0, so the list and its divider
                // end up hidden.
                List<TeamPostTopList> list = JSON.parseArray(data, TeamPostTopList.class);
                teamPostTopListAdapter.clear();
                teamPostTopListAdapter.addAll(list);
                teamPostTopListView.setVisibility(View.VISIBLE);
                topListBottomDivider.setVisibility(View.VISIBLE);
                if (teamPostTopListAdapter.getCount() == 0) {
                    teamPostTopListView.setVisibility(View.GONE);
                    topListBottomDivider.setVisibility(View.GONE);
                }
                // Re-checked here because the top list alone can keep the feed from counting as
                // empty.
                showOrHideEmptyView();
            break;

            default:
            break;
        }
    }

    @Override
    protected void requestNetData_list(boolean isRefresh, boolean showLoading) {
        // Load-more passes mMaxId, while a refresh passes null.
        String maxId = !isRefresh ? mMaxId : null;
        // TEAMLIST is sent as a fixed list type with the team controller, whose team id was fixed
        // in onCreate.
        teamRequestController.requestTeamPosts(TEAMLIST,maxId);

    }

    @Override
    protected void setHeaderView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against the list only for layout parameters and not attached; the adapter adds
        // it as a header at the end of this method.
        View headView = inflater.inflate(R.layout.layout_toplist, listview.getRefreshableView(), false);
        teamPostTopListView = (NoScrollListView) headView.findViewById(R.id.teamPostTopListView);
        topListBottomDivider = headView.findViewById(R.id.topListBottomDivider);

        teamPostTopListAdapter = new TeamPostTopListAdapter(getActivity());
        teamPostTopListView.setAdapter(teamPostTopListAdapter);

        teamPostTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamPostTopList teamPostTopList = (TeamPostTopList)parent.getItemAtPosition(position);

                Intent intent;
                if (!TextUtils.isEmpty(teamPostTopList.click_url) && (teamPostTopList.click_url.startsWith("http://") || teamPostTopList.click_url.startsWith("https://"))) {
                    intent = new Intent(getActivity(),YLBaseWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_SHORT_URL",teamPostTopList.click_url);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(getActivity(), IndexDetailActivity.class);
                    intent.putExtra("id", teamPostTopList.posts_id);
                    intent.putExtra("passport_id", teamPostTopList.passport_id);
                    intent.putExtra("b_id", teamPostTopList.b_id);
                }
                startActivity(intent);
            }
        });

        adapter.setHeaderView(headView);
    }

    public void showOrHideEmptyView() {
        // Does nothing until initView has attached an empty view.
        if (listview.getEmptyView() == null) return;
        // An item count of exactly 1 is treated as no posts, the one item being the header
        // installed in setHeaderView. The placeholder shows only when the top list is also empty.
        if (listview.getRefreshableView().getAdapter().getItemCount() == 1 && teamPostTopListAdapter.getCount() == 0) {
            listview.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            listview.getEmptyView().setVisibility(View.GONE);
        }
    }

    private void requestTopList() {
        // Fetches the top list shown in the header, independent of paging.
        teamRequestController.requestTopList();
    }
}
