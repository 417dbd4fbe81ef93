/*
 * Sales-amount leaderboard: it fetches the sale-power ranking and keeps the base money decorator
 * and the base yuan format for the user's own figure. Its row adapter adds a yuan sign to each
 * score.
 */
package com.cyneren.wfx.module.rank.fragments;

import android.content.Context;

import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SalePowerFragment extends BaseRankFragment {

    @Override
    protected BaseRecyclerAdapter newAdapter() {
        // The adapter starts with null data; rows are added later by the response handler's
        // addAll.
        return new Adapter(getActivity(), null);
    }

    @Override
    protected void requestData() {
        NetworkRepository.requestSalePower(new BaseRankCallBack());
    }

    /**
     * Only the score column differs from RankAdapter: a value of 980 shows "¥980".
     */
    public class Adapter extends RankAdapter {
        public Adapter(Context context) {
            super(context);
        }

        public Adapter(Context context, List<BaseRankList> data) {
            super(context, data);
        }

        @Override
        protected String getThirdTvText(BaseRankList item) {
            return "¥" + String.valueOf(item.getNinety_data());
        }
    }
}
