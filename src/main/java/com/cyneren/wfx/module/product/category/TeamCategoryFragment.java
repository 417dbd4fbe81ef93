/*
 * Loads pages of team products for one category tab. The category's tag_id acts as an include
 * filter when isCategory is set and as an exclude filter otherwise. Each response reports the
 * total to the listener, replaces the rows on page 0 or appends them on later pages, then advances
 * the page.
 */
package com.cyneren.wfx.module.product.category;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSONArray;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class TeamCategoryFragment extends BaseCategoryFragment {

    /**
     * @return 获取请求网络的实体Bean
     */
    private ProductListOrSearchBean getProductListOrSearchBean() {
        // Fills the request from state held by BaseCategoryFragment: shop_id, the category bean,
        // and the adapter's current page.
        ProductListOrSearchBean bean = new ProductListOrSearchBean();
        bean.shop_id = shop_id;
        bean.fromsource = "team";
        bean.team_id = this.bean.team_id;
        bean.page = mAdapter.getPage();
        // The tag id is wrapped in a one-element JSON array. Only one of tp_tag_id_arr and
        // tp_tag_id_arr_not is set, chosen by isCategory.
        JSONArray tpTagIdArr = new JSONArray();
        tpTagIdArr.add(this.bean.tag_id);
        if (isCategory) {
            bean.tp_tag_id_arr = tpTagIdArr.toJSONString();
        } else {
            bean.tp_tag_id_arr_not = tpTagIdArr.toJSONString();
        }
        return bean;
    }


    @Override
    public void request() {
        NetworkRepository.requestProductList(getProductListOrSearchBean(), new BaseHttpCallBack<CategoryProduct>() {
            @Override
            public void onResponse(CategoryProduct response) {
                super.onResponse(response);
                if (mListener != null) {
                    mListener.getCount(response.getCount(), isCategory);
                }
                // Page 0 means a fresh load, so old rows are cleared before adding; later pages
                // append.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.getProduct_arr());
                mAdapter.pagePlusOne();
                mListView.onRefreshComplete();
                // Ten or more items enable pull-up loading of the next page as well as pull-down
                // refresh. For example, 10 items gives BOTH and 7 items gives PULL_FROM_START
                // only.
                if (response.getProduct_arr().size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Ends the refresh indicator on failure; the page is not advanced, so the next
                // request asks for the same page.
                mListView.onRefreshComplete();
            }
        });


    }
}
