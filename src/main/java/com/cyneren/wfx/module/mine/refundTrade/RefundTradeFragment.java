/*
 * Shows refund orders for one status tab in a pull-to-refresh list and loads them page by page
 * through NetworkRepository.requestRefundTrade. The status comes from the fragment arguments. It
 * picks the adapter's index and is sent with every request. Pulling down resets the adapter's page
 * to zero and reloads, and pulling up requests the current page. A successful response replaces
 * the list when the page is zero and appends otherwise, then advances the page. A host activity
 * that implements RefundTradeListener receives the order count, but only for the refused tab.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;

import okhttp3.Call;

/**
 * 退款订单列表
 */
public class RefundTradeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    public static final String REFUND_TRADE_STATUS = "refund_trade_status";
    /**
     * Null stands for "all": it is the status sent when the arguments carry no value, and
     * getFragmentIndex maps it to 0.
     */
    public static final String TAB_ALL = null;
    public static final String TAB_APPLY = "apply";
    public static final String TAB_REFUSED = "refused";
    public static final String TAB_REFUNDED = "refunded";
    public static final String TAB_CLOSED = "closed";
    private RefundTradeAdapter mAdapter;
    private PullToRefreshListView mListView;
    private String status;

    private RefundTradeListener mListener;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_refund_trade;
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString(REFUND_TRADE_STATUS);
        }
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Must run before the adapter is created, because getFragmentIndex reads the status it
        // fills in.
        getBundle();
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshLV);
        mListView.setOnRefreshListener(this);
        mAdapter = new RefundTradeAdapter(getActivity(), getFragmentIndex());
        mListView.setAdapter(mAdapter);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无数据", 0);
        mListView.setEmptyView(emptyView);
        request();
    }

    /**
     * Constants are compared with equals on the constant side, so a null status falls through to
     * 0; for example "refused" gives 2 and any unknown string gives 0.
     */
    private int getFragmentIndex() {
        if (TAB_APPLY.equals(status)) {
            return 1;
        } else if (TAB_REFUSED.equals(status)) {
            return 2;
        } else if (TAB_REFUNDED.equals(status)) {
            return 3;
        } else if (TAB_CLOSED.equals(status)) {
            return 4;
        } else
            return 0;
    }


    private void request() {
        NetworkRepository.requestRefundTrade(status, mAdapter.getPage(), new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onResponse(RefundTradeBean response) {
                super.onResponse(response);
                disMissLoadingDiaLog();
                // A zero page means a fresh load (first open or pull-down), so old rows are
                // dropped before the new ones are added.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.getTrade_arr());
                mAdapter.pagePlusOne();
                mListView.onRefreshComplete();
                // A full page of 10 or more rows enables pull-up for the next page, while for
                // example 7 rows leaves only pull-down, so a short page is treated as the last
                // one.
                mListView.setMode(response.getTrade_arr().size() >= 10 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                // Only the refused tab reports the server count, tagged with index 2.
                if (TAB_REFUSED.equals(status) && mListener != null) {
                    mListener.getApplyCount(2, response.getCount());
                }
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog opens before every request and is dismissed in both
                // onResponse and onError.
                LoadingDialogManager.getInstance().show("", getActivity());
            }

            @Override
            public void onError(Call request, Exception e) {
                super.onError(request, e);
                disMissLoadingDiaLog();
                // The pull indicator is stopped, but the page is not advanced, so the next pull-up
                // asks for the same page again.
                mListView.onRefreshComplete();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements it and is cleared in onDetach, so
        // callbacks check for null.
        if (context instanceof RefundTradeListener) {
            mListener = (RefundTradeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        // There is no reset here, so the request uses the page left by the last successful
        // response.
        request();
    }

    public void onRefresh() {
        // onRefresh is public and may run before initView has built the adapter; in that case it
        // does nothing.
        if (mAdapter != null) {
            mAdapter.setPageZero();
            request();
        }
    }

}
