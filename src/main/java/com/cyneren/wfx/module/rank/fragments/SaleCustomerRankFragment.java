/*
 * Customer-count leaderboard: it fetches the sale-customer ranking and labels the figures as
 * counts instead of money.
 */
package com.cyneren.wfx.module.rank.fragments;

import android.support.annotation.NonNull;

import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.bean.rank.MyRank;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class SaleCustomerRankFragment extends BaseRankFragment {

    @Override
    protected BaseRecyclerAdapter newAdapter() {
        return new RankAdapter(getActivity());
    }

    @Override
    @NonNull
    protected BaseRankList.ResourceRankDecorator getRankListDecorator(BaseRankList item, int resId) {
        // Podium entries use the customer decorator instead of the base money decorator.
        return new BaseRankList.SaleCustomerRankDecorator(item, resId);
    }

    @Override
    protected void requestData() {
        NetworkRepository.requestSaleCustomer(new BaseRankCallBack());
    }

    @Override
    public void setMyRank(MyRank myRank) {
        // Appends the 个 unit instead of the yuan sign, e.g. 12 becomes "12个".
        this.myRank = myRank.setNinetyDataStr(myRank.ninety_data + "个");
    }
}
