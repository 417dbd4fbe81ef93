/*
 * Lists the team's suppliers whose applications are pending, loading them a page at a time into a
 * pull-to-refresh list. initView wires the list, adapter and empty view, then calls initData,
 * which resets the adapter's page to zero and requests the "apply" list. Pull-down repeats that
 * reset, and pull-up requests whatever page the adapter holds. The page counter lives in the
 * adapter and moves forward only when a response arrives.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

/**
 * 申请中
 * 
 */
public class SupplierApplyFragment extends SupplierBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView refreshListView;
	private SupplierAdapter supplierAdapter;

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_supplier_apply;
	}

	@Override
	public void initView(View fragmentView) {
		super.initView(fragmentView);
		refreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.pullToRefreshLV);
		refreshListView.setOnRefreshListener(this);
		// getTestData gives an empty list, so nothing shows until the first response.
		supplierAdapter = new SupplierAdapter(getActivity(), getTestData(),SupplierAdapter.Type.APPLY);
		refreshListView.setAdapter(supplierAdapter);
		refreshListView.setOnItemClickListener(this);
		setEmptyView(refreshListView,"还没有申请中的供应商");
		initData();
	}

	/*
	 * 初始化数据,下拉刷新调用
	 */
	private void initData() {
		// Resetting before the request is what makes onResponse clear the old rows.
		supplierAdapter.setPageZero();
		requestApplyList();
	}

	/*
	 * 申请中的列表接口
	 */
	private void requestApplyList() {
		NetworkRepository.requestSuppliersApply(teamId,"apply", supplierAdapter.getPage(), new BaseHttpCallBack<SupplierListModle>() {
			@Override
			public void onResponse(SupplierListModle modle) {
				super.onResponse(modle);
				disMissLoadingDiaLog();
				// Page zero means a first load or a refresh, so old rows are dropped before the
				// new ones are appended; later pages append.
				if (supplierAdapter.getPage() == 0) {
					supplierAdapter.clear();
				}
				supplierAdapter.addAll(modle.getList());
				// It is incremented after the rows are added: the first load moves the page from 0
				// to 1, so the next pull-up asks for page 1.
				supplierAdapter.pagePlusOne();
				refreshListView.onRefreshComplete();
				// Ten rows count as a full page. With 10 or more, pull-up is enabled for more;
				// with fewer, say 7, the end is taken as reached and only pull-down remains.
				if (modle.getList().size() >= 10) {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
				showLoadingDialog();
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				disMissLoadingDiaLog();
				// The page is not advanced on error, so the next pull requests the same page
				// again.
				refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		requestApplyList();
	}
}
