/*
 * Loads one page of products for the category or for everything outside it, and feeds the result
 * into the adapter, the badge count and the list mode. Page 0 replaces the list, later pages
 * append, and the page counter advances after each successful load.
 */
package com.cyneren.wfx.module.product.category;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class CategoryProductFragment extends BaseCategoryFragment {

    private String getRequestTagId(){
        // The list outside the category is requested by the tag id with "_not" appended, so "12"
        // becomes "12_not".
        return isCategory?bean.tag_id:bean.tag_id+"_not";
    }

    @Override
    public void request() {
        NetworkRepository.requestProductList("",shop_id,null,getRequestTagId(),"tag",null,null,mAdapter.getPage(),0,new BaseHttpCallBack<CategoryProduct>(){
            @Override
            public void onResponse(CategoryProduct bean) {
                super.onResponse(bean);
                if (mListener!=null){
                    // Reports the response's count to the activity's badge for this side.
                    mListener.getCount(bean.getCount(),isCategory);
                }
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(bean.getProduct_arr());
                mAdapter.pagePlusOne();
                mListView.onRefreshComplete();
                // A page of 10 or more items enables pull-up for the next page; fewer leaves only
                // pull-down.
                if (bean.getProduct_arr().size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On error only the refresh indicator ends; the page and list stay as they were,
                // so pulling again retries the same page.
                mListView.onRefreshComplete();
            }
        });
    }
}
