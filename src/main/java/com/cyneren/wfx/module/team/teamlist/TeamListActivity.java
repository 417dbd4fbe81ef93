/*
 * Hosts the team list as a standalone screen by placing a TeamListMainFragment into contentLayout.
 * Setting the back-title flag makes that fragment show a back title, and tapping it finishes this
 * activity.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 查看所属团队
 */

public class TeamListActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_list;
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = new TeamListMainFragment();
        // The fragment reads getArguments in initView, so this bundle has to be set before the
        // transaction commits.
        Bundle bundle = new Bundle();
        bundle.putBoolean(TeamListMainFragment.KEY_SHOW_TITLE_BACK,true);
        f.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentLayout,f);
        ft.commit();
    }
}
