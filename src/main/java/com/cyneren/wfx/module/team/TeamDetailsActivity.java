/*
 * Shows one team's detail screen: initView reads the team identity from the launching intent,
 * builds a pull-to-zoom layout whose header depends on team mode and user tags, then starts four
 * independent requests whose callbacks fill the member count, the performance figures and the
 * follower count. The team info reply comes back through onResponseSuccess and is kept in
 * mTeamInfo, which the member-management buttons need before they do anything. All buttons share
 * onClick, where most branches log a "btn_click" analytics event with the passport id and then
 * open a web page, another activity, a mini program or customer service. initView must run before
 * any click, since onClick reads team_id and team_type, which it sets.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队详情首页
 */
public class TeamDetailsActivity extends BaseActivity {
    /**
     * Sends the team info request and parses its reply; the activity is passed to it both as
     * context and as receiver, and the parsed result is read in onResponseSuccess.
     */
    private TeamRequestController teamRequestController;
    /**
     * Stays null until a reply with code 3120 is parsed, so it is null while the request is still
     * running and after a failure.
     */
    private TeamInfo mTeamInfo;

    protected SimpleDraweeView userBackgroundIV, userAvatarImage;
    protected TextView memberNickTv,  tv_members_num;
    /**
     * Keys of the analysis sections to request; requestCompanyAnalysis reads the same key back out
     * of the response, so the two must match.
     */
    protected String[] companyAnalysisArr;
    protected TextView tv_team_customer_service, tv_ylhy, tv_my_agent;

    private LinearLayout ll_dailiguanli, ll_yundianyulan, ll_team_shouyi, ll_team_shouyi1, ll_team_yeji, ll_team_shenhe, ll_team_setting, ll_team_huojia;
    private RelativeLayout rl_invite_agent;

    /**
     * Overwritten in initView by getStringExtra, which returns null for an absent extra, so these
     * "" defaults do not survive a missing extra.
     */
    private String team_owner_avatar = "", team_owner_name = "", team_name = "", team_avatar = "", team_type = "", team_id = "";
    /**
     * Member count of this team, reset to 0 on each team list reply and then taken from whichever
     * role list contains team_id.
     */
    private int members_num;
    private PullToZoomScrollViewEx mScrollView;
    /**
     * All user tags joined with a trailing comma, e.g. tags ["a","b"] give "a,b,"; tag checks use
     * contains on this string, so an empty tag list leaves it "" and every check is false.
     */
    private String tagMark = "";
    protected TextView tv_ylhy_value, tv_total_trade_amount,tv_shop_num,tv_teamOwnerIncome;
    protected ProgressBar loadingProgress, refresh_loadingProgress;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initView() {
        super.initView();
        ArrayList<String> list = ShopConfig.getInstance().getUserTags();
        if(Utils.isListNotEmpty(list)){
            StringBuilder sb = new StringBuilder();
            for (String s : list) {
                sb.append(s).append(",");
            }
            tagMark = sb.toString();
        }
        // These extras come from the screen that opened this one and are passed on unchanged to
        // InviteAgentActivity.
        team_owner_avatar = getIntent().getStringExtra("team_owner_avatar");
        team_owner_name = getIntent().getStringExtra("team_owner_name");
        team_name = getIntent().getStringExtra("team_name");
        team_avatar = getIntent().getStringExtra("team_avatar");
        team_type = getIntent().getStringExtra("team_type");
        team_id = getIntent().getStringExtra("team_id");

        // Inflates the header, zoom and content layouts into the scroll view before the view
        // lookups below, so those lookups can find views from them.
        loadViewForCode();


        // Opens the same team achievement web page as the ll_team_yeji branch of onClick, but logs
        // no analytics event.
        findViewById(R.id.rl_team_achievement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String teamAchievementUrl = Constants.getTeamAchievementUrl(team_id);
                UiHelper.startYLBaseWebViewActivity(TeamDetailsActivity.this, teamAchievementUrl, false);

            }
        });

        userBackgroundIV = (SimpleDraweeView) findViewById(R.id.userBackgroundIV);
        GenericDraweeHierarchy backgroundHierarchy = userBackgroundIV.getHierarchy();
        // Gives the background view a transparent placeholder; no image URI is set on it anywhere
        // in this class.
        backgroundHierarchy.setPlaceholderImage(R.color.transparent);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_title.setText(team_name);
        TextView tv_back_title123 = (TextView) findViewById(R.id.tv_back_title123);
        tv_back_title123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userAvatarImage = (SimpleDraweeView) findViewById(R.id.userAvatarImage);
        memberNickTv = (TextView) findViewById(R.id.memberNickTv);

        // Shows the current shop's nickname and avatar from ShopConfig, not the team owner values
        // passed in the intent.
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        // Both dimensions of the avatar request are this 60dp size as converted by Utils.dp2px.
        int dp2px = Utils.dp2px(this,60);
        String shopAvatar = ShopConfig.getInstance().getAvatar();
        String parsedUrl = Utils.qiniuUrlProcess(shopAvatar,dp2px,dp2px);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(parsedUrl));
        memberNickTv = (TextView) findViewById(R.id.memberNickTv);

        // These two views are looked up and wired only for team leaders whose tags contain
        // "t_unprotected"; otherwise both fields stay null, which is why getAppAnalysis checks
        // tv_ylhy_value for null.
        if(tagMark.contains("t_unprotected") && ShopConfig.getInstance().getIsTeamLeader() == 1) {
            tv_ylhy = (TextView) findViewById(R.id.tv_ylhy);
            tv_ylhy_value = (TextView) findViewById(R.id.tv_ylhy_value);
            tv_ylhy.setOnClickListener(this);
        }
        tv_my_agent = (TextView) findViewById(R.id.tv_my_agent);
        tv_members_num = (TextView) findViewById(R.id.tv_members_num);
        tv_team_customer_service = (TextView) findViewById(R.id.tv_team_customer_service);

        tv_total_trade_amount= (TextView) findViewById(R.id.tv_total_trade_amount);
        tv_shop_num= (TextView) findViewById(R.id.tv_shop_num);
        tv_teamOwnerIncome= (TextView) findViewById(R.id.tv_teamOwnerIncome);

        rl_invite_agent= (RelativeLayout) findViewById(R.id.rl_invite_agent);
        ll_dailiguanli=(LinearLayout)findViewById(R.id.ll_dailiguanli);
        ll_yundianyulan=(LinearLayout)findViewById(R.id.ll_yundianyulan);
        ll_team_shouyi=(LinearLayout)findViewById(R.id.ll_team_shouyi);
        ll_team_shouyi1=(LinearLayout)findViewById(R.id.ll_team_shouyi1);
        ll_team_huojia=(LinearLayout)findViewById(R.id.ll_team_huojia);
        ll_team_shenhe=(LinearLayout)findViewById(R.id.ll_team_shenhe);
        ll_team_yeji=(LinearLayout)findViewById(R.id.ll_team_yeji);
        ll_team_setting=(LinearLayout)findViewById(R.id.ll_team_setting);
        // Every view registered with this activity as listener is handled by onClick below, which
        // dispatches on the view id.
        tv_my_agent.setOnClickListener(this);
        rl_invite_agent.setOnClickListener(this);
        ll_team_shenhe.setOnClickListener(this);
        ll_team_shouyi.setOnClickListener(this);
        ll_team_shouyi1.setOnClickListener(this);
        ll_team_yeji.setOnClickListener(this);
        ll_dailiguanli.setOnClickListener(this);
        ll_team_setting.setOnClickListener(this);

        ll_yundianyulan.setOnClickListener(this);
        ll_team_huojia.setOnClickListener(this);
        tv_team_customer_service.setOnClickListener(this);




        teamRequestController = new TeamRequestController(this, this);
        // Team id and context are set on the controller before requestTeamInfo, so the request is
        // made for this team.
        teamRequestController.setTeamId(team_id);

        teamRequestController.setContext(this);
        teamRequestController.requestTeamInfo(TeamRequestController.defaultTeamAdditional);

        // The team info, team list, analysis and follower requests run independently; each
        // callback updates only its own views, so their replies can arrive in any order.
        requestTeamsList();

        // One section is asked for; its object in the reply carries the three figures shown in the
        // header.
        companyAnalysisArr = new String[] {"team_performance_statistics"};
        requestCompanyAnalysis(companyAnalysisArr);
        getAppAnalysis();
    }

    /**
     * Uses the unprotected header unless team mode is not 1 and tagMark lacks "t_protected", in
     * which case the plain team info header is used; e.g. mode 2 with no tags gives the plain
     * header, while mode 1 always gives the unprotected one. The header is 280dp tall, or 220dp in
     * team mode 1, and as wide as JalvadorApplication.mWidth.
     */
    protected void loadViewForCode() {
        mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.homepageSV);
        int headerRes = R.layout.layout_home_header_new_team_info_unprotected;
        if(ShopConfig.getInstance().getTeamMode() != 1 && !tagMark.contains("t_protected")){
            headerRes = R.layout.layout_home_header_new_team_info;
        }
        // Inflated with no parent, since the scroll view is given each of the three views and
        // places them itself.
        View headView = LayoutInflater.from(this).inflate(headerRes, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.layout_homeheader_image, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_mine_content_new_team, null, false);

        mScrollView.setHeaderView(headView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        mScrollView.setParallax(false);

        int dp = Utils.dp2px(this,280);
        if(ShopConfig.getInstance().getTeamMode() == 1){
            dp = Utils.dp2px(this,220);
        }
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(JalvadorApplication.mWidth, dp);
        mScrollView.setHeaderLayoutParams(localObject);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        refresh_loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        // Pulling down on this screen starts no refresh; the listener body is empty.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
            }
        });
        // On each scroll, if any part of the header is still visible inside the scroll view's
        // bounds the status bar dark mode is set off, and once the header has scrolled fully out
        // of view it is set on; onCreate starts the screen with it off.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                if (headView.getLocalVisibleRect(scrollBounds)) {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(TeamDetailsActivity.this, false);
                } else {
                    ImmersiveModeUtil.setCommonStatusBarDarkMode(TeamDetailsActivity.this, true);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_agent:

                Map<String, String> tv_my_agent = new HashMap<>();
                tv_my_agent.put("label", "团队详情-代理");
                tv_my_agent.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", tv_my_agent);

                // Does nothing until the team info reply has been parsed into mTeamInfo; the group
                // id and owner fields come from that reply, while team_id comes from the intent.
                if (mTeamInfo != null) {
                    Team team = mTeamInfo.team;
                    // Request code 103 marks the result returning from member management.
                    UiHelper.startMemberManagerActivityForResult(this, team.team_avatar, team_id, team.team_name, mTeamInfo.group.id, team.team_leader_upgrade, team.owner_b_id, 103);

                }
                break;

            case R.id.rl_invite_agent:
                Map<String, String> rl_invite_agent = new HashMap<>();
                rl_invite_agent.put("label", "团队详情-邀请代理");
                rl_invite_agent.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", rl_invite_agent);
                // Passes the team identity received in this screen's intent on to the invite
                // screen.
                Intent intent1 = new Intent(this, InviteAgentActivity.class);
                intent1.putExtra("team_owner_name", team_owner_name);
                intent1.putExtra("team_owner_avatar", team_owner_avatar);
                intent1.putExtra("team_name", team_name);
                intent1.putExtra("team_avatar", team_avatar);
                intent1.putExtra("team_id", team_id);
                startActivity(intent1);
                break;
            case R.id.ll_team_shenhe:
                Map<String, String> ll_team_shenhe = new HashMap<>();
                ll_team_shenhe.put("label", "团队详情-入团审核");
                ll_team_shenhe.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_team_shenhe);
                // Request code 102 marks the result returning from the join review screen.
                UiHelper.startVerifyActivity(this, team_id, "", 102);
                break;

            // Both income rows share this branch and open the same team income web page for
            // team_id.
            case R.id.ll_team_shouyi:
            case R.id.ll_team_shouyi1:
                Map<String, String> ll_team_shouyi = new HashMap<>();
                ll_team_shouyi.put("label", "团队详情-团长收益");
                ll_team_shouyi.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_team_shouyi);

                String teamIncomeUrl = Constants.getTeamIncomeUrl(team_id);
                UiHelper.startYLBaseWebViewActivity(this, teamIncomeUrl, false);
                break;
            case R.id.ll_team_yeji:
                Map<String, String> ll_team_yeji = new HashMap<>();
                ll_team_yeji.put("label", "团队详情-团队业绩");
                ll_team_yeji.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_team_yeji);
                String teamAchievementUrl = Constants.getTeamAchievementUrl(team_id);
                UiHelper.startYLBaseWebViewActivity(TeamDetailsActivity.this, teamAchievementUrl, false);
                break;
            case R.id.ll_dailiguanli:
                Map<String, String> ll_dailiguanli = new HashMap<>();
                ll_dailiguanli.put("label", "团队详情-代理管理");
                ll_dailiguanli.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_dailiguanli);

                if (mTeamInfo != null) {
                    Team team = mTeamInfo.team;
                    UiHelper.startMemberManagerActivityForResult(this, team.team_avatar, team_id, team.team_name, mTeamInfo.group.id, team.team_leader_upgrade, team.owner_b_id, 103);

                }
                break;
            case R.id.ll_team_setting:
                Map<String, String> ll_team_setting = new HashMap<>();
                ll_team_setting.put("label", "团队详情-团队设置");
                ll_team_setting.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_team_setting);

                // mTeamInfo is passed as it stands, so it is null if the team info reply has not
                // arrived; request code 100 marks the returning result.
                UiHelper.startTeamSettingActivity(this, team_id, mTeamInfo, 100);

                break;

            case R.id.ll_yundianyulan://云店预览
                Map<String, String> ll_yundianyulan = new HashMap<>();
                ll_yundianyulan.put("label", "团队详情-云店管理");
                ll_yundianyulan.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_yundianyulan);

                // The app id is registered with the created API object before the launch request
                // is sent through it.
                IWXAPI api = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWeixinAppId(false));
                api.registerApp(JalvaDorConstant.getWeixinAppId(false));

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // The page path carries the current shop id as its shop_id query parameter.
                req.path = "pages/index/index?shop_id="+ShopConfig.getInstance().getShopId();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.ll_team_huojia:

                Map<String, String> ll_team_huojia = new HashMap<>();
                ll_team_huojia.put("label", "团队详情-团长货架");
                ll_team_huojia.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(this, "btn_click", ll_team_huojia);
                // 选择团队商品
                if(team_type.equals("independent")){
                    // 独立团队
                    UiHelper.startTeamProductManageActivity(this, team_id);
                } else {
                    // For any team_type other than "independent", the product list activity is
                    // opened with team_id under the "key_team_id" extra.
                    Intent intent = new Intent(this, TeamProductAllActivity.class);
                    intent.putExtra("key_team_id", team_id);
                    startActivity(intent);

                }
                break;
            case R.id.tv_team_customer_service://团队客服
                Map<String, String> tv_team_customer_service = new HashMap<>();
                tv_team_customer_service.put("label", "团队详情-客服");
                tv_team_customer_service.put("passport_id", ShopConfig.getInstance().getPassportId());
                // Used as the group id when the stored customer service info is ""; otherwise that
                // stored JSON is parsed and its "team_group_id" value replaces it, which is null
                // if the key is absent.
                String tv_team_group_id="33415";
                if (!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
                    tv_team_group_id= jsonObject.getString("team_group_id");

                }

                QiyuHelper.getInstance().openServiceActivity(TeamDetailsActivity.this, 0L, tv_team_group_id);
                break;
            case R.id.tv_ylhy:
                Map<String, String> tv_ylhy = new HashMap<>();
                // A click can only reach here when initView registered the listener, which
                // required the same tag plus team leader status; the tag is checked again before
                // logging and opening the platform screen with from=team_supplier.
                if (tagMark.contains("t_unprotected")) {
                    tv_ylhy.put("label", "团队详情-有量货源");
                    tv_ylhy.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(this, "btn_click", tv_ylhy);

                    Intent intent2 = new Intent(this, PlatformMainActivity1.class);
                    intent2.putExtra("from","team_supplier");
                    startActivity(intent2);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int what, String response) {
        // Only replies with request code 3120 are parsed into mTeamInfo; replies with any other
        // code are ignored.
        if (what == 3120) {
            mTeamInfo = teamRequestController.parseTeamInfo(response);
        }
    }

    @Override
    public void onResponseFail(String response, int what, String extra) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar starts transparent with dark mode off, so the header shows behind it; the
        // scroll listener switches the mode afterwards.
        ImmersiveModeUtil.setCommonStatusBarDarkMode(this, false);
        ImmersiveModeUtil.setStatusBarTransparent(this);

    }

    /**
     * Scans the owner, manager and member lists in that order for an entry whose id equals
     * team_id; each loop stops at its first match, but later lists are still scanned, so a team
     * found in several lists ends with the count from the last one. If no list has it, members_num
     * is 0 and the text view keeps its earlier text. The loading dialog is shown in onBefore and
     * dismissed in onAfter.
     */
    private void requestTeamsList() {
        NetworkRepository.requestTeamList(ShopConfig.getInstance().getShopId(), true, new BaseHttpCallBack<Teams>() {
            @Override
            public void onResponse(Teams response) {

                // Cleared so a count from a previous reply does not carry over when the team is
                // not found.
                members_num = 0;

                for (int i = 0; i < response.team_arr.owner.size(); i++) {
                    Teams.TeamArrEntity.OwnerEntity teamEntity = response.team_arr.owner.get(i);
                    if (teamEntity.id.equals(team_id)) {
                        members_num = teamEntity.members_num;
                        // Appending "" turns the count into text, e.g. 12 is shown as "12".
                        tv_members_num.setText(members_num + "");
                        break;
                    }
                }
                for (int i = 0; i < response.team_arr.manager.size(); i++) {
                    Teams.TeamArrEntity.OwnerEntity teamEntity = response.team_arr.manager.get(i);
                    if (teamEntity.id.equals(team_id)) {
                        members_num = teamEntity.members_num;
                        tv_members_num.setText(members_num + "");
                        break;
                    }
                }
                for (int i = 0; i < response.team_arr.member.size(); i++) {
                    Teams.TeamArrEntity.OwnerEntity teamEntity = response.team_arr.member.get(i);
                    if (teamEntity.id.equals(team_id)) {
                        members_num = teamEntity.members_num;
                        tv_members_num.setText(members_num + "");
                        break;
                    }
                }


            }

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
        });
    }
    /**
     * Expects a reply such as
     * {"team_performance_statistics":{"total_trade_amount":"12.00","shop_num":"3","teamOwnerIncome":"1.50"}},
     * which sets the three header texts in that order. A missing section or key throws
     * JSONException, which is only printed, so texts set before the failing key keep their new
     * values and the rest keep their old ones.
     */
    public void requestCompanyAnalysis(String[] companyAnalysisArr) {
        NetworkRepository.requestCompanyAnalysis1(team_id, companyAnalysisArr, "", new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject rootJson = new JSONObject(response);

                    // org.json getString also converts numeric values to text, so these fields may
                    // arrive as numbers or strings.
                    JSONObject team_performance_statistics = rootJson.getJSONObject("team_performance_statistics");
                    tv_total_trade_amount.setText(team_performance_statistics.getString("total_trade_amount"));
                    tv_shop_num.setText(team_performance_statistics.getString("shop_num"));
                    tv_teamOwnerIncome.setText(team_performance_statistics.getString("teamOwnerIncome"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors are only passed to the base callback; the figures keep their
                // current text.
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
    //获取有量货源粉丝数
    private void getAppAnalysis() {
        // Shows followersNum only when it is greater than 0 and tv_ylhy_value was looked up in
        // initView; e.g. {"followersNum":25} shows "25", while 0 leaves the laid-out text. A
        // missing key throws JSONException, which is only printed.
        NetworkRepository.getAppAnalysis(team_id, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject rootJson = new JSONObject(response);
                    if (rootJson.getInt("followersNum") > 0) {
                        if (null != tv_ylhy_value) {
                            tv_ylhy_value.setText("" + rootJson.getInt("followersNum"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // This dialog is shown and dismissed by the same show and dismiss calls as in
                // requestTeamsList, so the two requests share one loading dialog.
                showLoadingDialog("");
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
