/*
 * Shows one team's page: its name and stats views, plus a two-tab ViewPager of child fragments
 * with a MagicIndicator tab strip. newInstance puts the team into the arguments, and onAttach
 * reads it into mTeamData before onCreate and initView, which both use it. initView builds the
 * page list and the pager adapter first, then initTitle, whose navigator reads both. Tab taps move
 * the pager, and pager callbacks are forwarded back to the indicator, so taps and swipes stay in
 * sync.
 */
package com.cyneren.wfx.module.team.ylteam.fragments.myteam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.team.TeamPostFragment;
import com.cyneren.wfx.module.team.ylteam.fragments.TeamNewShopUserFragment;
import com.cyneren.wfx.module.view.widget.TeamContentButtonsView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class BaseMyTeamContentFragment extends BaseFragment {
    private TextView teamSettingsTv;
    private TextView messageTv;
    private TextView messageNumTv;
    private TextView teamNameTv;
    private TextView levelTv;
    private TextView levelValueTv;
    private TextView joinTeamClaimTv;
    private TextView joinTeamClaimValueTv;
    private TextView rankTv;
    private TextView rankValueTv;
    private TextView teamAchievementTv;
    private TextView teamAchievementValueTv;
    private ImageView notificationImage;
    private TextSwitcher notificationTS;
    private TeamContentButtonsView myTeamBenifitBtn;
    private TeamContentButtonsView teamProductsNumBtn;
    private TeamContentButtonsView teamMembersNumBtn;
    private TeamContentButtonsView teamSuppliersNumBtn;
    private ViewPager contentViewPager;
    /**
     * These are built in initView and read by the navigator adapter: the tab count is
     * fragments.size() and the tab text comes from this adapter.
     */
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> fragments;
    private MagicIndicator magicIndicator;
    private SimpleDraweeView teamAvatarImageView;

    /**
     * Set from the arguments in onAttach, and dereferenced by initView, onCreate, onPause,
     * onResume and setUserVisibleHint. Without newInstance, getArguments() is null and onAttach
     * throws.
     */
    private Teams.TeamArrEntity.OwnerEntity mTeamData;
    private String title;


    /**
     * Builds the tab strip. CommonNavigator asks this adapter for the tab count, one indicator and
     * a title view per index, so this has to run after fragments and fragmentPagerAdapter exist.
     */
    private void initTitle() {

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A single-color 2dp underline, with the height converted to pixels for the
                // current display.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0D));
                List<String> colors = new ArrayList<>();
                colors.add("#FF5236");
                linePagerIndicator.setColorList(colors);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_777));
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the indicator's position changes.
                colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                colorTransitionPagerTitleView.setText(fragmentPagerAdapter.getPageTitle(index));
                // index is final so the listener can capture it. A tap only moves the pager; the
                // indicator then follows through the page listener in initView.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }


    /**
     * Stores the team as a Serializable under "teamData", the key onAttach reads back. Arguments
     * are kept by the framework if the fragment is recreated.
     */
    public static BaseMyTeamContentFragment newInstance(Teams.TeamArrEntity.OwnerEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("teamData", data);
        bundle.putBoolean("key_is_loadcache", false);
        BaseMyTeamContentFragment baseMyTeamContentFragment = new BaseMyTeamContentFragment();
        baseMyTeamContentFragment.setArguments(bundle);
        return baseMyTeamContentFragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_myteam_content;
    }

    public Teams.TeamArrEntity.OwnerEntity getTeamData() {
        return mTeamData;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        teamAvatarImageView = view.findViewById(R.id.teamAvatarImageView);
        teamSettingsTv = view.findViewById(R.id.teamSettingsTv);
        messageTv = view.findViewById(R.id.messageTv);
        messageNumTv = view.findViewById(R.id.messageNumTv);
        teamNameTv = view.findViewById(R.id.teamNameTv);
        levelTv = view.findViewById(R.id.levelTv);
        levelValueTv = view.findViewById(R.id.levelValueTv);
        joinTeamClaimTv = view.findViewById(R.id.joinTeamClaimTv);
        joinTeamClaimValueTv = view.findViewById(R.id.joinTeamClaimValueTv);
        rankTv = view.findViewById(R.id.rankTv);
        rankValueTv = view.findViewById(R.id.rankValueTv);
        teamAchievementTv = view.findViewById(R.id.teamAchievementTv);
        teamAchievementValueTv = view.findViewById(R.id.teamAchievementValueTv);
        notificationImage = view.findViewById(R.id.notificationImage);
        notificationTS = view.findViewById(R.id.notificationTS);
        myTeamBenifitBtn = view.findViewById(R.id.myTeamBenifitBtn);
        teamProductsNumBtn = view.findViewById(R.id.teamProductsNumBtn);
        teamMembersNumBtn = view.findViewById(R.id.teamMembersNumBtn);
        teamSuppliersNumBtn = view.findViewById(R.id.teamSuppliersNumBtn);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        contentViewPager = view.findViewById(R.id.contentViewPager);


        // mTeamData is already set here because onAttach runs before the view is created.
        teamNameTv.setText(mTeamData.getTeam_name());
        fragments = new ArrayList<>();
        // Page 0 is the post list for this team's id and page 1 is a TeamNewShopUserFragment. This
        // order must match the titles in TeamTabsPagerAdapter.getPageTitle.
        fragments.add(TeamPostFragment.newInstance(false, mTeamData.getId(), false));
        Logger.error(BaseMyTeamContentFragment.class.getName(), "teamid===>" + mTeamData.getId());
        fragments.add(new TeamNewShopUserFragment());

        // The child fragment manager nests the pages under this fragment, so they go away with it
        // when the parent replaces it.
        fragmentPagerAdapter = new TeamTabsPagerAdapter(getChildFragmentManager(), fragments);
        contentViewPager.setAdapter(fragmentPagerAdapter);

        // Must come after the adapter is set, because the title views call
        // fragmentPagerAdapter.getPageTitle.
        initTitle();

        // Forwards every pager callback to the indicator so the underline and the title colors
        // follow swipes as well as taps.
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate and initView, both of which read mTeamData.
        mTeamData = (Teams.TeamArrEntity.OwnerEntity) getArguments().getSerializable("teamData");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(mTeamData.getTeam_name(), "onCreate");
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.error(mTeamData.getTeam_name(), "onpause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(mTeamData.getTeam_name(), "onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the team name with "visibile" or "invisibile" according to the hint that was just
        // stored.
        Logger.error(getUserVisibleHint() ? mTeamData.getTeam_name() : mTeamData.getTeam_name(), getUserVisibleHint() ? "visibile" : "invisibile");
    }

    /**
     * Serves pages from the shared list by position. FragmentPagerAdapter keeps the pages it has
     * created in the fragment manager, so getItem is only called for a position that does not yet
     * have a page.
     */
    private static class TeamTabsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pageFragments;

        public TeamTabsPagerAdapter(FragmentManager fragmentManager, List<Fragment> pageFragments) {
            super(fragmentManager);
            this.pageFragments = pageFragments;
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 have fixed titles; any other position falls through to the
            // superclass, which returns null.
            switch (position) {
                case 0:
                    return "素材库";

                case 1:
                    return "团队";
            }
            return super.getPageTitle(position);
        }
    }
}
