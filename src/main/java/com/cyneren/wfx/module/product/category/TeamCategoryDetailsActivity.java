/*
 * Shows one team product category with two tabs of team products: those in the category and those
 * not in it. Each tab is a TeamCategoryFragment given the category bean and an isCategory flag.
 * The fragments report counts through CategoryFragmentListener: getCount sets a tab's total, while
 * plusCount and minusCount move one product between the two totals and animate the tab labels.
 * Tapping the category name opens an editor, and result code 303 renames the held bean. Back
 * returns the bean, with its current count and name, under result code 57.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.AnimSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.VerticalScrollTextSwitcher;

import java.util.ArrayList;
import java.util.List;

public class TeamCategoryDetailsActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager, ViewPager.OnPageChangeListener, CategoryFragmentListener {
    private AnimSlidingTabLayout slidingTabLayout;
    private BaseSlidingTabAdapter adapter;
    /**
     * Result code set on back so the caller knows the "category_bean" extra holds the updated
     * bean.
     */
    public static final int RESULT_CATEGORY = 57;
    /**
     * Replaced by getIntentDate in initView; this initial instance is not the one used.
     */
    private ProductCategoryBean bean = new ProductCategoryBean();
    public static final String CATEGORYBEAN = "category_bean";
    /**
     * Total shown on the second tab. It stays 0 until that tab's fragment reports a count.
     */
    private int nonCategoryCount;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_category_details;
    }


    @Override
    protected void initView() {
        super.initView();

        tv_bar_title.setText("分类详情");
        // getIntentDate must run before addFragments because the fragment bundles are filled from
        // bean.
        getIntentDate();
        addFragments();
        tv_category = (TextView) findViewById(R.id.tv_category);
        slidingTabLayout = (AnimSlidingTabLayout) findViewById(R.id.sliding_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new BaseSlidingTabAdapter(this, this);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(this);
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        // The activity is the click listener; onClick handles tv_category and passes every click
        // to super first.
        tv_bar_right_title.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        String name = bean.name;
        if (name != null) {
            tv_category.setText(name);
        }
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        // Sends back the bean held here, including any name and tag_id edits and the latest
        // bp_count.
        mIntent.putExtra(CATEGORYBEAN, bean);
        setResult(RESULT_CATEGORY, mIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_category:
                // Passes the current name, tag_id and team_id to the editor under request code
                // 301.
                UiHelper.startEditTeamProductCategory(this, bean.name, bean.tag_id, bean.team_id, 301);
                break;

        }
    }

    private TextView tv_category;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 303 with non-null data is handled, whatever the request code. Only
        // tag_id and name are copied, so bp_count and team_id stay as they were.
        if (resultCode == 303 && data != null) {
            ProductCategoryBean productCategoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
            if (productCategoryBean != null) {
                tv_category.setText(productCategoryBean.name);
                bean.tag_id = productCategoryBean.tag_id;
                bean.name = productCategoryBean.name;
            }
        }
    }

    private void getIntentDate() {
        bean = (ProductCategoryBean) getIntent().getSerializableExtra(CATEGORYBEAN);
        if (bean == null) {
            bean = new ProductCategoryBean();
        }
    }

    /**
     * 修改文字展示动画
     *
     * @param isAnim   是否需要动画
     * @param oldAnim  原来的数字变更成功后的动画效果
     * @param nextAnim 新的数字的动画效果
     */
    private void setSlidingTabLayoutTexts(boolean isAnim, VerticalScrollTextSwitcher.AnimType oldAnim, VerticalScrollTextSwitcher.AnimType nextAnim) {
        // Tab 0 shows bean.bp_count and tab 1 shows nonCategoryCount, each turned into a string.
        slidingTabLayout.setAnimText(0, bean.bp_count + "", isAnim, oldAnim);
        slidingTabLayout.setAnimText(1, nonCategoryCount + "", isAnim, nextAnim);
    }

    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * 添加展示商品的fragment
     */
    void addFragments() {
        // The two bundles differ only in isCategory: true for products in this category and false
        // for the rest. Both set isTeam to true.
        TeamCategoryFragment fragment1 = new TeamCategoryFragment();
        TeamCategoryFragment fragment2 = new TeamCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_bean", bean);
        bundle.putBoolean("isCategory", true);
        bundle.putBoolean("isTeam", true);
        fragment1.setArguments(bundle);
        bundle = new Bundle();
        bundle.putSerializable("category_bean", bean);
        bundle.putBoolean("isCategory", false);
        bundle.putBoolean("isTeam", true);
        fragment2.setArguments(bundle);
        fragments.add(fragment1);
        fragments.add(fragment2);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        return new String[]{"本分类商品", "非本分类商品"};
    }

    /**
     * 增加数量
     */
    @Override
    public void plusCount() {
        // Moves one product into the category. For example, totals 5 and 12 become 6 and 11, with
        // the first label animating up and the second down.
        bean.bp_count += 1;
        nonCategoryCount--;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.UP, VerticalScrollTextSwitcher.AnimType.DOWN);
    }

    /**
     * 减少数量
     */
    @Override
    public void minusCount() {
        // Reverse of plusCount. For example, totals 6 and 11 become 5 and 12, with the animations
        // swapped.
        bean.bp_count -= 1;
        nonCategoryCount++;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.DOWN, VerticalScrollTextSwitcher.AnimType.UP);
    }

    @Override
    public void getCount(int count, boolean isCategory) {
        // isCategory picks which tab's total the reported count replaces; both labels then fade to
        // their values.
        if (isCategory) {
            bean.bp_count = count;
        } else {
            nonCategoryCount = count;
        }
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.ALPHA, VerticalScrollTextSwitcher.AnimType.ALPHA);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reapplies the tab colours on each page change, then refreshes the fragment at the
        // selected position. The cast relies on the adapter's fragments being BaseCategoryFragment
        // instances, as the TeamCategoryFragments added here are.
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        ((BaseCategoryFragment) adapter.getCurrentFragment(i)).setRefreshing();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
