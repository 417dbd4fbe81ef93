/*
 * Builds the "my team" screen, which has a title bar, a ViewPager with two team pages joined to a
 * sliding tab strip, and an optional bottom banner. ShopConfig decides most of what shows. The
 * right button appears only for a user with the exact tag t_unprotected. Its label and action
 * depend on isSeed: it either opens the create-team web page or starts MyTeamSearchActivity. The
 * banner needs a tag containing t_unprotected and banner ad info with a non-empty url. The
 * KEY_SHOW_TITLE_BACK argument controls the back title. The status bar spacer shows only when the
 * host is PlatformMainActivity.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队
 */

public class TeamListMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key read in initView. When true, a back title is shown that finishes the host
     * activity; when false or absent, it is hidden.
     */
    public static final String KEY_SHOW_TITLE_BACK = "key_show_title_back";

    protected TextView tv_bar_right_title,tv_bar_title;
    private BaseSlidingTabLayout slidingTabLayout;
    private View statusHeightLL;
    private String tagMark;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_team_listmain;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        slidingTabLayout = (BaseSlidingTabLayout) view.findViewById(R.id.slidingTabLayout);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.teamListViewPager);
        // Uses the child fragment manager because the pages live inside this fragment.
        mViewPager.setAdapter(new TeamListViewPagerAdapter(getChildFragmentManager(),getFragments()));
        slidingTabLayout.setViewPager(mViewPager);
        tv_bar_right_title = (TextView) view.findViewById(R.id.tv_bar_right_title);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("我的团队");
        TextView tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        // getArguments must not be null here, so every host has to set a bundle, as
        // TeamListActivity does.
        boolean showBackTitle = getArguments().getBoolean(KEY_SHOW_TITLE_BACK);
        if(!showBackTitle){
            tv_back_title.setVisibility(View.GONE);
        }else{
            tv_back_title.setOnClickListener(this);
        }
        if(isShowRightButton()){
            tv_bar_right_title.setVisibility(View.VISIBLE);
        }else{
            tv_bar_right_title.setVisibility(View.GONE);
        }
        // onClick checks isSeed again at tap time, so the label and the action follow the same
        // setting.
        tv_bar_right_title.setText(ShopConfig.getInstance().isSeed()?"我要开团":"搜索");
        tv_bar_right_title.setOnClickListener(this);
        setUpTabColor();

        statusHeightLL = view.findViewById(R.id.statusHeightLL);
        if (getActivity() instanceof PlatformMainActivity) {
            statusHeightLL.setVisibility(View.VISIBLE);
        }else{
            statusHeightLL.setVisibility(View.GONE);
        }


        // 广告行
        final ArrayList<String> tags = ShopConfig.getInstance().getUserTags();
        // Joins the tags with a trailing comma; for example, [a, t_unprotected] becomes
        // "a,t_unprotected,". With no tags, tagMark stays null and the banner check fails.
        if (Utils.isListNotEmpty(tags)) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag).append(",");
            }
            tagMark = sb.toString();
        }
        View llBanner = view.findViewById(R.id.ll_bottom_ad);
        // contains is a substring test on the joined tags, while isShowRightButton needs an exact
        // tag match. The banner info is parsed only when it is not an empty string.
        if (tagMark != null && tagMark.contains("t_unprotected") && !"".equals(ShopConfig.getInstance().getBannerAdInfo())) {
            JSONObject bannerInfo = JSON.parseObject(ShopConfig.getInstance().getBannerAdInfo());
            // Declared final so the click listener below can capture it.
            final String url = bannerInfo.getString("url");
            if (url != null && !"".equals(url)) {
                // If any check fails, the banner keeps whatever visibility the layout declares.
                llBanner.setVisibility(View.VISIBLE);
                TextView adTextView = (TextView) view.findViewById(R.id.tv_ad_slogan);
                adTextView.setText(bannerInfo.getString("slogan"));
                llBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.startYLBaseWebViewActivity(getActivity(),
                                UiHelper.getWebViewActIntent(getActivity(), url, false));
                    }
                });
            }
        }
    }

    /**
     * The order of this list is the order of the tabs: all teams first, then applied teams.
     */
    private List<TeamListBaseFragment> getFragments() {
        List<TeamListBaseFragment> teamListBaseFragments = new ArrayList<>();
        teamListBaseFragments.add(new TeamListBaseFragment());
        teamListBaseFragments.add(new ApplyingTeamListFragment());
        return teamListBaseFragments;
    }

    /**
     * Returns true on the first exact match and false for an empty list.
     */
    private boolean isShowRightButton(){
        List<String> tags = ShopConfig.getInstance().getUserTags();
        for(String tag : tags){
            if(tag.equals("t_unprotected")){
                return true;
            }
        }
        return false;
    }

    private void onCreateTeam(){
        UiHelper.startYLBaseWebViewActivity(getActivity(),Constants.getCreateTeamUrl(),false);
    }

    private void onStartSearch() {
        Intent searchIntent = new Intent(getActivity(), MyTeamSearchActivity.class);
        startActivity(searchIntent);
    }

    /**
     * Only the right title and, when shown, the back title register this listener, so other ids
     * never reach it.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.tv_bar_right_title:
                if(ShopConfig.getInstance().isSeed()){
                    onCreateTeam();
                }else{
                    onStartSearch();
                }
                break;
            case R.id.tv_back_title:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(),true);
    }

    /**
     * The divider is transparent. The indicator and the selected title both use the skin's
     * color_button, the same for every tab position.
     */
    void setUpTabColor() {

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);//分隔线的颜色
            }

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });

    }
}
