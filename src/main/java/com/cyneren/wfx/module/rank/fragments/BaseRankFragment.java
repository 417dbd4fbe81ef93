/*
 * Shows one leaderboard: it inflates the rank layout, builds a subclass-supplied adapter and then
 * asks the subclass to fire its request. The request's BaseRankCallBack splits the returned
 * ranking between a three-slot podium header and the scrolling list. Subclasses choose the
 * request, the adapter, the podium decorator and how the user's own figure is formatted. The host
 * sets rankBy and position through the chained setters before the view is built, because initView
 * reads rankBy and the callback reports position. After each response the user's own rank is sent
 * to the host context if that context implements OnRefreshMyRankListener.
 */
package com.cyneren.wfx.module.rank.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.bean.rank.MyRank;
import com.cyneren.wfx.bean.rank.Rank;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.RankHeaderItemView;

import java.util.List;

import okhttp3.Call;

public abstract class BaseRankFragment extends BaseFragment {
    protected TextView firstTv;
    protected TextView fourthTv;
    protected TextView secondTv;
    protected TextView thirdTv;
    protected PullToRefreshRecyclerView pullToRefreshRCV;
    protected BaseRecyclerAdapter<BaseRankList> adapter;
    protected MyRank myRank;
    /**
     * Passed unchanged to the listener along with the user's rank; set through setPosition.
     */
    protected int position;
    /**
     * Label shown in the third header column; it must be set before initView runs, or the column
     * is left empty.
     */
    protected String rankBy;
    private RankHeaderItemView rankHeaderItemLeft;
    private RankHeaderItemView rankHeaderItemMiddle;
    private RankHeaderItemView rankHeaderItemRight;
    /**
     * Stays null unless the attaching context implements the interface.
     */
    protected OnRefreshMyRankListener onRefreshMyRankListener;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initView(View mainview) {
        super.initView(mainview);

        firstTv = (TextView) mainview.findViewById(R.id.firstImage);
        secondTv = (TextView) mainview.findViewById(R.id.secondTv);
        thirdTv = (TextView) mainview.findViewById(R.id.thirdTv);
        fourthTv = (TextView) mainview.findViewById(R.id.fourthTv);
        pullToRefreshRCV = (PullToRefreshRecyclerView) mainview.findViewById(R.id.pullToRefreshRCV);
        rankHeaderItemMiddle = (RankHeaderItemView) mainview.findViewById(R.id.rankHeaderItemMiddle);
        rankHeaderItemLeft = (RankHeaderItemView) mainview.findViewById(R.id.rankHeaderItemLeft);
        rankHeaderItemRight = (RankHeaderItemView) mainview.findViewById(R.id.rankHeaderItemRight);
        // The adapter must exist before requestData runs, because the response handler appends
        // rows into it.
        adapter = newAdapter();
        pullToRefreshRCV.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullToRefreshRCV.setAdapter(adapter);
        thirdTv.setText(rankBy);

        // Pull gestures are turned off, so data is loaded once, from initView.
        pullToRefreshRCV.setMode(PullToRefreshBase.Mode.DISABLED);
        requestData();
    }

    protected abstract BaseRecyclerAdapter newAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  OnRefreshMyRankListener) {
            onRefreshMyRankListener = (OnRefreshMyRankListener) context;
        }
    }

    public MyRank getMyRank() {
        return myRank;
    }

    public void setMyRank(MyRank myRank) {
        // Formats the figure as a yuan amount, e.g. 350 becomes "¥350"; subclasses override this
        // with their own unit. A null myRank throws NullPointerException here.
        this.myRank = myRank.setNinetyDataStr("¥" + myRank.ninety_data);
    }

    public BaseRankFragment setPosition(int position) {
        this.position = position;
        return this;
    }

    public BaseRankFragment setRankBy(String rankBy) {
        this.rankBy = rankBy;
        return this;
    }

    /**
     * Wraps a podium entry with its medal drawable; the default formats it as money, and
     * subclasses return their own decorator.
     */
    @NonNull
    protected BaseRankList.ResourceRankDecorator getRankListDecorator(BaseRankList item, int resId) {
        return new BaseRankList.RMBRankDecorator(item, resId);
    }

    protected abstract void requestData();

    /**
     * Response handler used by every subclass; as an inner class it writes straight into this
     * fragment's header views, adapter and myRank, and wraps the request in the loading dialog.
     */
    public class BaseRankCallBack extends BaseHttpCallBack<Rank> {
        @Override
        public void onResponse(Rank response) {
            super.onResponse(response);

            // The first three entries go to the podium header, the rest to the list
            if (response.list.size() >= 3) {
                // Rank 1 goes to the middle slot, rank 2 to the left and rank 3 to the right.
                BaseRankList baseRankList = response.list.get(0);
                BaseRankList.ResourceRankDecorator rankListDecorator0 = getRankListDecorator(baseRankList, R.drawable.icon_rank_lv_first);
                rankHeaderItemMiddle.setup(rankListDecorator0);

                baseRankList = response.list.get(1);
                BaseRankList.ResourceRankDecorator rankListDecorator1 = getRankListDecorator(baseRankList, R.drawable.icon_rank_lv_second);
                rankHeaderItemLeft.setup(rankListDecorator1);

                baseRankList = response.list.get(2);
                BaseRankList.ResourceRankDecorator rankListDecorator2 = getRankListDecorator(baseRankList, R.drawable.icon_rank_lv_third);
                rankHeaderItemRight.setup(rankListDecorator2);

                // A list of 10 entries adds entries 3 to 9 as seven rows. With fewer than three
                // entries neither the podium nor the rows are filled.
                List<BaseRankList> list = response.list.subList(3, response.list.size());
                adapter.addAll(list);
            }
            // The user's own rank is applied even when the list was too short for the podium.
            MyRank my_rank = response.my_rank;
            setMyRank(my_rank);
            if (onRefreshMyRankListener != null) {
                // Reads back the value formatted by setMyRank, so a subclass's unit reaches the
                // host.
                onRefreshMyRankListener.onRefreshMyRank(getMyRank(), position);
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        @Override
        public void onBefore(OkHttpRequest request) {
            super.onBefore(request);
            // Paired with the dismissal in onAfter, so the dialog covers the whole request.
            showLoadingDialog();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            disMissLoadingDiaLog();
        }
    }

    /**
     * Implemented by the host context to receive each fragment's own-rank figure together with
     * that fragment's position.
     */
    public interface OnRefreshMyRankListener {
        void onRefreshMyRank(MyRank myRank, int position);
    }
}
