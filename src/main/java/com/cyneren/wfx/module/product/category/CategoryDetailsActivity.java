/*
 * Shows one category's products on two tabs, the products in it and those not in it. Each tab is a
 * CategoryProductFragment built from the same bean, with the isCategory flag set either way. The
 * fragments report totals through getCount and moves through minusCount and plusCount, which keep
 * the two tab badges in step. Tapping the category name opens the tag editor, and a returned edit
 * copies the new name and tag id into the bean. Going back hands the bean to the caller under
 * RESULT_CATEGORY.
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
import com.cyneren.wfx.module.view.widget.VerticalScrollTextSwitcher.AnimType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情
 */
public class CategoryDetailsActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager, ViewPager.OnPageChangeListener, CategoryFragmentListener {
    public static final String CATEGORYBEAN = "category_bean";
    public static final int RESULT_CATEGORY = 0x39;

    private ProductCategoryBean bean = new ProductCategoryBean();
    private TextView tv_category;
    private AnimSlidingTabLayout slidingTabLayout;
    /**
     * Starts at 0 until the second tab reports its count, then moves by one with each add or
     * remove.
     */
    private int nonCategoryCount;//非本分类商品个数

    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseSlidingTabAdapter adapter;

    /**
     * Falls back to an empty bean so later field reads do not hit null; its name and ids are then
     * left at their defaults.
     */
    private void getIntentDate() {
        bean = (ProductCategoryBean) getIntent().getSerializableExtra(CATEGORYBEAN);
        if (bean == null) {
            bean = new ProductCategoryBean();
        }
    }

    /**
     * Tab 0 always shows the category count and tab 1 the rest; separate anim types let a move
     * animate the two numbers in opposite directions.
     */
    private void setSlidingTabLayoutTexts(boolean isAnim, AnimType animType1, AnimType animType2) {
        slidingTabLayout.setAnimText(0, "" + bean.bp_count, isAnim, animType1);
        slidingTabLayout.setAnimText(1, "" + nonCategoryCount, isAnim, animType2);
    }

    /**
     * Both fragments get the same bean, and only isCategory differs; isTeam is false for both, so
     * their adapters use the non-team edit request.
     */
    void addFragments() {

        BaseFragment fragment1 = new CategoryProductFragment();
        BaseFragment fragment2 = new CategoryProductFragment();
        Bundle bundle1=new Bundle();
        bundle1.putSerializable(CATEGORYBEAN, bean);
        bundle1.putBoolean(BaseCategoryFragment.ISCATEGORY,true);
        bundle1.putBoolean(BaseCategoryFragment.ISTEAM,false);
        fragment1.setArguments(bundle1);
        Bundle bundle2=new Bundle();
        bundle2.putSerializable(CATEGORYBEAN, bean);
        bundle2.putBoolean(BaseCategoryFragment.ISCATEGORY,false);
        bundle2.putBoolean(BaseCategoryFragment.ISTEAM,false);
        fragment2.setArguments(bundle2);
        fragments.add(fragment1);
        fragments.add(fragment2);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_category_details;
    }

    @Override
    public void getCount(int count, boolean isCategory) {
        // Each fragment reports the count from its response, and the flag picks which badge to
        // update; both badges are then redrawn with a fade.
        if (isCategory) {
            bean.bp_count = count;
        } else {
            nonCategoryCount = count;
        }
        setSlidingTabLayoutTexts(true, AnimType.ALPHA, AnimType.ALPHA);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        return new String[]{"本分类商品", "非本分类商品"};
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("分类详情");
        // The intent must be read before addFragments, because the fragment bundles need the bean.
        getIntentDate();
        addFragments();

        tv_category = (TextView) findViewById(R.id.tv_category);

        slidingTabLayout = (AnimSlidingTabLayout) findViewById(R.id.sliding_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_container);
        // The adapter takes this activity as its pager, so it reads getFragments and getTabs from
        // here; addFragments has already filled the list.
        adapter = new BaseSlidingTabAdapter(this, this);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(this);
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);

        tv_bar_right_title.setOnClickListener(this);
        tv_category.setOnClickListener(this);

        // A bean without a name keeps the text from the layout.
        if (bean.name != null) {
            tv_category.setText(bean.name);
        }
    }

    @Override
    public void minusCount() {
        // Called when a product leaves the category; for example, counts 5 and 3 become 4 and 4,
        // with the first badge sliding down and the second up.
        bean.bp_count -= 1;
        nonCategoryCount += 1;
        setSlidingTabLayoutTexts(true, AnimType.DOWN, AnimType.UP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code only, so any request that returns the edit result code
        // updates the name.
        switch (resultCode) {
            case EditProductTagActivity.RESULT_CODE_EDIT_PRODUCT_CATEGORY:
                if (data != null) {
                    // This local bean shadows the field; only tag_id and name are copied into the
                    // field, so bp_count is kept.
                    ProductCategoryBean bean = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    if (bean != null) {
                        tv_category.setText(bean.name);
                        this.bean.tag_id = bean.tag_id;
                        this.bean.name = bean.name;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The bean goes back with the edited name and id and the current count, whether or not
        // anything changed.
        intent.putExtra(CATEGORYBEAN, bean);
        setResult(RESULT_CATEGORY, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_category:
                // Opens the editor with the current name and id; the result returns through
                // onActivityResult.
                UiHelper.startEditProductTag(this, bean.name, bean.tag_id, EditProductTagActivity.REQUEST_CODE_EDIT_PRODUCT_CATEGORY);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        // The cast holds because addFragments only adds CategoryProductFragment pages.
        BaseCategoryFragment fragment= (BaseCategoryFragment) adapter.getCurrentFragment(position);
        // Refreshes the selected tab, so its list and count reflect moves made on the other tab.
        fragment.setRefreshing();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void plusCount() {
        // Mirror of minusCount; for example, counts 4 and 4 become 5 and 3.
        bean.bp_count += 1;
        nonCategoryCount -= 1;
        setSlidingTabLayoutTexts(true, AnimType.UP, AnimType.DOWN);
    }
}
