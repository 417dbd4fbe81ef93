/*
 * Shows a team's products inside a message or group context. newInstance packs the team id, name,
 * group id and team type into the arguments, and onCreate reads them back into fields. Those
 * fields feed the MessageProductAdapter, the distributor-only layout change and the search launch.
 * The search bar is off and the tag row is on.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.adapter.MessageProductAdapter;

public class TeamMessageProductFragment extends TeamProductAllFragment {
    public static final int REQUEST_SEARCH_RESULT = 100;

    private String groupId;
    private String teamName;
    private String teamType;

    public static TeamMessageProductFragment newInstance(String teamId, String teamName, String groupId, String teamType)
    {
        TeamMessageProductFragment teamMessageProductFragment = new TeamMessageProductFragment();

        // Arguments go in the same order TeamProductAllFragment.newInstance uses: search hidden,
        // tags shown, the team id in the supplier slot and an empty tag; the three extra keys
        // below must match the ones onCreate reads.
        Bundle bundle = ProductAllFragment.getProductAllBundle(false, true, teamId, "");
        bundle.putString("key_team_name", teamName);
        bundle.putString("key_team_group_id", groupId);
        bundle.putString("team_type", teamType);
        teamMessageProductFragment.setArguments(bundle);
        return teamMessageProductFragment;
    }


    @Override
    protected ProductListAdapter initAdapter() {
        // Swaps the parent's list adapter for one built with the team name and group id read in
        // onCreate.
        return new MessageProductAdapter(getActivity(), teamName, groupId);
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);

        // For distributor teams the tag selector is removed and the list's top margin set to 0, so
        // no gap is left where the selector was; the cast requires the list to sit in a
        // FrameLayout.
        if (teamType.equals("distributor")) {
            tagSelectView.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPullRefreshListView.getLayoutParams();
            layoutParams.topMargin = 0;
            mPullRefreshListView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getArguments().getString("key_team_group_id");
        teamName = getArguments().getString("key_team_name");
        teamType = getArguments().getString("team_type");
    }

    @Override
    protected void onSearchClick() {
        // Passes REQUEST_SEARCH_RESULT as the request code so the host can recognise the result of
        // this search.
        UiHelper.startTeamMessageProductSearchResultActivity(getActivity(), teamId, teamName, groupId, REQUEST_SEARCH_RESULT);
    }


}
