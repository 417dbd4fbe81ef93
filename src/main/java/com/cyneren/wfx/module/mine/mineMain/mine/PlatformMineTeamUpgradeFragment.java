/*
 * Builds the account screen: initView reads the user tags and the function-list config from
 * ShopConfig, inflates a header, zoom image and content into the pull-to-zoom scroll view, looks
 * up and wires views, then starts the presenter and requests app analysis. The presenter reports
 * back through the MineContract.MineView methods, which fill nicknames, badges and income figures.
 * onResume re-requests the team list and reloads the avatar. onClick is the single handler for
 * every wired view: it records a "btn_click" analytics event with a label and the passport id,
 * then opens the matching screen. setPresenter must run before initView, because initView calls
 * mPresenter.start().
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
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
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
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
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareShopWxminiQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the MineContract view and the click listener for all its buttons, so each
 * clickable view is routed to onClick by its id.
 */
public class PlatformMineTeamUpgradeFragment extends BaseFragment implements MineContract.MineView, View.OnClickListener {
    /**
     * Switches the host only when it is a PlatformMainActivity1, passing "mine" and 1. With no
     * activity, or any other host, the call does nothing.
     */
    public void exchange() {
        if (getActivity() != null) {
            if (getActivity() instanceof PlatformMainActivity1) {
                ((PlatformMainActivity1)getActivity()).exchange("mine",1);
            }
        }
    }

    /**
     * Assigned in loadViewForCode; the scroll and refresh listeners set there read it back.
     */
    private PullToZoomScrollViewEx mScrollView;
    /**
     * Holds the user tags joined with commas. It is built in initView before loadViewForCode,
     * because the header layout choice there reads it.
     */
    private String tagMark = "";
    protected CirclePageIndicator pagerIndicator;
    protected TextView memberNickTv;
    private View buttonsParentLayout;
    protected SimpleDraweeView userAvatarImage;
    protected SimpleDraweeView userBackgroundIV;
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
    private TextView honorTv;
    private TextView rankTv;

    private TextView tv_team_desc;// 我的团队还是 加入的团队
    private View rl_my_teams;
    private View view_teams;
    private TextView tv_err_order_num;
    private View tv_invite_line;
    private TextView tv_members_num;
    private TextView tv_my_teams_num;

    protected List<OrderInfoItemLayout> orderInfoItemLayouts;

    private TextView tv_teamIncome_day;
    private TextView tv_teamIncome_month;
    private TextView tv_teamPerformance_day;
    private TextView tv_teamPerformance_month;
    private TextView tv_performance_day;
    private TextView tv_performance_month;

    private TextView tv_my_agent;
    private TextView tv_ylhy;
    private TextView tv_ylhy_value;

    private TextView tv_cwhy;
    private TextView tv_cwhy_value;

    private View ll_myshop_setting;
    private View ll_myshop_product;
    private View ll_myshop_preview;
    private View ll_myshop_share;
    private View ll_myshop_qr;
    private TextView tv_team_customer_service;
    private TextView tv_myshop_share;

    /**
     * Set only through setPresenter. initView calls start() on it and a pull-to-refresh calls
     * onRefresh(), so a null presenter would fail at either point.
     */
    private MineContract.MinePresenter mPresenter;

    /**
     * Found in loadViewForCode. showProgress and dismissProgress toggle it, so they need initView
     * to have run first.
     */
    protected ProgressBar loadingProgress;

    /**
     * Filled in initView with four analysis keys and returned unchanged by getCompanyAnalysisArr;
     * it is null until initView runs.
     */
    protected String[] companyAnalysisArr;

    protected List<LinearLayout> linearListViews;


    /**
     * The ListView and adapter are created in initView and refilled by each team-list response in
     * requestTeamsList11111.
     */
    private ListView teamListLv;
    private TeamListNewAdapter mAdapter;
    /**
     * A raw list of at most two owner-team entries, cleared and rebuilt on each team-list response
     * before it is handed to the adapter.
     */
    private List ownerTeams = new ArrayList();
    /**
     * Incremented once per team-list response and never reset. Each onResume adds another request,
     * so it only grows.
     */
    int teamResponseCount=0;
    /**
     * The total of members_num across all owner teams in the latest response. It is reset to 0
     * before each sum.
     */
    private int members_num;

    /**
     * These three values come from the app analysis response and are read by the tv_cwhy click.
     */
    private String daniutuan_supplier_id;
    private Double daniutuan_profit;
    /**
     * Starts at 0 until the analysis response sets it, so a tv_cwhy click before that response
     * takes the web page branch in onClick.
     */
    private int is_bind_dnt_mini;

    @Override
    public void updateUnRead(int totalUnreadCount) {

    }
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * mutate() gives the returned drawable its own state, so setting the colour and the 2dp radius
     * (converted to pixels) does not change other views that use the same drawable resource.
     */
    protected GradientDrawable getGradientDrawable(int rgb) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.rectangle_round_default_button).mutate();
        drawable.setColor(rgb);
        drawable.setCornerRadius(Utils.dp2px(getActivity(), 2));
        return drawable;
    }

    private boolean isAnimating;

    private void configHeaderView(View headerView) {

    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Returns the four keys set in initView, or null if initView has not run yet.
     */
    @Override
    public String[] getCompanyAnalysisArr() {
        return companyAnalysisArr;
    }

    /**
     * The order matters here. The tags are built first, then the scroll view content is set up,
     * then views are looked up and wired, and the presenter and analysis request come last.
     */
    @Override
    public void initView(View view) {
        // The base class runs its own setup first, before any lookups here.
        super.initView(view);
        // The tags are joined with a trailing comma, for example "a,b,". Checks later in the class
        // use contains, so a tag is matched as a substring. With no tags, tagMark stays empty.
        ArrayList<String> userTags = ShopConfig.getInstance().getUserTags();
        // Without tags, tagMark keeps its empty default. Every contains check then fails, so the
        // protected header and the bottom ad are not chosen by tag.
        if (Utils.isListNotEmpty(userTags)) {
            StringBuilder tagMarkSB = new StringBuilder();
            for (String userTag : userTags) {
                tagMarkSB.append(userTag);
                tagMarkSB.append(",");
            }
            tagMark = tagMarkSB.toString();
        }
        // This must follow the tag loop, since loadViewForCode picks the header layout from
        // tagMark.
        loadViewForCode(view);

        RelativeLayout rl_myshop = (RelativeLayout) view.findViewById(R.id.rl_myshop);
        LinearLayout tt = (LinearLayout) view.findViewById(R.id.ll_mine_grid_0);

        LinearLayout cardHeaderView = (LinearLayout) view.findViewById(R.id.cardHeaderView);
        View vv0 = view.findViewById(R.id.vv0);
        View vv1 = view.findViewById(R.id.vv1);
        // A click on the card header opens the shop product screen for the current shop id, as
        // handled in onClick.
        cardHeaderView.setOnClickListener(this);


        // The config string is read here only to test for emptiness; the parse below reads it from
        // ShopConfig again.
        String versionFuncList = ShopConfig.getInstance().getAppVersionFuncList();
        int myShop = 0;
        // An empty function-list string keeps myShop at 0, which hides every shop-related view
        // below. A non-empty string must be JSON; a missing "my_shop" or any value other than 1
        // also hides those views.
        if (!"".equals(versionFuncList)){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getAppVersionFuncList());
            myShop = jsonObject.getIntValue("my_shop");
        }
        // Only a value of exactly 1 shows the shop row, the first grid row, the card header and
        // the two divider views. Any other value, 0 included, hides all five.
        if (myShop==1){
            rl_myshop.setVisibility(View.VISIBLE);
            tt.setVisibility(View.VISIBLE);
            cardHeaderView.setVisibility(View.VISIBLE);
            vv0.setVisibility(View.VISIBLE);
            vv1.setVisibility(View.VISIBLE);
        }else {
            rl_myshop.setVisibility(View.GONE);
            tt.setVisibility(View.GONE);
            cardHeaderView.setVisibility(View.GONE);
            vv0.setVisibility(View.GONE);
            vv1.setVisibility(View.GONE);
        }

        tv_team_desc = (TextView) view.findViewById(R.id.tv_team_desc);
        userBackgroundIV = view.findViewById(R.id.userBackgroundIV);
        // A transparent placeholder keeps the background area empty until the image loads.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.color.transparent);

        pagerIndicator = view.findViewById(R.id.pagerIndicator);
        buttonsParentLayout = view.findViewById(R.id.buttonsParentLayout);
        memberNickTv = (TextView) view.findViewById(R.id.memberNickTv);
        layout_paid = view.findViewById(R.id.lv_paid);
        layout_shipped = view.findViewById(R.id.lv_shipped);
        layout_waitingForShip = view.findViewById(R.id.lv_waitingForShip);
        layout_complete = view.findViewById(R.id.lv_complete);
        layout_evaluate = view.findViewById(R.id.layout_evaluate);
        layout_refund = view.findViewById(R.id.rl_refund);
        layout_allOrders = view.findViewById(R.id.rl_allOrders);

        tv_invite_line = view.findViewById(R.id.tv_invite_line);
        tv_members_num = (TextView) view.findViewById(R.id.tv_members_num);
        tv_ylhy = (TextView) view.findViewById(R.id.tv_ylhy);
        tv_my_agent = (TextView) view.findViewById(R.id.tv_my_agent);
        tv_ylhy_value = (TextView) view.findViewById(R.id.tv_ylhy_value);


        // tv_cwhy and tv_cwhy_value are bound only when the role is not 1. For role 1 they stay
        // null, and getAppAnalysis checks the same role before touching them.
        if(ShopConfig.getInstance().getUserRole()!=1){
            tv_cwhy = (TextView) view.findViewById(R.id.tv_cwhy);
            tv_cwhy_value = (TextView) view.findViewById(R.id.tv_cwhy_value);
            tv_cwhy.setOnClickListener(this);
        }

        // The team customer service label is wired below. Its click reads the team group id from
        // the customer service config.
        tv_team_customer_service = (TextView) view.findViewById(R.id.tv_team_customer_service);

        rl_my_teams = view.findViewById(R.id.rl_my_teams);
        view_teams = view.findViewById(R.id.view_teams);
        tv_my_teams_num = (TextView) view.findViewById(R.id.tv_my_teams_num);

        tv_teamIncome_day = (TextView) view.findViewById(R.id.tv_teamIncome_day);
        tv_teamIncome_month = (TextView) view.findViewById(R.id.tv_teamIncome_month);
        tv_teamPerformance_day = (TextView) view.findViewById(R.id.tv_teamPerformance_day);
        tv_teamPerformance_month = (TextView) view.findViewById(R.id.tv_teamPerformance_month);
        tv_performance_day = (TextView) view.findViewById(R.id.tv_performance_day);
        tv_performance_month = (TextView) view.findViewById(R.id.tv_performance_month);

        ll_myshop_setting = view.findViewById(R.id.ll_myshop_setting);
        ll_myshop_product = view.findViewById(R.id.ll_myshop_product);
        ll_myshop_preview = view.findViewById(R.id.ll_myshop_preview);
        ll_myshop_qr = view.findViewById(R.id.ll_myshop_qr);
        tv_myshop_share = (TextView) view.findViewById(R.id.tv_myshop_share);
        ll_myshop_share = view.findViewById(R.id.ll_myshop_share);

        // All the shop shortcut views, including the share text, go to onClick, where each id has
        // its own case.
        ll_myshop_setting.setOnClickListener(this);
        ll_myshop_product.setOnClickListener(this);
        ll_myshop_preview.setOnClickListener(this);
        ll_myshop_share.setOnClickListener(this);
        ll_myshop_qr.setOnClickListener(this);
        tv_myshop_share.setOnClickListener(this);

        // The grid entries are looked up as plain Views because only their click matters. Each id
        // maps to one case in onClick.
        View ll_mine_grid_1 = view.findViewById(R.id.ll_mine_grid_1);
        View ll_mine_grid_2 = view.findViewById(R.id.ll_mine_grid_2);
        View ll_mine_grid_3 = view.findViewById(R.id.ll_mine_grid_3);
        View ll_mine_grid_4 = view.findViewById(R.id.ll_mine_grid_4);
        View ll_mine_grid_5 = view.findViewById(R.id.ll_mine_grid_5);
        View ll_mine_grid_6 = view.findViewById(R.id.ll_mine_grid_6);
        View ll_mine_grid_7 = view.findViewById(R.id.ll_mine_grid_7);
        View ll_mine_grid_8 = view.findViewById(R.id.ll_mine_grid_8);
        View ll_mine_grid_9 = view.findViewById(R.id.ll_mine_grid_9);
        View ll_mine_grid_10 = view.findViewById(R.id.ll_mine_grid_10);
        View ll_mine_grid_11 = view.findViewById(R.id.ll_mine_grid_11);
        View ll_mine_grid_12 = view.findViewById(R.id.ll_mine_grid_12);
        View layout_my_setting = view.findViewById(R.id.layout_my_setting);//设置

        // The bottom ad keeps its layout visibility unless the tag and slogan checks below make it
        // visible. Nothing here hides it.
        View ll_bottom_ad = view.findViewById(R.id.ll_bottom_ad);

        // The ad appears only when the tags contain "t_unprotected", the banner info string is
        // non-empty, and its JSON holds a non-empty "slogan". A null or empty slogan leaves the ad
        // as it was.
        if(tagMark.contains("t_unprotected")){
            if(!"".equals(ShopConfig.getInstance().getBannerAdInfo())){
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
                String slogan_str = jsonObject1.getString("slogan");
                if (slogan_str!=null&&!"".equals(slogan_str)){
                    ll_bottom_ad.setVisibility(View.VISIBLE);
                    TextView tv_ad_slogan = (TextView) view.findViewById(R.id.tv_ad_slogan);
                    tv_ad_slogan.setText(slogan_str);}
            }
        }

        View ll_mine_grid_14 = view.findViewById(R.id.ll_mine_grid_14);//查单


        // Grid 13 is never looked up or wired. The numbering jumps from 12 to 14.
        ll_mine_grid_1.setOnClickListener(this);
        ll_mine_grid_2.setOnClickListener(this);
        ll_mine_grid_3.setOnClickListener(this);
        ll_mine_grid_4.setOnClickListener(this);
        ll_mine_grid_5.setOnClickListener(this);
        ll_mine_grid_6.setOnClickListener(this);
        ll_mine_grid_7.setOnClickListener(this);
        ll_mine_grid_8.setOnClickListener(this);
        ll_mine_grid_9.setOnClickListener(this);
        ll_mine_grid_10.setOnClickListener(this);
        ll_mine_grid_11.setOnClickListener(this);
        ll_mine_grid_12.setOnClickListener(this);
        ll_mine_grid_14.setOnClickListener(this);

        // The team row, settings and bottom ad share the same onClick dispatch as the grid.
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
        tv_my_agent.setOnClickListener(this);
        tv_ylhy.setOnClickListener(this);
        tv_team_customer_service.setOnClickListener(this);
        // These four counters are the badge targets. showPaidNum, showEvaluateNum and
        // showRefundNum update three of them, and tv_err_order_num is set by the analysis
        // response.
        tv_paid_num = (TextView) view.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) view.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) view.findViewById(R.id.tv_refund_num);
        tv_err_order_num = (TextView) view.findViewById(R.id.tv_err_order_num);


        teamListLv=view.findViewById(R.id.teamListLv);
        // The adapter is built with the "my_create_team" mode and empty extra arguments.
        // setShowAddMembers returns the adapter, which lets the chained call be assigned directly.
        mAdapter=new TeamListNewAdapter(getActivity(),"my_create_team","","").setShowAddMembers(true);
        teamListLv.setAdapter(mAdapter);

        userAvatarImage = (SimpleDraweeView) view.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);


        // With showTeamUpgrade equal to 1, the team block is shown and labelled as joined teams.
        // Any other value hides it and uses the "my team" label. The team-list response applies
        // the same visibility rule again.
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

        // These keys are what getCompanyAnalysisArr hands out. The last one, "ylappv3_statictis",
        // is the nested object that onGetCompanyAnalysis reads its six figures from.
        companyAnalysisArr = new String[]{"teamTodayTurnover", "teamTodayOrder", "teamTodayPaidPeople", "ylappv3_statictis"};

        configHeaderView(view);
        // Requires setPresenter to have been called already. Otherwise mPresenter is null and this
        // line throws.
        mPresenter.start();

        // Starts the analysis request, which shows a loading dialog until it completes and then
        // fills the order, follower and cwhy figures.
        getAppAnalysis();

    }

    /**
     * Styles the dot indicator with a 3dp radius, semi-transparent white unselected dots, a white
     * selected dot, no stroke, centred layout and snapping movement.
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
     * Returns the version name cut at the first "-". For example, "3.2.1-beta" gives "3.2.1",
     * "3.2.1" is returned unchanged, and a failed package lookup gives "".
     */
    private String getVersion() {

        try {

            String pName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

            String[] split = pName.split("-");

            // split returns a single element when there is no "-", so only a name with a suffix
            // takes this branch. For example, "a-b-c" returns "a".
            if (split.length>1) {
                return split[0];
            }

            return pName;

        } catch (PackageManager.NameNotFoundException e) {

            return "";

        }
    }

    /**
     * Builds the pull-to-zoom layout from three separately inflated views: header, zoom image and
     * scroll content. It then sets the header size and installs the refresh and scroll listeners.
     */
    protected void loadViewForCode(View rootView) {

        mScrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.homepageSV);


        // Role 1 or a "t_protected" tag selects the unprotected header layout. Matching is by
        // substring: a tagMark of "t_unprotected," does not contain "t_protected", because "un"
        // sits between "t_" and "protected", so it gets the regular header.
        final View headerView = LayoutInflater.from(getActivity()).inflate(ShopConfig.getInstance().getUserRole() == 1 || tagMark.contains("t_protected") ? R.layout.layout_home_header_new_team_unprotected : R.layout.layout_home_header_new_team, null/*新建的view没有父布局，不能用android:layout_xxx属性*/, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader_image, null/*新建的view没有父布局，不能用android:layout_xxx属性*/, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_content_new, null/*新建的view没有父布局，不能用android:layout_xxx属性*/, false);
        // The version label sits in the content view, so it is filled before the content is handed
        // to the scroll view.
        TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
        tv_version.setText(getVersion());
        mScrollView.setHeaderView(headerView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        // Parallax is turned off, so the zoom image does not move at a different rate from the
        // content while scrolling.
        mScrollView.setParallax(false);

        // The header is 260dp tall, converted to pixels, and as wide as
        // JalvadorApplication.mWidth. For example, at a density of 3 it is 780 pixels tall.
        int zoomViewHeight = Utils.dp2px(getActivity(), 260);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(JalvadorApplication.mWidth, zoomViewHeight);

        mScrollView.setHeaderLayoutParams(headerParams);


        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);

        // A pull-to-refresh only forwards to the presenter. Progress and data updates come back
        // through the view methods.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                // 下拉刷新
                mPresenter.onRefresh();
            }
        });


        // Runs on every scroll. It switches the status bar to dark mode once no part of the header
        // is visible, and back to non-dark while any part shows.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The rect is first filled with the scroll view's hit rect. getLocalVisibleRect
                // then overwrites it, and only its boolean result is used.
                final Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                if (!headerView.getLocalVisibleRect(scrollBounds)) {//头部对用户不可见
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
                } else {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
                }
            }
        });
    }

    /**
     * Sizes the ListView so it shows every row without scrolling inside the outer scroll view.
     * Each row is measured with unspecified specs, the measured heights are summed, and one
     * divider is added between each pair of rows.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // For example, two rows measuring 120px each with a 1px divider give 120 + 120 + 1 × (2 -
        // 1) = 241 pixels.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the convert view makes the adapter create a fresh row for each
            // measurement, instead of reusing one.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Runs on every return to the screen. It reloads the team list, resets the status bar and
     * reloads the avatar from ShopConfig, so changes made on other screens appear here.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume sends another team-list request. The response clears the adapter before
        // refilling it, so repeated resumes do not stack rows.
        requestTeamsList11111();

        // Resets the status bar to non-dark on resume. The scroll listener changes it again on the
        // next scroll.
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);

        tagMark.contains("t_unprotected");

        // The avatar URL is processed for a 60dp square, converted to pixels, before it is parsed
        // into a Uri for the image view.
        int through = Utils.dp2px(getActivity(), 60);
        String avatar =  Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(), through, through);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(avatar));

    }

    /**
     * showRedNum decides how the count badge is displayed for the given number.
     */
    @Override
    public void showEvaluateNum(int num) {
        UiHelper.showRedNum(tv_evaluate_num, num);
    }

    @Override
    public void showRefundNum(int num) {
        UiHelper.showRedNum(tv_refund_num, num);

    }

    /**
     * The presenter must arrive here before initView runs, because initView starts it.
     */
    @Override
    public void setPresenter(MineContract.MinePresenter presenter) {
        mPresenter=presenter;
    }

    @Override
    public void showPaidNum(int num) {
        UiHelper.showRedNum(tv_paid_num, num);
    }

    @Override
    public void showProgress() {
        // Needs loadingProgress, which is only set once loadViewForCode has run inside initView.
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void setPassportInfo(Passport passport) {
        // The nickname and the avatar come from ShopConfig, and the avatar is sized to 60dp, the
        // same as in onResume.
        memberNickTv.setText(ShopConfig.getInstance().getNickName());

        int through = Utils.dp2px(getActivity(), 60);
        String avatar = ShopConfig.getInstance().getAvatar();
        avatar = Utils.qiniuUrlProcess(avatar, through, through);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(avatar));
    }

    @Override
    public void onGetMyLevelInfo(MyLevelInfo info) {
        tagMark.contains("t_protected");
    }

    /**
     * Hands the result to QiyuHelper in three steps: UI customization, user info, then registering
     * the unread-count listener with true.
     */
    @Override
    public void onGetHttpInfo(HttpInfo result) {
        QiyuHelper.getInstance().setUICustomization(result);
        QiyuHelper.getInstance().setUserInfo(result);
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
    }

    /**
     * Passes the whole level info object to GrowUpActivity under the key supplied by its
     * InnerConstant.
     */
    @Override
    public void startGrowupActivity(MyLevelInfo myLevelInfo) {
        Intent intent = new Intent(getActivity(), GrowUpActivity.class);
        intent.putExtra(GrowUpActivity.InnerConstant.getKEY_MY_LEVEL(), myLevelInfo);
        startActivity(intent);
    }

    /**
     * RankActivity receives only the level field, under "key_my_level". A null myLevelInfo would
     * throw here.
     */
    @Override
    public void startRankActivity(MyLevelInfo myLevelInfo) {
        Intent intent = new Intent(getActivity(), RankActivity.class);
        intent.putExtra("key_my_level", myLevelInfo.level);
        startActivity(intent);
    }

    /**
     * Hides the invite line whatever features arrive. The list itself is not read.
     */
    @Override
    public void onGetFeatures(List<EntHome.Features> featuresList) {
        tv_invite_line.setVisibility(View.GONE);
    }

    /**
     * Reads six amounts from the nested "ylappv3_statictis" object, prefixed with a today or month
     * label. For example, a teamIncome_day of "12.50" shows as "今日￥12.50". A missing key throws
     * JSONException, which is caught: the labels already set keep their new text and the rest keep
     * their old text.
     */
    @Override
    public void onGetCompanyAnalysis(JSONObject jsonObject) {
        try {
            tv_teamIncome_day.setText("今日￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("teamIncome_day"));
            tv_teamIncome_month.setText("本月￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("teamIncome_month"));
            tv_teamPerformance_day.setText("今日￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("teamPerformance_day"));
            tv_teamPerformance_month.setText("本月￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("teamPerformance_month"));
            tv_performance_day.setText("今日￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("performance_day"));
            tv_performance_month.setText("本月￥" + jsonObject.getJSONObject("ylappv3_statictis").getString("performance_month"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The index selects the order tab: 0 is all orders, 1 pending payment, 2 waiting to ship, 3
     * shipped, 4 completed, as used by the cases in onClick.
     */
    protected void startMyOrder(int index) {
        UiHelper.startMyOrder(getActivity(), index);
    }

    /**
     * A fresh label map is built per click. Most cases put the label and passport id, send a
     * "btn_click" event, and then navigate. Ids with no case fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map=new HashMap<>();
        switch (v.getId()) {
            //我的小店-小店商品
            case R.id.cardHeaderView:
                map.put("label","我的-我的小店-小店商品");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The card header and the shop-product shortcut both open the same product screen
                // for the current shop id.
                UiHelper.startShopProductActivity(getActivity(), ShopConfig.getInstance().getShopId());
                break;
            //设置
            case R.id.layout_my_setting:
                map.put("label","我的-设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The settings screen is started for a result, with request code 1002.
                startActivityForResult(new Intent(activity, MySettingActivity.class), 1002);
                break;
            //底部广告
            case R.id.ll_bottom_ad:
                map.put("label","我的-底部广告跳转上海保供专线");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The ad jumps only when the banner info is non-empty and its "url" is non-null
                // and non-empty. Otherwise the click records the event and does nothing more.
                if (!"".equals(ShopConfig.getInstance().getBannerAdInfo())){
                    com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
                    String jump_url = jsonObject1.getString("url");
                    if (jump_url!=null&&!"".equals(jump_url)){
                        Intent intent_1=UiHelper.getWebViewActIntent(mActivity,jump_url,false);
                        UiHelper.startYLBaseWebViewActivity(mActivity, intent_1);
                    }
                }
                break;
            //头像
            case R.id.userAvatarImage:
                map.put("label","我的-头像");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startActivity(new Intent(getActivity(), MyBasicInfoActivity.class));
                break;
            //team 段位
            case R.id.levelIv:
            case R.id.levelNameIv:
                map.put("label","我的-段位详情");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The level detail page address is built from a plain http scheme, the domain from
                // getYlDomain, and a fixed level path.
                String levelDetailUrl = new StringBuffer().append("http://")
                        .append(ShopConfig.getInstance().getYlDomain())
                        .append("/webapi/level/get_shop_level_direct")
                        .toString();
                UiHelper.startYLBaseWebViewActivity(getActivity(),levelDetailUrl);
                break;
            //待付款
            case R.id.lv_paid:
                map.put("label","我的-待支付");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(1);
                break;
            //待发货
            case R.id.lv_waitingForShip:
                map.put("label","我的-待发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(2);
                break;
            //已发货
            case R.id.lv_shipped:
                map.put("label","我的-已发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(3);
                break;
            //已完成
            case R.id.lv_complete:
                map.put("label","我的-已完成");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            //待评价
            case R.id.layout_evaluate:
                map.put("label","我的-待评价");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The evaluate entry opens the same tab index, 4, as the completed entry.
                startMyOrder(4);
                break;
            //全部订单
            case R.id.rl_allOrders:
                map.put("label","我的-全部订单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(0);
                break;
            //退款/售后
            case R.id.rl_refund:
                map.put("label","我的-退款/售后");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startActivity(new Intent(activity, RefundTradeActivity.class));
                break;
            // This id records no analytics event. It only asks a PlatformMainActivity1 host to
            // switch.
            case R.id.new_mine_Tv:
                exchange();
                break;
            //分享
            case R.id.shareTv:
                map.put("label","我的-分享");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Records the event and then starts the WeChat invitation share in invitation().
                invitation();
                break;

            case R.id.rl_my_teams:// 我创建的团队
                map.put("label","我的-我创建的团队");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The "my_create_team" action value is the same one the tv_my_agent case passes to
                // MyTeamListActivity.
                Intent intent_4 = new Intent(getActivity(), MyTeamListActivity.class);
                intent_4.putExtra("action", "my_create_team");
                startActivity(intent_4);
                break;
            case R.id.ll_mine_grid_1://合作商家
                map.put("label","我的-合作商家");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Opens a web page on the fresh domain with the title bar hidden, through the
                // isShowTitleBar extra.
                Intent intent_6 = UiHelper.getWebViewActIntent(mActivity, "https://" + ServerUrl.getFreshDomain() + "/web_app/collaborateBusiness", false);
                intent_6.putExtra("isShowTitleBar", false);
                UiHelper.startYLBaseWebViewActivity(mActivity, intent_6);
                break;
            case R.id.ll_mine_grid_2://我的商品
                map.put("label","我的-我的商品");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                Intent intent2_1 = new Intent(activity, MainProductActivity.class);
                activity.startActivity(intent2_1);
                break;
            case R.id.ll_mine_grid_3://商家动态
                map.put("label","我的-商家动态");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                Intent intent2_2 = UiHelper.getMainIntent(activity);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing main activity instance. The
                // go-to-found flag is set in DataSource before the start call.
                intent2_2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataSource.setGoToFound(true);
                activity.startActivity(intent2_2);
                break;
            case R.id.ll_mine_grid_4:// 我加入的团队
                // The same showTeamUpgrade flag used in initView picks the target. A value of 1
                // opens the joined-team list, and anything else opens TeamListActivity.
                if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
                    map.put("label","我的-我加入的团队");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);
                    Intent intent_5 = new Intent(getActivity(), MyTeamListActivity.class);
                    intent_5.putExtra("action", "my_joined_team");
                    startActivity(intent_5);
                } else {
                    map.put("label","我的-我的团队");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);
                    activity.startActivity(new Intent(activity, TeamListActivity.class));
                }
                break;
            case R.id.ll_mine_grid_5:// 我的小店
                map.put("label","我的-我的小店");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startMyShop(mActivity);
                break;
            case R.id.ll_mine_grid_6:// 我的收入
                map.put("label","我的-我的收入");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;
            case R.id.ll_mine_grid_7:// 我的优惠券
                map.put("label","我的-我的优惠券");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case R.id.ll_mine_grid_8:// 代客下单地址
                map.put("label","我的-代客下单地址");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MyCustomerActivity2.class));
                break;
            case R.id.ll_mine_grid_9:// 手工单
                map.put("label","我的-手工单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                Intent intent_7 = UiHelper.getWebViewActIntent(mActivity, "https://"+ServerUrl.getFreshDomain()+"/web_app/handOrders", false);
                intent_7.putExtra("isShowTitleBar",false);
                UiHelper.startYLBaseWebViewActivity(mActivity, intent_7);
                break;
            case R.id.ll_mine_grid_10:// 回单/查单
                map.put("label","我的-回单/查单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(0);
                break;
            case R.id.ll_mine_grid_11:// 客服
                map.put("label","我的-悦选客服");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The consulting group id comes from the customer service JSON when that config
                // string is non-empty. Otherwise a fixed group id is used. A JSON without the key
                // passes null on to openServiceActivity.
                if (!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())){
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    String consulting_group_id = jsonObject.getString("consulting_group_id");
                    QiyuHelper.getInstance().openServiceActivity(activity,0,consulting_group_id);
                }else {
                    QiyuHelper.getInstance().openServiceActivity(activity,0,"17092");
                }

                break;
            case R.id.ll_mine_grid_12:// 帮助中心
                map.put("label","我的-帮助中心");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(mActivity,UiHelper.getWebViewActIntent(mActivity, "https://info.shop.example/?page_id=2923", false));
                break;
            case R.id.ll_mine_grid_14:// 查单
                map.put("label","我的-查单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(mActivity,UiHelper.getWebViewActIntent(mActivity, "https://m.shop.example/apps/ordersearch", false));
                break;
            case R.id.ll_myshop_setting:
                map.put("label","我的-我的小店-店铺设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startActivity(new Intent(activity, ShopSettingActivity.class));
                break;
            case R.id.ll_myshop_product:
                map.put("label","我的-我的小店-商品管理");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startShopProductActivity(activity,ShopConfig.getInstance().getShopId());
                break;
            case R.id.ll_myshop_preview:
                map.put("label","我的-我的小店-店铺预览");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(activity,ServerUrl.SHOP.getShopShareUrl());
                break;
            case R.id.ll_myshop_share:
                map.put("label","我的-我的小店-分享小店");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The share dialog gets a ShareShopPresenter backed by a repository built with
                // null. The presenter is set before show().
                ShareDialog dialog1 = new ShareDialog(activity);
                dialog1.setPresenter(new ShareShopPresenter(
                        dialog1, new ShareShopRepository(null)));
                dialog1.show();
                break;
            case R.id.ll_myshop_qr:
                map.put("label","我的-我的小店-店铺海报");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                new MyShopDataBean().vshop = MyShopDataBean.Vshop.GetMyOwnShop();
                // Shows the shop poster view, after the GetMyOwnShop call on the line above.
                new ShareShopWxminiQRView(activity).show();
                break;
            case R.id.tv_my_agent:
                map.put("label","团长-我的-代理");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                Intent intent2 = new Intent(getActivity(), MyTeamListActivity.class);
                intent2.putExtra("action", "my_create_team");
                startActivity(intent2);
                break;
            case R.id.tv_ylhy:
                // The click only acts for users whose tags contain "t_unprotected". For other
                // users it records nothing and opens nothing.
                if (tagMark.contains("t_unprotected")) {
                    map.put("label","团长-我的-悦选货源");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);
                    // Opens the main activity with a "from" extra of "team_supplier".
                    startActivity(new Intent(getActivity(), PlatformMainActivity1.class).putExtra("from", "team_supplier"));
                }
                break;
            case R.id.tv_team_customer_service:
                map.put("label","团长-我的-客服");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                // Starts from a fixed team group id. A non-empty customer service config replaces
                // it with that JSON's "team_group_id", which is null if the key is missing.
                String team_group_id="33415";
                if (!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())){
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    team_group_id = jsonObject.getString("team_group_id");
                }
                QiyuHelper.getInstance().openServiceActivity(activity,0,team_group_id);
                break;
            case R.id.tv_cwhy:
                map.put("label","团长-我的-场外货源");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // A value of 0 opens the off-side supply web page for the current shop id. A value
                // of 1 opens the team list with the supplier id and profit. Any other value does
                // nothing. Since the field starts at 0, the value-1 branch is only reached after
                // an analysis response, which also set the supplier id and profit.
                if (is_bind_dnt_mini == 0){
                    String offSideUrl = "https://" + ServerUrl.getFreshDomain() + "/web_app/offSideSupply" + "?shop_id=" + ShopConfig.getInstance().getShopId();
                    UiHelper.startYLBaseWebViewActivity(mActivity, UiHelper.getWebViewActIntent(mActivity, offSideUrl, false));
                }else if (is_bind_dnt_mini == 1){
                    Intent intent_31 = new Intent(getActivity(), MyTeamListActivity.class);
                    intent_31.putExtra("action", "team_cwhy");
                    intent_31.putExtra("supplier_id", daniutuan_supplier_id);
                    // The profit Double is passed as a string, for example 12.5 becomes "12.5".
                    intent_31.putExtra("daniutuan_profit", daniutuan_profit+"");
                    startActivity(intent_31);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests app analysis, showing a loading dialog in onBefore and dismissing it in onAfter.
     * The response fills the abnormal order count, the follower count and the cwhy state, and
     * stores the fields the tv_cwhy click reads later.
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
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getInt throws when a key is missing, and the catch below then skips every
                    // later step. A missing bnormalOrderNum therefore also leaves is_bind_dnt_mini
                    // unset. Counts of zero leave the previous label text in place.
                    if(jsonObject.getInt("bnormalOrderNum")>0){
                        tv_err_order_num.setText("异常："+jsonObject.getInt("bnormalOrderNum"));
                    }
                    // The null check guards tv_ylhy_value in case the inflated header lacks that
                    // view.
                    if(jsonObject.getInt("followersNum")>0 && tv_ylhy_value != null) {
                        tv_ylhy_value.setText(jsonObject.getInt("followersNum") + "");
                    }
                    // These fields are stored before the role check, so the tv_cwhy click can read
                    // them whatever the role.
                    is_bind_dnt_mini = jsonObject.getInt("is_bind_dnt_mini");
                    daniutuan_supplier_id = jsonObject.getString("daniutuan_supplier_id");
                    daniutuan_profit = jsonObject.getDouble("daniutuan_profit");
                    // Mirrors the role test in initView: tv_cwhy and tv_cwhy_value exist only when
                    // the role is not 1.
                    if(ShopConfig.getInstance().getUserRole()!=1) {
                        // A bound account gets the red style with the product count, for example a
                        // cwhy_product_num of 7 shows "7". Any other value shows the grey style
                        // with "0".
                        if (jsonObject.getInt("is_bind_dnt_mini") == 1){
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_red_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_bg);
                            tv_cwhy_value.setTextColor(getResources().getColor(R.color.color_FFEE9C));
                            tv_cwhy_value.setText(jsonObject.getInt("cwhy_product_num") + "");
                        }else{
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_grey_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_grey_bg);
                            tv_cwhy_value.setTextColor(getResources().getColor(R.color.white));
                            tv_cwhy_value.setText("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests the team list for the current shop id, passing true. It then fills the team count,
     * the total member count, and at most two rows of owner teams in the list.
     */
    private void requestTeamsList11111() {
        NetworkRepository.requestTeamList(ShopConfig.getInstance().getShopId(),true, new BaseHttpCallBack<Teams>() {
            @Override
            public void onResponse(Teams response) {
                teamResponseCount++;
                members_num = 0;
                // Sets the "view all" count text, for example "查看全部：3" for three owner teams. The
                // visibility set in this block is then replaced by the showTeamUpgrade block that
                // follows.
                if (response.team_arr.owner.size() > 0) {
                    rl_my_teams.setVisibility(View.VISIBLE);
                    tv_my_teams_num.setText("查看全部：" + response.team_arr.owner.size());
                    teamListLv.setVisibility(View.VISIBLE);
                } else {
                    tv_my_teams_num.setText("");
                    rl_my_teams.setVisibility(View.GONE);
                    teamListLv.setVisibility(View.GONE);
                }
                // The final visibility of the team row, the list and the divider depends only on
                // showTeamUpgrade, the same rule initView applies.
                if (ShopConfig.getInstance().getShowTeamUpgrade() == 1) {
                    rl_my_teams.setVisibility(View.VISIBLE);
                    teamListLv.setVisibility(View.VISIBLE);
                    view_teams.setVisibility(View.VISIBLE);
                } else {
                    rl_my_teams.setVisibility(View.GONE);
                    teamListLv.setVisibility(View.GONE);
                    view_teams.setVisibility(View.GONE);
                }
                // Sums members over all owner teams, not only the two shown. For example, teams
                // with 3, 5 and 2 members give "10".
                for (int i = 0; i < response.team_arr.owner.size(); i++) {
                    Teams.TeamArrEntity.OwnerEntity ownerEntity = response.team_arr.owner.get(i);
                    members_num += ownerEntity.members_num;
                }
                tv_members_num.setText(members_num + "");
                // Both lists are emptied before refilling, so a later response replaces the rows
                // instead of appending to them.
                ownerTeams.clear();
                mAdapter.clear();
                // 只取前两个团队展示
                for (int i = 0; i < response.team_arr.owner.size(); i++) {

                    // Stops at index 2, so only indices 0 and 1 are added. Each kept entry is
                    // changed in place to carry the created-team type text and the code 101.
                    if (i!=2){
                        Teams.TeamArrEntity.OwnerEntity ownerEntity = response.team_arr.owner.get(i);
                        ownerEntity.ownerType = "我创建的团队";
                        ownerEntity.ownerTypeInt = 101;
                        ownerTeams.add(ownerEntity);
                    }else {
                        break;
                    }
                }
                // The adapter is refilled and the ListView resized on every team-list response.
                // teamResponseCount counts responses across every onResume.
                if (teamResponseCount>=1){
                    // The adapter gets the kept teams. The ListView height is then recomputed,
                    // because it sits inside a scroll view and would otherwise not size itself to
                    // its rows.
                    mAdapter.addAll(ownerTeams);
                    setListViewHeightBasedOnChildren(teamListLv);
                }
            }
        });
    }


    /**
     * Builds web-page share parameters, with a fixed title, text, image and an invite link ending
     * in the current passport id. It then shares them to ShareSDK's Wechat platform, whose
     * listener only logs the outcome.
     */
    private void invitation() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // 分享标题
        sp.setTitle("邀请您加入悦选");
        // 分享内容
        sp.setText("立享产地直供、有品质保障的时令生鲜，更能躺着赚钱！");
        // 图片
        sp.setImageUrl("http://cdn.shop.example/5d383f65904b9.png_60x60.jpg");
        // 分享链接
        sp.setUrl("https://m.shop.example/apps/reg/index/invite_passport_id/" + ShopConfig.getInstance().getPassportId());
        // 用于区分是纯文本、还是图文等
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Logs the full parameter map under the "ShareSDK" tag before sharing.
        Log.d("ShareSDK", sp.toMap().toString());
        // The listener is attached before share() is called, so that callbacks for this share
        // reach it.
        Platform po = ShareSDK.getPlatform(Wechat.NAME);
        po.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Logs the throwable's message along with its stack trace.
                Log.d("ShareSDK", "onError ----> " + " 分享失败"+throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ----> " + " 分享失败"+throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                platform.getName();
                Log.d("ShareSDK", "onComplete ----> " + " 分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ----> " + " 分享取消");
           }
        });
        // 执行分享
        po.share(sp);
    }



}
