/*
 * Lists the suppliers whose partnership with the team has ended, paged into a pull-to-refresh list
 * from the "terminated" request. initView builds a CANCEL-mode SupplierAdapter, so rows show who
 * cancelled, then starts loading with initData. Pull-down resets the adapter's page to zero and
 * reloads. Pull-up asks for the page the adapter currently holds. The loading dialog is shown
 * before each request and closed on both success and error.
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
 * 已取消的列表
 */
public class SupplierCancelFragment extends SupplierBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView refreshListView;
	private SupplierAdapter supplierAdapter;

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_supplier_cancel;
	}

	@Override
	public void initView(View fragmentView) {
		super.initView(fragmentView);
		refreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.pullToRefreshLV);
		refreshListView.setOnRefreshListener(this);
		// CANCEL mode makes each row's status text depend on the item's cancelled_type.
		supplierAdapter = new SupplierAdapter(getActivity(), getTestData(),SupplierAdapter.Type.CANCEL);
		refreshListView.setAdapter(supplierAdapter);
		refreshListView.setOnItemClickListener(this);
		setEmptyView(refreshListView,"还没有终止合作的供应商");
		initData();
	}

	/*
	 * 初始化数据,下拉刷新调用
	 */
	private void initData() {
		// With the page back at zero, the response handler replaces the list instead of appending
		// to it.
		supplierAdapter.setPageZero();
		requestCancelList();
	}

	/*
	 * 已取消的列表接口
	 */
	private void requestCancelList() {
		NetworkRepository.requestSuppliers(teamId, "terminated",supplierAdapter.getPage(), new BaseHttpCallBack<SupplierListModle>() {
			@Override
			public void onResponse(SupplierListModle modle) {
				super.onResponse(modle);
				disMissLoadingDiaLog();
				// Only a page-zero response clears the adapter; later pages add to the rows
				// already shown.
				if (supplierAdapter.getPage() == 0) {
					supplierAdapter.clear();
				}
				supplierAdapter.addAll(modle.getList());
				// Moving the page forward after adding the rows means the next pull-up asks for
				// the following page.
				supplierAdapter.pagePlusOne();
				refreshListView.onRefreshComplete();
				// A response of 10 or more rows keeps pull-up on. A shorter one, say 4, is treated
				// as the last page and leaves only pull-down.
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
				// The page counter stays where it was on error, so pulling again retries the same
				// page.
				refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		requestCancelList();
	}
}
