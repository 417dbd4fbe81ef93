/*
 * Builds the "mine" page of the app. A pull-to-zoom scroll view holds a header, a zoom image and a
 * content layout. initView builds that layout, binds the counters and entry rows, and makes the
 * fragment the click listener for most of them. onClick then routes each tap to a screen, a web
 * page, a WeChat mini program or a customer-service session, logging an analytics event for most
 * taps. loadData sends three network requests whose callbacks write team turnover, order counts,
 * member totals and the external-supply state into the bound views. The views must be found before
 * loadData runs, because those callbacks write straight into them.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LogUtil;
import com.jalvador.comm.PreferenceStore;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own View.OnClickListener, so every view registered with
 * setOnClickListener(this) ends up in the single switch in onClick, keyed by view id.
 */
public class PlatformMineNew1Fragment extends BaseFragment implements View.OnClickListener{

    private PullToZoomScrollViewEx mScrollView;
    protected ProgressBar loadingProgress, refresh_loadingProgress;
    protected SimpleDraweeView userAvatarImage;
    private TextView memberNickTv, tv_refresh_time, tv_my_agent, tv_change_old, tv_members_num, tv_ylhy, tv_ylhy_value, tv_cwhy, tv_cwhy_value, tv_change_agent, tv_team_customer_service, tv_todayTurnover, tv_todayOrder, tv_teamTodayPaidPeople, tv_paid_num, tv_evaluate_num, tv_refund_num, tv_err_order_num;
    private View layout_paid, layout_shipped, layout_waitingForShip, layout_evaluate, layout_refund, layout_allOrders;
    private IWXAPI wxapi;
    /**
     * Edge length in pixels of the square thumbnail that sharePicture attaches to a WeChat image
     * message.
     */
    private static final int THUMB_SIZE = 150;
    protected SimpleDraweeView userBackgroundIV;
    /**
     * Report keys sent to requestCompanyAnalysis by loadData; they match the three JSON fields
     * read back in its onResponse.
     */
    protected String[] companyAnalysisArr;
    private ImageView iv_refresh;

    /**
     * Sum of members_num over all owned teams; requestTeamsList resets it to zero before summing,
     * so a refresh does not add to the old total.
     */
    private int members_num;
    /**
     * Running product count that getProducts adds each response's count to before showing it in
     * tv_ylhy_value.
     */
    private int ylhy_num;

    /**
     * Starts at 0 and is overwritten from the app-analysis response; onClick reads it for tv_cwhy,
     * where 0 opens a web page and 1 opens MyTeamListActivity, and any other value does nothing.
     */
    private int is_bind_dnt_mini = 0;
    private String daniutuan_supplier_id;
    /**
     * Stays null until getAppAnalysis succeeds; the tv_cwhy click passes it as text, so before
     * that the extra is the string "null", and 12.5 becomes "12.5".
     */
    private Double daniutuan_profit;

    /**
     * Comma-joined tag list from PreferenceStore, empty when there are no tags; later checks use
     * contains, so they test for a substring rather than an exact tag.
     */
    private String tagMark = "";


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Joins the tags with a trailing comma, so ["a", "b"] becomes "a,b,"; the loop is skipped
        // for an empty list and tagMark stays "".
        ArrayList<String> tagList = PreferenceStore.getInstance().getTagList();
        if (Utils.isListNotEmpty(tagList)){
            StringBuilder tagBu = new StringBuilder();
            for (String tag : tagList) {
                tagBu.append(tag).append(",");
            }
            tagMark = tagBu.toString();
        }

        // Must run before the findViewById calls below, because most of these ids live in the
        // header and content layouts that loadViewForCode inflates into the scroll view.
        loadViewForCode(view);
        // The API object is created and registered only once per fragment instance; sharePicture
        // sends through this same object.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
            wxapi.registerApp("YOUR_WX_APP_ID");
        }
        userBackgroundIV = (SimpleDraweeView)view.findViewById(R.id.userBackgroundIV);
        // A transparent placeholder means nothing is drawn behind the background image until it
        // loads.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.color.transparent);

        tv_change_agent = (TextView) view.findViewById(R.id.tv_change_agent);

        tv_change_old = (TextView) view.findViewById(R.id.tv_change_old);
        tv_change_old.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_members_num = (TextView) view.findViewById(R.id.tv_members_num);
        tv_ylhy = (TextView) view.findViewById(R.id.tv_ylhy);
        tv_ylhy_value = (TextView) view.findViewById(R.id.tv_ylhy_value);
        // tv_cwhy and tv_cwhy_value are only looked up when the platform type is not 1, so they
        // stay null otherwise; getAppAnalysis repeats the same check before touching them.
        if (PreferenceStore.getInstance().getPlatformType() != 1){
            tv_cwhy = (TextView) view.findViewById(R.id.tv_cwhy);
            tv_cwhy_value = (TextView) view.findViewById(R.id.tv_cwhy_value);
            tv_cwhy.setOnClickListener(this);
        }
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        tv_err_order_num = (TextView) view.findViewById(R.id.tv_err_order_num);
        tv_todayTurnover = (TextView) view.findViewById(R.id.tv_todayTurnover);
        tv_todayOrder = (TextView) view.findViewById(R.id.tv_todayOrder);
        tv_teamTodayPaidPeople = (TextView) view.findViewById(R.id.tv_teamTodayPaidPeople);

        tv_team_customer_service = (TextView) view.findViewById(R.id.tv_team_customer_service);


        View rl_invite_agent = view.findViewById(R.id.rl_invite_agent);
        View ll_team_shouyi = view.findViewById(R.id.ll_team_shouyi);
        View ll_team_huojia = view.findViewById(R.id.ll_team_huojia);
        View ll_team_shenhe = view.findViewById(R.id.ll_team_shenhe);
        View ll_team_yeji = view.findViewById(R.id.ll_team_yeji);
        View ll_team_setting = view.findViewById(R.id.ll_team_setting);
        View ll_balance = view.findViewById(R.id.ll_balance);      //余额
        View ll_team_open = view.findViewById(R.id.ll_team_open);
        View ll_temp = view.findViewById(R.id.ll_temp);
        View ll_setting = view.findViewById(R.id.ll_setting);
        View ll_query_order=view.findViewById(R.id.ll_query_order);
        View ll_help = view.findViewById(R.id.ll_help);
        View ll_kefu = view.findViewById(R.id.ll_kefu);
        View ll_dailiguanli = view.findViewById(R.id.ll_dailiguanli);

        View ll_yundianyulan = view.findViewById(R.id.ll_yundianyulan);
        // For platform type 1 the new-team row is removed from the layout, while ll_temp is only
        // hidden and keeps its space.
        if (PreferenceStore.getInstance().getPlatformType() == 1){
            ll_team_open.setVisibility(View.GONE);
            ll_temp.setVisibility(View.INVISIBLE);
        }

        // bottom ad, shown only for the "t_unprotected" tag when a url is configured
        View ll_bottom_ad = view.findViewById(R.id.ll_bottom_ad);
        // Both the "t_unprotected" tag and a non-empty ad config are required before the config is
        // parsed as JSON with fastjson.
        if (tagMark.contains("t_unprotected") && !"".equals(PreferenceStore.getInstance().getAdConfig())){
            final com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(PreferenceStore.getInstance().getAdConfig());
            final String url = jsonObject.getString("url");
            // A null or empty url leaves the ad row in its layout-defined visibility; otherwise
            // the row is shown with the slogan, and the final url is captured for the click
            // handler.
            if(!(url == null || "".equals(url))) {
                ll_bottom_ad.setVisibility(View.VISIBLE);
                TextView tv_ad_slogan = (TextView) view.findViewById(R.id.tv_ad_slogan);
                tv_ad_slogan.setText(jsonObject.getString("slogan"));
                ll_bottom_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiHelper.startYLBaseWebViewActivity(getActivity(),
                                UiHelper.getWebViewActIntent(getActivity(), url, false));
                    }
                });
            }
        }


        memberNickTv = (TextView) view.findViewById(R.id.memberNickTv);
        tv_refresh_time = (TextView) view.findViewById(R.id.tv_refresh_time);

        tv_my_agent = (TextView) view.findViewById(R.id.tv_my_agent);

        layout_paid = view.findViewById(R.id.lv_paid);
        layout_shipped = view.findViewById(R.id.lv_shipped);
        layout_waitingForShip = view.findViewById(R.id.lv_waitingForShip);
        layout_evaluate = view.findViewById(R.id.layout_evaluate);
        layout_refund = view.findViewById(R.id.rl_refund);
        layout_allOrders = view.findViewById(R.id.rl_allOrders);





        View ll_my_product = view.findViewById(R.id.ll_my_product);
        View ll_my_teams = view.findViewById(R.id.ll_my_teams);
        View ll_my_shop = view.findViewById(R.id.ll_my_shop);
        View ll_my_customer_address = view.findViewById(R.id.ll_my_customer_address);
        ll_my_customer_address.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        ll_my_shop.setOnClickListener(this);

        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
        tv_change_old.setOnClickListener(this);


        ll_my_teams.setOnClickListener(this);
        ll_my_product.setOnClickListener(this);


        ll_team_shouyi.setOnClickListener(this);
        ll_team_huojia.setOnClickListener(this);
        ll_team_shenhe.setOnClickListener(this);
        ll_team_yeji.setOnClickListener(this);
        ll_team_setting.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_team_open.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_query_order.setOnClickListener(this);
        ll_help.setOnClickListener(this);

        ll_dailiguanli.setOnClickListener(this);

        rl_invite_agent.setOnClickListener(this);
        ll_yundianyulan.setOnClickListener(this);


        tv_my_agent.setOnClickListener(this);
        tv_ylhy.setOnClickListener(this);
        tv_change_agent.setOnClickListener(this);
        tv_team_customer_service.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        userAvatarImage = (SimpleDraweeView) view.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);

        // configHeaderView has an empty body, so this call changes nothing.
        configHeaderView(view);
        // Assigned just before loadData, which passes this array to requestCompanyAnalysis.
        companyAnalysisArr = new String[]{"teamTodayTurnover", "teamTodayOrder", "teamTodayPaidPeople"};
        // Called last, after every view the callbacks write into has been found.
        loadData();
    }


    private void configHeaderView(View view) {

    }

    /**
     * Inflates three layouts and hands them to the PullToZoomScrollViewEx as header, zoom view and
     * scrolling content, then fixes the header size and links the status-bar style to the header's
     * visibility.
     */
    protected void loadViewForCode(View view) {
        mScrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.homepageSV);

        // Platform type 1 swaps in a different header layout; every other value uses the default
        // team header.
        int layoutId = R.layout.layout_home_header_new_team;

        if (PreferenceStore.getInstance().getPlatformType() == 1) {
            layoutId = R.layout.layout_home_header_new_team_unprotected;
        }


        // Inflated without a parent, because the scroll view's setters place the views and
        // setHeaderLayoutParams supplies the header's size.
        final View headerView = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader_image, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_content_new_team, null, false);

        mScrollView.setHeaderView(headerView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        // Parallax is turned off on the pull-to-zoom view.
        mScrollView.setParallax(false);


        // The header height is 280 dp converted to pixels, for example 840 px at a density of 3,
        // while its width is the screen width kept in JalvadorApplication.mWidth.
        int mHeaderHeight = Utils.dp2px(getActivity(), 280);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(JalvadorApplication.mWidth, mHeaderHeight);
        mScrollView.setHeaderLayoutParams(headerParams);
        loadingProgress = (ProgressBar)view.findViewById(R.id.loadingProgress);
        refresh_loadingProgress = (ProgressBar)view.findViewById(R.id.loadingProgress);
        // The refresh callback has an empty body, so pulling down does not reload data; data is
        // reloaded through iv_refresh instead.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
            }
        });
        // Called on every scroll change, so the status-bar style follows the header as it scrolls
        // in and out.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                mScrollView.getHitRect(rect);
                // While any part of the header is still visible, dark mode is turned off; once the
                // header has scrolled away, dark mode is turned on.
                if (headerView.getLocalVisibleRect(rect)) {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
                } else {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
                }
            }
        });
    }


    /**
     * Sends the three requests independently; each callback updates its own views, so they may
     * finish in any order.
     */
    private void loadData(){
        requestCompanyAnalysis(companyAnalysisArr);
        requestTeamsList();
        getAppAnalysis();
    }

    @Override
    public void onClick(View view) {
        // intent and action gather what the common tail of the method starts; a case that returns
        // or leaves intent null starts nothing there.
        Intent intent = null;
        String action = "";
        switch (view.getId()) {

            // This case and the ll_my_product and ll_my_teams cases start their activity
            // themselves and return, skipping the common tail.
            case R.id.ll_my_customer_address:
                Map<String, String> map = new HashMap<String,String>();
                map.put("label", "团长-我的-顾客地址");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(activity, MyCustomerActivity2.class);
                activity.startActivity(intent);
                return;
            // Goes on to MyTeamListActivity; which section it opens is chosen by the "action"
            // extra, here "team_agent".
            case R.id.tv_my_agent://我的代理
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-代理");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_agent";
                intent.putExtra("action", action);
                break;
            // Re-runs all three requests; this button is the only reload path, since the
            // pull-to-refresh callback is empty.
            case R.id.iv_refresh: //刷新
                loadData();
                break;

            // The order-status codes passed to startMyOrder are 1 for lv_paid, 2 for
            // lv_waitingForShip, 3 for lv_shipped, 4 for layout_evaluate and 0 for rl_allOrders.
            case R.id.lv_paid:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-待支付");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(1);
                break;
            case R.id.lv_shipped:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-已发货");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(3);
                break;
            case R.id.lv_waitingForShip:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-待发货");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(2);
                break;
            case R.id.layout_evaluate:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-待评价");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            case R.id.rl_refund:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-退款/售后");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Sets intent and leaves action empty, so the common tail starts it without an
                // "action" extra.
                intent = new Intent(activity, RefundTradeActivity.class);
                break;
            case R.id.rl_allOrders:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-全部订单");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(0);
                break;

            case R.id.ll_my_product://我的商品
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-我的商品");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(activity, MainProductActivity.class);
                activity.startActivity(intent);
                return;

            case R.id.ll_my_teams:
                map = new HashMap<String,String>();
                map.put("label", "我的-我的团队");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(activity, TeamListActivity.class);
                activity.startActivity(intent);
                return;

            case R.id.ll_my_shop: //我的小店
                map = new HashMap<String,String>();
                map.put("label", "我的-我的小店");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startMyShop(mActivity);
                break;


            // Asks the host activity to switch views; see exchange.
            case R.id.tv_change_old:
                exchange();
                break;

            case R.id.ll_balance://余额
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-余额");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                activity.startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;

            case R.id.ll_team_shouyi://团长收益
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-团长收益");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_shouyi";
                break;

            case R.id.ll_team_huojia://团长货架
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-团长货架");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_huojia";
                break;

            // This case and tv_change_agent build the same mini-program request, with the current
            // shop id appended to the page path.
            case R.id.ll_yundianyulan: // 云店预览
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-切换代理身份");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Uses a fresh API object registered with the id from
                // JalvaDorConstant.getWxAppId(false), not the wxapi field.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWxAppId(false));
                api.registerApp(JalvaDorConstant.getWxAppId(false));
                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                req2.userName = "YOUR_MINI_PROGRAM_ID";
                req2.path = "pages/index/index?shop_id="+PreferenceStore.getInstance().getShopId();
                req2.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                api.sendReq(req2);
                break;

            case R.id.tv_change_agent://团长切换代理身份
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-切换代理身份");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWxAppId(false));
                api.registerApp(JalvaDorConstant.getWxAppId(false));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/index/index?shop_id="+PreferenceStore.getInstance().getShopId();
                req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                api.sendReq(req);
                break;

            case R.id.ll_team_shenhe://入团审核
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-入团审核");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_shenhe";
                break;

            case R.id.ll_team_yeji://团队业绩
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-团队业绩");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_yeji";
                break;

            case R.id.ll_team_setting:// 团队设置
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-团队设置");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_setting";
                break;

            // Logs the tap in every case, but opens the create-team web page only when
            // PreferenceStore.canCreateTeam() is true; otherwise nothing opens.
            case R.id.ll_team_open:// 开新团
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-开新团");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                if (PreferenceStore.getInstance().canCreateTeam()) {
                    UiHelper.startYLBaseWebViewActivity(getActivity(), Constants.getCreateTeamUrl(), false);
                }
                break;
            // Without the "t_unprotected" tag, intent stays null, no event is sent and nothing is
            // opened.
            case R.id.tv_ylhy://有量货源
                map = new HashMap<String,String>();
                if (tagMark.contains("t_unprotected")){
                    map.put("label", "团长-我的-有量货源");
                    map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                    MobclickAgent.onEvent(getContext(), "btn_click", map);
                    intent = new Intent(getActivity(), PlatformMainActivity1.class);
                    intent.putExtra("from", "team_supplier");
                }

                break;

            // The event is logged before the branch, so it is sent even when is_bind_dnt_mini
            // holds neither 0 nor 1.
            case R.id.tv_cwhy://场外货源
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-场外货源");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // The web-page URL is built from ServerUrl.getFreshDomain() and the current shop
                // id.
                if (is_bind_dnt_mini == 0){//场外货源
                    UiHelper.startYLBaseWebViewActivity(mActivity,
                            UiHelper.getWebViewActIntent(mActivity, "https://" + ServerUrl.getFreshDomain()
                                    + "/web_app/offSideSupply?shop_id=" + PreferenceStore.getInstance().getShopId(), false));
                }else if (is_bind_dnt_mini == 1){
                    // Passes the supplier id and profit stored by getAppAnalysis; if that request
                    // has not succeeded yet, both values are still null.
                    intent = new Intent(getActivity(), MyTeamListActivity.class);
                    intent.putExtra("action", "team_cwhy");
                    intent.putExtra("supplier_id", daniutuan_supplier_id);
                    intent.putExtra("daniutuan_profit", daniutuan_profit+"");
                }
                break;
            case R.id.ll_setting: //设置
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-设置");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                Intent intent1 = new Intent(activity, MySettingActivity.class);
                // Started for a result with request code 1002, unlike the other entries, which are
                // started without one.
                startActivityForResult(intent1, 1002);
                break;
            case R.id.ll_query_order://查单链接
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-查单链接");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(mActivity,
                        UiHelper.getWebViewActIntent(mActivity, "https://m.mall.example/apps/ordersearch", false));
                break;
            case R.id.userAvatarImage:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-头像");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyBasicInfoActivity.class);
                break;

            case R.id.ll_help: //帮助中心
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-帮助中心");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                UiHelper.startYLBaseWebViewActivity(mActivity,
                        UiHelper.getWebViewActIntent(mActivity, "https://info.mall.example/?page_id=2923", false));
                break;
            case R.id.ll_kefu://客服
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-客服");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Default service group id, used as it is while the service group config is an
                // empty string.
                String groupId = "17092";
                // A non-empty config is parsed with fastjson, and its "consulting_group_id" value
                // replaces the default.
                if (!"".equals(PreferenceStore.getInstance().getServiceGroupConfig())){
                    com.alibaba.fastjson.JSONObject json  = com.alibaba.fastjson.JSON.parseObject(PreferenceStore.getInstance().getServiceGroupConfig());
                    groupId = json.getString("consulting_group_id");
                }
                QiyuHelper.getInstance().openServiceActivity(activity, 0L, groupId);
                break;
            case R.id.tv_team_customer_service://团队客服
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-客服");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                // Same pattern as ll_kefu, but with its own default and the "team_group_id" key;
                // this case sends no analytics event.
                groupId = "33415";
                if (!"".equals(PreferenceStore.getInstance().getServiceGroupConfig())){
                    com.alibaba.fastjson.JSONObject json  = com.alibaba.fastjson.JSON.parseObject(PreferenceStore.getInstance().getServiceGroupConfig());
                    groupId = json.getString("team_group_id");
                }
                QiyuHelper.getInstance().openServiceActivity(activity, 0L, groupId);
                break;
            case R.id.ll_dailiguanli://代理管理
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-代理");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "team_agent";
                intent.putExtra("action", action);
                break;

            case R.id.rl_invite_agent:
                map = new HashMap<String,String>();
                map.put("label", "团长-我的-邀请代理");
                map.put("passport_id", PreferenceStore.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                action = "invite_agent";
                intent.putExtra("action", action);
                break;

            default:
                break;
        }
        // Cases that only logged, opened a web page, launched a mini program or started a
        // customer-service session reach here with intent null.
        if (intent == null) {
            return;
        }
        // intents without an action name are started as they are
        if ("".equals(action)){
            startActivity(intent);
        }else{
            // Adds the action the case chose; cases that already put "action" into the intent
            // write the same value again.
            intent.putExtra("action", action);
            startActivity(intent);
        }
    }

    /**
     * Re-reads the nickname and avatar on each resume, so values changed while the fragment was
     * hidden show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the status bar to light mode, matching the header state at the top of the scroll
        // view.
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
        int avatarSize = Utils.dp2px(getActivity(), 100);
        memberNickTv.setText(PreferenceStore.getInstance().getNickname());
        // The avatar URL is passed through Utils.qiniuUrlProcess with a 100 dp size for both edges
        // before being parsed into a Uri for Fresco.
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceStore.getInstance().getAvatarUrl(), avatarSize, avatarSize)));
    }

    /**
     * Delegates to UiHelper; the codes used in onClick are listed at the lv_paid case.
     */
    protected void startMyOrder(int order_status) {
        UiHelper.startMyOrder(getActivity(), order_status);
    }

    /**
     * Forwards "mine_new" and 0 to whichever of the two host activity types holds the fragment;
     * while detached or in any other host it does nothing.
     */
    public void exchange() {
        if (getActivity() != null && getActivity() instanceof PlatformMainActivity1) {
            ((PlatformMainActivity1) getActivity()).exchange("mine_new", 0);
        }else if (getActivity() != null && getActivity() instanceof PlatformMainActivity){
            ((PlatformMainActivity) getActivity()).exchange("mine_new", 0);
        }
    }

    /**
     * Hands the same HttpInfo to QiyuHelper three times: for UI customization, for user info, and
     * to add an unread-count listener.
     */
    public void onGetHttpInfo(HttpInfo httpInfo) {
        QiyuHelper.getInstance().setUICustomization(httpInfo);
        QiyuHelper.getInstance().setUserInfo(httpInfo);
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
    }

    public void setPassportInfo(Passport passport) {
    }

    @Override
    public void showLoadingDialog() {
    }

    /************************* 分享到微信 ***************************/
    private String buildTransaction(final String type) {
        // Returns the type followed by the current millisecond count, or the bare count when type
        // is null, so each share request gets a different transaction string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sharePicture(Bitmap bitmap, int shareFlag) {
        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail is scaled from the bitmap on the line above, before this recycle, because
        // a recycled bitmap cannot be scaled; callers must not use the bitmap after this call.
        bitmap.recycle();
        // createScaledBitmap stretches to exactly THUMB_SIZE on both edges, so a 300 by 600 source
        // is shrunk by 2 horizontally and by 4 vertically.
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        // shareFlag is passed straight through as the WeChat scene, for example the timeline scene
        // for moments.
        req.scene = shareFlag;// 分享到朋友圈就是WXSceneTimeline
        wxapi.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so Android
     * ignores the quality value of 100.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * A BroadcastReceiver whose onReceive has an empty body.
     */
    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Requests the given report keys; on success the refresh time and the three counters are
     * written into their views.
     */
    public void requestCompanyAnalysis(String[] keyArr){
        NetworkRepository.requestCompanyAnalysis("", keyArr, "", new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String str) {
                super.onResponse(str);
                try {
                    // A malformed body or a missing key throws JSONException, which is caught and
                    // printed, leaving the views not yet written unchanged.
                    JSONObject jsonObject = new JSONObject(str);
                        Date d = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                        // The local time is shown as month-day and hours:minutes:seconds, followed
                        // by the text for "updated"; it is set before any field is read, so it
                        // changes even when a later key is missing.
                        tv_refresh_time.setText(sdf.format(d) + "更新" );
                        // Each value is read as a string and shown as it is, with no number
                        // formatting.
                        tv_todayTurnover.setText(jsonObject.getString("teamTodayTurnover"));
                        tv_todayOrder.setText(jsonObject.getString("teamTodayOrder"));
                        tv_teamTodayPaidPeople.setText(jsonObject.getString("teamTodayPaidPeople"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads counts and the external-supply binding state; a loading dialog is shown in onBefore
     * and dismissed in onAfter, so the two stay paired around the request.
     */
    private void getAppAnalysis(){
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
            public void onResponse(String str) {
                super.onResponse(str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Counts are written only when greater than zero, so a zero leaves whatever
                    // text the view already had.
                    if (jsonObject.getInt("followersNum") > 0){
                        tv_ylhy_value.setText(""+jsonObject.getInt("followersNum"));
                    }
                    if (jsonObject.getInt("bnormalOrderNum") > 0){
                        tv_err_order_num.setText("异常："+jsonObject.getInt("bnormalOrderNum"));
                    }
                    // The three fields are stored in this order, so if a later key is missing, the
                    // earlier ones are already updated while the rest keep their old values and
                    // the styling below is skipped.
                    is_bind_dnt_mini = jsonObject.getInt("is_bind_dnt_mini");
                    daniutuan_supplier_id = jsonObject.getString("daniutuan_supplier_id");
                    daniutuan_profit = jsonObject.getDouble("daniutuan_profit");
                    // Same platform check as in initView, since tv_cwhy and tv_cwhy_value are only
                    // bound when the type is not 1.
                    if (PreferenceStore.getInstance().getPlatformType() != 1){
                        // Bound (1) gives the red style and the product count from
                        // "cwhy_product_num"; any other value gives the grey style with "0".
                        if (jsonObject.getInt("is_bind_dnt_mini") == 1){
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_red_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_bg);
                            tv_cwhy_value.setTextColor(getResources().getColor(R.color.color_FFEE9C));
                            tv_cwhy_value.setText(""+jsonObject.getInt("cwhy_product_num"));
                        }else{
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_grey_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_grey_bg);
                            tv_cwhy_value.setTextColor(getResources().getColor(R.color.white));
                            tv_cwhy_value.setText("0");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches up to 10 suppliers with status "success" and type 0 that match the keyword, then
     * starts one product request per supplier.
     */
    private void requestJoinedList(final String keyword) {
        final int type = 0;
        NetworkRepository.requestSuppliers(keyword, "success", type, 10, new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onResponse(SupplierListModle returnModle) {
                super.onResponse(returnModle);
                // For N suppliers this fires N getProducts calls, each adding its own count to
                // ylhy_num when it returns.
                for (int i=0;i<returnModle.getList().size();i++) {
                    LogUtil.log("444444444",""+returnModle.getList().size());
                    SupplierModle supplierModle = returnModle.getList().get(i);
                    getProducts(supplierModle.getSupplier_id(), keyword);
                }
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Asks for up to 10 products of one supplier in this shop, sorted by sell_count in descending
     * order, filtered by keyword.
     */
    private void getProducts(String supplier_id, String keyword) {
        NetworkRepository.getProductList(10, "sell_count", "desc", supplier_id, PreferenceStore.getInstance().getShopId(), "", keyword, "product_selection",
                null, null, false, new BaseHttpCallBack<ShopProductArrResult>() {

            @Override
            public void onResponse(ShopProductArrResult returnModle) {
                super.onResponse(returnModle);
                // Adds this supplier's count to the running total and shows it, so responses of 4
                // and 6 show 10 after the second one.
                ylhy_num += returnModle.count;
                tv_ylhy_value.setText(""+ylhy_num);
                LogUtil.log("555555555",""+returnModle.count);
            }
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Fetches the shop's team list and shows the member total summed over the owned teams.
     */
    private void requestTeamsList() {
        NetworkRepository.requestTeamList(PreferenceStore.getInstance().getShopId(), true, new BaseHttpCallBack<Teams>() {
            @Override
            public void onResponse(Teams returnModel) {
                // Zeroed first so that each refresh recomputes the total instead of adding to it;
                // owned teams with 3 and 5 members show 8.
                members_num = 0;
                for (int i=0; i<returnModel.team_arr.owner.size(); i++){
                    Teams.TeamArrEntity.OwnerEntity ownerEntity = returnModel.team_arr.owner.get(i);
                    members_num += ownerEntity.members_num;
                }
                tv_members_num.setText(""+ members_num);
            }
        });
    }

}
