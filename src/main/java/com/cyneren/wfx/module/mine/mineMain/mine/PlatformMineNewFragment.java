/*
 * Builds a profile screen inside a pull-to-zoom scroll view, fills its counters from three network
 * requests, and routes each tap to another screen, a web page, a WeChat mini program or a
 * customer-service chat. initView first inflates the header, zoom image and content into the
 * scroll view through loadViewForCode, then looks up and wires the views, and finally calls
 * loadData. The response callbacks write straight into the views and into fields that onClick
 * reads later, so the tap on tv_cwhy acts on whatever getAppAnalysis last stored. ShopConfig
 * supplies the shop id, user tags, operation mode and analytics passport id throughout; operation
 * mode 1 selects a different header layout and hides or skips some views. onResume refreshes the
 * nickname and avatar each time the fragment comes back.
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
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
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
 * The fragment registers itself as the click listener of every tappable view, so one onClick
 * method dispatches on the view id instead of each view holding its own listener object.
 */
public class PlatformMineNewFragment extends BaseFragment implements View.OnClickListener {

    protected SimpleDraweeView userAvatarImage;
    protected SimpleDraweeView userBackgroundIV;
    protected ProgressBar refresh_loadingProgress;
    private TextView tv_refresh_time;
    private TextView tv_members_num;
    private TextView tv_ylhy;
    private TextView tv_ylhy_value;
    private ImageView iv_refresh;
    private TextView tv_change_agent;
    private TextView tv_change_old;
    private View layout_allOrders;
    private TextView tv_teamTodayPaidPeople;
    /**
     * Metric keys sent with the company analysis request; initView assigns them before the first
     * loadData, and every later refresh reuses the same array.
     */
    protected String[] companyAnalysisArr;
    private TextView memberNickTv;
    protected ProgressBar loadingProgress;
    private PullToZoomScrollViewEx mScrollView;
    private View layout_paid;
    private View layout_shipped;
    private View layout_waitingForShip;
    private View layout_refund;
    private TextView tv_paid_num;
    private TextView tv_evaluate_num;
    private TextView tv_refund_num;
    private TextView tv_todayTurnover;
    private TextView tv_todayOrder;
    private View layout_evaluate;
    private TextView tv_err_order_num;
    private TextView tv_cwhy;
    private TextView tv_cwhy_value;
    private TextView tv_my_agent;
    private TextView tv_team_customer_service;
    /**
     * User tags joined with a trailing comma, e.g. tags a and t_unprotected give
     * "a,t_unprotected,". It is tested with contains, a substring match, so it stays empty and no
     * tag test passes when ShopConfig returns no tags.
     */
    private String tagMark = "";
    private int ylhy_num;
    /**
     * Sum of members over all owner entries of the team list; each team list response rebuilds it
     * from zero.
     */
    private int members_num;
    /**
     * Copied from the last app analysis response; it is zero until a response is parsed, and the
     * tv_cwhy tap picks the web page for 0, the team list screen for 1 and nothing for any other
     * value.
     */
    private int is_bind_dnt_mini;
    /**
     * Supplier id from the same response, forwarded as an extra when the tv_cwhy tap opens the
     * team list screen.
     */
    private String daniutuan_supplier_id;
    /**
     * Profit from the same response; as a boxed Double it stays null until a response is parsed,
     * and is turned into text only when passed as an extra.
     */
    private Double daniutuan_profit;


    /**
     * Layout resource BaseFragment inflates as this fragment's body; it must hold the homepageSV
     * scroll view and the loadingProgress bar that loadViewForCode looks up.
     */
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Order matters here: loadViewForCode has to run before the lookups below, because views that
     * live in the separately inflated header or content layouts can only be found under parentView
     * once the scroll view has taken them in.
     */
    @Override
    public void initView(final View parentView) {
        super.initView(parentView);
        ArrayList<String> tagArrays = ShopConfig.getInstance().getUserTags();
        // Builds tagMark only when the tag list has entries; with no tags it keeps its initial
        // empty value.
        if (Utils.isListNotEmpty(tagArrays)) {
            StringBuilder tagSb = new StringBuilder();
            for (String tag : tagArrays) {
                tagSb.append(tag).append(",");
            }
            tagMark = tagSb.toString();
        }
        loadViewForCode(parentView);

        // The WeChat API object is created once per fragment instance, with signature checking
        // switched on, and the app id is registered on it right away so later requests through
        // wxapi can be sent.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
            //将应用 的appId 注册到微信
            wxapi.registerApp("YOUR_WX_APP_ID");
        }

        userBackgroundIV = (SimpleDraweeView) parentView.findViewById(R.id.userBackgroundIV);
        // A transparent placeholder means nothing shows in the background area until an image is
        // set on it.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.color.transparent);

        tv_change_agent = (TextView) parentView.findViewById(R.id.tv_change_agent);
        tv_change_old = (TextView) parentView.findViewById(R.id.tv_change_old);
        // setFlags replaces the whole flag set of this TextView's paint, so after this call only
        // the underline flag is set and any flags the paint had before are cleared.
        tv_change_old.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_members_num = (TextView) parentView.findViewById(R.id.tv_members_num);
        tv_ylhy = (TextView) parentView.findViewById(R.id.tv_ylhy);
        tv_ylhy_value = (TextView) parentView.findViewById(R.id.tv_ylhy_value);
        // tv_cwhy and tv_cwhy_value are looked up and wired only outside operation mode 1; in mode
        // 1 they stay null, which is why getAppAnalysis repeats the same mode check before
        // touching them.
        if (ShopConfig.getInstance().getOperationMode() != 1) {
            tv_cwhy = (TextView) parentView.findViewById(R.id.tv_cwhy);
            tv_cwhy_value = (TextView) parentView.findViewById(R.id.tv_cwhy_value);
            tv_cwhy.setOnClickListener(this);
        }
        iv_refresh = (ImageView) parentView.findViewById(R.id.iv_refresh);
        tv_err_order_num = (TextView) parentView.findViewById(R.id.tv_err_order_num);
        tv_team_customer_service = (TextView) parentView.findViewById(R.id.tv_team_customer_service);

        final View ll_invite_agent = parentView.findViewById(R.id.rl_invite_agent);
        View ll_team_shouyi = parentView.findViewById(R.id.ll_team_shouyi);
        View ll_team_huojia = parentView.findViewById(R.id.ll_team_huojia);
        View ll_team_shenhe = parentView.findViewById(R.id.ll_team_shenhe);
        View ll_team_yeji = parentView.findViewById(R.id.ll_team_yeji);
        View ll_team_setting = parentView.findViewById(R.id.ll_team_setting);
        View ll_balance = parentView.findViewById(R.id.ll_balance);
        View ll_team_open = parentView.findViewById(R.id.ll_team_open);
        View tempLayout = parentView.findViewById(R.id.ll_temp);
        View ll_setting = parentView.findViewById(R.id.ll_setting);
        View ll_query_order = parentView.findViewById(R.id.ll_query_order);
        View ll_help = parentView.findViewById(R.id.ll_help);
        View ll_kefu = parentView.findViewById(R.id.ll_kefu);
        View ll_dailiguanli = parentView.findViewById(R.id.ll_dailiguanli);
        View ll_yundianyulan = parentView.findViewById(R.id.ll_yundianyulan);
        // In operation mode 1 the open-team entry is removed with GONE, while ll_temp is made
        // INVISIBLE so it still keeps its place in the row.
        if (ShopConfig.getInstance().getOperationMode() == 1) {
            ll_team_open.setVisibility(View.GONE);
            tempLayout.setVisibility(View.INVISIBLE);
        }
        final View ll_bottom_ad = parentView.findViewById(R.id.ll_bottom_ad);
        // The bottom ad is prepared only for users whose tag string contains t_unprotected and
        // when a banner JSON string is stored; fastjson reads its url and slogan, and the row is
        // made visible only when url is non-empty, otherwise its visibility stays as the layout
        // defines it.
        if (tagMark.contains("t_unprotected") && !"".equals(ShopConfig.getInstance().getBannerAdInfo())){
            final com.alibaba.fastjson.JSONObject customer_service = com.alibaba.fastjson.JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
            final String adUrl = customer_service.getString("url");
            if ((adUrl != null) && (!"".equals(adUrl))){
                ll_bottom_ad.setVisibility(View.VISIBLE);
                TextView tv_ad_slogan = (TextView) parentView.findViewById(R.id.tv_ad_slogan);
                tv_ad_slogan.setText(customer_service.getString("slogan"));
                // The anonymous listener captures the final adUrl, so the web view always opens
                // the address read at setup time, even if ShopConfig changes later.
                ll_bottom_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.startYLBaseWebViewActivity(getActivity(), UiHelper.getWebViewActIntent(getActivity(), adUrl, false));
                    }
                });
            }
        }
        memberNickTv = (TextView) parentView.findViewById(R.id.memberNickTv);
        tv_refresh_time = (TextView) parentView.findViewById(R.id.tv_refresh_time);
        tv_my_agent = (TextView) parentView.findViewById(R.id.tv_my_agent);


        //订单
        layout_paid = parentView.findViewById(R.id.lv_paid);
        layout_shipped = parentView.findViewById(R.id.lv_shipped);
        layout_waitingForShip = parentView.findViewById(R.id.lv_waitingForShip);
        layout_evaluate = parentView.findViewById(R.id.layout_evaluate);
        layout_refund = parentView.findViewById(R.id.rl_refund);

        layout_allOrders = parentView.findViewById(R.id.rl_allOrders);
        View ll_my_product = parentView.findViewById(R.id.ll_my_product);
        View ll_my_teams = parentView.findViewById(R.id.ll_my_teams);
        View ll_my_shop = parentView.findViewById(R.id.ll_my_shop);

        View ll_my_customer_address = parentView.findViewById(R.id.ll_my_customer_address);
        // Every clickable view shares this fragment as listener; a view id wired here needs a
        // matching case in onClick, otherwise the tap falls into default and does nothing.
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
        ll_invite_agent.setOnClickListener(this);
        ll_yundianyulan.setOnClickListener(this);

        tv_my_agent.setOnClickListener(this);
        tv_ylhy.setOnClickListener(this);
        tv_change_agent.setOnClickListener(this);
        tv_team_customer_service.setOnClickListener(this);

        iv_refresh.setOnClickListener(this);

        userAvatarImage = (SimpleDraweeView) parentView.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);

        configHeaderView(parentView);
        //请求团队今日的的运营情况
        companyAnalysisArr = new String[]{"teamTodayTurnover", "teamTodayOrder", "teamTodayPaidPeople"};
        // companyAnalysisArr is assigned just before this call because loadData passes it to
        // requestCompanyAnalysis, and the iv_refresh tap later sends the same array again.
        loadData();
    }

    /**
     * Builds the pull-to-zoom scroll view from three separately inflated layouts: the header,
     * chosen by operation mode, the zoomable image, and the scrolling content. Inflating with a
     * null parent and attach set to false leaves each view detached until the scroll view takes
     * it.
     */
    protected void loadViewForCode(View parentView) {
        mScrollView = (PullToZoomScrollViewEx) parentView.findViewById(R.id.homepageSV);

        LayoutInflater lInflater = LayoutInflater.from(getActivity());
        //运营模式的layout改变
        int header_layout_resid = R.layout.layout_home_header_new_team;
        if (ShopConfig.getInstance().getOperationMode() == 1) {
            header_layout_resid = R.layout.layout_home_header_new_team_unprotected;
        }
        final View headView = lInflater.inflate(header_layout_resid, null, false);
        View zoomView = lInflater.inflate(R.layout.layout_homeheader_image, null, false);
        View contentView = lInflater.inflate(R.layout.layout_mine_content_new_team, null, false);

        mScrollView.setHeaderView(headView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        //图片是否可以视觉差
        mScrollView.setParallax(false);

        // The header gets a fixed height of 280 dp converted to pixels for the device, and the
        // width stored in JalvadorApplication.mWidth, so it does not follow the content size.
        int mScreenHeight = 280;
        int localDisplayHeight = Utils.dp2px(getActivity(), mScreenHeight);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(JalvadorApplication.mWidth, localDisplayHeight);
        mScrollView.setHeaderLayoutParams(headerParams);

        loadingProgress = (ProgressBar) parentView.findViewById(R.id.loadingProgress);
        refresh_loadingProgress = (ProgressBar) parentView.findViewById(R.id.loadingProgress);
        // The refreshing callback is empty, so pulling the view down does not reload anything; in
        // this class loadData runs only from initView and the iv_refresh tap.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
            }
        });

        // On each scroll the status bar mode follows the header: false is passed while any part of
        // headView is on screen, true once it has scrolled fully out.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                // getLocalVisibleRect returns true when at least part of headView is visible; the
                // hit rect filled just before is overwritten by this call with the visible part of
                // the header.
                if (headView.getLocalVisibleRect(scrollBounds)) {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
                } else {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
                }
            }
        });
    }

    /**
     * Starts three independent requests without waiting for each other, so their callbacks may
     * arrive in any order and each only writes its own views and fields.
     */
    private void loadData() {
        //团队今日运营数据
        requestCompanyAnalysis(companyAnalysisArr);
        //获取团队数量
        requestTeamsList();
        //APP端统计分析
        getAppAnalysis();
    }

    /**
     * Fetches the app statistics; the loading dialog is shown in onBefore and dismissed in
     * onAfter, so it covers the whole request on success and on error alike.
     */
    private void getAppAnalysis() {
        NetworkRepository.getAppAnalysis(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                try {
                    // getInt, getString and getDouble throw JSONException when a key is missing or
                    // cannot be converted, which jumps to the catch and skips every later step;
                    // e.g. without is_bind_dnt_mini the supplier fields and tv_cwhy are left
                    // unchanged, while the counters written earlier stay.
                    JSONObject jsonData = new JSONObject(response);
                    // Counts are written only when above zero, so a zero leaves whatever text the
                    // view already shows, e.g. the layout default or the value from an earlier
                    // refresh.
                    if (jsonData.getInt("followersNum") > 0){
                        tv_ylhy_value.setText("" + jsonData.getInt("followersNum"));
                    }
                    if (jsonData.getInt("bnormalOrderNum") > 0){
                        // e.g. a bnormalOrderNum of 3 shows the fixed label followed by 3; a later
                        // response with 0 does not clear it.
                        tv_err_order_num.setText("异常：" + jsonData.getInt("bnormalOrderNum"));
                    }
                    is_bind_dnt_mini = jsonData.getInt("is_bind_dnt_mini");
                    daniutuan_supplier_id = jsonData.getString("daniutuan_supplier_id");
                    daniutuan_profit = jsonData.getDouble("daniutuan_profit");
                    // Same mode check as in initView, because in operation mode 1 tv_cwhy and
                    // tv_cwhy_value were never looked up.
                    if (ShopConfig.getInstance().getOperationMode() != 1) {
                        // Only the value 1 gets the red styling and the real cwhy_product_num
                        // count; every other value gets the grey styling with a fixed 0, and
                        // cwhy_product_num is not read then.
                        if (jsonData.getInt("is_bind_dnt_mini") == 1){
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_red_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_bg);
                            tv_cwhy_value.setTextColor(tv_cwhy_value.getResources().getColor(R.color.color_FFEE9C));
                            tv_cwhy_value.setText("" + jsonData.getInt("cwhy_product_num"));
                        } else {
                            tv_cwhy.setBackgroundResource(R.drawable.background_mine_grey_circular);
                            tv_cwhy_value.setBackgroundResource(R.drawable.shape_num_round_grey_bg);
                            tv_cwhy_value.setTextColor(tv_cwhy_value.getResources().getColor(R.color.white));
                            tv_cwhy_value.setText("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    private void getProducts(String supplierId, String ownerId) {
        NetworkRepository.getProductList(10, "sell_count", "desc", supplierId, ShopConfig.getInstance().getShopId(), "",
                ownerId, "product_selection", null, null, false, new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult result) {
                        super.onResponse(result);
                        ylhy_num += result.count;
                        tv_ylhy_value.setText("" + ylhy_num);
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                        super.onError(request, e);
                    }
                });
    }

    private void requestJoinedList(final String ownerId) {
        NetworkRepository.requestSuppliers(ownerId, "success", 0, 10, new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onResponse(SupplierListModle supplierList) {
                super.onResponse(supplierList);
                for (int i = 0; i < supplierList.getList().size(); i++) {
                    Logger.log("444444444", "" + supplierList.getList().size());
                    SupplierModle supplier = supplierList.getList().get(i);
                    getProducts(supplier.getSupplier_id(), ownerId);
                }
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    private void requestTeamsList() {
        // Requests the team list for the current shop and shows the total number of members across
        // its owner entries.
        NetworkRepository.requestTeamList(ShopConfig.getInstance().getShopId(), true, new BaseHttpCallBack<Teams>() {
            @Override
            public void onResponse(Teams teams) {
                // The total is reset before summing so that a refresh replaces the old count
                // instead of adding to it; e.g. owners with 3 and 5 members show 8 each time, not
                // 8 then 16.
                members_num = 0;
                for (int i = 0; i < teams.team_arr.owner.size(); i++) {
                    Teams.TeamArrEntity.OwnerEntity owner = teams.team_arr.owner.get(i);
                    members_num += owner.members_num;
                }
                tv_members_num.setText("" + members_num);
            }
        });
    }

    /**
     * Sends the metric keys to the company analysis endpoint. The response is only parsed as a
     * check: when it is valid JSON the refresh label is set to the current time, and the metric
     * values themselves are not read here; a parse failure leaves the previous time shown.
     */
    public void requestCompanyAnalysis(final String[] analysisArr) {
        NetworkRepository.requestCompanyAnalysis("", analysisArr, "",
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(final String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            Date curdate = new Date();
                            // Month, day and 24-hour time with seconds, with no year, followed by
                            // the fixed suffix; the device clock and default time zone give the
                            // time of the response, not of the request.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                            tv_refresh_time.setText(sdf.format(curdate) + "更新");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Runs each time the fragment returns to the foreground; it needs initView to have run first,
     * since memberNickTv and userAvatarImage are assigned there.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the status bar to the mode used while the header is visible, since the scroll
        // listener may have left it in the other mode.
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
        // 100 dp turned into pixels is passed as both width and height to the image URL helper, so
        // a square avatar of the displayed size is requested.
        int size = Utils.dp2px(getActivity(), 100);

        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(), size, size)));
    }

    public void setPassportInfo(Passport passport) {
    }

    /**
     * 头部自定义
     * @param parentView
     */
    private void configHeaderView(View parentView) {

    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * Dispatches on the view id. Cases that end in break must assign intent, which the shared
     * startActivity after the switch then starts; cases that end in return start their own screen,
     * web page, mini program or chat, or do nothing. Most cases first log a btn_click analytics
     * event with a label and the passport id.
     */
    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            // The refresh icon reruns all three requests of loadData; pulling the scroll view does
            // not.
            case R.id.iv_refresh: {
                loadData();
            }
            return;

            case R.id.tv_ylhy:{
                    Map<String, String> map = new HashMap<>();
                    // tv_ylhy acts only for users whose tags contain t_unprotected; for everyone
                    // else the tap returns without logging or opening anything.
                    if (tagMark.contains("t_unprotected")) {
                        map.put("label", "团长-我的-有量货源");
                        map.put("passport_id", ShopConfig.getInstance().getPassportId());
                        MobclickAgent.onEvent(getContext(), "btn_click", map);

                        intent = new Intent(getActivity(), PlatformMainActivity1.class);
                        intent.putExtra("from", "team_supplier");
                    } else {
                        return;
                    }

            }
            break;
            // Both ids open the mini program: a new IWXAPI is created here with the app id from
            // JalvaDorConstant instead of the wxapi field, and the page path carries the shop id,
            // e.g. shop id 42 gives shop_id=42. miniprogramType 0 is the SDK's release type.
            case R.id.tv_change_agent:
            case R.id.ll_yundianyulan: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-切换代理身份");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                IWXAPI api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWxAppId(false));
                api.registerApp(JalvaDorConstant.getWxAppId(false));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始id
                req.path = "pages/index/index?shop_id=" + ShopConfig.getInstance().getShopId();  //拉起小程序页面的可带参路径
                req.miniprogramType = 0;
                api.sendReq(req);
                return;
            }
            case R.id.tv_change_old: {
                // Hands the switch to exchange, which calls the host activity and returns without
                // starting anything here.
                exchange();
            }
            return;
            case R.id.tv_my_agent://我的代理
            // Both ids open the team list screen with the team_agent action, so they lead to the
            // same page.
            case R.id.ll_dailiguanli: {
                //我的代理
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-代理");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(getActivity(), MyTeamListActivity.class);
                intent.putExtra("action", "team_agent");
                break;
            }
            case R.id.rl_allOrders: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-全部订单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // startMyOrder takes an order type code; in this switch 0 is all orders, 1
                // lv_paid, 2 lv_waitingForShip, 3 lv_shipped and 4 layout_evaluate.
                startMyOrder(0);
            }
            return;

            case R.id.rl_invite_agent: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-邀请代理");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // Same screen as the other team entries; the invite_agent action extra selects the
                // page it shows.
                intent = new Intent(getActivity(), MyTeamListActivity.class);
                intent.putExtra("action", "invite_agent");
            }
            break;

            case R.id.lv_paid: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-待支付");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                startMyOrder(1);
            }
            return;

            case R.id.lv_shipped: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-已发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                startMyOrder(3);
            }
            return;

            case R.id.lv_waitingForShip: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-待发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                startMyOrder(2);
            }
            return;

            case R.id.layout_evaluate: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-待评价");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                startMyOrder(4);
            }
            return;

            case R.id.rl_refund: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-退款/售后");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // Unlike the order tabs, refunds open RefundTradeActivity directly through the
                // shared startActivity rather than through startMyOrder.
                intent = new Intent(activity, RefundTradeActivity.class);
            }
            break;
            case R.id.ll_my_teams: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "我的-我的团队");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(activity, TeamListActivity.class);
                // Started through the host activity and returned, so this case skips the shared
                // startActivity after the switch.
                activity.startActivity(intent);
                return;
            }
            case R.id.ll_my_product: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-我的商品");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent intent_product = new Intent(activity, MainProductActivity.class);
                activity.startActivity(intent_product);
                return;
            }
            // The team entries from here to ll_team_setting all open MyTeamListActivity and differ
            // only in the action extra and analytics label.
            case R.id.ll_team_shouyi: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-团长收益");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                intent = new Intent(getActivity(), MyTeamListActivity.class);

                intent.putExtra("action", "team_shouyi");
                break;
            }
            case R.id.ll_team_huojia: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-团长货架");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(getActivity(), MyTeamListActivity.class);

                intent.putExtra("action", "team_huojia");
                break;
            }
            case R.id.ll_team_shenhe: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-入团审核");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(getActivity(), MyTeamListActivity.class);
                intent.putExtra("action", "team_shenhe");
                break;
            }
            case R.id.ll_team_yeji: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-团队业绩");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(getActivity(), MyTeamListActivity.class);
                intent.putExtra("action", "team_yeji");
                break;
            }
            case R.id.ll_team_setting: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-团队设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                intent = new Intent(getActivity(), MyTeamListActivity.class);

                intent.putExtra("action", "team_setting");
                break;
            }

            case R.id.ll_balance: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-余额");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                activity.startActivity(new Intent(activity,
                        MyIncomeOrWithdrawActivity.class));
                return;
            }

            // Only seed shops get the create-team web page; for others the tap just logs the event
            // and returns.
            case R.id.ll_team_open: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-开新团");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                if (ShopConfig.getInstance().isSeed()) {
                    UiHelper.startYLBaseWebViewActivity(getActivity(), Constants.getCreateTeamUrl(), false);
                    return;
                }

            }
            return;

            case R.id.ll_setting: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // Request code 1002 identifies this settings screen when its result is delivered
                // back to the fragment.
                Intent set_intent = new Intent(activity, MySettingActivity.class);
                startActivityForResult(set_intent, 1002);
                return;
            }
            case R.id.ll_query_order: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-查单链接");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // The order query page and the help page open fixed web addresses in the in-app
                // web view and return.
                UiHelper.startYLBaseWebViewActivity(mActivity, UiHelper.getWebViewActIntent(mActivity, "https://m.mall.example/apps/ordersearch", false));
                return;
            }
            case R.id.ll_help: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-帮助中心");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                UiHelper.startYLBaseWebViewActivity(mActivity, UiHelper.getWebViewActIntent(mActivity, "https://info.mall.example/?page_id=2923", false));
                return;
            }
            case R.id.ll_kefu:{
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-客服");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // When customer service info is stored, its JSON gives the consulting_group_id for
                // the chat; with an empty string a fixed group id is used instead.
                if (!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())){
                    final com.alibaba.fastjson.JSONObject customer_service = com.alibaba.fastjson.JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    String group_id = customer_service.getString("consulting_group_id");
                    QiyuHelper.getInstance().openServiceActivity(activity,0, group_id);
                } else {
                    QiyuHelper.getInstance().openServiceActivity(activity,0,"17092");
                }

                return;
            }
            case R.id.tv_cwhy:{
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-场外货源");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // is_bind_dnt_mini as stored by getAppAnalysis picks the path: 0, which is also
                // the value before any response, opens a web page on the
                // ServerUrl.getFreshDomain() host with the shop id as query parameter; 1 opens the
                // team list screen; any other value does nothing.
                if (is_bind_dnt_mini == 0){
                    UiHelper.startYLBaseWebViewActivity(mActivity, UiHelper.getWebViewActIntent(mActivity, "https://"+ ServerUrl.getFreshDomain()+"/web_app/offSideSupply?shop_id="+ShopConfig.getInstance().getShopId(),false));
                    return;
                } else if (is_bind_dnt_mini == 1){
                    intent = new Intent( getActivity(),MyTeamListActivity.class);
                    intent.putExtra("action", "team_cwhy");
                    intent.putExtra("supplier_id", daniutuan_supplier_id);
                    // The profit is passed as text, e.g. 12.5 becomes "12.5"; string concatenation
                    // turns a null profit into "null".
                    intent.putExtra("daniutuan_profit",""+daniutuan_profit);
                    break;
                } else {
                    return;
                }

            }
            // Same flow as ll_kefu but reads team_group_id from the stored JSON and has its own
            // fixed fallback group id; no analytics event is sent here.
            case R.id.tv_team_customer_service:{
                Map map = new HashMap<>();
                map.put("label", "团长-我的-客服");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                if (!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())){
                    final com.alibaba.fastjson.JSONObject customer_service = com.alibaba.fastjson.JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    String group_id = customer_service.getString("team_group_id");
                    QiyuHelper.getInstance().openServiceActivity(activity,0, group_id);
                } else {
                    QiyuHelper.getInstance().openServiceActivity(activity,0,"33415");
                }
                return;
            }
            case R.id.ll_my_customer_address: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-顾客地址");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                activity.startActivity(new Intent(activity,
                        MyCustomerActivity2.class));
                return;
            }
            case R.id.userAvatarImage: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "团长-我的-头像");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // The avatar opens MyBasicInfoActivity through the shared startActivity after the
                // switch.
                intent = new Intent(getActivity(), MyBasicInfoActivity.class);
            }
            break;
            case R.id.ll_my_shop: {
                Map<String, String> map = new HashMap<>();
                map.put("label", "我的-我的小店");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                // The shop screen is started by UiHelper, so this case returns instead of setting
                // intent.
                UiHelper.startMyShop(mActivity);
                return;
            }
            // Ids with no case of their own are ignored.
            default:
                return;
        }

        // Reached only from cases that ended in break, each of which assigned intent before
        // breaking.
        startActivity(intent);
    }


    /**
     * Passes the HttpInfo to QiyuHelper for the chat UI customization and the user info, then
     * registers the unread count listener, so the chat is set up with user data before unread
     * changes are reported.
     */
    public void onGetHttpInfo(HttpInfo httpInfo) {
        QiyuHelper.getInstance().setUICustomization(httpInfo);
        QiyuHelper.getInstance().setUserInfo(httpInfo);
        //注册未读数变化监听器
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
    }

    /**
     * Asks the host to switch with the key mine_new and 0, whichever of the two main activity
     * classes hosts the fragment; when the fragment is detached or hosted by another activity
     * nothing happens.
     */
    public void exchange() {
        if(getActivity() != null && getActivity() instanceof PlatformMainActivity1){
            ((PlatformMainActivity1)getActivity()).exchange("mine_new", 0);
        } else if(getActivity() != null && getActivity() instanceof PlatformMainActivity) {
            ((PlatformMainActivity)getActivity()).exchange("mine_new", 0);
        }
    }

    /**
     * Opens the order list for the given type code through UiHelper with the host activity; it is
     * protected so a subclass can route orders differently.
     */
    protected void startMyOrder(int type) {
        UiHelper.startMyOrder(getActivity(), type);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Edge length in pixels of the square thumbnail scaled from a shared image.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 微信sdk API
     */
    private IWXAPI wxapi;

    /**
     * Encodes the bitmap as PNG into memory and returns all bytes; PNG is lossless, so the quality
     * argument 100 has no effect, and the bitmap must not have been recycled yet.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * Builds a transaction id for a WeChat request: the type followed by the current milliseconds,
     * or the milliseconds alone when type is null; the ternary binds as (type == null) ? millis :
     * (type + millis).
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 通过图片分享到微信好友或朋友圈
     * @param bitmap
     * @param flag
     */
    private void sharePicture(Bitmap bitmap, int flag){
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = flag;
        wxapi.sendReq(req);
    }
}
