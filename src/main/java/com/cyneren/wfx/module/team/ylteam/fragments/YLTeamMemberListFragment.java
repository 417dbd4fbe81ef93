/*
 * Supplies the member-list layout and, in initView, keeps references to its pull-to-refresh list
 * and its tag selector in fields.
 */
package com.cyneren.wfx.module.team.ylteam.fragments;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.tagselector.views.TagSelectView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseFragment;

public class YLTeamMemberListFragment extends BaseFragment {
    private PullToRefreshRecyclerView pullToRefreshRCV;
    private TagSelectView tagSelectView;

    /**
     * Returns the layout resource for this fragment's content.
     */
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_yl_memberlist;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pullToRefreshRCV = view.findViewById(R.id.pullToRefreshRCV);
        tagSelectView = view.findViewById(R.id.tagSelectView);
    }
}
