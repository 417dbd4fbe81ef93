/*
 * Shows group-buy lists in four swipeable tabs, with a "创建" action in the title bar. initView
 * styles the tab strip, builds four list fragments in a fixed order, hands them to a ViewPager
 * adapter and then binds the tab layout to that pager. The title-bar action opens a selection
 * screen with REQUEST_GROUP_COMBINATION_SELECT. When that screen, or an edit screen started with
 * REQUEST_GROUP_COMBINATION_EDIT, returns RESULT_OK, every fragment is refreshed. fragmentList is
 * filled in initView and read by refreshAll, so initView must have run before any result arrives.
 */
package com.cyneren.wfx.module.groupCombination;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationViewPagerAdapter;
import com.cyneren.wfx.module.groupCombination.fragments.BaseCombinationListFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationAllFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationEndedFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationNotStartedFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupCombinationActivity extends BaseActivity {

    /**
     * Request code for the selection screen opened from the title bar; onActivityResult matches on
     * it.
     */
    public static final int REQUEST_GROUP_COMBINATION_SELECT = 100;
    /**
     * Request code the list adapters pass when they open the edit screen, so finishing an edit
     * also refreshes these lists.
     */
    public static final int REQUEST_GROUP_COMBINATION_EDIT = 101;

    private BaseSlidingTabLayout tabBarLayout;
    private ViewPager viewPager;

    /**
     * A fragment's index here equals its pager position, and refreshAll relies on that to tell
     * which fragment is visible.
     */
    private List<Fragment> fragmentList;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_group_combination;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("拼团列表");
        setRightTitle("创建");
        // The activity is its own listener, so the click is handled in onClick below.
        tv_bar_right_title.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabBarLayout = (BaseSlidingTabLayout) findViewById(R.id.tabBarLayout);
        // Tab styling: the indicator and the selected title both use color_button, and dividers
        // are transparent so none show.
        tabBarLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(GroupCombinationActivity.this.getResources().getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });


        fragmentList = new ArrayList<>();
        GroupCombinationAllFragment groupCombinationAllFragment = new GroupCombinationAllFragment();
        // The second tab uses the base list fragment class directly rather than a subclass.
        BaseCombinationListFragment inGroupCombinationFragment = new BaseCombinationListFragment();
        GroupCombinationNotStartedFragment groupCombinationNotStartedFragment = new GroupCombinationNotStartedFragment();
        GroupCombinationEndedFragment groupCombinationEndedFragment = new GroupCombinationEndedFragment();
        // The order of these adds fixes the tab order, and refreshAll depends on it.
        fragmentList.add(groupCombinationAllFragment);
        fragmentList.add(inGroupCombinationFragment);
        fragmentList.add(groupCombinationNotStartedFragment);
        fragmentList.add(groupCombinationEndedFragment);

        viewPager.setAdapter(new GroupCombinationViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Binds the tabs only after the pager has its adapter, so the tab strip can be built from
        // the four pages.
        tabBarLayout.setViewPager(viewPager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the select or edit request triggers a reload; a cancelled screen
        // leaves the lists as they are.
        if((requestCode == REQUEST_GROUP_COMBINATION_SELECT
            || requestCode == REQUEST_GROUP_COMBINATION_EDIT)
            && resultCode == RESULT_OK){
            refreshAll();
        }
    }

    /**
     * The cast requires every entry in fragmentList to be a BaseCombinationListFragment. The flag
     * passed to refresh is true only for the visible page: with the pager on position 2, only the
     * third fragment gets true.
     */
    private void refreshAll() {
        for(int i = 0 ; i < fragmentList.size(); i++){
            BaseCombinationListFragment fragment = (BaseCombinationListFragment) fragmentList.get(i);
            fragment.refresh(i == viewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title-bar right text is handled here; all other clicks go just to super.
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                UiHelper.startGroupCombinationSelectActivity(this,REQUEST_GROUP_COMBINATION_SELECT);
                break;
        }
    }
}
