/*
 * Reuses the team product search and changes only two hooks. It reads two more extras, then swaps
 * in an adapter that knows the team name and chat group.
 */
package com.cyneren.wfx.module.search;

import com.cyneren.wfx.module.view.adapter.MessageProductAdapter;

/**
 * Search in a team's products to send one into the team chat (extras "key_team_id",
 * "key_team_name", "key_team_group_id"): a picked product goes back to the caller as RESULT_OK
 * by the MessageProductAdapter.
 */
public class TeamMessageProductSearchResultActivity extends TeamProductSearchResultActivity {
    private String teamName;
    private String groupId;

    @Override
    protected void initIntentParams() {
        // The parent's extras are read first, then the two this page adds.
        super.initIntentParams();
        teamName = getIntent().getStringExtra("key_team_name");
        groupId = getIntent().getStringExtra("key_team_group_id");
    }

    @Override
    protected void initAdapter() {
        // teamName and groupId are already read here, because initIntentParams sets them.
        mAdapter = new MessageProductAdapter(this, teamName, groupId);
    }
}
