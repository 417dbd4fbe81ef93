/*
 * Shows a team's suppliers that are currently cooperating in a swipeable, pull-to-refresh list,
 * with local search and a swipe action that cancels the agency. initView wires the search view,
 * the list and the swipe menu, then initData calls requestJoinedList, which fills both realList
 * and the adapter. realList keeps every loaded supplier, while tempList and the adapter hold only
 * what is currently shown. Search filters realList into tempList, and closing search refills the
 * adapter from realList. Cancelling uses cancelPosition to remove the row once the server
 * confirms.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.SwipePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SupplierJoinedFragment extends SupplierBaseFragment implements BaseActivity.ActivityOnBackPressedListener,SwipeMenuListView.OnSwipeListener,View.OnClickListener{

    private JoinedAdapter mAdapter;

    //临时listdata 不用作adapter的数据来源。用作搜索过滤的temp
    private List<SupplierModle> realList;
    /**
     * tempList is cleared at the start of every search change, so it only ever holds matches for
     * the latest text.
     */
    private List<SupplierModle> tempList;




    private SwipePullToRefreshListView refreshListView;
    private MaterialSearchView searchView;
    /**
     * Builds one red item, 120dp wide, titled "取消代理". Because it is the only item, the menu click
     * handler ignores the item index.
     */
    private SwipeMenuCreator creatMenu() {
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create the cancel item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());
                // set item background
                openItem.setBackground(R.color.red);
                // set item width
                openItem.setWidth(com.cyneren.wfx.comm.Utils.dp2px(getContext(), 120));
                // set item title
                openItem.setTitle("取消代理");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_joined;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        realList = new ArrayList<>();
        tempList = new ArrayList<>();
        refreshListView = (SwipePullToRefreshListView) view.findViewById(R.id.pullToRefreshLV);

        searchBar = view.findViewById(R.id.searchBar);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        searchView.setHint("请输入合作中的供应商名称");

        searchView.setOnSearchViewListener(new MaterialSearchView.OnSearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Opening search empties the list so no rows show until text is typed. Disabling
                // pull mode stops a refresh from reloading the full list under the filter.
                tempList.clear();
                mAdapter.clear();
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void onSearchViewClosed() {
                // The host is told first so it can show its bars again, then the adapter is
                // refilled with the full realList and pull-down is re-enabled.
                if(onSearchBarActionListener != null)   onSearchBarActionListener.onDismissSearch();
                mAdapter.clear();
                tempList.clear();
                mAdapter.addAll(realList);
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only text that is not blank filters. Blank or whitespace-only text leaves the
                // adapter showing whatever it showed before.
                if (newText.trim().length() > 0) {
                    tempList.clear();
                    mAdapter.clear();
                    if (TextUtils.isEmpty(newText)) {
                        return false;
                    }

                    for (int i = 0; i < realList.size(); i++) {
                        SupplierModle modle = realList.get(i);
                            // Case-sensitive substring match on the untrimmed text, e.g. "Co"
                            // matches "Acme Co" but "co" does not.
                            if (modle.getSupplier_title().contains(newText)) {
                                tempList.add(modle);

                        }
                    }
                    // With no matches the hint stays and the list stays empty.
                    if (Utils.isListNotEmpty(tempList)) {
                        searchView.hideTint();
                        mAdapter.addAll(tempList);
                    }

                }
                return false;
            }
        });

        searchBar.setOnClickListener(this);
        mAdapter = new JoinedAdapter(getActivity());
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnItemClickListener(this);
        // Only pull-down reloads; the mode is PULL_FROM_START, so the pull-up handler is never
        // reached.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

            }
        });
        setEmptyView(refreshListView, "还没有合作中的供应商");
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        SwipeMenuListView menuListView = refreshListView.getRefreshableView();
        menuListView.setMenuCreator(creatMenu());
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is saved so the success callback of requestSupplierCancel knows
                // which row to drop.
                cancelPosition = position;
                SupplierModle modle = mAdapter.getItem(position);
                requestSupplierCancel(modle);
            }
        });
        initData();
    }

    private void initData() {
        // Clearing first keeps new results from being appended to old rows, and it makes
        // mAdapter.getCount() zero, which canRequestMoreSupplier requires.
        mAdapter.clear();
        requestJoinedList(0, 0);
    }

    private int cancelPosition;

    /**
     * Sends teamId with the literal status "success". It starts with (0, 0); if the reply reports
     * a count but an empty list, it asks once more with that count. Example: a reply with count 25
     * and no items leads to requestJoinedList(0, 25). That second call passes 25 as count, so
     * canRequestMoreSupplier returns false and the list is shown.
     */
    private void requestJoinedList(final int offset, final int count) {
        NetworkRepository.requestSuppliers(teamId, "success", offset, count, new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onResponse(SupplierListModle response) {
                super.onResponse(response);
                if (canRequestMoreSupplier(response, count)) {
                    requestJoinedList(0, response.getCount());
                } else {
                    // realList is replaced, not appended, so a refresh does not duplicate entries;
                    // the adapter gets the same items.
                    realList.clear();
                    realList.addAll(response.getList());
                    mAdapter.addAll(response.getList());
                    refreshListView.onRefreshComplete();
                    disMissLoadingDiaLog();
                }
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onError(okhttp3.Call request, Exception e) {
                super.onError(request, e);
                disMissLoadingDiaLog();
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Sends the row's ids and cancel fields. On success it drops the row at cancelPosition from
     * the adapter and the same model from realList, so a later search no longer finds it.
     */
    private void requestSupplierCancel(final SupplierModle modle) {
        NetworkRepository.requestSupplierCancel(modle.getId(), modle.getSupplier_id(), modle.getTeam_id(),
                modle.getOwner_b_id(), modle.getCancelled_op_id(), modle.getCancelled_reason(), new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(okhttp3.Call request, Exception e) {
                        super.onError(request, e);
                        disMissLoadingDiaLog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        disMissLoadingDiaLog();
                        mAdapter.remove(cancelPosition);
                        realList.remove(modle);
                    }
                });
    }

    /**
     * True only for a first request (count 0) into an empty adapter, where the server reports a
     * positive count but returns no items. Any other reply is shown as it is.
     */
    protected boolean canRequestMoreSupplier(SupplierListModle response, int reqCount) {

        if(reqCount ==0 && mAdapter.getCount() ==0 && response.getCount() >0 && (!com.cyneren.wfx.comm.Utils.isListNotEmpty(response.getList()))) {
            return true;
        }
        return false;
    }



    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public boolean onBackClicked() {
        // Always returns true. An open search is closed first, and otherwise the whole activity
        // finishes.
        if(searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            getActivity().finish();
        }
        return true;
    }



    @Override
    public void onSwipeEnd(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface. Otherwise search open
        // and close notify no one.
        if(context instanceof OnSearchBarActionListener) {
            onSearchBarActionListener = (OnSearchBarActionListener) context;
        }
    }

    private OnSearchBarActionListener onSearchBarActionListener;
    private View searchBar;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.searchBar) {
            searchView.showSearch(true);
            if(onSearchBarActionListener != null)   onSearchBarActionListener.onShowSearch();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SupplierModle modle = (SupplierModle) parent.getItemAtPosition(position);
        // Opens product selection using the tapped supplier's supplier id and team id.
        UiHelper.startSupplierSelectProduct(getActivity(),modle.getSupplier_id(),modle.getTeam_id());
    }

    /**
     * Lets the host hide its own bars while the search view is open and restore them when it
     * closes.
     */
    public interface OnSearchBarActionListener {
        void onShowSearch();
        void onDismissSearch();
    }
}
