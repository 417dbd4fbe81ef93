package com.cyneren.wfx.module.team;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * The team's product shelf (团长货架): the team's products (extra "key_team_id") in a
 * TeamProductAllFragment with its title bar and back button.
 */
public class TeamProductAllActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_productall_withfragment;
    }

    @Override
    protected void initView() {
        super.initView();
        String teamId = getIntent().getStringExtra("key_team_id");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.productAllLayout, TeamProductAllFragment.newInstance(true, false, teamId, ""))
                .commit();
    }
}
