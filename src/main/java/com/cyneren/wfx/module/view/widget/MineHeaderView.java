/*
 * A zoomable pull-to-refresh header that shows the user's avatar, nickname and banner above a
 * paged strip of indicator items. updateHeaderView sets the banner and rebuilds the pages from
 * ent_homepage.hori_features, one page per inner list, and collects every item's name into
 * companyAnalysisArr. requestCompanyAnalysis sends those names, and updateCompanyAnalysis writes
 * the returned values back into the items whose name matches a JSON key. refresh shows the loading
 * progress and calls the registered onMineHeadViewRefresh listener. updateCompanyAnalysis and
 * hideLoadingProgress dereference loadingProgress directly, so setLoadingProgress must be called
 * before either runs.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineHeaderView extends ZoomPullToRefreshHeadView {

    /**
     * Holds every indicator item across all pages, in page order. It is cleared and refilled on
     * each initHomeViewPager call.
     */
    private List<OrderInfoItemLayout> orderInfoItemLayouts = new ArrayList<>();

    /**
     * Indicator names that are sent to the analysis request. It is resized whenever the number of
     * indicator items changes.
     */
    private String[] companyAnalysisArr;

    /**
     * One horizontal row per page, in page order, handed to HomeViewPagerAdapter.
     */
    private List<LinearLayout> linearListViews = new ArrayList<LinearLayout>();

    private ViewGroup bottomLayout;

    private ViewPager homepageViewPager;

    private CirclePageIndicator pagerIndicator;

    /**
     * 头像图片尺寸
     */
    private int width_pic = 140;


    private ViewGroup topLayout;

    private SimpleDraweeView userAvatarImage;

    private TextView memberNickTv;


    private TextView agencyLevelTv;

    private SimpleDraweeView userBackgroundIV;


    private ProgressBar loadingProgress;


    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These lookups need the superclass constructor to have already added the layouts named by
        // the get...Res overrides below; if it has not, they return null.
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
        homepageViewPager = (ViewPager) findViewById(R.id.homepageViewPager);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.pager_introduction);


        topLayout = (ViewGroup) findViewById(R.id.topLayout);
        userAvatarImage = (SimpleDraweeView) findViewById(R.id.userAvatarImage);
        memberNickTv = (TextView) findViewById(R.id.memberNickTv);

        userBackgroundIV = (SimpleDraweeView) findViewById(R.id.userBackgroundIV);

        userBackgroundIV.setBackgroundResource(R.drawable.top_default_bg_blur);

        userAvatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's context is cast to BaseActivity, so this view must be inflated
                // inside such an activity, or the cast fails when the avatar is tapped.
                UiHelper.startBasicInfo((BaseActivity) context);
            }
        });
        agencyLevelTv = (TextView) findViewById(R.id.agencyLevelTv);
        // The level label starts hidden, and nothing in this class shows it again.
        agencyLevelTv.setVisibility(GONE);
    }

    /**
     * Layout resources handed to the superclass for the zoomed image, the header and the scrolling
     * bottom content.
     */
    @Override
    protected int getZoomViewRes() {
        return R.layout.layout_homeheader_image;
    }

    @Override
    protected int getHeaderViewRes() {
        return R.layout.layout_homeheader;
    }

    @Override
    protected int getScrollContextViewRes() {
        return R.layout.include_mine_comm_bottom;
    }

    private void initHomeViewPager(EntHome ent_homepage) {

        // A null argument returns early and leaves the current pages and names in place.
        if (ent_homepage == null) {
            return;
        }
        // Both lists are cleared so that a repeated call replaces the pages instead of appending
        // to them.
        orderInfoItemLayouts.clear();
        linearListViews.clear();
        Context context = getContext();

        int orderItemSplitLineHeight = Utils.dp2px(context, 30);

        ViewGroup.LayoutParams linearListViewParams = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout orderInfoView;

        // Each element of hori_features becomes one page, so [[a,b,c],[d,e]] yields two pages
        // holding three and two items.
        for (int index = 0; index < ent_homepage.hori_features.size(); index++) {
            List<EntHome.HoriFeatures> horiFeatureList = ent_homepage.hori_features.get(index);
            orderInfoView = new LinearLayout(getContext());
            orderInfoView.setOrientation(LinearLayout.HORIZONTAL);
            orderInfoView.setLayoutParams(linearListViewParams);

            // 订单item
            LinearLayout.LayoutParams orderItemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // 订单分割线
            LinearLayout.LayoutParams orderItemSplitLineParams = new LinearLayout.LayoutParams(1, orderItemSplitLineHeight);
            orderItemSplitLineParams.gravity = Gravity.CENTER_VERTICAL;


            OrderInfoItemLayout orderInfoItemLayout;
            // size is the index of the last item, and a divider follows every item before it.
            // Three items give item, divider, item, divider, item. An empty inner list gives -1
            // and an empty page.
            int size = horiFeatureList.size() - 1;
            for (int i = 0; i < horiFeatureList.size(); i++) {
                EntHome.HoriFeatures features = horiFeatureList.get(i);
                orderInfoItemLayout = new OrderInfoItemLayout(context);
                orderInfoItemLayout.setData(features);
                // Width 0 with weight 1 makes every item on a page take an equal share of the row
                // width.
                orderInfoView.addView(orderInfoItemLayout, orderItemParams);
                orderInfoItemLayouts.add(orderInfoItemLayout);
                if (i < size) {
                    // 添加分割线
                    View spli = new View(context);
                    spli.setBackgroundColor(getResources().getColor(R.color.color_4cffffff));
                    spli.setLayoutParams(orderItemSplitLineParams);
                    orderInfoView.addView(spli);
                }
            }

            linearListViews.add(orderInfoView);
        }


        // Names are collected only after every page is built, so the array follows the same
        // page-then-item order as orderInfoItemLayouts.
        setCompanyAnalysisArr(orderInfoItemLayouts);
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(linearListViews);
        homepageViewPager.setAdapter(adapter);
        // The indicator is configured and bound only when there are at least two pages.
        if (ent_homepage.hori_features.size() > 1) {
            initViewPagerIndicator(pagerIndicator);
            pagerIndicator.setViewPager(homepageViewPager);
        }
    }

    /**
     * 初始化ViewPager的指示器
     */
    private void initViewPagerIndicator(CirclePageIndicator pageIndicator) {

        pageIndicator.setRadius(Utils.dp2pxFloat(getContext(), 3));//每个点的半径大小
        pageIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));//未选中的颜色
        pageIndicator.setFillColor(getResources().getColor(R.color.white)); //选中的颜色
        pageIndicator.setStrokeWidth(0);//每个点的边框宽度
        pageIndicator.setCentered(true);//居中显示
        pageIndicator.setSnap(true);
    }

    /**
     * The array is allocated on the first call and again whenever the list size changes, so it
     * always matches the list.
     */
    private void setCompanyAnalysisArr(List<OrderInfoItemLayout> orderInfoItemLayoutList) {

        if (companyAnalysisArr == null || companyAnalysisArr.length != orderInfoItemLayoutList.size()) {
            companyAnalysisArr = new String[orderInfoItemLayoutList.size()];
        }

        // With no items the array has length 0, so requestCompanyAnalysis then sends nothing.
        if (Utils.isListNotEmpty(orderInfoItemLayoutList)) {
            for (int i = 0; i < orderInfoItemLayoutList.size(); i++) {
                companyAnalysisArr[i] = (orderInfoItemLayoutList.get(i).getFeatures().name);
            }
        }
    }

    public void updateAvatar() {
        // The nickname and avatar come from the ShopConfig singleton, and width_pic is passed as
        // both dimensions of the processed avatar URL.
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(
                ShopConfig.getInstance().getAvatar(), width_pic, width_pic)));
    }

    public void updateHeaderView(HttpInfo resultInfo) {
        // A null result is ignored. Otherwise both ent_info and ent_homepage are read from it.
        if (resultInfo == null) return;
        userBackgroundIV.setImageURI(Uri.parse(
                Utils.qiniuUrlProcess(resultInfo.ent_info.supplier_banner, 200, 150)));
        initHomeViewPager(resultInfo.ent_homepage);
    }

    public void requestCompanyAnalysis(RequestController requestController) {
        // No request is made until initHomeViewPager has produced at least one item. The other two
        // arguments are passed as empty strings.
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) {
            requestController.getCompanyAnalysis("", companyAnalysisArr, "");
        }
    }


    /**
     * 更新企业指标分析
     */
    public void updateCompanyAnalysis(String resultStr) {

        // The progress bar is hidden before parsing, so it is hidden even when the JSON turns out
        // to be malformed.
        loadingProgress.setVisibility(GONE);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultStr);
            // Items are matched by name. An item whose name is missing from the JSON keeps its
            // previous value, and items that share a name all receive the same value.
            for (OrderInfoItemLayout orderInfoItemLayout : orderInfoItemLayouts) {
                String key = orderInfoItemLayout.getFeatures().name;
                if (jsonObject.has(key)) {
                    orderInfoItemLayout.setValue(jsonObject.getString(key));
                }
            }

        } catch (JSONException e) {
            // On malformed JSON only the stack trace is printed, and no item value changes.
            e.printStackTrace();
        }
    }


    public ProgressBar getLoadingProgress() {
        return loadingProgress;
    }

    public MineHeaderView setLoadingProgress(ProgressBar loadingProgress) {
        this.loadingProgress = loadingProgress;
        return this;
    }


    /**
     * 隐藏加载ProgressBar
     */
    public void hideLoadingProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected int getHeaderViewHeight() {
        return super.getHeaderViewHeight();
    }

    public interface onMineHeadViewRefresh {
        void onRefresh();
    }

    @Override
    protected void refresh() {
        // The superclass refresh runs first. The progress bar is then shown, and in this class
        // only updateCompanyAnalysis or hideLoadingProgress hide it again.
        super.refresh();

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        if (onMineHeadViewRefresh != null) {
            onMineHeadViewRefresh.onRefresh();
        }
    }

    public MineHeaderView setOnMineHeadViewRefresh(onMineHeadViewRefresh onMineHeadViewRefresh) {
        this.onMineHeadViewRefresh = onMineHeadViewRefresh;
        return this;
    }

    public onMineHeadViewRefresh getOnMineHeadViewRefresh() {
        return onMineHeadViewRefresh;
    }

    /**
     * Public field that can also be set through setOnMineHeadViewRefresh. refresh skips the
     * callback when it is null.
     */
    public onMineHeadViewRefresh onMineHeadViewRefresh;
}
