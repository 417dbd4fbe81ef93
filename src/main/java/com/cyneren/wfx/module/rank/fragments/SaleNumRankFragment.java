/*
 * Item-count leaderboard: it fetches the sale-number ranking and labels the figures as piece
 * counts instead of money.
 */
package com.cyneren.wfx.module.rank.fragments;

import android.support.annotation.NonNull;

import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.bean.rank.MyRank;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class SaleNumRankFragment extends BaseRankFragment {

    @Override
    protected BaseRecyclerAdapter newAdapter() {
        return new RankAdapter(getActivity());
    }

    @Override
    @NonNull
    protected BaseRankList.ResourceRankDecorator getRankListDecorator(BaseRankList item, int resId) {
        // Podium entries use the sale-number decorator instead of the base money decorator.
        return new BaseRankList.SaleNumRankDecorator(item, resId);
    }

    @Override
    protected void requestData() {
        NetworkRepository.requestSaleNum(new BaseRankCallBack());
    }

    @Override
    public void setMyRank(MyRank myRank) {
        // Appends the 件 unit instead of the yuan sign, e.g. 40 becomes "40件".
        this.myRank = myRank.setNinetyDataStr(myRank.ninety_data + "件");
    }
}
