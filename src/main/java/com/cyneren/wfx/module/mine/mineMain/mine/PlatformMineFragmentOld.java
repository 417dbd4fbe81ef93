/*
 * Builds the user's "mine" screen: a pull-to-zoom scroll view with a tag-dependent header, a paged
 * row of figures, a feature grid and order shortcuts. initView joins the user tags from ShopConfig
 * into tagMark, which picks the header layout in loadViewForCode and the header widgets wired in
 * configHeaderView. It then calls mPresenter.start(), so setPresenter must run before initView.
 * The presenter answers through the MineContract.MineView callbacks, which fill the header, build
 * the pager and grid, write figures into the item layouts and set badge counts. One onClick switch
 * handles every tap, and most branches log a Umeng "btn_click" event carrying a label and the
 * passport id before they navigate.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.enterprise.adapter.HomePageGridViewAdapter;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.rank.RankActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.Glide;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the click listener to every clickable view, so adding a clickable view means
 * adding its id as a case in onClick.
 */
public class PlatformMineFragmentOld extends BaseFragment implements MineContract.MineView, View.OnClickListener {

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Looked up in loadViewForCode, then toggled between VISIBLE and GONE by showProgress and
     * dismissProgress.
     */
    protected ProgressBar loadingProgress;

    protected SimpleDraweeView userAvatarImage;

    /**
     * 中部的gridView
     */
    protected NoScrollGridView homepageGridView;
    /**
     * Replaced on each onGetFeatures call; the grid's item click handler reads the tapped item
     * back from this adapter by position.
     */
    private HomePageGridViewAdapter mGridViewAdapter;

    protected ViewPager homepageViewPager;
    /**
     * One horizontal row per pager page, in the order of EntHome.hori_features; rebuilt from
     * scratch on each initHomeViewPager call.
     */
    protected List<LinearLayout> linearListViews;
    /**
     * Every item layout across all pages, flattened in page order; it is the source for
     * companyAnalysisArr and the target of onGetCompanyAnalysis.
     */
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;

    protected CirclePageIndicator pagerIndicator;

    /**
     * 数据分析进行比较的key的集合
     */
    protected String[] companyAnalysisArr;

    protected TextView memberNickTv;

    /**
     * Unread-message badge, found by R.id.msgCircle; updateUnRead returns early while it is null.
     */
    protected TextView circleView;

    /**
     * Set only through setPresenter; initView and the refresh listener call it without a null
     * check.
     */
    private MineContract.MinePresenter mPresenter;

    /**
     * Comma-joined user tags, for example "a,t_protected,"; it stays empty when the user has no
     * tags, so neither header branch in configHeaderView runs and the default header layout is
     * used.
     */
    private String tagMark = "";

    private View layout_paid, layout_shipped, layout_waitingForShip, layout_complete, layout_evaluate, layout_refund,
            layout_allOrders;
    private RelativeLayout layout_invite;
    private TextView tv_paid_num, tv_evaluate_num, tv_refund_num;
    private TextView inviteCodeTv, copyInviteCodeTv;
    private ImageView levelIv;
    private TextView levelNameIv;
    private TextView levelTv;
    private TextView honorTv;
    private TextView rankTv;
    private View tv_invite_line;
    private PullToZoomScrollViewEx mScrollView;
    private ImageView arrowView;
    private View arrowParentView;
    private View buttonsParentLayout;
    private TextView new_mine_Tv;
    protected SimpleDraweeView userBackgroundIV;

    /**
     * Set when the button panel starts sliding and cleared when an animation ends, so taps on the
     * arrow during the 300 ms slide are ignored.
     */
    private boolean isAnimating;
    /**
     * Wires only the widgets of the header chosen in loadViewForCode, using the same tag test
     * order, so a tagMark holding both tags takes the unprotected branch in both places. Fields
     * left unassigned here, such as levelTv or levelIv, stay null for the other header.
     */
    private void configHeaderView(View rootView) {
        if (tagMark.contains("t_unprotected")) {
            inviteCodeTv = (TextView) rootView.findViewById(R.id.inviteCodeTv);

            // The label stays in the view's default colour, and only the appended passport id is
            // painted white.
            SpannableStringBuilder builder = new SpannableStringBuilder("邀请码: ");

            SpannableString codeSpannableString = new SpannableString(ShopConfig.getInstance().getPassportId());
            codeSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                    0, codeSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(codeSpannableString);
            inviteCodeTv.setText(builder);

            copyInviteCodeTv = (TextView) rootView.findViewById(R.id.copyInviteCodeTv);
            copyInviteCodeTv.setOnClickListener(this);

            // levelIv and levelNameIv exist only in the unprotected header, and onResume reads
            // them only under the same tag test.
            levelIv = (ImageView) rootView.findViewById(R.id.levelIv);
            levelNameIv = rootView.findViewById(R.id.levelNameIv);

            TextView messageTv = rootView.findViewById(R.id.messageTv);
            TextView shareTv = rootView.findViewById(R.id.shareTv);

            messageTv.setOnClickListener(this);
            shareTv.setOnClickListener(this);
            levelIv.setOnClickListener(this);
            levelNameIv.setOnClickListener(this);

            // Each button gets its own mutated copy of the rounded drawable, so the two colours do
            // not overwrite each other.
            messageTv.setBackground(getGradientDrawable(Color.parseColor("#ff6b579e")));
            shareTv.setBackground(getGradientDrawable(Color.parseColor("#ff9e5757")));
        } else if (tagMark.contains("t_protected")) {
            // These three fields are filled later by onGetMyLevelInfo, which writes to them under
            // the protected-only condition.
            levelTv = (TextView) rootView.findViewById(R.id.levelTv);
            honorTv = (TextView) rootView.findViewById(R.id.honorTv);
            rankTv = (TextView) rootView.findViewById(R.id.rankTv);
            copyInviteCodeTv = (TextView) rootView.findViewById(R.id.copyInviteCodeTv);
            // In this header the copy button is hidden and gets no click listener.
            copyInviteCodeTv.setVisibility(View.GONE);

            TextView activityTv = rootView.findViewById(R.id.activityTv);
            TextView growupActivityTv = rootView.findViewById(R.id.growupActivityTv);
            TextView rankActivityTv = rootView.findViewById(R.id.rankActivityTv);
            TextView taskActivityTv = rootView.findViewById(R.id.taskActivityTv);
            TextView messageTv = rootView.findViewById(R.id.messageTv);

            activityTv.setOnClickListener(this);
            growupActivityTv.setOnClickListener(this);
            rankActivityTv.setOnClickListener(this);
            taskActivityTv.setOnClickListener(this);
            messageTv.setOnClickListener(this);

            activityTv.setBackground(getGradientDrawable(Color.parseColor("#6F5F5C")));
            growupActivityTv.setBackground(getGradientDrawable(Color.parseColor("#825D5B")));
            rankActivityTv.setBackground(getGradientDrawable(Color.parseColor("#A26B61")));
            taskActivityTv.setBackground(getGradientDrawable(Color.parseColor("#E38F71")));
            messageTv.setBackground(getGradientDrawable(Color.parseColor("#F0B270")));

        }
        
    }

    /**
     * Drawables loaded from one resource share their constant state; mutate() gives this instance
     * its own, so setColor changes only the view that receives it. The corner radius is 2 dp
     * converted to pixels.
     */
    protected GradientDrawable getGradientDrawable(int color) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.rectangle_round_default_button);
        drawable.mutate();
        drawable.setColor(color);
        drawable.setCornerRadius(Utils.dp2px(getActivity(), 2));
        return drawable;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * The order matters: tagMark must be built before loadViewForCode and configHeaderView read
     * it, and mPresenter.start() comes last, so presenter callbacks find the fields already
     * assigned.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Example: tags ["vip", "t_unprotected"] give tagMark "vip,t_unprotected,". The tests
        // below use contains(), so any tag that includes one of the markers as a substring also
        // matches.
        ArrayList<String> tags = ShopConfig.getInstance().getUserTags();
        if (Utils.isListNotEmpty(tags)) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                builder.append(tag);
                builder.append(",");
            }
            tagMark = builder.toString();
        }

        // Runs before the lookups below because it sets up the scroll view with the inflated
        // header, zoom and content views, and the later findViewById calls search rootView.
        loadViewForCode(rootView);


        userBackgroundIV = (SimpleDraweeView) rootView.findViewById(R.id.userBackgroundIV);
        GenericDraweeHierarchy hierarchy = userBackgroundIV.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.bg_main_header);

        homepageGridView = (NoScrollGridView) rootView.findViewById(R.id.homepageGridView);

        homepageViewPager = (ViewPager) rootView.findViewById(R.id.homepageViewPager);
        pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicator);

        arrowView = rootView.findViewById(R.id.arrowView);
        arrowParentView = rootView.findViewById(R.id.arrowParentView);
        arrowParentView.setOnClickListener(this);
        buttonsParentLayout = rootView.findViewById(R.id.buttonsParentLayout);
        memberNickTv = (TextView) rootView.findViewById(R.id.memberNickTv);
        circleView = (TextView) rootView.findViewById(R.id.msgCircle);

        layout_paid = rootView.findViewById(R.id.lv_paid);
        layout_shipped = rootView.findViewById(R.id.lv_shipped);
        layout_waitingForShip = rootView.findViewById(R.id.lv_waitingForShip);
        layout_complete = rootView.findViewById(R.id.lv_complete);
        layout_evaluate = rootView.findViewById(R.id.layout_evaluate);
        layout_refund = rootView.findViewById(R.id.rl_refund);
        layout_allOrders = rootView.findViewById(R.id.rl_allOrders);
        tv_invite_line = rootView.findViewById(R.id.tv_invite_line);
        layout_invite = (RelativeLayout) rootView.findViewById(R.id.layout_invite);

        rootView.findViewById(R.id.layout_my_setting).setOnClickListener(this);
        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
        layout_invite.setOnClickListener(this);

        tv_paid_num = (TextView) rootView.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) rootView.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) rootView.findViewById(R.id.tv_refund_num);

        userAvatarImage = (SimpleDraweeView) rootView.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);

        // Needs tagMark, which is already built, and the header that loadViewForCode installed.
        configHeaderView(rootView);

        // Starts the presenter's loading; its callbacks write into the views assigned above.
        mPresenter.start();
    }


    /**
     * Draws 3 dp dots, translucent white for pages and solid white for the current one, centred,
     * with no stroke; with snap on, the fill jumps between pages instead of sliding.
     */
    protected void initViewPagerIndicator(CirclePageIndicator viewPagerIndicator) {
        viewPagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
        viewPagerIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
        viewPagerIndicator.setFillColor(getResources().getColor(R.color.white));
        viewPagerIndicator.setStrokeWidth(0);
        viewPagerIndicator.setCentered(true);
        viewPagerIndicator.setSnap(true);
    }

    /**
     * Inflates the header, zoom image and content views and places them into the
     * PullToZoomScrollViewEx, then attaches the refresh and scroll listeners.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void loadViewForCode(View rootView) {
        mScrollView = rootView.findViewById(R.id.homepageSV);

        // Unprotected users get their own header layout; every other tag set, including an empty
        // one, gets the default layout.
        int headerRes = tagMark.contains("t_unprotected")? R.layout.layout_home_header_unprotected:R.layout.layout_home_header  ;
        // Inflated without a parent, so its root layout params are not applied; the header size
        // comes from setHeaderLayoutParams below.
        View headerView = LayoutInflater.from(getActivity()).inflate(headerRes, null, false);

        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader_image, null, false);

        View mineContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_content, null, false);
        TextView versionTV = mineContentView.findViewById(R.id.tv_version);
        // getVersion returns an empty string if the package lookup fails, so the label can be
        // blank.
        versionTV.setText(getVersion());
        mScrollView.setHeaderView(headerView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(mineContentView);
        mScrollView.setParallax(false);

        // The header is fixed at the full screen width and 218 dp high. JalvadorApplication.mWidth
        // is used as the screen width.
        int mScreenWidth = JalvadorApplication.mWidth;
        // At 3x density, for example, 218 dp becomes 654 px.
        int headerHeight = Utils.dp2px(getActivity(), 218);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, headerHeight);
        mScrollView.setHeaderLayoutParams(headerParams);

        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);

        // Pulling down past the zoom threshold asks the presenter to reload the screen's data.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });

        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // getLocalVisibleRect returns false once the header is scrolled fully out of view;
                // the status bar is then switched to dark mode, and it switches back when any part
                // of the header shows again.
                Rect headerRect = new Rect();
                boolean localVisibleRect = false;
                mScrollView.getHitRect(headerRect);
                localVisibleRect = headerView.getLocalVisibleRect(headerRect);
                ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), !localVisibleRect);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
            // scaleX of -1 marks the arrow as mirrored. Starting from 1: toReverse is true, both
            // views slide right by the panel width and the arrow flips to -1. The next tap passes
            // false, slides them back to 0 and restores 1.
            case R.id.arrowParentView: {
                if (isAnimating) return;
                startButtonsParentAnim(buttonsParentLayout, arrowView.getScaleX() != -1);
                startButtonsParentAnim(arrowParentView, arrowView.getScaleX() != -1);
                arrowView.setScaleX(arrowView.getScaleX() == -1? 1 : -1);
                break;
            }
            case R.id.shareTv:
                // Same analytics pattern as the branches below: a fresh map with a "我的-…" label
                // and the current passport id, sent as a "btn_click" event before the action.
                map = new HashMap();
                map.put("label", "我的-分享");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                invitation();
                break;
            case R.id.copyInviteCodeTv:
                map = new HashMap();
                map.put("label", "我的-复制");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Copies the raw passport id, without the "邀请码: " label shown in the header.
                Utils.copyContent(getActivity(), ShopConfig.getInstance().getPassportId());
                Toaster.showTextToast(getActivity(), "复制成功");
                break;
            case R.id.levelIv:
            case R.id.levelNameIv:
                map = new HashMap();
                map.put("label", "我的-段位详情");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                StringBuffer url = new StringBuffer();
                // Built from the domain held in ShopConfig over plain http and opened in the
                // in-app web view.
                url.append("http://").append(ShopConfig.getInstance().getYlDomain()).append("/webapi/level/get_shop_level_direct");
                UiHelper.startYLBaseWebViewActivity(getActivity(), url.toString());
                break;
            case R.id.messageTv:
                map = new HashMap();
                map.put("label", "我的-消息");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);

                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.messageBtn:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.growupActivityTv://成长变革
                mPresenter.onGrowupActivityClick();
                break;
            case R.id.rankActivityTv://排行榜
                mPresenter.onRankActivityClick();
                break;
            case R.id.layout_my_setting:
                map = new HashMap();
                map.put("label", "我的-设置");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Uses the activity field inherited from BaseFragment; result code 1002 identifies
                // this request when the settings screen returns.
                Intent myIntent = new Intent(activity, MySettingActivity.class);
                startActivityForResult(myIntent, 1002);
                break;
            // Order list states passed below: 0 all, 1 awaiting payment, 2 awaiting shipment, 3
            // shipped, 4 for both the completed and the awaiting-review entries.
            case R.id.lv_paid: // 待支付
                map = new HashMap();
                map.put("label", "我的-待支付");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(1);
                break;
            case R.id.lv_shipped: // 已发货
                map = new HashMap();
                map.put("label", "我的-已发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(3);
                break;
            case R.id.lv_waitingForShip: // 待发货
                map = new HashMap();
                map.put("label", "我的-待发货");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(2);
                break;
            case R.id.lv_complete:
                map = new HashMap();
                map.put("label", "我的-已完成");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            case R.id.layout_evaluate: // 待评价
                map = new HashMap();
                map.put("label", "我的-待评价");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(4);
                break;
            case R.id.rl_refund: //退款/售后
                map = new HashMap();
                map.put("label", "我的-退款/售后");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                // Refunds open their own activity instead of an order list state.
                startActivity(new Intent(activity, RefundTradeActivity.class));
                break;
            case R.id.rl_allOrders:
                map = new HashMap();
                map.put("label", "我的-全部订单");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startMyOrder(0);
                break;
            case R.id.userAvatarImage:
                map = new HashMap();
                map.put("label", "我的-头像");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                startActivity(new Intent(getActivity(), MyBasicInfoActivity.class));
                break;
            case R.id.layout_invite:
                map = new HashMap();
                map.put("label", "我的-邀请好友");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
                invitation();
                break;
            // Hands the switch to the host activity through exchange().
            case R.id.new_mine_Tv:
                exchange();
                break;
        }

    }


    /**
     * Works only when hosted by PlatformMainActivity; in any other host, or when detached, the tap
     * does nothing.
     */
    public void exchange() {
        if (getActivity() != null && getActivity() instanceof PlatformMainActivity) {
            ((PlatformMainActivity) getActivity()).exchange("mine", 1);
        }

    }

    protected void startMyOrder(int orderState) {
        UiHelper.startMyOrder(getActivity(), orderState);
    }


    /**
     * The array is sized from the list, and is allocated again whenever a later refresh yields a
     * different number of items than the current array holds.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> paidList) {
        // paidList must not be null, because size() is read before the emptiness check. Example: 5
        // items then 5 keeps the array, and a later 3 reallocates it to length 3. An empty list
        // leaves a zero-length array.
        if (companyAnalysisArr == null || companyAnalysisArr.length != paidList.size()) {
            companyAnalysisArr = new String[paidList.size()];
        }
        if (Utils.isListNotEmpty(paidList)) {
            for (int i = 0; i < paidList.size(); i++) {
                // Index i matches orderInfoItemLayouts position i, so the presenter can pair keys
                // with layouts by position.
                companyAnalysisArr[i] = paidList.get(i).getFeatures().name;
            }
        }
    }

    @Override
    public String[] getCompanyAnalysisArr() {
        return companyAnalysisArr;
    }


    @Override
    public void setPresenter(MineContract.MinePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The parameter is not read; nickname and avatar come from ShopConfig. The avatar URL is
     * processed for a 60 dp square, for example 180x180 px at 3x density.
     */
    @Override
    public void setPassportInfo(@Nullable Passport passportInfo) {
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        int size = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(),
                size, size)));
    }


    @Override
    public void showProgress() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * The check mirrors the branch order in configHeaderView, so these three fields are written
     * only when configHeaderView assigned them.
     */
    @Override
    public void onGetMyLevelInfo(MyLevelInfo myLevelInfo) {
        // Because "t_unprotected" contains "t_protected", unprotected users are excluded first,
        // matching configHeaderView. levelTv, honorTv and rankTv are only looked up in the
        // protected branch of configHeaderView.
        if (!tagMark.contains("t_unprotected") && tagMark.contains("t_protected")) {
            levelTv.setText("等级: LV" + myLevelInfo.level);
            honorTv.setText("荣誉值: " + myLevelInfo.honor);

            SpannableStringBuilder builder = new SpannableStringBuilder("排名: ");

            // level_char is appended after "排名: " in the button colour; if it is null the
            // SpannableString constructor throws.
            SpannableString codeSpannableString = new SpannableString(myLevelInfo.level_char);
            codeSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_button)),
                    0, codeSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(codeSpannableString);
            rankTv.setText(builder);
        }
    }

    /**
     * Configures the customer-service helper from the response, then builds the pager from
     * ent_homepage.
     */
    @Override
    public void onGetHttpInfo(HttpInfo httpInfo) {
        QiyuHelper.getInstance().setUICustomization(httpInfo);
        QiyuHelper.getInstance().setUserInfo(httpInfo);
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
        initHomeViewPager(httpInfo.ent_homepage);

    }

    /**
     * Examples: 0 or -3 hide the badge, 5 shows "5", and 150 shows "..." because anything above 99
     * is collapsed.
     */
    @Override
    public void updateUnRead(int count) {
        if (null == circleView) {
            return;
        }
        if (count <= 0) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
            if (count > 99) {
                circleView.setText("...");
            }else {
                circleView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Example: hori_features [[a,b,c],[d,e]] gives two pages. The first row has three items at
     * width 0 and weight 1, each taking a third. orderInfoItemLayouts becomes [a,b,c,d,e],
     * companyAnalysisArr gets five names, and the indicator is set up because there is more than
     * one page.
     */
    protected void initHomeViewPager(EntHome entHome) {
        // Both lists are replaced before the null check, so missing features leave them empty and
        // onGetCompanyAnalysis then updates nothing.
        linearListViews = new ArrayList<>();
        orderInfoItemLayouts = new ArrayList<>();

        if (entHome == null || entHome.hori_features == null) {
            // companyAnalysisArr is not touched in this case and keeps whatever a previous call
            // produced.
            homepageViewPager.setVisibility(View.GONE);
        } else {
            for (List<EntHome.HoriFeatures> horizonFeatureses : entHome.hori_features) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
                // A single params instance is shared by every item in the row; each item gets an
                // equal share of the row width.
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                        .MATCH_PARENT, 1);
                for (EntHome.HoriFeatures horizonFeatures : horizonFeatureses) {
                    OrderInfoItemLayout orderInfoItemLayout = new OrderInfoItemLayout(getActivity());
                    orderInfoItemLayout.setData(horizonFeatures);
                    linearLayout.addView(orderInfoItemLayout, itemLayoutParams);
                    orderInfoItemLayouts.add(orderInfoItemLayout);
                }
                linearListViews.add(linearLayout);
            }
            setCompanyAnalysisArr(orderInfoItemLayouts);

            HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(linearListViews);
            homepageViewPager.setAdapter(homeViewPagerAdapter);
            // With a single page the indicator is not attached or configured.
            if (entHome.hori_features.size() > 1) {
                initViewPagerIndicator(pagerIndicator);
                pagerIndicator.setViewPager(homepageViewPager);
            }
        }
    }

    /**
     * Each call hides the invite entry and its divider, then replaces the grid adapter with the
     * new list.
     */
    @Override
    public void onGetFeatures(List<EntHome.Features> featuresList) {
        layout_invite.setVisibility(View.GONE);
        tv_invite_line.setVisibility(View.GONE);

        mGridViewAdapter = new HomePageGridViewAdapter(getActivity(), featuresList);
        homepageGridView.setAdapter(mGridViewAdapter);

        homepageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped feature runs its own action first, and the analytics label is built
                // from its label text.
                EntHome.Features features = mGridViewAdapter.getItem(position);
                features.actions.processActionForMine(getActivity());

                Map<String, String> map = new HashMap();
                map.put("label", "我的-" + features.label);
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click", map);
            }
        });
    }

    @Override
    public void startGrowupActivity(MyLevelInfo myLevelInfo) {
        Intent intent = new Intent(getActivity(), GrowUpActivity.class);
        // Sends the whole level object under the key supplied by GrowUpActivity, while
        // startRankActivity passes only the level value.
        intent.putExtra(GrowUpActivity.InnerConstant.getKEY_MY_LEVEL(), myLevelInfo);
        startActivity(intent);
    }

    @Override
    public void startRankActivity(MyLevelInfo myLevelInfo) {
        Intent intent = new Intent(getActivity(), RankActivity.class);
        intent.putExtra("key_my_level", myLevelInfo.level);
        startActivity(intent);
    }

    /**
     * Matches each item layout to a JSON key by feature name; keys missing from the object leave
     * that item's value unchanged. A JSONException ends the loop, so items after the failing one
     * are not updated.
     */
    @Override
    public void onGetCompanyAnalysis(JSONObject jsonObject) {
        try {
            for (OrderInfoItemLayout layout : orderInfoItemLayouts) {
                String key = layout.getFeatures().name;
                if (jsonObject.has(key)) {
                    layout.setValue(jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            Logger.error("onGetCompanyAnalysis", e.getMessage());
        }

    }

    /**
     * The three badge setters delegate formatting to UiHelper.showRedNum.
     */
    @Override
    public void showPaidNum(int payableNum) {
        UiHelper.showRedNum(tv_paid_num, payableNum);
    }

    @Override
    public void showEvaluateNum(int rateNum) {
        UiHelper.showRedNum(tv_evaluate_num, rateNum);
    }

    @Override
    public void showRefundNum(int aftersalesTotal) {
        UiHelper.showRedNum(tv_refund_num, aftersalesTotal);
    }

    /**
     * Resets the status bar to light mode, since the header is assumed visible on return. For
     * unprotected users it first shows the cached level name and image, then fetches fresh values.
     * The avatar is reloaded each time so a change made on the profile screen shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
        if (tagMark.contains("t_unprotected")) {
            levelNameIv.setText(ShopConfig.getInstance().getLevelName());
            Glide.with(getActivity())
                    .load(ShopConfig.getInstance().getLevelImg())
                    .into(levelIv);

            // Starts a network request on each resume; its loading dialog covers the screen until
            // onAfter.
            getLevelInfo();
        }
        int size = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(),
                size, size)));
    }


    /**
     * onBefore shows the loading dialog and onAfter dismisses it; onError only defers to the base
     * callback. onResponse parses the body and updates the label, the image and the cached level.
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
            public void onResponse(String o) {
                super.onResponse(o);
                try {
                    JSONObject jsonObject = new JSONObject( o );
                    // An empty level_name shows the fixed name "小白" with a fixed image and leaves
                    // the cached level values unchanged. A missing key makes getString throw,
                    // which is caught below.
                    if ("".equals(jsonObject.getString("level_name")) || jsonObject.getString("level_name") == null) {
                        levelNameIv.setText("小白");
                        // The response can arrive after the fragment has detached, and Glide needs
                        // a live activity, so the image load is skipped then.
                        if (getActivity() != null) {
                            Glide.with(getActivity())
                                    .load("https://pic.cdn.example/shop_level/img/xiaobai.png")
                                    .into(levelIv);
                        }
                    } else {
                        // Caching in ShopConfig lets the next onResume show these values before
                        // the request returns.
                        ShopConfig.getInstance().setLevelId(jsonObject.getString("level_id"));
                        ShopConfig.getInstance().setLevelName(jsonObject.getString("level_name"));
                        ShopConfig.getInstance().setLevelImg(jsonObject.getString("level_img"));
                        String levelName = jsonObject.getString("level_name");
                        levelNameIv.setText(levelName);
                        if (getActivity() != null) {
                            Glide.with(getActivity())
                                    .load(jsonObject.getString("level_img"))
                                    .into(levelIv);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Keeps only the part before the first "-": "2.1.0-rc-2" splits into ["2.1.0","rc","2"] and
     * yields "2.1.0", while "2.3.1" is returned unchanged.
     */
    private String getVersion() {
        String versionName = "";
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pi.versionName;
            String[] versionArrs = versionName.split("-"); //兼容 versionName 有后缀模式 如 1.0.0-beta
            if (versionArrs.length > 1) {
                versionName = versionArrs[0];
            }

        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }




    /**
     * 邀请好友, 分享到微信
     */
    private void invitation() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("邀请您加入优品");
        sp.setText("立享产地直供、有品质保障的时令生鲜，更能躺着赚钱！");

        sp.setImageUrl("http://prod.cdn.example/5d383f65904b9.png_60x60.jpg");
        // The invite link ends with the user's passport id, so registrations through it can be
        // tied back to this user.
        sp.setUrl("https://m.shop.example/apps/reg/index/invite_passport_id/" + ShopConfig.getInstance().getPassportId());
        sp.setShareType(4);

        // Logs the full share parameters as a map under the "ShareSDK" tag.
        Log.d("ShareSDK", sp.toMap().toString());
        //分享操作
        Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
        //监听回调
        wechatFriend.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String name = platform.getName();
                Log.d("ShareSDK", "onComplete ----> " + " 分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ----> " + " 分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ----> " + " 分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ----> " + " 分享取消");
            }

        });

        // The result arrives asynchronously through the listener; this method returns right away.
        wechatFriend.share(sp);
    }

    /**
     * Slides the view by buttonsParentLayout's width (or back to 0) over 300 ms. onClick calls it
     * for two views, so isAnimating is set twice and cleared when either animation ends.
     */
    private void startButtonsParentAnim(View view, boolean toReverse) {
        isAnimating = true;
        view.animate().translationX(toReverse? buttonsParentLayout.getWidth() : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) memberNickTv.getLayoutParams();
                        // When reversed, memberNickTv's right side is constrained to the left of
                        // its parent; otherwise to the left of arrowParentView, so the nickname
                        // stops before the visible arrow.
                        layoutParams.rightToLeft = toReverse? ((View)memberNickTv.getParent()).getId() : arrowParentView.getId();
                        memberNickTv.setLayoutParams(layoutParams);
                    }
                })
                .setDuration(300)
                .start();
    }
}
