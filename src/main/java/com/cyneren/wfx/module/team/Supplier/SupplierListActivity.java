/*
 * Hosts three supplier tabs in a view pager: cooperating, applying and cancelled. It reads the
 * team id from the launching intent and hands it to each fragment. It also acts as the data source
 * for SupplierListAdapter and as the search listener that hides or shows its tab strip and title
 * bar.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.NoScollViewPager;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SupplierListActivity extends BaseActivity implements SupplierListAdapter.SupplierPager,SupplierJoinedFragment.OnSearchBarActionListener {
    public static final String TEAMID = "team_id";
    public static final String SUPPLIERID = "supplier_id";
    private String teamId;
    private NoScollViewPager mViewPager;
    private BaseSlidingTabLayout mSlidingTabLayout;
    private SupplierListAdapter supplierListAdapter;

    /**
     * Each fragment gets the same Bundle, holding teamId under TEAMID. The add order must match
     * getTabs, because the adapter pairs them by index.
     */
    void addFragments() {
        fragments.clear();
        BaseFragment fragment1 = new SupplierJoinedFragment();
        BaseFragment fragment2 = new SupplierApplyFragment();
        BaseFragment fragment3 = new SupplierCancelFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TEAMID, teamId);
        fragment1.setArguments(arguments);
        fragment2.setArguments(arguments);
        fragment3.setArguments(arguments);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_supplier_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // teamId is read before addFragments so the arguments carry it. addFragments runs before
        // setUpPager because the adapter takes the fragments list when it is constructed.
        teamId = getIntent().getStringExtra(TEAMID);
        addFragments();
        setUpPager();
        titleBar = findViewById(R.id.title_bar);
        findViewById(R.id.rl_top_bar_cart).setVisibility(View.VISIBLE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_shopcart);
        ivRight.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
        setTitleRes(R.string.title_suppliers);
        ivRight.setOnClickListener(this);
    }




    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    private List<BaseFragment> fragments = new ArrayList<>();


    @Override
    public String[] getTabs() {
        // There are three titles, in the same order as the fragments. SupplierListAdapter takes
        // its page count from this array.
        return new String[]{"合作中", "申请中", "已取消"};
    }


    void setUpPager() {
        mViewPager = (NoScollViewPager) findViewById(R.id.viewpager);
        supplierListAdapter = new SupplierListAdapter(this, this);
        mViewPager.setAdapter(supplierListAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mSlidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right-hand top bar icon opens a web page whose URL is built from the configured
        // domain plus "/apps/teams/sp/id/" and teamId.
        if(v.getId() == R.id.iv_shopcart) {
            String url = new StringBuffer().append("http://")
                    .append(ShopConfig.getInstance().getYlDomain())
                    .append("/apps/teams/sp/id/")
                    .append(teamId)
                    .toString();

            UiHelper.startYLBaseWebViewActivity(this,url);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Whichever attached fragment implements the back-press listener becomes the handler; here
        // that is SupplierJoinedFragment.
        if(fragment instanceof ActivityOnBackPressedListener) {
            onBackPressedListener = (ActivityOnBackPressedListener) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private View titleBar;
    @Override
    public void onDismissSearch() {
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowSearch() {
        // Hides the tabs and title bar while search is open; onDismissSearch shows them again.
        mSlidingTabLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
    }
}
