/*
 * Builds and drives the app's account screen: a pull-to-zoom scroll view whose header shows the
 * user, a level badge and a share button, and whose body holds order status shortcuts, shop tools,
 * a feature pager, a team list and a grid of entries. It implements MineContract.MineView. A
 * presenter supplied through setPresenter and started at the end of initView pushes counts,
 * profile and feature data into it, while order analysis, the team list and level info are fetched
 * directly through NetworkRepository. Which sections show is decided from ShopConfig values: the
 * my_shop feature flag, the two team upgrade flags and the user tags. Nearly all taps go through
 * the single onClick, which records an analytics event and then navigates.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyChoiceSkuPopup;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.mycoupon.MyCouponActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.rank.RankActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListNewAdapter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the MineContract view, whose callback methods write into the bound views, and as
 * the one click listener shared by the header, order, shop, team and grid views; onClick tells
 * them apart by view id.
 */
public class PlatformMineFragment extends BaseFragment implements MineContract.MineView, View.OnClickListener {

    protected ViewPager homepageViewPager;
    /**
     * One horizontal LinearLayout per inner list of EntHome.hori_features; these rows are the
     * pages handed to HomeViewPagerAdapter, and the list is rebuilt from scratch on each
     * initHomeViewPager call.
     */
    protected List<LinearLayout> linearListViews;
    protected CirclePageIndicator pagerIndicator;
    protected ProgressBar loadingProgress;
    /**
     * Feature names in the same order as orderInfoItemLayouts; stays null if initHomeViewPager
     * never received features, and is what getCompanyAnalysisArr returns.
     */
    protected String[] companyAnalysisArr;
    /**
     * Every feature item across all pages, first by page and then by position in the row;
     * setCompanyAnalysisArr and onGetCompanyAnalysis both walk this same list, and it stays null
     * until initHomeViewPager runs.
     */
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;

    /**
     * Holds at most the first two owned teams from the latest team-list response; recomputed on
     * every response but handed to mAdapter only on the first one.
     */
    private List ownerTeams = new ArrayList();
    /**
     * Counts team-list responses since initView last reset it to 0; the adapter is filled only
     * when this equals exactly 1.
     */
    int teamResponseCount = 0;


    /**
     * Comma-joined user tags built in initView; for tags a and t_unprotected it becomes
     * "a,t_unprotected,". Checks use substring contains, so any tag whose text includes the
     * searched word also matches. It stays empty when the user has no tags.
     */
    private String tagMark = "";


    /**
     * Injected through setPresenter; initView and the pull-to-refresh listener call it without a
     * null check, so setPresenter has to run before initView.
     */
    private MineContract.MinePresenter mPresenter;
    private PullToZoomScrollViewEx mScrollView;
    protected SimpleDraweeView userAvatarImage;
    protected TextView memberNickTv;
    protected SimpleDraweeView userBackgroundIV;
    private TextView shopProductNumTv;
    private TextView shopNameTv;
    private SimpleDraweeView shopAvatarImage;
    private View buttonsParentLayout;
    private TextView tv_team_desc;
    private TextView new_mine_Tv;
    /**
     * Binds the level badge image and name plus the share button and routes their clicks to
     * onClick. The levelIv and levelNameIv fields assigned here are written again later by
     * onResume and getLevelInfo. The share button gets its own mutated drawable tinted to a fixed
     * color.
     */
    private void configHeaderView(View headerView) {
        levelIv = (ImageView) headerView.findViewById(R.id.levelIv);
        levelNameIv = (TextView) headerView.findViewById(R.id.levelNameIv);
        TextView shareTv = (TextView) headerView.findViewById(R.id.shareTv);

        shareTv.setOnClickListener(this);

        levelIv.setOnClickListener(this);
        levelNameIv.setOnClickListener(this);


        shareTv.setBackground(getGradientDrawable(Color.parseColor("#ff9e5757")));

    }

    @Override
    public void onGetFeatures(List<EntHome.Features> lists) {
        tv_invite_line.setVisibility(View.GONE);
    }

    @Override
    public String[] getCompanyAnalysisArr() {
        return companyAnalysisArr;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_platform_mine;
    }

    /**
     * Loads the rounded-button drawable and calls mutate() before recoloring. Drawables from the
     * same resource share their constant state, so without mutate the new color and 2dp corner
     * radius would also change every other view using that resource. The argument is an ARGB int
     * such as Color.parseColor returns.
     */
    protected GradientDrawable getGradientDrawable(int mainColor) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.rectangle_round_default_button);
        drawable.mutate();
        drawable.setColor(mainColor);
        drawable.setCornerRadius(Utils.dp2px(getActivity(), 2));

        return drawable;

    }

    /**
     * Turns EntHome.hori_features, a list of lists, into pager pages: each inner list becomes one
     * horizontal row whose items share the width equally. For example, inner lists of 4 and 3
     * features give 2 pages and 7 item layouts, a 7-slot companyAnalysisArr, and a bound indicator
     * because 2 > 1. A null EntHome or null hori_features hides the pager and leaves
     * orderInfoItemLayouts as an empty list.
     */
    protected void initHomeViewPager(EntHome entHome) {
        linearListViews = new ArrayList<>();
        orderInfoItemLayouts = new ArrayList<>();

        if (entHome != null && entHome.hori_features != null) {
            for (List<EntHome.HoriFeatures> horizFeatures : entHome.hori_features) {
                LinearLayout rootView = new LinearLayout(getActivity());
                rootView.setOrientation(LinearLayout.HORIZONTAL);
                rootView.setGravity(Gravity.CENTER);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Width 0 with weight 1 splits the row evenly among its items. One params object
                // is shared by all items of a row, with a 10px top margin given in raw pixels, not
                // dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(0, 10, 0, 0);
                for (EntHome.HoriFeatures horiFeature : horizFeatures) {
                    OrderInfoItemLayout itemLayout = new OrderInfoItemLayout(getActivity());
                    itemLayout.setData(horiFeature);
                    rootView.addView(itemLayout, lp);
                    orderInfoItemLayouts.add(itemLayout);
                }
                linearListViews.add(rootView);
            }
            // Runs after every page is built, so the name array covers the whole flattened item
            // list.
            setCompanyAnalysisArr(orderInfoItemLayouts);
            HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(linearListViews);
            homepageViewPager.setAdapter(homeViewPagerAdapter);
            // With a single page the indicator is neither styled nor bound to the pager.
            if (entHome.hori_features.size() > 1) {
                initViewPagerIndicator(pagerIndicator);
                pagerIndicator.setViewPager(homepageViewPager);
            }
        } else {
            homepageViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        ArrayList<String> userTags = ShopConfig.getInstance().getUserTags();

        // Each tag is followed by a comma, including the last one.
        if (Utils.isListNotEmpty(userTags)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String tag : userTags) {
                stringBuilder.append(tag);
                stringBuilder.append(",");
            }
            tagMark = stringBuilder.toString();
        }


        loadViewForCode(root);
        tv_team_desc = (TextView)root.findViewById(R.id.tv_team_desc);
        ll_mine_grid_5 = root.findViewById(R.id.ll_mine_grid_5);
        ll_mine_grid_111 = root.findViewById(R.id.ll_mine_grid_111);
        RelativeLayout rl_myshop = (RelativeLayout) root.findViewById(R.id.rl_myshop);
        LinearLayout ll_mine_grid_0 = (LinearLayout) root.findViewById(R.id.ll_mine_grid_0);
        LinearLayout cardHeaderView = (LinearLayout) root.findViewById(R.id.cardHeaderView);
        View vv0View = root.findViewById(R.id.vv0);
        View vv1View = root.findViewById(R.id.vv1);
        // Stays 0 when the feature list is empty, which takes the branch that hides the shop card.
        int shop = 0;
        // The feature list is parsed only when it is non-empty. If "my_shop" is absent,
        // getIntValue returns 0.
        if (!"".equals(ShopConfig.getInstance().getAppVersionFuncList())) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getAppVersionFuncList());
            shop = jsonObject.getIntValue("my_shop");
        }

        // With my_shop equal to 1 the shop card, its grid and both dividers show and
        // ll_mine_grid_5 is removed. ll_mine_grid_111 becomes INVISIBLE, which keeps its layout
        // space, unlike GONE. Any other value reverses this and shows ll_mine_grid_5 as the shop
        // entry instead.
        if (shop == 1) {
            rl_myshop.setVisibility(View.VISIBLE);
            ll_mine_grid_0.setVisibility(View.VISIBLE);
            cardHeaderView.setVisibility(View.VISIBLE);
            vv0View.setVisibility(View.VISIBLE);
            vv1View.setVisibility(View.VISIBLE);

            ll_mine_grid_5.setVisibility(View.GONE);
            ll_mine_grid_111.setVisibility(View.INVISIBLE);

        } else {
            rl_myshop.setVisibility(View.GONE);
            ll_mine_grid_5.setVisibility(View.VISIBLE);
            ll_mine_grid_111.setVisibility(View.GONE);

            ll_mine_grid_0.setVisibility(View.GONE);
            cardHeaderView.setVisibility(View.GONE);
            vv0View.setVisibility(View.GONE);
            vv1View.setVisibility(View.GONE);
        }

        shopAvatarImage = (SimpleDraweeView)root.findViewById(R.id.shopAvatarImage);
        shopNameTv = (TextView)root.findViewById(R.id.shopNameTv);
        shopProductNumTv = (TextView)root.findViewById(R.id.shopProductNumTv);
        // The shop avatar gets 3dp rounded corners and an image URL sized for 60dp through
        // Utils.qiniuUrlProcess. Name and description come from the values already cached in
        // ShopConfig, not from a request.
        shopAvatarImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(Utils.dp2px(getActivity(), 3)));
        shopAvatarImage.setImageURI(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopLogo(), Utils.dp2px(getActivity(), 60)));
        shopProductNumTv.setText(ShopConfig.getInstance().getShopDesc());
        shopNameTv.setText(ShopConfig.getInstance().getShopTitle());
        cardHeaderView.setOnClickListener(this);

        View llTeamData = root.findViewById(R.id.ll_team_data);
        View view_team_data = root.findViewById(R.id.view_team_data);
        // getIsTeamUpgrade equal to 1 shows the team data block; the same flag makes onResume call
        // exchange().
        if (ShopConfig.getInstance().getIsTeamUpgrade() == 1) {
            llTeamData.setVisibility(View.VISIBLE);
            view_team_data.setVisibility(View.VISIBLE);
        } else {
            llTeamData.setVisibility(View.GONE);
            view_team_data.setVisibility(View.GONE);
        }

        rl_my_teams = root.findViewById(R.id.rl_my_teams);
        tv_my_teams_num = (TextView) root.findViewById(R.id.tv_my_teams_num);
        View rl_team_upgrade = root.findViewById(R.id.rl_team_upgrade);
        // getShowTeamUpgrade drives this upgrade row. Further down it also drives the team list,
        // its header text, and where ll_mine_grid_4 leads.
        if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
            rl_team_upgrade.setVisibility(View.VISIBLE);
        } else {
            rl_team_upgrade.setVisibility(View.GONE);
        }


        TextView tv_team_upgrade = (TextView) root.findViewById(R.id.tv_team_upgrade);
        tv_team_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is built at tap time, so it uses the domain and team-leader value
                // current when tapped; the leader value goes in the isHead query parameter.
                String string = "https://" + ServerUrl.getFreshDomain() + "/web_app/teamShelves?isHead=" + ShopConfig.getInstance().getIsTeamLeader();
                Intent webActIntent = UiHelper.getWebViewActIntent(mActivity, string, false);
                UiHelper.startYLBaseWebViewActivity(mActivity, webActIntent);
            }
        });
        teamListLv = (ListView) root.findViewById(R.id.teamListLv);
        view_teams = root.findViewById(R.id.view_teams);

        // The adapter starts empty; requestTeamsList11111 later adds up to two owned teams, shown
        // with the add-members option enabled.
        mAdapter = new TeamListNewAdapter(getActivity(), "my_create_team", "", "").setShowAddMembers(true);

        teamListLv.setAdapter(mAdapter);

        userBackgroundIV = (SimpleDraweeView) root.findViewById(R.id.userBackgroundIV);
        // When getShowTeamUpgrade is 1, the header text switches to joined teams and the
        // owned-team list area shows. The team response callback applies the same rule again after
        // each reply.
        if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
            tv_team_desc.setText("加入的团队");
            rl_my_teams.setVisibility(View.VISIBLE);
            teamListLv.setVisibility(View.VISIBLE);
            view_teams.setVisibility(View.VISIBLE);
        } else {
            tv_team_desc.setText("我的团队");
            rl_my_teams.setVisibility(View.GONE);
            teamListLv.setVisibility(View.GONE);
            view_teams.setVisibility(View.GONE);
        }

        // Placeholder shown in the header background until an image is set on it.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.drawable.bg_main_header);


        homepageViewPager = (ViewPager) root.findViewById(R.id.homepageViewPager);
        pagerIndicator = (CirclePageIndicator) root.findViewById(R.id.pagerIndicator);
        arrowView = (ImageView) root.findViewById(R.id.arrowView);
        buttonsParentLayout = root.findViewById(R.id.buttonsParentLayout);
        memberNickTv = (TextView) root.findViewById(R.id.memberNickTv);
        layout_paid = root.findViewById(R.id.lv_paid);
        layout_shipped = root.findViewById(R.id.lv_shipped);
        layout_waitingForShip = root.findViewById(R.id.lv_waitingForShip);
        layout_complete = root.findViewById(R.id.lv_complete);
        layout_evaluate = root.findViewById(R.id.layout_evaluate);
        layout_refund = root.findViewById(R.id.rl_refund);
        layout_allOrders = root.findViewById(R.id.rl_allOrders);
        tv_invite_line = root.findViewById(R.id.tv_invite_line);
        ll_myshop_setting = root.findViewById(R.id.ll_myshop_setting);

        ll_myshop_product = root.findViewById(R.id.ll_myshop_product);
        ll_myshop_preview = root.findViewById(R.id.ll_myshop_preview);
        ll_myshop_qr = root.findViewById(R.id.ll_myshop_qr);
        tv_myshop_share = (TextView) root.findViewById(R.id.tv_myshop_share);
        ll_myshop_share = root.findViewById(R.id.ll_myshop_share);

        ll_myshop_setting.setOnClickListener(this);
        ll_myshop_product.setOnClickListener(this);
        ll_myshop_preview.setOnClickListener(this);
        ll_myshop_qr.setOnClickListener(this);
        ll_myshop_share.setOnClickListener(this);
        tv_myshop_share.setOnClickListener(this);


        View llMineGrid1 = root.findViewById(R.id.ll_mine_grid_1);
        View llMineGrid2 = root.findViewById(R.id.ll_mine_grid_2);
        View llMineGrid3 = root.findViewById(R.id.ll_mine_grid_3);
        View llMineGrid4 = root.findViewById(R.id.ll_mine_grid_4);
        View llMineGrid6 = root.findViewById(R.id.ll_mine_grid_6);
        View llMineGrid7 = root.findViewById(R.id.ll_mine_grid_7);
        View llMineGrid8 = root.findViewById(R.id.ll_mine_grid_8);
        View llMineGrid9 = root.findViewById(R.id.ll_mine_grid_9);
        View llMineGrid10 = root.findViewById(R.id.ll_mine_grid_10);
        View llMineGrid11 = root.findViewById(R.id.ll_mine_grid_11);
        View llMineGrid12 = root.findViewById(R.id.ll_mine_grid_12);
        View layout_my_setting = root.findViewById(R.id.layout_my_setting);
        View ll_bottom_ad = root.findViewById(R.id.ll_bottom_ad);

        // The bottom ad appears only when tagMark contains t_unprotected, the banner config is
        // non-empty, and its slogan is non-empty; otherwise its visibility stays as the layout
        // defines it. fastjson's getString returns null for a missing slogan, and the next check
        // handles that case.
        if (tagMark.contains("t_unprotected") && !"".equals(ShopConfig.getInstance().getBannerAdInfo())) {
            String bnanerAdStr = JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo()).getString("slogan");
            if (bnanerAdStr != null && !"".equals(bnanerAdStr)) {
                ll_bottom_ad.setVisibility(View.VISIBLE);
                TextView tv_ad_slogan = (TextView) root.findViewById(R.id.tv_ad_slogan);
                tv_ad_slogan.setText(bnanerAdStr);
            }
        }

        View ll_mine_grid_14 = root.findViewById(R.id.ll_mine_grid_14);

        llMineGrid1.setOnClickListener(this);
        llMineGrid2.setOnClickListener(this);
        llMineGrid3.setOnClickListener(this);
        llMineGrid4.setOnClickListener(this);

        ll_mine_grid_5.setOnClickListener(this);
        llMineGrid6.setOnClickListener(this);
        llMineGrid7.setOnClickListener(this);
        llMineGrid8.setOnClickListener(this);
        llMineGrid9.setOnClickListener(this);
        llMineGrid10.setOnClickListener(this);
        llMineGrid11.setOnClickListener(this);
        llMineGrid12.setOnClickListener(this);
        ll_mine_grid_14.setOnClickListener(this);

        rl_my_teams.setOnClickListener(this);
        layout_my_setting.setOnClickListener(this);
        ll_bottom_ad.setOnClickListener(this);
        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
        tv_paid_num = (TextView) root.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) root.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) root.findViewById(R.id.tv_refund_num);
        tv_err_order_num = (TextView) root.findViewById(R.id.tv_err_order_num);
        userAvatarImage = (SimpleDraweeView) root.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);


        configHeaderView(root);
        // The presenter starts only after all views and listeners are bound, because the view
        // callbacks in this class write into these fields.
        mPresenter.start();

        // Order analysis is fetched here directly, outside the presenter.
        getAppAnalysis();
        // This request is sent on each initView, and teamResponseCount is reset first so that the
        // first response for the new view fills the list.
        teamResponseCount = 0;
        // Team list request whose reply is counted by teamResponseCount.
        requestTeamsList11111();

    }

    /**
     * Fetches order analysis, with a loading dialog shown in onBefore and dismissed in onAfter.
     * Only a positive bnormalOrderNum updates tv_err_order_num: a value of 3 sets the prefix
     * followed by 3, while 0 leaves the current text. A missing key or malformed body throws
     * JSONException, which is only printed.
     */
    private void getAppAnalysis() {
        NetworkRepository.getAppAnalysis(new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("bnormalOrderNum") > 0) {
                        tv_err_order_num.setText("异常：" + object.getInt("bnormalOrderNum"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests the shop's team list. Each response increases teamResponseCount, rebuilds
     * ownerTeams from team_arr.owner, and fills mAdapter only for the first response after
     * initView's reset.
     */
    private void requestTeamsList11111() {
        NetworkRepository.requestTeamList(ShopConfig.getInstance().getShopId(), true, new BaseHttpCallBack<Teams>() {
            @Override
            public void onResponse(Teams teams) {

                teamResponseCount++;

                // The owner count sets the view-all text; 5 owned teams show the prefix plus 5.
                // The visibility set here is then overwritten by the getShowTeamUpgrade check that
                // follows, so with that flag at 1 the row shows even for zero teams.
                if (teams.team_arr.owner.size() > 0) {
                    rl_my_teams.setVisibility(View.VISIBLE);
                    tv_my_teams_num.setText("查看全部：" + teams.team_arr.owner.size());
                    teamListLv.setVisibility(View.VISIBLE);
                } else {
                    tv_my_teams_num.setText("");
                    rl_my_teams.setVisibility(View.GONE);
                    teamListLv.setVisibility(View.GONE);
                }
                if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
                    rl_my_teams.setVisibility(View.VISIBLE);
                    teamListLv.setVisibility(View.VISIBLE);
                    view_teams.setVisibility(View.VISIBLE);
                } else {
                    rl_my_teams.setVisibility(View.GONE);
                    teamListLv.setVisibility(View.GONE);
                    view_teams.setVisibility(View.GONE);
                }
                // The cached list and the adapter are both emptied on every response; only the
                // first response adds items back.
                ownerTeams.clear();
                mAdapter.clear();
                // 最多展示前两个团队
                for (int i = 0; i < teams.team_arr.owner.size(); i++) {
                    // With 5 owners, indices 0 and 1 are kept and the loop stops at 2; with 1
                    // owner the loop ends on its own after index 0.
                    if (i == 2) {
                        break;
                    }
                    Teams.TeamArrEntity.OwnerEntity ownerEntity = teams.team_arr.owner.get(i);
                    // Each kept entity is labelled as an owned team with type code 101 before it
                    // reaches the adapter; these fields are set on the response objects
                    // themselves.
                    ownerEntity.ownerType = "我创建的团队";
                    ownerEntity.ownerTypeInt = 101;
                    ownerTeams.add(ownerEntity);
                }

                // 仅在第一次返回时填充列表
                if (teamResponseCount == 1) {
                    mAdapter.addAll(ownerTeams);
                    // Resizes the ListView to the total height of its rows, so every row is laid
                    // out at once instead of the list scrolling on its own.
                    setListViewHeightBasedOnChildren(teamListLv);
                }


            }
        });

    }

    /**
     * Measures each row with UNSPECIFIED specs to get its natural height, sums the heights, and
     * adds one divider between each pair. For 2 rows of 120px and a 2px divider: 120 + 120 + 2 ×
     * (2 − 1) = 242px. Rows are created fresh through getView with no recycled view. A null
     * adapter leaves the height unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Styles the page indicator: 3dp dot radius, white fill for the current page, a color resource
     * for the other pages, no stroke, centered, with snapping enabled.
     */
    protected void initViewPagerIndicator(CirclePageIndicator pagerIndicator) {
        pagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
        pagerIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
        pagerIndicator.setFillColor(getResources().getColor(R.color.white));
        pagerIndicator.setStrokeWidth(0);
        pagerIndicator.setCentered(true);
        pagerIndicator.setSnap(true);
    }

    /**
     * Assembles the pull-to-zoom scroll view from three inflated layouts: the header, the zoomable
     * background image, and the content body, whose version label comes from getVersion. The
     * header is sized to JalvadorApplication.mWidth by 200dp. Pulling to refresh asks the
     * presenter to reload, and scrolling switches the status bar style.
     */
    protected void loadViewForCode(View root) {
        mScrollView = (PullToZoomScrollViewEx) root.findViewById(R.id.homepageSV);

        // Declared final because the scroll listener below reads it.
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header_new, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader_image, null, false);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_content_new, null, false);

        TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
        tv_version.setText(getVersion());

        mScrollView.setHeaderView(headerView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        mScrollView.setParallax(false);

        int mScreenHeight = Utils.dp2px(getActivity(), 200);
        int mScreenWidth = JalvadorApplication.mWidth;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
        mScrollView.setHeaderLayoutParams(headerParams);
        loadingProgress = (ProgressBar) root.findViewById(R.id.loadingProgress);
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });

        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // getLocalVisibleRect returns true while any part of the header is on screen. The
                // second argument to setCommonStatusBarDarkMode is false then, and true once the
                // header has scrolled fully out of view.
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                if (headerView.getLocalVisibleRect(scrollBounds)) {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(PlatformMineFragment.this.getActivity(), false);
                } else {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(PlatformMineFragment.this.getActivity(), true);
                }
            }
        });
    }

    /**
     * Reads the app's versionName and keeps only the part before the first hyphen, so "2.3.1-beta"
     * becomes "2.3.1"; a name without a hyphen is returned unchanged. If the package cannot be
     * found, an empty string is shown.
     */
    private String getVersion() {
        try {
            String pkName = getActivity().getPackageName();
            String versionName = getActivity().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            if (versionName.split("-").length > 1) {
                versionName = versionName.split("-")[0];
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
        if (tagMark.contains("t_unprotected")) {
            levelNameIv.setText(ShopConfig.getInstance().getLevelName());
            Glide.with(getActivity()).load(ShopConfig.getInstance().getLevelImg()).into(levelIv);
            getLevelInfo();
        }
        int w = Utils.dp2px(getActivity(), 60);
        // Same 60dp square avatar processing as setPassportInfo, so a changed avatar appears after
        // returning from another screen.
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(), w, w)));
        if (ShopConfig.getInstance().getIsTeamUpgrade() == 1) {
            exchange();
        }

    }

    /**
     * Copies each item's feature name into companyAnalysisArr at the same index. For example, 7
     * items followed later by another 7 overwrite the existing array in place, while a later list
     * of 5 gets a fresh 5-slot array. An empty list leaves a zero-length array.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> orderInfoItemLayouts) {
        // The array is sized from the list, and is allocated again whenever a later refresh yields
        // a different number of items than the current array holds.
        if (companyAnalysisArr == null || companyAnalysisArr.length != orderInfoItemLayouts.size()) {
            companyAnalysisArr = new String[orderInfoItemLayouts.size()];
        }
        if (Utils.isListNotEmpty(orderInfoItemLayouts)) {
            for (int i = 0; i < orderInfoItemLayouts.size(); i++) {
                companyAnalysisArr[i] = orderInfoItemLayouts.get(i).getFeatures().name;
            }
        }
    }

    @Override
    public void onGetCompanyAnalysis(JSONObject jsonObject) {
        try {
            for (OrderInfoItemLayout orderInfoItemLayout : orderInfoItemLayouts) {
                String name = orderInfoItemLayout.getFeatures().name;
                if (jsonObject.has(name))
                    orderInfoItemLayout.setValue(jsonObject.getString(name));
            }
        } catch (JSONException e) {
            Logger.error("onGetCompanyAnalysis", e.getMessage());
        }
    }

    @Override
    public void setPresenter(MineContract.MinePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProgress() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void updateUnRead(int count) {
    }

    @Override
    public void onGetHttpInfo(HttpInfo httpInfo) {
        QiyuHelper.getInstance().setUICustomization(httpInfo);
        QiyuHelper.getInstance().setUserInfo(httpInfo);
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
        initHomeViewPager(httpInfo.ent_homepage);
    }

    @Override
    public void onGetMyLevelInfo(MyLevelInfo myLevelInfo) {
        if (tagMark.contains("t_protected")) {

        }
    }

    @Override
    public void startGrowupActivity(MyLevelInfo myLevelInfo) {
        Intent growupIntent = new Intent(getActivity(), GrowUpActivity.class);
        growupIntent.putExtra(GrowUpActivity.InnerConstant.getKEY_MY_LEVEL(), myLevelInfo);
        startActivity(growupIntent);
    }

    @Override
    public void startRankActivity(MyLevelInfo myLevelInfo) {
        Intent growupIntent = new Intent(getActivity(), RankActivity.class);
        growupIntent.putExtra("key_my_level", myLevelInfo.level);
        startActivity(growupIntent);
    }

    @Override
    public void setPassportInfo(Passport passport) {
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        int w = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(), w, w)));
    }

    @Override
    public void showPaidNum(int num) {
        UiHelper.showRedNum(tv_paid_num, num);
    }

    @Override
    public void showEvaluateNum(int num) {
        UiHelper.showRedNum(tv_evaluate_num, num);
    }

    @Override
    public void showRefundNum(int num) {
        UiHelper.showRedNum(tv_refund_num, num);
    }

    /**
     * levelIv and levelNameIv are bound in configHeaderView and updated by onResume and
     * getLevelInfo.
     */
    private ImageView levelIv;
    private TextView levelNameIv;
    private TextView levelTv;
    private TextView honorTv;
    private TextView rankTv;

    /**
     * Order status entries; onClick sends each one to startMyOrder with its own index.
     */
    private View layout_paid;
    private View layout_shipped;
    private View layout_waitingForShip;
    private View layout_complete;
    private View layout_evaluate;
    private View layout_refund;
    private View layout_allOrders;
    private TextView tv_paid_num;
    private TextView tv_evaluate_num;
    private TextView tv_refund_num;
    private TextView tv_err_order_num;
    private View tv_invite_line;
    private View ll_myshop_setting;

    private View ll_myshop_product;
    private View ll_myshop_preview;
    private View ll_myshop_share;
    private View ll_myshop_qr;

    private TextView tv_myshop_share;
    /**
     * Owned-team row, its count text, divider and inline list, all shown or hidden together by the
     * getShowTeamUpgrade checks.
     */
    private View rl_my_teams;
    private TextView tv_my_teams_num;
    private View view_teams;
    private ListView teamListLv;
    private TeamListNewAdapter mAdapter;

    private MyChoiceSkuPopup myChoiceSkuPopup;
    protected MyShopDataBean myShopDataBean;

    /**
     * Two grid entries whose visibility initView switches on the my_shop flag.
     */
    private View ll_mine_grid_5;
    private View ll_mine_grid_111;

    private int members_num;

    private ImageView arrowView;
    private boolean isAnimating;


    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.levelIv:
            case R.id.levelNameIv:
                map.put("label", "我的-段位详情");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                StringBuffer sb = new StringBuffer();
                sb.append("http://" + ShopConfig.getInstance().getYlDomain() + "/webapi/level/get_shop_level_direct");// h5页面
                UiHelper.startYLBaseWebViewActivity(getActivity(), sb.toString());
                break;
            case R.id.shareTv:
                map.put("label", "我的-分享");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                invitation();
                break;
            case R.id.lv_paid:
                map.put("label", "我的-待支付");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(1);
                break;
            case R.id.lv_shipped:
                map.put("label", "我的-已发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(3);
                break;
            case R.id.lv_waitingForShip:
                map.put("label", "我的-待发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(2);
                break;
            case R.id.lv_complete:
                map.put("label", "我的-已完成");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            case R.id.layout_evaluate:
                map.put("label", "我的-待评价");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            case R.id.rl_allOrders:
                map.put("label", "我的-全部订单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(0);
                break;
            case R.id.ll_mine_grid_5:

                map.put("label", "我的-我的小店");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startMyShop(mActivity);
                break;
            case R.id.ll_myshop_product:
                map.put("label", "我的-我的小店-商品管理");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                UiHelper.startShopProductActivity(activity, ShopConfig.getInstance().getShopId());
                break;
            case R.id.ll_myshop_setting:
                map.put("label", "我的-我的小店-店铺设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // intent is declared in this case. A local declared in one case is in scope for
                // the rest of the switch block, which is why later cases assign it without a type;
                // each of them assigns it before use, as the compiler requires.
                Intent intent = new Intent(activity, ShopSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_myshop_preview:
                map.put("label", "我的-我的小店-店铺预览");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                previewShop(11, activity);
                break;
            case R.id.ll_myshop_share:
                map.put("label", "我的-我的小店-分享小店");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // The share dialog opens only after the cover request succeeds and the body has a
                // banner field. A network error is just logged, and a body without banner throws
                // JSONException, which is printed, so no dialog appears in either case.
                NetworkRepository.requestMaiaWxminiCoverUrl(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Logger.debug("WXMINI", "ERR");
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.debug("WXMINI", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String banner = object.getString("banner");
                            shareShop(11, getActivity(), banner);
                            Logger.debug("WXMINI", banner);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.ll_myshop_qr:
                map.put("label", "我的-我的小店-店铺海报");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                showShopPoster(13, activity);
                break;
            case R.id.ll_mine_grid_6:

                map.put("label", "我的-我的收入");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;
            case R.id.ll_mine_grid_1:

                map.put("label", "我的-合作商家");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent businessIntent = UiHelper.getWebViewActIntent(mActivity, "https://" + ServerUrl.getFreshDomain() + "/web_app/collaborateBusiness", false);
                businessIntent.putExtra("isShowTitleBar", false);
                UiHelper.startYLBaseWebViewActivity(mActivity, businessIntent);
                break;
            case R.id.ll_mine_grid_2:
                map.put("label", "我的-我的商品");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MainProductActivity.class));
                break;
            case R.id.ll_mine_grid_3:

                map.put("label", "我的-商家动态");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The DataSource flag is set before the launch. FLAG_ACTIVITY_CLEAR_TOP makes
                // Android finish any activities above an existing main activity in the task and
                // deliver the intent to it.
                Intent mainIntent = UiHelper.getMainIntent(activity);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataSource.setGoToFound(true);
                activity.startActivity(mainIntent);
                break;
            case R.id.ll_mine_grid_4:
                // The same flag as in initView decides the target: joined teams through
                // MyTeamListActivity when it is 1, otherwise TeamListActivity.
                if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
                    map.put("label", "我的-我加入的团队");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);

                    intent = new Intent(getActivity(), MyTeamListActivity.class);
                    intent.putExtra("action", "my_joined_team");
                    startActivity(intent);
                } else {
                    map.put("label", "我的-我的团队");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);

                    activity.startActivity(new Intent(activity, TeamListActivity.class));
                }
                break;
            case R.id.ll_mine_grid_7:
                map.put("label", "我的-我的优惠券");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                activity.startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case R.id.ll_mine_grid_8:
                map.put("label", "我的-代客下单地址");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                activity.startActivity(new Intent(activity, MyCustomerActivity2.class));
                break;
            case R.id.ll_mine_grid_9:
                map.put("label", "我的-手工单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent handOrdersIntent = UiHelper.getWebViewActIntent(mActivity, "https://" + ServerUrl.getFreshDomain() + "/web_app/handOrders", false);
                handOrdersIntent.putExtra("isShowTitleBar", false);
                UiHelper.startYLBaseWebViewActivity(mActivity, handOrdersIntent);
                break;
            case R.id.ll_mine_grid_10:
                map.put("label", "我的-回单/查单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                startMyOrder(0);
                break;
            case R.id.ll_mine_grid_11:
                map.put("label", "我的-鲜选客服");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // The service group id comes from the consulting_group_id field of the cached
                // customer service JSON; the fixed default id is used only when that config is
                // empty. A JSON without the field makes fastjson's getString return null, which is
                // passed on unchanged.
                String serviceId = "";
                if ("".equals(ShopConfig.getInstance().getCustomerServiceInfo())) {
                    serviceId = "17092";
                } else {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    serviceId = jsonObject.getString("consulting_group_id");
                }
                QiyuHelper.getInstance().openServiceActivity(activity, 0L, serviceId);
                break;
            case R.id.ll_mine_grid_12:
                map.put("label", "我的-帮助中心");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(mActivity, UiHelper.getWebViewActIntent(mActivity, "https://info.shop.example/?page_id=2923", false));
                break;
            case R.id.ll_mine_grid_14:
                map.put("label", "我的-查单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                StringBuffer sb1 = new StringBuffer();
                sb1.append("https://" + ShopConfig.getInstance().getYlDomain() + "/web_app/shareCheck?show_id=" + ShopConfig.getInstance().getShopId());// h5页面
                Intent webViewActIntentone = UiHelper.getWebViewActIntent(activity, sb1.toString(), false);
                UiHelper.startYLBaseWebViewActivity(activity, webViewActIntentone);
                break;
            case R.id.rl_refund:
                map.put("label", "我的-退款/售后");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);


                intent = new Intent(activity, RefundTradeActivity.class);
                startActivity(intent);

                break;

            case R.id.layout_my_setting:
                map.put("label", "我的-设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // Started for a result with request code 1002, which Android routes back to this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(activity, MySettingActivity.class), 1002);
                break;

            case R.id.ll_bottom_ad:
                map.put("label", "我的-底部广告跳转上海保供专线");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // Reads the target from the url field on each tap. Unlike the display check in
                // initView, this does not test tagMark; an empty config or an empty url means
                // nothing opens.
                if (!"".equals(ShopConfig.getInstance().getBannerAdInfo())) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
                    String bnanerAdStr = jsonObject.getString("url");
                    if (bnanerAdStr != null && !"".equals(bnanerAdStr)) {
                        Intent bottomIntent = UiHelper.getWebViewActIntent(mActivity, bnanerAdStr, false);
                        UiHelper.startYLBaseWebViewActivity(mActivity, bottomIntent);
                    }
                }
                break;

            case R.id.userAvatarImage:
                map.put("label", "我的-头像");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent basicInfoIntent = new Intent(getActivity(), MyBasicInfoActivity.class);
                startActivity(basicInfoIntent);
                break;

            case R.id.new_mine_Tv:
                exchange();
                break;

            case R.id.cardHeaderView:
                map.put("label", "我的-我的小店-小店商品");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                UiHelper.startShopProductActivity(getActivity(), ShopConfig.getInstance().getShopId());
                break;
            // Opens the full owned-team list with action my_create_team, the same action name the
            // inline adapter was built with; ll_mine_grid_4 passes my_joined_team instead.
            case R.id.rl_my_teams:
                map.put("label", "我的-我创建的团队");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent intent1 = new Intent(getActivity(), MyTeamListActivity.class);
                intent1.putExtra("action", "my_create_team");
                startActivity(intent1);
                break;

            default:
                break;
        }
    }


    /**
     * Fetches the shop level, with a loading dialog around the request. An empty level_name shows
     * a fixed default name and image without touching ShopConfig. Otherwise the id, name and image
     * are saved to ShopConfig, where onResume reads them on the next visit, and the views are
     * updated. org.json's getString throws for a missing key, so a reply without level_name
     * changes nothing and only prints the JSONException.
     */
    private void getLevelInfo() {


        NetworkRepository.getShopLevelInfo(new BaseHttpCallBack<String>() {

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String level_image = "";
                    if ("".equals(jsonObject.getString("level_name")) || jsonObject.getString("level_name") == null) {
                        levelNameIv.setText("小白");
                        level_image = "https://pic.shop.example/shop_level/img/xiaobai.png";
                        // Glide is called only while the fragment still has an activity, since the
                        // reply can arrive after it has detached.
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(level_image).into(levelIv);
                        }
                    } else {
                        ShopConfig.getInstance().setLevelId(jsonObject.getString("level_id"));
                        ShopConfig.getInstance().setLevelName(jsonObject.getString("level_name"));
                        ShopConfig.getInstance().setLevelImg(jsonObject.getString("level_img"));
                        String levelName = jsonObject.getString("level_name");
                        levelNameIv.setText(levelName);
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(jsonObject.getString("level_img")).into(levelIv);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Calls the host's exchange("mine", 1) only when the host is PlatformMainActivity1; under any
     * other host, or when detached, it does nothing.
     */
    public void exchange() {
        if (getActivity() != null && getActivity() instanceof PlatformMainActivity1) {
            PlatformMainActivity1 activity1 = (PlatformMainActivity1) getActivity();
            activity1.exchange("mine", 1);
        }
    }

    /**
     * Forwards the index unchanged to UiHelper.startMyOrder; the values used are listed at
     * onClick.
     */
    protected void startMyOrder(int index) {
        UiHelper.startMyOrder(getActivity(), index);
    }


    /**
     * Shares an invitation webpage straight to WeChat through ShareSDK, without ShareDialog. The
     * link ends with the current passport id, and the share type is set to webpage so the URL,
     * title, text and image travel together.
     */
    private void invitation() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("邀请您加入鲜选");//分享的标题
        sp.setText("立享产地直供、有品质保障的时令生鲜，更能躺着赚钱！");//分享的文本
        sp.setImageUrl("http://img.shop.example/5d383f65904b9.png_60x60.jpg");//网络图片的url
        sp.setUrl("https://m.shop.example/apps/reg/index/invite_passport_id/" + ShopConfig.getInstance().getPassportId());//网友点进链接后，可以看到分享的详情
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Log.d("ShareSDK", sp.toMap().toString());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Every outcome (success, failure, cancel) is only written to the log; none of them
        // changes the screen.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String name = platform.getName();
                Log.d("ShareSDK", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * Shows a two-column ShareDialog for the given type, 11 from onClick, with the shop share URL
     * from ServerUrl. The wiring order is repository from type and info, presenter from dialog and
     * repository, then setPresenter before show. The instance is kept in the shareDialog field.
     */
    private void previewShop(int shareDialogType, Context activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.setDialogTitle("选择预览店铺类型");
        shareDialog.setNumColumns(2);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShare_infourls(ServerUrl.SHOP.getShopShareUrl());
        BaseShareModelRepository shareBaseModel = new BaseShareModelRepository(shareDialogType, shareInfo);
        BaseSharePresenter basePresenterInterface = new BaseSharePresenter(shareDialog, shareBaseModel);
        shareDialog.setPresenter(basePresenterInterface);
        shareDialog.show();
    }


    /**
     * Builds the shop share dialog on a ShareShopRepository; the cover URL from
     * requestMaiaWxminiCoverUrl is applied only when it is non-null. This dialog lives in a local
     * variable rather than the shareDialog field.
     */
    private void shareShop(int shareDialogType, Context activity, String imgUrl) {

        ShareDialog shareDialog = new ShareDialog(activity);
        ShareShopRepository shortcutMomentSessionDataRepository = new ShareShopRepository(shareDialogType, null);
        if (imgUrl != null) {
            shortcutMomentSessionDataRepository.setMaiaWxminiCoverUrl(imgUrl);
        }
        ShareShopPresenter presenter = new ShareShopPresenter(shareDialog, shortcutMomentSessionDataRepository);
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    /**
     * Same wiring as previewShop but without a share URL. The repository is created with type 13
     * directly, the same value onClick passes as action.
     */
    private void showShopPoster(int action, Context activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.setDialogTitle("选择海报店铺类型");
        shareDialog.setNumColumns(2);
        ShareInfo shareInfo = new ShareInfo();
        BaseShareModelRepository shareModelInterface = new BaseShareModelRepository(13, shareInfo);
        BaseSharePresenter presenterInterface = new BaseSharePresenter(shareDialog, shareModelInterface);
        shareDialog.setPresenter(presenterInterface);
        shareDialog.show();
    }


    /**
     * Non-static inner BroadcastReceiver, so each instance keeps a reference to its enclosing
     * fragment; onReceive takes no action on the intent.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
