/*
 * Loads the current shop's teams, then shows one card per team in a row and swaps that team's
 * BaseMyTeamContentFragment into contentLayout. initView starts the uncached request. On response,
 * getEntityList flattens the owned, managed and joined teams into teamList. initFragment then
 * makes one content fragment per team, initTitle adds the matching cards, and the first team is
 * shown and selected. Card i, fragments.get(i) and teamList.get(i) always refer to the same team.
 */
package com.cyneren.wfx.module.team.ylteam.fragments.myteam;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.CardViewTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MyTeamsFragment extends BaseFragment {

    private LinearLayout radioLinearLayout;
    private CommonNavigator commonNavigator;
    private ImageButton joinOrCreateTeamIB;
    private int teamNum;
    /**
     * Built by initFragment with the same length and order as teamList, and indexed by
     * changeFragment.
     */
    private List<BaseMyTeamContentFragment> fragments;
    private int lastIndex = -1;
    private List<Teams.TeamArrEntity.OwnerEntity> teamList;
    /**
     * The highlighted card, or null before the first selection; it lets a click deselect the
     * previous card.
     */
    private CardViewTitleView lastCardView;
    private IPagerTitleView lastPagerTitleView;


    /**
     * replace removes whatever content fragment is in contentLayout and adds the chosen one, which
     * keeps its arguments because the instance is reused from the list. commitAllowingStateLoss
     * lets the network callback commit even after state is saved, but a change made then may not
     * be restored.
     */
    private void changeFragment(int index) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contentLayout, fragments.get(index));
        fragmentTransaction.commitAllowingStateLoss();
    }


    private CardViewTitleView getTitleCardView(String title, final int index) {
        final CardViewTitleView cardViewTitleView = new CardViewTitleView(getActivity());
        // Cards are 24dp high with a 6dp gap on the right; only the first card gets a 2dp left
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dp2px(getActivity(), 24));
        layoutParams.rightMargin = Utils.dp2px(getActivity(), 6);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (index == 0) {
            layoutParams.leftMargin = Utils.dp2px(getActivity(), 2);
        }
        cardViewTitleView.setLayoutParams(layoutParams);
        cardViewTitleView.getmContentText().setText(title);
        cardViewTitleView.setRadius(Utils.dp2px(getActivity(), 3));
        // Cards are created at runtime, so each one gets a unique generated id.
        cardViewTitleView.setId(View.generateViewId());
        cardViewTitleView.setNormalColor(getResources().getColor(R.color.white));
        cardViewTitleView.setSelectedColor(getResources().getColor(R.color.color_button));
        cardViewTitleView.setTextSelectedColor(getResources().getColor(R.color.white));
        cardViewTitleView.setTextNormalColor(getResources().getColor(R.color.color_333));
        cardViewTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected card again returns early, so the same fragment is not
                // committed twice.
                if (lastCardView == view) return;
                // The old card is deselected before the new one is selected, so exactly one card
                // stays highlighted.
                if (null != lastCardView) {
                    lastCardView.setAsNormal();
                }

                ((CardViewTitleView) view).setAsSelected();
                changeFragment(index);
                lastCardView = (CardViewTitleView) view;
            }
        });

        return cardViewTitleView;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_my_team;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Fetches the team list without cache each time the view is initialized; the cards and
        // content are filled in later by onResponse.
        requestJoinedTeams();
        radioLinearLayout = view.findViewById(R.id.radioLinearLayout);
        joinOrCreateTeamIB = view.findViewById(R.id.joinOrCreateTeamIB);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(TAG, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(TAG, "onResume");
    }

    /**
     * Creates one content fragment per team in teamList order. It must run before changeFragment,
     * which indexes this list.
     */
    private void initFragment() {
        fragments = new ArrayList<>(teamList.size());
        for (int i = 0; i < teamList.size(); i++) {
            BaseMyTeamContentFragment fragment = BaseMyTeamContentFragment.newInstance(teamList.get(i));
            fragments.add(fragment);
        }

    }


    /**
     * Appends one card per team in list order. Each card captures its index i, so tapping it shows
     * fragments.get(i).
     */
    private void initTitle(List<Teams.TeamArrEntity.OwnerEntity> teamList) {


        for (int i = 0; i < teamList.size(); i++) {
            CardViewTitleView cardViewTitleView = getTitleCardView(teamList.get(i).getTeam_name(), i);
            radioLinearLayout.addView(cardViewTitleView);
        }

    }

    private void requestJoinedTeams() {
        String shopId = ShopConfig.getInstance().getShopId();
        NetworkRepository.requestTeamListWithOutCache(shopId, new BaseHttpCallBack<Teams>() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(Teams response) {
                // teamList is assigned first because initFragment reads the field rather than a
                // parameter.
                teamList = getEntityList(response);
                super.onResponse(response);
                initFragment();
                initTitle(teamList);
                if (teamList.isEmpty()) return;
                changeFragment(0);
                // The first card is selected by default to match changeFragment(0). An empty team
                // list returns before this index 0 access.
                lastCardView = (CardViewTitleView) radioLinearLayout.getChildAt(0);
                lastCardView.setAsSelected();
            }
        });

    }

    /**
     * Concatenates the owner, manager and member groups in that order and writes a label into each
     * entity's ownerType; the entities are the response's own objects, so the labels are set on
     * them. For example, 1 owned, 0 managed and 2 joined teams give a list of 3 with the owned
     * team at index 0, which is the one shown first. None of the three group lists may be null.
     */
    public List<Teams.TeamArrEntity.OwnerEntity> getEntityList(Teams teams) {
        List<Teams.TeamArrEntity.OwnerEntity> teamArrEntities = new ArrayList<>();
        for (Teams.TeamArrEntity.OwnerEntity ownerEntity : teams.team_arr.owner) {
            ownerEntity.ownerType = "我创建的团队";
            teamArrEntities.add(ownerEntity);
        }
        for (Teams.TeamArrEntity.OwnerEntity ownerEntity : teams.team_arr.manager) {
            ownerEntity.ownerType = "我管理的团队";
            teamArrEntities.add(ownerEntity);
        }
        for (Teams.TeamArrEntity.OwnerEntity ownerEntity : teams.team_arr.member) {
            ownerEntity.ownerType = "我加入的团队";
            teamArrEntities.add(ownerEntity);
        }
        return teamArrEntities;
    }


}
