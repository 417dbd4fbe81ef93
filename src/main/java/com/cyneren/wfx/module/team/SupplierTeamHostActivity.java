/*
 * Shows a supplier's team page: a header fragment, pinned top posts, a paged post list, a
 * distribution apply button or bottom menu, and a share action. initView builds the views, adds
 * the header fragment and, 500 ms later, starts a pull-down refresh, which runs initData. With a
 * "teamid" extra the team info is requested directly; otherwise supplier info is fetched first,
 * and the Supplier_Arr handled under id 5012 supplies the team id before team info is requested.
 * The parsed team info (id 3119) then triggers the posts, top list, auth and follow requests, and
 * every reply is dispatched by id in onResponseSuccess. mTeamInfo is shared by the click handlers,
 * which do nothing until it has loaded.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.DistanceScrollView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshDistanceScrollView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.bean.dynamic.Follow;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.view.adapter.PostsAdapter;
import com.cyneren.wfx.module.view.adapter.TeamPostTopListAdapter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.MultiAbilityBottomLayout;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

/**
 * 机构
 */
public class SupplierTeamHostActivity extends BaseActivity {

    private ShopProductController mShopProductController;
    /**
     * Created with an empty team id; setTeamId is called in initData or on response 5012 before
     * any team info request goes out.
     */
    private TeamRequestController mController;

    /**
     * Read from the intent only when no "teamid" extra is given.
     */
    private String supplierId;
    /**
     * Optional; an empty value becomes "" in the supplier description URL.
     */
    private String keyTeamId;
    /**
     * Comes from the "teamid" extra, or from official_team_id in the 5012 response.
     */
    private String officialTeamId;
    /**
     * Set to "success" once the apply response (5017) arrives, then returned to the caller with
     * setResult.
     */
    private String agentStatus = "";


    private View bottomLine;
    private MultiAbilityBottomLayout multiAbilityMenuParent;

    /**
     * Pull-down reloads everything through initData; pull-up loads the next page of posts. Its
     * mode is switched per page so pull-up is only offered while full pages keep arriving.
     */
    private PullToRefreshDistanceScrollView teamPullToRefreshSV;
    private NoScrollListView teamPostNoScrollListView;


    /**
     * Pinned posts; hidden whenever the 3110 response leaves its adapter empty.
     */
    private NoScrollListView teamPostTopListView;

    private PostsAdapter mTeamPostsAdapter;
    private TeamPostTopListAdapter teamPostTopListAdapter;
    /**
     * Null until response 3119 parses; share, apply, description and all-products clicks check it
     * first.
     */
    private TeamInfo mTeamInfo;

    private TextView txt_apply;
    private View applyLayout;
    /**
     * Created on the UI thread, so the delayed refresh below runs there too.
     */
    private Handler handler = new Handler();


    @Override
    protected int getContentViewRes() {

        return R.layout.activity_supplier_team_host;
    }

    @Override
    protected void initView() {

        super.initView();

        mShopProductController = new ShopProductController(this);
        mController = new TeamRequestController(this, "");

        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_share_selector);
        tv_bar_right_title.setVisibility(JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.bainiang ? View.GONE : View.VISIBLE);
        tv_bar_right_title.setOnClickListener(this);


        applyLayout = findViewById(R.id.applyLayout);
        bottomLine = findViewById(R.id.bottomLine);
        multiAbilityMenuParent = (MultiAbilityBottomLayout) this.findViewById(R.id.multiAbilityMenuParent);
        txt_apply = (TextView) this.findViewById(R.id.applyTv);

        teamPullToRefreshSV = (PullToRefreshDistanceScrollView) this.findViewById(R.id.teamPullToRefreshSV);
        TextView allProductsTv = (TextView) this.findViewById(R.id.allProductsTv);
        TextView supplierDescriptionTv = (TextView) this.findViewById(R.id.supplierDescriptionTv);
        teamPostTopListView = (NoScrollListView) this.findViewById(R.id.teamPostTopListView);
        teamPostNoScrollListView = (NoScrollListView) this.findViewById(R.id.teamPostNoScrollListView);

        txt_apply.setOnClickListener(this);
        allProductsTv.setOnClickListener(this);
        supplierDescriptionTv.setOnClickListener(this);


        teamPullToRefreshSV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DistanceScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {
                // Restarts from page zero, re-reading the intent and re-requesting supplier or
                // team info, so the header, top list and bottom bar refresh as well as the posts.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {

                // Loads the page after the last post shown; requestTeamPosts picks the cursor.
                requestTeamPosts();
            }
        });
        // Once the header fragment attaches, onAttachFragment captures it as the target for
        // supplier and auth data.
        transferFragment();

        /**显示 top list*/
        teamPostTopListAdapter = new TeamPostTopListAdapter(this);
        teamPostTopListView.setAdapter(teamPostTopListAdapter);
        teamPostTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Top-list rows are TeamPostTopList items; the post id, passport id and b_id are
                // passed to IndexDetailActivity.
                TeamPostTopList postTopList = (TeamPostTopList) parent.getItemAtPosition(position);
                Intent intent = new Intent(SupplierTeamHostActivity.this, IndexDetailActivity.class);
                intent.putExtra("id", postTopList.posts_id);
                intent.putExtra("passport_id", postTopList.passport_id);
                intent.putExtra("b_id", postTopList.b_id);
                SupplierTeamHostActivity.this.startActivity(intent);
            }
        });

        /**显示帖子列表*/
        initPostList();
        // mTeamPostsAdapter exists by now because initPostList ran just above; initData and
        // requestTeamPosts both use it. setRefreshing fires onPullDownToRefresh, which is the only
        // caller of initData here, so this delayed call starts the first load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                teamPullToRefreshSV.setRefreshing();
            }
        }, 500);

    }


    private void initData() {
        officialTeamId = getIntent().getStringExtra("teamid");
        // Page zero makes the next posts response (3100) clear the list instead of appending to
        // it.
        mTeamPostsAdapter.setPageZero();
        // Two entry modes: a direct team id, or only a supplier id whose team id must be looked up
        // first.
        if (TextUtils.isEmpty(officialTeamId))//只有 supplierId
        {

            supplierId = getIntent().getStringExtra("supplier_id");
            keyTeamId = getIntent().getStringExtra("key_team_id");


            // With neither a team id nor a supplier id there is nothing to load, so the screen
            // shows a toast and closes.
            if (TextUtils.isEmpty(supplierId)) {
                Toaster.showTextToast(SupplierTeamHostActivity.this, "出错了");
                finish();
                return;
            }
            // The team id is still unknown in this branch; it arrives in the Supplier_Arr handled
            // under id 5012, which then calls initTeamInfoData.
            mShopProductController.getSupplierInfo(supplierId, false);
            String type = "supplier";
            mShopProductController.saveVisitRecord(type, supplierId);

        } else {

            // Must precede initTeamInfoData, since the controller's team id is used for the team
            // info request.
            mController.setTeamId(officialTeamId);

            initTeamInfoData();
        }
    }


    private void initPostList() {
        // The adapter also tracks the page number, which requestTeamPosts and the 3100 handler
        // read and advance.
        mTeamPostsAdapter = new PostsAdapter(this, PostsAdapter.POST_TYPE.SUPPLIER_TEAM);

        teamPostNoScrollListView.setAdapter(mTeamPostsAdapter);
        teamPostNoScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are PostBean items; only posts.id is needed to open the detail screen.
                String postId = ((PostBean) parent.getItemAtPosition(position)).posts.id;

                UiHelper.startIndexDetailActivity(SupplierTeamHostActivity.this, postId);
            }
        });

    }


    private void initTeamInfoData() {
        // Reset here as well because this method is also reached from the 5012 handler, not only
        // from initData.
        mTeamPostsAdapter.setPageZero();
        // Asks for the supplier, posts_num and menubar sections of the team; the reply is parsed
        // under id 3119.
        String[] list = new String[]{"supplier", "posts_num", "menubar"};
        String shopId = ShopConfig.getInstance().getShopId();
        mController.requestOfficialTeamInfo(list, shopId);
    }

    /**
     * Both listeners stay null until SupplierHeaderFragment attaches, so the 9022 and 5012
     * handlers check for null before calling them.
     */
    private OnSupplierAuthInfoListener onSupplierAuthInfoListener;
    private OnSetInfoUiListener onSetInfoUiListener;

    /**
     * With no menubar in the team info, the apply layout is hidden. Otherwise the bottom line is
     * hidden and the menu buttons are added to the multi-ability layout, which is given
     * rootLayout. Called when the follow status is "success" and after a successful apply.
     */
    private void addMultiAbilityMenuToBottomLayout() {
        if (mTeamInfo.menubar == null) {
            applyLayout.setVisibility(View.GONE);

        } else {
            bottomLine.setVisibility(View.GONE);
            final ViewGroup rootLayout = (ViewGroup) this.findViewById(R.id.rootLayout);
            multiAbilityMenuParent.setVisibility(View.VISIBLE);
            multiAbilityMenuParent.addData("", mTeamInfo.menubar.button, rootLayout);
        }
    }

    /**
     * On page 0 maxId stays null, so the first page is requested. Later pages send the id of the
     * last loaded post. Example: after one full page of 10 posts the page is 1, and maxId is the
     * id of the tenth post. A nonzero page with an empty adapter also sends null.
     */
    private void requestTeamPosts() {
        String maxId = null;
        if (mTeamPostsAdapter.getPage() != 0) {
            if (mTeamPostsAdapter.getCount() > 0) {
                final PostBean bean = mTeamPostsAdapter.getItem(mTeamPostsAdapter.getCount() - 1);
                maxId = bean.posts.id;
            }
        }
        mController.requestTeamPosts("teamlist", maxId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the posts adapter after the base class has seen
        // it.
        mTeamPostsAdapter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only SupplierHeaderFragment is wired up; it must implement both listener interfaces or
        // the casts throw ClassCastException.
        if (fragment instanceof SupplierHeaderFragment) {
            onSetInfoUiListener = (SupplierTeamHostActivity.OnSetInfoUiListener) fragment;
            onSupplierAuthInfoListener = (SupplierTeamHostActivity.OnSupplierAuthInfoListener) fragment;
        }
    }


    @Override
    public void onResponseFail(String apiName, int id, String error) {
        super.onResponseFail(apiName, id, error);
        // Any failed request closes the loading dialog and ends the refresh spinner, so the user
        // can pull again.
        dismissLoadingDialog();
        teamPullToRefreshSV.onRefreshComplete();
    }

    @Override
    public void onResponseSuccess(int id, String json) {
        super.onResponseSuccess(id, json);
        dismissLoadingDialog();

        // The posts adapter sees every response before the switch below handles it by id.
        mTeamPostsAdapter.onResponseSuccess(id, json);
        switch (id) {
            // Posts page: page 0 replaces the list, and later pages append to it; the page count
            // then advances by one.
            case 3100:
                if (mTeamPostsAdapter.getPage() == 0) {
                    mTeamPostsAdapter.clear();
                }
                final List<PostBean> postList = JSON.parseArray(json, PostBean.class);

                mTeamPostsAdapter.addAll(postList);

                mTeamPostsAdapter.pagePlusOne();

                teamPullToRefreshSV.onRefreshComplete();

                // Ten or more posts means more may follow, so pull-up is enabled. Example: a page
                // of 7 posts sets PULL_FROM_START only, which ends paging.
                if (postList.size() >= 10) {
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case 3119:
                // Team info. If parsing yields null, none of the follow-up requests below are
                // made.
                mTeamInfo = JSON.parseObject(json, TeamInfo.class);
                if (mTeamInfo == null) return;

                // Team info is the hub: posts and the top list are requested for every team, and
                // auth and follow info only when a supplier is attached. The supplier title also
                // becomes the screen title.
                requestTeamPosts();
                mController.requestTopList();
                if (mTeamInfo.supplier != null) {
                    setTitleRes(mTeamInfo.supplier.supplier_title);
                    mShopProductController.get_Shop_supplierauth_info(mTeamInfo.supplier.supplier_id);
                    mShopProductController.get_Shop_follow_info(ShopConfig.getInstance().getShopId(), mTeamInfo.supplier.supplier_id, false);
                } else {
                    teamPullToRefreshSV.onRefreshComplete();
                }

                break;
            case 9022: {
                // The auth info is handed to the header together with the current team info.
                SupplierAuthInfoBean supplierAuthInfoBean = JSON.parseObject(json, SupplierAuthInfoBean.class);
                if (null != onSupplierAuthInfoListener)
                    onSupplierAuthInfoListener.onSupplierAuthInfo(supplierAuthInfoBean, mTeamInfo);
                break;
            }
            case 5012: {
                Supplier_Arr supplier_arr = JSON.parseObject(json, Supplier_Arr.class);


                if (null != onSetInfoUiListener) {
                    onSetInfoUiListener.onSetInfoUi(supplier_arr);
                }
                // Switching to the supplier's official team id lets the team info request run as
                // if the id had come from the intent.
                officialTeamId = supplier_arr.official_team_id;
                mController.setTeamId(officialTeamId);
                initTeamInfoData();
                break;
            }
            case 3110: {

                final List<TeamPostTopList> topLists = JSON.parseArray(json,
                        TeamPostTopList.class);
                // The old pinned rows are replaced, not merged, and the list stays visible only if
                // it has rows.
                teamPostTopListAdapter.clear();
                teamPostTopListAdapter.addAll(topLists);
                teamPostTopListView.setVisibility(View.VISIBLE);
                if (teamPostTopListAdapter.getCount() == 0) {
                    teamPostTopListView.setVisibility(View.GONE);
                }
                break;
            }

            case 5017:
                // Apply succeeded: the apply button gives way to the bottom menu, and supplierId
                // plus agentStatus "success" are returned to the caller under RESULT_CODE.
                Toaster.showTextToast(SupplierTeamHostActivity.this, "你已成为分销商");
                txt_apply.setVisibility(View.GONE);
                addMultiAbilityMenuToBottomLayout();
                agentStatus = "success";
                Intent intent = new Intent();
                intent.putExtra("supplierId", supplierId);
                intent.putExtra("agentStatus", agentStatus);
                setResult(RESULT_CODE, intent);
                break;
            case 5013:
            //请求信息成功
            {
                // An empty body leaves the bottom bar untouched. Otherwise the menu is hidden
                // first and re-shown only for the "success" status.
                if (TextUtils.isEmpty(json)) return;
                // 根据获取的信息设置UI
                multiAbilityMenuParent.setVisibility(View.GONE);
                FollowResult result;
                Follow follow;
                // A body of exactly "{}" means no application yet. A follow with status "success"
                // shows the menu and returns, and "forbid" shows a disabled grey button and
                // returns. Any other status shows the apply layout and falls through to the reset
                // below.
                if (json.equals("{}")) {//未申请
                    FollowBean followBean = JSON.parseObject(json, FollowBean.class);
                    txt_apply.setVisibility(View.VISIBLE);
                } else {//已申请
                    result = JSON.parseObject(json, FollowResult.class);
                    follow = result.follow;
                    if (follow.b_status.equals("success")) {
                        txt_apply.setVisibility(View.GONE);
                        addMultiAbilityMenuToBottomLayout();
                        return;
                    } else if (follow.b_status.equals("forbid")) {
                        txt_apply.setVisibility(View.VISIBLE);
                        txt_apply.setText("已禁止");
                        txt_apply.setTextColor(getResources().getColor(R.color.color_999));
                        txt_apply.setSelected(true);
                        txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                        txt_apply.setEnabled(false);
                        return;
                    } else {
                        applyLayout.setVisibility(View.VISIBLE);
                    }

                }
                // Restores the enabled apply look, so a button left disabled by an earlier
                // "forbid" response is not carried over after a refresh.
                txt_apply.setText("我要分销");
                txt_apply.setTextColor(getResources().getColor(R.color.white));
                txt_apply.setSelected(false);
                txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                txt_apply.setEnabled(true);
                txt_apply.setVisibility(View.VISIBLE);
            }
            break;
        }


    }

    /**
     * RESULT_CODE is the code this screen passes to setResult after a successful apply, so callers
     * can check for it.
     */
    public static final int REQUEST_CODE = 101;
    public static final int RESULT_CODE = 102;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // Sharing needs both the team info and its supplier; the title and description
                // come from getShare, the image from the team avatar, and the link from
                // mTeamInfo.url.
                if (mTeamInfo == null) return;
                if (mTeamInfo.supplier == null) return;

                String title = getShare(true);
                String desc = getShare(false);
                ShareInfo share = new ShareInfo();
                share.setTitle(title);
                share.setMessage(desc);
                share.setImgPath(mTeamInfo.team.team_avatar);
                share.setShare_infourls(mTeamInfo.url);
                shareDialog = new ShareDialog(this);
                BaseShareModelRepository repository = new BaseShareModelRepository(7, share);
                BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, repository);
                shareDialog.setPresenter(presenter);
                shareDialog.show();

                break;
            case R.id.allProductsTv:
                toAllProducts();
                break;

            case R.id.applyTv:/**申请 或者已申请*/
                // Sends the apply request with the shop id, supplier id, passport id and the
                // supplier's source. Nothing is sent until team info with a supplier has loaded.
                if (mTeamInfo != null && mTeamInfo.supplier != null) {
                    mShopProductController.post_Shop_apply_shop(ShopConfig.getInstance().getShopId(), mTeamInfo.supplier.supplier_id, ShopConfig.getInstance().getPassportId(), mTeamInfo.supplier.source);
                }
                break;
            case R.id.supplierDescriptionTv:
                startSupplierDescriptionActivity();
                break;
        }
    }



    /**
     * Tries the supplier's home share settings first. A null anywhere along info.share.home throws
     * NullPointerException, and the value is then taken from default_share. Example: when info is
     * null, the title comes from default_share.share_title.
     */
    private String getShare(boolean isTitle) {
        String result;
        try {
            result = isTitle ? mTeamInfo.supplier.info.share.home.share_title : mTeamInfo.supplier.info.share.home.share_desc;
        } catch (NullPointerException e) {
            result = isTitle ? mTeamInfo.supplier.default_share.share_title : mTeamInfo.supplier.default_share.share_desc;
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startProductAll() {
        // Opens the product list for the loaded supplier; it does nothing before team info
        // arrives.
        if (mTeamInfo != null && mTeamInfo.supplier != null) {
            UiHelper.startProductAll(this, mTeamInfo.supplier.supplier_id);
        }
    }

    /**
     * 供应商简介
     */
    private void startSupplierDescriptionActivity() {
        if (mTeamInfo != null && mTeamInfo.supplier != null) {
            String keyTeamId = this.keyTeamId;
            if (TextUtils.isEmpty(keyTeamId)) {
                keyTeamId = "";
            }

            String h5Url = "http://" + ShopConfig.getInstance().getYlDomain() + "/apps/sindex/id/" + mTeamInfo.supplier.supplier_id
                    + "/team_id/" + keyTeamId;
            UiHelper.startYLBaseWebViewActivity(this, h5Url, false);
        }
    }

    private void toAllProducts() {
        // An action_type of "native" routes the link through the in-app URL handler, and "link"
        // opens it in a web view; any other value does nothing.
        if (mTeamInfo != null && mTeamInfo.products_url != null) {
            if (mTeamInfo.products_url.action_type.equals("native")) {
                WebViewProcessHelper.processInnerUrl(null, this, mTeamInfo.products_url.link, new BaseWebViewProcess());
            } else if (mTeamInfo.products_url.action_type.equals("link")) {
                UiHelper.startYLBaseWebViewActivity(this, mTeamInfo.products_url.link);
            }
        }
    }
    
    /**
     * Implemented by the header fragment; called with the supplier data from the 5012 response.
     */
    public interface OnSetInfoUiListener {
        void onSetInfoUi(Supplier_Arr supplier_arr);
    }

    /**
     * Implemented by the header fragment; called with the 9022 auth data and the current team
     * info.
     */
    public interface OnSupplierAuthInfoListener {
        void onSupplierAuthInfo(SupplierAuthInfoBean bean, TeamInfo teamInfo);
    }

    /**
     * Puts a fresh SupplierHeaderFragment with "canclickavatar" set to true into headerContent.
     * commitAllowingStateLoss commits even after the state is saved, at the cost of the change
     * being lost if the activity is restored.
     */
    private void transferFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new SupplierHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canclickavatar", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.headerContent, fragment);
        transaction.commitAllowingStateLoss();
    }
}
