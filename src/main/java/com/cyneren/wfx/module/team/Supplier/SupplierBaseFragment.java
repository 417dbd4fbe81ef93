/*
 * Base for the supplier list fragments: reads team_id from the arguments during initView, gives a
 * starting empty list and sets an empty-state view on a pull-to-refresh list.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SupplierBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Stays null when there are no arguments or they lack "team_id".
	 */
	protected String teamId;

	/*
	 * 取得上个界面数据
	 */
	private void getBundle() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		teamId = bundle.getString("team_id");
	}

	/**
	 * Returns a new empty list on each call, so each adapter gets its own list.
	 */
	protected List<SupplierModle> getTestData() {
		return new ArrayList<SupplierModle>();
	}

	@Override
	public void initView(View fragmentView) {
		super.initView(fragmentView);
		// Subclasses call super.initView first, so teamId is set before they send a request.
		getBundle();
	}

	protected <T extends PullToRefreshAdapterViewBase> void setEmptyView(T pullToRefresh,String emptyText) {
		// The list shows this view, with the given text and the empty_person image, whenever its
		// adapter has no rows.
		View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(),emptyText,R.drawable.empty_person);
		pullToRefresh.setEmptyView(emptyView);
	}
}
