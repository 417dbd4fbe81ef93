/*
 * Base for a pull-to-refresh product list page. initView reads the arguments and the shop id, then
 * builds the list, the adapter and the empty view, and calls the subclass's request for the first
 * page. Pull-down resets the adapter's page to zero before requesting again. Pull-up requests
 * again with the page left as it is. The host activity is kept as the count listener when it
 * implements the interface, and the adapter gets whatever listener is held when initView runs.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

public abstract class BaseCategoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    protected ProductCategoryBean bean;
    protected boolean isCategory;
    protected CategoryProductAdapter mAdapter;
    protected String shop_id;
    protected PullToRefreshListView mListView;
    protected CategoryFragmentListener mListener;

    /**
     * 是否为团队内分类
     */
    protected boolean isTeam;
    public static final String ISTEAM="isTeam";
    public static final String ISCATEGORY="isCategory";

    /**
     * The arguments must carry the category bean, because initView reads bean.tag_id right after
     * this; the shop id is read whether or not arguments exist.
     */
    private void getBundle(){
        Bundle bundle=getArguments();
        if(bundle!=null){
            bean = (ProductCategoryBean) bundle.getSerializable(CategoryDetailsActivity.CATEGORYBEAN);
            isCategory=bundle.getBoolean(ISCATEGORY);
            isTeam=bundle.getBoolean(ISTEAM);
        }
        shop_id = ShopConfig.getInstance().getShopId();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_category_product;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getBundle();

        mListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshLV);
        mListView.setOnRefreshListener(this);
        // The adapter keeps the ids, flags and listener held at this moment, so a listener set
        // later does not reach it.
        mAdapter = new CategoryProductAdapter(getActivity(), bean.tag_id, bean.team_id, isCategory, isTeam,mListener);
        mListView.setAdapter(mAdapter);
        View emptyView = DefaultEmptyViewHelper
                .getEmptyView(getActivity(), "暂无商品", R.drawable.empty_product);
        mListView.setEmptyView(emptyView);

        request();
    }

    public abstract void request();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves mListener null, and the request callbacks that check for null
        // then skip the count update.
        if (context instanceof CategoryFragmentListener) {
            mListener = (CategoryFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the page first makes the next response clear the list instead of appending to
        // it.
        mAdapter.setPageZero();
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request();
    }

    /**
     * mListView stays null until initView has run, so a call before then does nothing.
     */
    public void setRefreshing(){
        if (mListView!=null){
            mListView.setRefreshing();
        }
    }
}
