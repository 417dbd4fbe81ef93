/*
 * Builds and runs an enterprise home screen: initView parses the cached homepage JSON from
 * ShopConfig and uses it to fill a rotating banner, a paged row of figures, a feature grid and the
 * title, then sends network requests whose replies arrive through onResponseSuccess keyed by an
 * integer response type. A pull-to-zoom scroll view supplies the header, the pull-to-refresh
 * gesture and the scroll offsets. Scrolling fades the title bar in, and pulling re-requests the
 * notice list and the figure values. Pinned posts rotate in a two-TextView ticker driven by a
 * Handler loop that onResume starts and onPause stops. EventBus events update the unread badge and
 * rebuild the banner, and a side arrow slides the button column in and out.
 */
package com.cyneren.wfx.module.enterprise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.RefreshBannerEvent;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.enterprise.adapter.HomePageGridViewAdapter;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.rank.RankActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.OnScrollToAlphaHelper;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.lightsky.infiniteindicator.ImageLoader;

import cn.lightsky.infiniteindicator.OnPageClickListener;
import cn.lightsky.infiniteindicator.Page;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业版主页
 */
public class EnterpriseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the supplier title when ent_info is present, and is also the text whose color the
     * scroll fade switches.
     */
    protected TextView titleTv;
    protected SimpleDraweeView userBackgroundIV;

    protected SimpleDraweeView userAvatarImage; //用户默认的头像

    protected TextView memberNickTv;

    /**
     * Parsed from the cached homepage string in initView; stays null when that string is empty,
     * and in that case none of the view fields below are bound either.
     */
    protected HttpInfo mInfo;

    protected ViewPager homepageViewPager;
    /**
     * Filled by requestMyLevelInfo once the level reply arrives.
     */
    private TextView levelTv, honorTv, rankTv;
    private TextView activityTv, growupActivityTv, rankActivityTv, taskActivityTv, messageTv;
    protected TextView notifyTv;

    protected TextView notifyTv2;

    // 资讯滚动列表
    protected List<TeamPostTopList> teamPostTopList;

    /**
     * Visible only while the pinned-post list is non-empty.
     */
    protected View notifyLayout;

    protected ProgressBar loadingProgress;

    /**
     * Sends the figure request; its reply comes back through onResponseSuccess.
     */
    protected RequestController mController;

    /**
     * Created once on the first scroll and reused for every scroll event afterwards; only its t
     * field changes per call.
     */
    protected OnScrollToAlphaHelper.OnScrollToAlphaParam onScrollToAlphaParam; //首页下拉以后  就会产生透明度变化

    protected EntHome mHome;

    /**
     * Every item view across all pages of homepageViewPager, in page order; the figure reply is
     * matched against each item's feature name.
     */
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;
    /**
     * Feature names of orderInfoItemLayouts in the same order, sent as the keys of the figure
     * request; null until initHomeViewPager builds items.
     */
    protected String[] companyAnalysisArr;

    //首页的下拉刷新的ScrollView
    protected PullToZoomScrollViewEx mScrollView;
    protected RelativeLayout bannerLayout;
    protected InfiniteIndicator bannerViewPager;

    protected CircleIndicator bannerPagerIndicator;//banner的小点点;

    protected View platformTitleLayout;

    protected CirclePageIndicator pagerIndicator;

    protected ImageButton messageBtn;

    protected HomePageGridViewAdapter mGridViewAdapter;

    protected NoScrollGridView homepageGridView;

    protected TextView circleView;//消息未读的数量

    /**
     * Sends the passport request and the pinned-post request, whose replies also arrive in
     * onResponseSuccess.
     */
    protected MyRequestController passportController;
    protected List<LinearLayout> linearListViews;
    private View buttonsParentLayout;
    /**
     * Null until the level request succeeds; the growth and rank buttons ignore taps until then.
     */
    private MyLevelInfo myCurrentLevel;
    /**
     * The scroll fade tints the background of this wrapper, not titleTv itself.
     */
    private View titleTvWrapper;

    /**
     * Kept in range by plusTopListCount; startAnim reads 0 instead whenever it is past the end of
     * the list.
     */
    protected int topListCount = 0;//当前显示的置顶帖子的索引

    /**
     * Runs animRunn repeatedly; stopAnim removes its pending posts.
     */
    protected Handler animHandler = new Handler();

    protected int bannerPicHeight = 0;//banner的图片高度
    protected int bannerPicWidth = 0;//banner的图片宽度

    /**
     * Keeps startAnim from posting animRunn a second time while the loop is already running, for
     * example on a repeated onResume.
     */
    protected boolean animStarted;//判断动画是否运行
    /**
     * Both ticker animations are built on first use and reused on every cycle.
     */
    protected AlphaAnimation notifyTextAlphaAnim;
    protected TranslateAnimation notifyTextTranslateAnim;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_main;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The cached homepage JSON drives everything below. When it is empty the method returns
        // before binding any view, which is why onResume, onPause and the unread-count handler
        // test their fields for null.
        String entHome = ShopConfig.getInstance().getEntHomepage();
        if (TextUtils.isEmpty(entHome)) {
            return;
        }

        mInfo = JSON.parseObject(entHome, HttpInfo.class);

        // Hands the parsed info to the helper singleton and registers the unread-count listener;
        // onDestroyView passes false to the same call.
        QiyuHelper.getInstance().setUICustomization(mInfo);
        QiyuHelper.getInstance().setUserInfo(mInfo);
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);


        // The banner sizes have to be computed before they are applied to bannerLayout and
        // bannerViewPager below.
        setBannerPicHeightAndWidth();
        // Assigns mScrollView, so it has to run before the scroll listener is attached further
        // down.
        loadViewForCode(view);
        arrowView = (ImageView) view.findViewById(R.id.arrowView);
        arrowParentView = view.findViewById(R.id.arrowParentView);
        arrowParentView.setOnClickListener(this);

        buttonsParentLayout = view.findViewById(R.id.buttonsParentLayout);

        // The banners and the grid features are both read from this homepage part of mInfo.
        mHome = mInfo.ent_homepage;

        mController = new RequestController(this);

        passportController = new MyRequestController(this);

        // Both requests answer asynchronously through onResponseSuccess; the pinned-post reply is
        // what starts the notice ticker.
        passportController.requestNetDate_passport(new TreeMap<String, Object>(), ShopConfig.getInstance().getPassportId());
        passportController.requestEnterpriseTopList(); //获得置顶的帖子列表

        // Created here because initHomeViewPager appends to it.
        orderInfoItemLayouts = new ArrayList<>();

        bannerLayout = (RelativeLayout) view.findViewById(R.id.bannerLayout);
        bannerViewPager = (InfiniteIndicator) view.findViewById(R.id.bannerViewPager);
        platformTitleLayout = view.findViewById(R.id.platformTitleLayout);
        notifyLayout = view.findViewById(R.id.notifyLayout);

        // The container is the picture height plus 20dp. For example, a 255px picture at 3x
        // density gives a container of 255 + 60 = 315px.
        int bannerTotalHeight = bannerPicHeight + Utils.dp2px(getActivity(), 20);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams1.height = bannerTotalHeight;
        bannerLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerViewPager.getLayoutParams();
        lp.height = bannerPicHeight;
        lp.width = bannerPicWidth;
        bannerViewPager.setLayoutParams(lp);

        messageBtn = (ImageButton) view.findViewById(R.id.messageBtn);
        messageBtn.setOnClickListener(this);
        circleView = (TextView) view.findViewById(R.id.msgCircle);

        // Runs after bannerViewPager and the sizes are set; with no banners it hides bannerLayout
        // instead.
        initBanner(mHome.banners);


        titleTv = (TextView) view.findViewById(R.id.titleTv);
        titleTvWrapper = view.findViewById(R.id.titleTvWrapper);
        userBackgroundIV = (SimpleDraweeView) view.findViewById(R.id.userBackgroundIV);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loadingProgress);
        // Each scroll change puts scrollY into the shared param object and recomputes the title
        // bar tint and colors.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollToAlpha(getOnScrollToAlphaParam(scrollY));
            }
        });

        userAvatarImage = (SimpleDraweeView) view.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);
        memberNickTv = (TextView) view.findViewById(R.id.memberNickTv);
        homepageViewPager = (ViewPager) view.findViewById(R.id.homepageViewPager);
        levelTv = (TextView) view.findViewById(R.id.levelTv);
        honorTv = (TextView) view.findViewById(R.id.honorTv);
        rankTv = (TextView) view.findViewById(R.id.rankTv);

        activityTv = (TextView) view.findViewById(R.id.activityTv);
        growupActivityTv = (TextView) view.findViewById(R.id.growupActivityTv);
        rankActivityTv = (TextView) view.findViewById(R.id.rankActivityTv);
        taskActivityTv = (TextView) view.findViewById(R.id.taskActivityTv);
        messageTv = (TextView) view.findViewById(R.id.messageTv);

        activityTv.setOnClickListener(this);
        growupActivityTv.setOnClickListener(this);
        rankActivityTv.setOnClickListener(this);
        taskActivityTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);


        // Each shortcut gets its own mutated rounded background in a fixed color.
        activityTv.setBackground(getGradientDrawable(Color.parseColor("#6F5F5C")));
        growupActivityTv.setBackground(getGradientDrawable(Color.parseColor("#825D5B")));
        rankActivityTv.setBackground(getGradientDrawable(Color.parseColor("#A26B61")));
        taskActivityTv.setBackground(getGradientDrawable(Color.parseColor("#E38F71")));
        messageTv.setBackground(getGradientDrawable(Color.parseColor("#F0B270")));

        notifyTv = (TextView) view.findViewById(R.id.notifyTv);
        notifyTv2 = (TextView) view.findViewById(R.id.notifyTv2);
        pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.pagerIndicator);
        notifyTv.setOnClickListener(this);
        notifyTv2.setOnClickListener(this);

        homepageGridView = (NoScrollGridView) view.findViewById(R.id.homepageGridView);

        // Shown until an image is set on the header background.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.drawable.bg_main_header);

        // Has to exist before initHomeViewPager, which adds one page layout per row.
        linearListViews = new ArrayList<>();
        initHomeViewPager(mInfo.ent_homepage);

        initGridView(mHome.features);

        // Needs companyAnalysisArr, which initHomeViewPager has just filled; if there were no rows
        // the array is still null and no request is sent.
        requestCompanyAnalysis();

        requestMyLevelInfo();

        // The title is bound and clickable only when ent_info came with the homepage.
        if(mInfo.ent_info != null ){
            titleTv.setText(mInfo.ent_info.supplier_title);
            titleTv.setOnClickListener(this);
        }


    }

    /**
     * Loads the shared rounded-rectangle drawable and mutates it first, so that setting this color
     * and a 2dp radius does not change other views that use the same resource.
     */
    @NonNull
    protected GradientDrawable getGradientDrawable(int color) {
        GradientDrawable background = (GradientDrawable) getResources().getDrawable(R.drawable.rectangle_round_default_button);
        background.mutate();
        background.setColor(color);
        background.setCornerRadius(Utils.dp2px(getActivity(), 2));
        return background;
    }

    /**
     * Fetches the user's level, fills the three header texts and keeps the reply for the growth
     * and rank screens. Errors only reach the base callback, which leaves the texts and
     * myCurrentLevel unchanged.
     */
    private void requestMyLevelInfo() {
        NetworkRepository.requestMyRankInfo(new BaseHttpCallBack<MyLevelInfo>() {
            @Override
            public void onResponse(MyLevelInfo response) {
                super.onResponse(response);
                levelTv.setText("等级: LV" + response.level);
                honorTv.setText("荣誉值: " + response.honor);
                // Only level_char is colored, with color_button over its whole length; the label
                // prefix before it keeps the default text color.
                SpannableStringBuilder s = new SpannableStringBuilder("排名: ");
                SpannableString first = new SpannableString(response.level_char);
                first.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_button)), 0, first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.append(first);
                rankTv.setText(s);
                myCurrentLevel = response;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Styles the page dots: 3dp radius, translucent unselected dots, white for the current page,
     * no stroke, centered, snapping to whole pages. The banner indicator in initBanner uses the
     * same settings.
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
     * Turns each inner list of hori_features into one page, a horizontal LinearLayout whose items
     * share the width equally (width 0, weight 1). For example, [[a,b,c],[d,e]] gives two pages,
     * five item views in orderInfoItemLayouts, a companyAnalysisArr of five names, and page dots
     * because there is more than one page.
     */
    protected void initHomeViewPager(EntHome mHome) {
        // Without rows the pager is hidden and companyAnalysisArr is left as it was, so no figure
        // request goes out if it was never filled.
        if (mHome == null || mHome.hori_features == null) {
            homepageViewPager.setVisibility(View.GONE);
            return;
        }

        for (List<EntHome.HoriFeatures> hori : mHome.hori_features) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (EntHome.HoriFeatures horiFeatures : hori) {
                OrderInfoItemLayout orderInfoItemLayout = new OrderInfoItemLayout(getActivity());
                orderInfoItemLayout.setData(horiFeatures);
                linearLayout.addView(orderInfoItemLayout, params);
                orderInfoItemLayouts.add(orderInfoItemLayout);
            }
            linearListViews.add(linearLayout);
        }

        setCompanyAnalysisArr(orderInfoItemLayouts);

        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(linearListViews);
        homepageViewPager.setAdapter(homeViewPagerAdapter);

        // A single page gets no indicator setup.
        if (mHome.hori_features.size() > 1) {
            initViewPagerIndicator(pagerIndicator);
            pagerIndicator.setViewPager(homepageViewPager);
        }
    }

    /**
     * The banner picture spans the screen width minus 20dp and is a quarter as tall, using integer
     * division. A 1080px screen at 3x density gives a width of 1020 and a height of 255.
     */
    protected void setBannerPicHeightAndWidth() {
        bannerPicWidth = JalvadorApplication.mWidth - Utils.dp2px(getActivity(), 20);
        bannerPicHeight = bannerPicWidth / 4;
    }

    /**
     * Tapping a grid cell runs the action object of that cell's feature from the adapter, with the
     * hosting activity as context.
     */
    protected void initGridView(List<EntHome.Features> data) {
        mGridViewAdapter = new HomePageGridViewAdapter(getActivity(), data);

        homepageGridView.setAdapter(mGridViewAdapter);
        homepageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EntHome.Features item = mGridViewAdapter.getItem(position);
                item.actions.processAction(getActivity());
            }
        });
    }

    /**
     * Called from initView and again from the banner refresh event, so it stops the running
     * carousel before adding new pages. Each page holds a final reference to its feature, so a
     * click runs that feature's action. Pages advance every 3000ms in a loop, and the dots are
     * styled only when there are at least two banners. An empty or null list hides the banner
     * area.
     */
    protected void initBanner(List<EntHome.Features> banners) {//viewPager的初始化
        if (Utils.isListNotEmpty(banners)) {
            if (bannerViewPager != null) {
                bannerViewPager.stop();
            }
            bannerViewPager.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
            bannerViewPager.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, ImageView imageView, Object o) {
                    // Glide loads each page's image object center-cropped into the page's
                    // ImageView.
                    Glide.with(context).load(o).centerCrop().into(imageView);
                }
            });
            List<Page> items = new ArrayList<>();

            for (int i = 0; i < banners.size(); i++) {
                final EntHome.Features features = banners.get(i);
                // The page id is the list index as a string.
                items.add(new Page(i + "", features.img, new OnPageClickListener() {
                    @Override
                    public void onBannerClick(int i, Page bannerItem) {
                        features.actions.processAction(getActivity());
                    }
                }));
            }

            bannerViewPager.addPages(items);
            bannerViewPager.setInfinite(true);
            bannerViewPager.setInterval(3000);

            bannerPagerIndicator = (CircleIndicator) bannerViewPager.getPagerIndicator();
            if (banners.size() > 1) {
                bannerPagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
                bannerPagerIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
                bannerPagerIndicator.setFillColor(getResources().getColor(R.color.white));
                bannerPagerIndicator.setStrokeWidth(0);
                bannerPagerIndicator.setCentered(true);
                bannerPagerIndicator.setSnap(true);
            }

            bannerViewPager.start();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Places three inflated layouts into the pull-to-zoom view as the header, the zoom image and
     * the scrolling content. It fixes the header at screen width by 218dp, turns parallax off and
     * turns a pull gesture into onRefresh.
     */
    protected void loadViewForCode(View view) {
        mScrollView = (PullToZoomScrollViewEx) view
                .findViewById(R.id.homepageSV);
        View headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_home_header, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_homeheader_image, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_enterprise_maincontent, null, false);
        mScrollView.setHeaderView(headView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        mScrollView.setParallax(false);
        int mScreenWidth = JalvadorApplication.mWidth;

        int headerHeight = Utils.dp2px(getActivity(), 218);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                mScreenWidth, headerHeight);
        mScrollView.setHeaderLayoutParams(headerLayoutParams);
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                // The progress bar becomes visible here; it is hidden again in onResponseSuccess or
                // onResponseFail.
                loadingProgress.setVisibility(View.VISIBLE);
                EnterpriseFragment.this.onRefresh();
            }
        });
    }


    /**
     * Sends a GET to the notice endpoint with b_id, passport_id and supplier_id from ShopConfig,
     * and that reply is only logged. It then repeats the pinned-post and figure requests, whose
     * replies end the refresh in onResponseSuccess or onResponseFail.
     */
    protected void onRefresh() {
        Map<String, String> params = new TreeMap<>();
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("supplier_id", ShopConfig.getInstance().getSupplierId());
        String url = "/api/team_posts/club/team_posts/notice";
        NetWorkManager.get().url(url).params(params).buildRequest().build().execute(new BaseHttpCallBack<List<TeamPostTopList>>() {
            @Override
            public void onResponse(List<TeamPostTopList> response) {
                super.onResponse(response);
                Logger.error("EnterpriseFragment", response.toString());
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });

        passportController.requestEnterpriseTopList(); //获得置顶的帖子列表
        requestCompanyAnalysis(); //获得企业分析的数据
    }

    /**
     * Sends the feature names as keys together with the supplier id. The request is skipped when
     * the name array is null or empty, for example when hori_features was missing.
     */
    protected void requestCompanyAnalysis() {
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) { //如果数组有值，那么就开始请求
            mController.getCompanyAnalysis(ShopConfig.getInstance().getSupplierId(), companyAnalysisArr, "");
        }
    }

    /**
     * 按请求类型处理返回的数据
     */
    @Override
    public void onResponseSuccess(int responseType, String httpInfo) {
        // Every successful reply, whatever its type, hides the dialog and the progress bar and
        // ends the refresh state before the type switch runs.
        super.onResponseSuccess(responseType, httpInfo);
        LoadingDialogManager.getInstance().dismiss();
        mScrollView.onRefreshComplete();
        loadingProgress.setVisibility(View.GONE);
        switch (responseType) {
            // The reply is a JSON object keyed by feature name. Each item view whose name is
            // present gets that value, and the others keep their old value, so {"x":"12"} updates
            // only the item named x. A reply that is not a JSON object is printed and leaves every
            // item unchanged.
            case 3260:
                try {
                    JSONObject object = new JSONObject(httpInfo);
                    for (OrderInfoItemLayout orderInfoItemLayout : orderInfoItemLayouts) {
                        String name = orderInfoItemLayout.getFeatures().name;
                        if (object.has(name)) {
                            orderInfoItemLayout.setValue(object.getString(name));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // Reloads the nickname and avatar from ShopConfig, asking for a 60dp square image, in
            // the same way as onResume.
            case 4010: {
                memberNickTv.setText(ShopConfig.getInstance().getNickName());
                int width = Utils.dp2px(getActivity(), 60);
                int height = width;
                String url = ShopConfig.getInstance().getAvatar();
                url = Utils.qiniuUrlProcess(url, width, height);
                Uri uri = Utils.parseStr2Uri(url);
                userAvatarImage.setImageURI(uri);
            }
            break;

            // A non-empty list shows the notice row and restarts the ticker from index 0. stopAnim
            // runs first so that animStarted does not block startAnim. An empty list stops the
            // ticker and hides the row.
            case 3110: {
                teamPostTopList = JSON.parseArray(httpInfo, TeamPostTopList.class);
                if (Utils.isListNotEmpty(teamPostTopList)) {
                    notifyLayout.setVisibility(View.VISIBLE);
                    stopAnim();
                    topListCount = 0;
                    startAnim();
                } else {
                    stopAnim();
                    notifyLayout.setVisibility(View.GONE);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Returns early when initView bailed out and no views are bound. Otherwise it restarts the
     * ticker, which does nothing without posts or while already running, and reloads the nickname
     * and avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (memberNickTv == null) {
            return;
        }
        startAnim();
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        int width = Utils.dp2px(getActivity(), 60);
        int height = width;
        String url = ShopConfig.getInstance().getAvatar();
        url = Utils.qiniuUrlProcess(url, width, height);
        Uri uri = Utils.parseStr2Uri(url);
        userAvatarImage.setImageURI(uri);
    }

    /**
     * Before the first step both TextViews show the same current item, so the first fade starts
     * with matching text. An out-of-range topListCount, which is possible after a shorter list
     * arrives, is read as 0 here without being reset.
     */
    protected void startAnim() {
        if (Utils.isListNotEmpty(teamPostTopList) && !animStarted) {
            int pos = topListCount < teamPostTopList.size() ? topListCount : 0;
            notifyTv.setText(teamPostTopList.get(pos).fetchTitleOrContent());
            notifyTv2.setText(teamPostTopList.get(pos).fetchTitleOrContent());
            animHandler.post(animRunn);
            animStarted = true;
        }
    }

    /**
     * Clears running animations on both texts, removes pending loop posts and clears animStarted,
     * so a later startAnim can run again.
     */
    protected void stopAnim() {
        notifyTv.clearAnimation();
        notifyTv2.clearAnimation();
        animHandler.removeCallbacks(animRunn);
        animStarted = false;
    }

    /**
     * One ticker step runs one swap and then posts itself again 3200ms later, so the loop
     * continues until stopAnim removes it. The 3200ms period is longer than the 700ms fade and the
     * 1000ms slide, so each swap ends before the next one starts.
     */
    protected Runnable animRunn = new Runnable() {
        @Override
        public void run() {
            startTopListAnimation();
            animHandler.postDelayed(animRunn, 3200);
        }
    };

    /**
     * Skipped while the fragment is not attached, though the loop keeps posting. notifyTv2,
     * holding the old text, fades out while notifyTv slides up into place with the next text.
     */
    protected void startTopListAnimation() {
        if (isAdded()) {
            notifyTv2.setVisibility(View.VISIBLE);
            notifyTv2.startAnimation(getNotifyTextAlphaAnim());
            notifyTv.startAnimation(getNotifyTextTranslateAnim());
        }
    }

    /**
     * notifyTv slides from 30dp below its place up to its place over 1000ms. When the slide starts
     * it advances the index and shows the new item. When it ends, notifyTv2 takes the same text,
     * ready to be the fading copy in the next step. With three posts the shown index goes 0, 1, 2,
     * 0 on successive steps.
     */
    protected TranslateAnimation getNotifyTextTranslateAnim() {
        if (notifyTextTranslateAnim == null) {
            int firstTranslateTo = Utils.dp2px(getActivity(), 30);
            notifyTextTranslateAnim = new TranslateAnimation(0, 0, firstTranslateTo, 0);
            notifyTextTranslateAnim.setFillAfter(true);
            notifyTextTranslateAnim.setDuration(1000);
            notifyTextTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    plusTopListCount();
                    notifyTv.setText(teamPostTopList.get(topListCount)
                            .fetchTitleOrContent());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyTv2.setText(teamPostTopList.get(topListCount)
                            .fetchTitleOrContent());
                }
            });
        }
        return notifyTextTranslateAnim;
    }

    /**
     * Advances the index with wrap-around, so with three posts index 2 becomes 0. Does nothing for
     * a null or empty list.
     */
    protected void plusTopListCount() {
        if (Utils.isListNotEmpty(teamPostTopList)) {
            topListCount++;
            if (topListCount >= teamPostTopList.size()) {
                topListCount = 0;
            }
        }
    }

    /**
     * notifyTv2 goes from fully opaque to invisible over 700ms. It is made visible for the fade
     * and hidden when the fade ends, leaving only notifyTv on screen.
     */
    protected AlphaAnimation getNotifyTextAlphaAnim() {
        if (notifyTextAlphaAnim == null) {
            notifyTextAlphaAnim = new AlphaAnimation(1, 0);
            notifyTextAlphaAnim.setDuration(700);
            notifyTextAlphaAnim.setFillAfter(true);
            notifyTextAlphaAnim
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            notifyTv2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyTv2.setVisibility(View.GONE);
                        }
                    });
        }
        return notifyTextAlphaAnim;
    }

    /**
     * 根据滚动距离改变标题栏的透明度和颜色
     */
    public void onScrollToAlpha(
            OnScrollToAlphaHelper.OnScrollToAlphaParam param) {
        // The thresholds are in dp and are compared to the pixel scroll offset. Between minVal and
        // maxVal the wrapper's grey background alpha grows in proportion to t over maxVal: with
        // 10dp and 70dp at 3x density (30px and 210px), t = 105 gives 105 × 255 / 210 = 127.
        // Inside this band the icon and the text color are left as they were.
        if (param.t < Utils.dp2px(JalvadorApplication.instance, param.maxVal)
                && param.t >= Utils.dp2px(JalvadorApplication.instance,
                param.minVal)) {
            int alphaValue = (int) (param.t * 255.0F / Utils.dp2px(
                    JalvadorApplication.instance, param.maxVal));
            setViewAlpha(param.titleView, alphaValue);
        } else {
            // Below minVal the bar is fully transparent, and the light message icon and the
            // default white text are used.
            if (param.t < Utils.dp2px(JalvadorApplication.instance, param.minVal)) {
                messageBtn.setImageResource(R.drawable.icon_enterprise_msg);
                if (param.isDefault) {
                    setViewAlpha(param.titleView, 0);
                } else {
                    setViewAlpha(param.titleView, 0, param.red, param.green,
                            param.blue);
                }
                if (param.titleTextView != null) {
                    param.titleTextView.setTextColor(param.defaultTextColor);
                }
            } else if (param.t >= Utils.dp2px(JalvadorApplication.instance, param.maxVal)) {
                // At or beyond maxVal the bar is opaque, and the message icon and the text switch
                // to their scrolled look.
                messageBtn.setImageResource(R.drawable.icon_enterprise_msg_main);
                if (param.isDefault) {
                    setViewAlpha(param.titleView, 255);
                } else {
                    setViewAlpha(param.titleView, 255, param.red, param.green,
                            param.blue);
                }
                if (param.titleTextView != null) {
                    param.titleTextView.setTextColor(param.finalTextColor);
                }

            }
        }
    }

    /**
     * Builds the param once with white start text, color_333 end text, a 10 to 70dp band and the
     * two title views, then only updates t on each call.
     */
    protected OnScrollToAlphaHelper.OnScrollToAlphaParam getOnScrollToAlphaParam(int t) {
        if (onScrollToAlphaParam == null) {
            onScrollToAlphaParam = new OnScrollToAlphaHelper.OnScrollToAlphaParam();
            onScrollToAlphaParam.defaultTextColor = getResources().getColor(R.color.white);
            onScrollToAlphaParam.finalTextColor = getResources().getColor(R.color.color_333);
            onScrollToAlphaParam.maxVal = 70;
            onScrollToAlphaParam.minVal = 10;
            onScrollToAlphaParam.titleTextView = titleTv;
            onScrollToAlphaParam.titleView = titleTvWrapper;
        }
        onScrollToAlphaParam.t = t;
        return onScrollToAlphaParam;
    }

    /**
     * Paints a fixed light grey (247, 247, 247) at the given alpha, from 0 to 255.
     */
    protected void setViewAlpha(View view, int alpha) {
        view.setBackgroundColor(Color.argb(alpha, 247, 247, 247));
    }

    /**
     * Same grey at the given alpha, but painted on titleTv itself instead of a passed view.
     */
    protected void setTitleAlpha(int alpha) {
        titleTv.setBackgroundColor(Color.argb(alpha, 247, 247, 247));
    }

    protected void setViewAlpha(View view, int alpha, int red, int green, int blue) {
        view.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }

    /**
     * Hides the badge for zero or negative counts and shows "..." above 99, so at most two digits
     * are drawn: 5 shows "5" and 120 shows "...". Returns early if initView never bound the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUnreadCountEvent event) {
        if (circleView == null) {//表示当前首页还未加载
            return;
        }
        if (event.count <= 0) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
            if (event.count > 99) {
                circleView.setText("...");
            } else {
                circleView.setText(String.valueOf(event.count));
            }
        }
    }

    /**
     * Routes taps by view id. Growth and rank open only once myCurrentLevel is loaded; the growth
     * screen receives the whole level object, while the rank screen receives only its level
     * number.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.messageTv: {
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.growupActivityTv: {
                if (myCurrentLevel == null) {
                    return;
                }
                intent = new Intent(getActivity(), GrowUpActivity.class);
                intent.putExtra(GrowUpActivity.InnerConstant.getKEY_MY_LEVEL(), myCurrentLevel);
                startActivity(intent);
            }
            break;
            case R.id.rankActivityTv: {
                if (myCurrentLevel == null) {
                    return;
                }
                intent = new Intent(getActivity(), RankActivity.class);
                intent.putExtra("key_my_level", myCurrentLevel.level);
                startActivity(intent);
            }
            break;
            case R.id.userAvatarImage: {
                intent = new Intent(getActivity(), MyBasicInfoActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.messageBtn: {
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.notifyTv:
            case R.id.notifyTv2: {
                if (Utils.isListNotEmpty(teamPostTopList)) {
                    TeamPostTopList recommend = teamPostTopList.get(topListCount);
                    if (!TextUtils.isEmpty(recommend.click_url1) && (recommend.click_url1.startsWith("http://") || recommend.click_url1.startsWith("https://"))) {
                        intent = new Intent(getActivity(), YLBaseWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_URL", recommend.click_url1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(getActivity(), IndexDetailActivity.class);
                        intent1.putExtra("id", recommend.posts_id);
                        intent1.putExtra("passport_id", recommend.passport_id);
                        intent1.putExtra("b_id", recommend.b_id);
                        startActivity(intent1);
                    }
                }

            }
            break;
            // A mirrored arrow (scaleX -1) marks the column as hidden, and taps during the 300ms
            // slide are ignored. Both the button column and the arrow slide by the column's width,
            // then the arrow flips.
            case R.id.arrowParentView:
                if (isAnimating) {
                    return;
                }
                boolean isHidden = arrowView.getScaleX() != -1;
                startButtonsParentAnim(buttonsParentLayout, isHidden);
                startButtonsParentAnim(arrowParentView, isHidden);
                arrowView.setScaleX(isHidden ? -1 : 1);
                break;
            case R.id.titleTv:
                // Only the enterprise type can switch enterprise from the title.
                if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
                    UiHelper.startEnterpriseSelectActivity(getActivity(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set when each slide starts and cleared when each slide ends.
     */
    private boolean isAnimating;

    private View arrowParentView;
    private ImageView arrowView;

    /**
     * Slides the view right by buttonsParentLayout's width to hide it, or back to 0 to show it,
     * over 300ms. When the slide ends, memberNickTv's rightToLeft constraint is set to its
     * parent's id when hidden, or to the arrow's id when shown.
     */
    private void startButtonsParentAnim(final View view, final boolean isHidden) {
        isAnimating = true;
        float targetTranslateX = isHidden ? buttonsParentLayout.getWidth() : 0;
        view.animate().translationX(targetTranslateX).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) memberNickTv.getLayoutParams();
                int leftId = arrowParentView.getId();
                layoutParams.rightToLeft = isHidden ? ((View) memberNickTv.getParent()).getId() : leftId;
                memberNickTv.setLayoutParams(layoutParams);
            }
        }).start();
    }

    /**
     * Copies each item view's feature name into the array at the same index, so the keys of the
     * figure reply line up with orderInfoItemLayouts. With an empty list the array has length 0,
     * and requestCompanyAnalysis then sends nothing.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> orderInfoItemLayouts) {
        if (companyAnalysisArr == null || companyAnalysisArr.length != orderInfoItemLayouts.size()) {
            // The array is sized again whenever the number of item layouts changes.
            companyAnalysisArr = new String[orderInfoItemLayouts.size()];
        }
        if (Utils.isListNotEmpty(orderInfoItemLayouts)) {
            for (int i = 0; i < orderInfoItemLayouts.size(); i++) {
                companyAnalysisArr[i] = orderInfoItemLayouts.get(i).getFeatures().name;
            }
        }
    }


    /**
     * Stops the ticker when the views are bound; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (notifyTv != null) {
            stopAnim();
        }

    }

    /**
     * Undoes the unread-count listener registration made in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QiyuHelper.getInstance().addUnreadCountChangeListener(false);
    }

    /**
     * A failed request ends the pull-to-refresh state and hides the progress bar; no other view
     * changes.
     */
    @Override
    public void onResponseFail(String tag, int errorCode, String desc) {
        super.onResponseFail(tag, errorCode, desc);
        mScrollView.onRefreshComplete();
        loadingProgress.setVisibility(View.GONE);

    }

    /**
     * Re-reads the cached homepage string, parses it as EntHome and rebuilds only the banner;
     * initBanner stops the old carousel first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBannerEvent refreshBannerEvent) {
        String entHomepage = ShopConfig.getInstance().getEntHomepage();
        EntHome mHome = JSON.parseObject(entHomepage, EntHome.class);
        initBanner(mHome.banners);
    }
}
