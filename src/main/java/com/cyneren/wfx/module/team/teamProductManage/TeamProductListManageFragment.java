/*
 * Shows a team's product list under a three-tab selector for supplier, sort order and category,
 * with pull-to-refresh paging, and forwards every user action to its presenter. The presenter
 * calls back through the view interface with list pages, supplier tags, success events and refresh
 * completion. Paging state lives in the adapter: a fresh load sets page zero, and
 * onGetShopProductArr clears on page zero, appends the rows and then advances the page.
 * setPresenter must run before initView, because initView ends by calling start.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeamProductListManageFragment extends BaseFragment implements ShopProductListAdapter.OnOperateProductListener, ShopProductListContract.TeamProductListManagerView {
    /**
     * Set in onAttach when the host activity implements the listener, otherwise null. It is handed
     * to the selector either way.
     */
    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;
    protected Handler handler = new Handler();

    public static final String TAG_NAME_ALL = "全部";
    /**
     * The presenter's onSelectTypeClick matches these labels by name, so changing their text
     * changes which sort branch runs.
     */
    public static final String DEFAULT_SORT = "默认排序";
    public static final String UPDATE_TIME_SORT = "按上架时间";

    /**
     * REQUEST_TAG_EDIT is the request code for the category editor opened from the presenter's
     * onEdit. REQUEST_BSELECT_PRODUCT is the one handled in onActivityResult.
     */
    public static final int REQUEST_TAG_EDIT = 100;
    public static final int REQUEST_BSELECT_PRODUCT = 101;


    protected TagSelectView shopProductSelectView;

    protected PullToRefreshListView ptrListView;

    protected ViewGroup contentView;

    protected TextView emptyText1;
    protected TextView emptyText2;

    public static TeamProductListManageFragment newInstance() {
        // The arguments bundle stays empty; the team id is held by the presenter, not by the
        // fragment.
        Bundle args = new Bundle();
        TeamProductListManageFragment fragment = new TeamProductListManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected ShopProductListContract.ShopProductListPresenter mPresenter;
    protected ArrayListAdapter<ShopProductArr> mAdapter;

    @Override
    public void addAll(List<ShopProductArr> shopProductArrs) {
        mAdapter.addAll(shopProductArrs);
    }

    @Override
    public void clearList() {
        mAdapter.clear();
    }

    protected List<Tags> tagsDataList;


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        shopProductSelectView = (TagSelectView) rootView.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrListView);
        contentView = (ViewGroup) rootView.findViewById(R.id.contentView);
        // The two text views of the empty view are kept so performEmpty can switch its wording.
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getActivity(), getString(R.string.shop_no_product), getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);
        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        ptrListView.setEmptyView(emptyView);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page zero, while pull-up asks for the page the adapter
                // has already advanced to.
                mAdapter.setPageZero();
                TeamProductListManageFragment.this.mPresenter.requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                TeamProductListManageFragment.this.mPresenter.requestProductList();

            }
        });
        setAdapter();
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts the list's header row ahead of the items, so one is
                // subtracted to index the adapter's list.
                ShopProductArr product = mAdapter.getList().get(position - 1);
                TeamProductListManageFragment.this.mPresenter.onListItemClick(product);
            }
        });

        initTagSelector();

        // Runs last because the first results go into the adapter and selector set up above.
        this.mPresenter.start();
    }

    protected void initTagSelector() {
        final List<SupplierTagBean> supplierTags = new ArrayList<>();
        final List<ProductCategoryBean> orderList = new ArrayList<>();
        final List<ProductCategoryBean> categoryTags = new ArrayList<>();

        // Each tab starts with a placeholder entry only. Suppliers and categories arrive later
        // through setSupplierTags and setTags, and both keep an "all" entry at index 0.
        categoryTags.add(new ProductCategoryBean(TAG_NAME_ALL));

        supplierTags.add(new SupplierTagBean("全部供应商"));


        orderList.add(new ProductCategoryBean(DEFAULT_SORT));
        orderList.add(new ProductCategoryBean(UPDATE_TIME_SORT));

        tagsDataList = new ArrayList<>();
        // The order of these adds fixes the tab indexes used elsewhere: 0 for supplier
        // (setSupplierTags), 1 for sort, and 2 for category (setTags, updateTag). This matches the
        // presenter's switch.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(supplierTags).setChangeAfterClicked(true).setDefaultTag("供应商"));
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(orderList).setChangeAfterClicked(false).setDefaultTag("排序"));
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(categoryTags).setChangeAfterClicked(true).setDefaultTag("分类"));
        shopProductSelectView.attach(tagsDataList);

        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tagIndex, int parentIndex) {
                // tagIndex is looked up in the tapped tab's current data, so lists replaced after
                // setup are read as they are now.
                DataBean tag = (DataBean) shopProductSelectView.getTabView(parentIndex).getTagSelectorView().getData().get(tagIndex);
                TeamProductListManageFragment.this.mPresenter.onSelectTypeClick(parentIndex, tag);
            }
        });

        shopProductSelectView.setOnTagViewStatusChangedListener(onDialogStatusChangedListener);
    }

    private void requestTags() {
        if (isAdded()) {
            // Tag reload is delegated to the host and runs only while the fragment is attached to
            // a TeamShopProductManageActivity.
            if (getActivity() instanceof TeamShopProductManageActivity) {
                ((TeamShopProductManageActivity) getActivity()).requestTags();
            }
        }
    }

    public boolean dismissSortDialog() {
        // Returns whether an open selector was closed, so the caller can tell whether the event
        // was consumed.
        if (shopProductSelectView.isShowing()) {
            shopProductSelectView.dismissAll();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_BSELECT_PRODUCT) {
            // Only result code 204 for REQUEST_BSELECT_PRODUCT reloads both the list and the tags;
            // other codes and REQUEST_TAG_EDIT results are ignored here.
            if (resultCode == 204) {
                this.refresh();
                this.requestTags();
            }
        }
    }

    /**
     * 刷新商品列表
     */
    public void refresh() {
        mAdapter.setPageZero();
        this.requestProductList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TagSelectView.OnTagViewStatusChangedListener) {
            this.onDialogStatusChangedListener = (TagSelectView.OnTagViewStatusChangedListener) context;
        }
    }

    @Override
    public void onEdit(ShopProductArr product) {
        this.mPresenter.onEdit(product);
    }

    @Override
    public void onUpOrDown(ShopProductArr product) {
    }

    @Override
    public void onShare(ShopProductArr product) {
        this.mPresenter.onShare(product);
    }

    @Override
    public void onDelete(ShopProductArr product) {
        this.mPresenter.onRequestDeleteProduct(product);
    }

    @Override
    public void onTop(ShopProductArr product) {
        this.mPresenter.requestTopAProduct(product);
    }

    @Override
    public void onTopCancel(ShopProductArr product) {
        this.mPresenter.requestTopCancelAProduct(product);
    }

    protected void setAdapter() {
        mAdapter = new TeamProductManageListAdapter(getActivity(), contentView);
        ptrListView.setAdapter(mAdapter);
        ((TeamProductManageListAdapter) mAdapter).setOnOperateProductListener(this);
    }


    @Override
    public void onGetShopProductArr(ShopProductArrResult shopProductArrResult, String messageIfListEmpty, String tag_id) {
        this.updateSellingTagName(shopProductArrResult.count, messageIfListEmpty);
        // Page zero marks a fresh load, so old rows are dropped before appending. For example,
        // after a pull-down the page is 0, the list is replaced, the page becomes 1, and the next
        // pull-up requests page 1.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(shopProductArrResult.product_arr);
        // The empty text depends on tag_id: an empty tag id gives the general no-product text, any
        // other value gives the no-product-under-tag text.
        if (mAdapter.getCount() == 0) {
            this.performEmpty(tag_id);
        }
        mAdapter.pagePlusOne();
        ptrListView.onRefreshComplete();
        // A page shorter than 10 rows is treated as the last one, so pull-up is switched off. For
        // example, 7 rows give PULL_FROM_START, while 10 rows give BOTH so that another page can
        // be pulled.
        if (shopProductArrResult.product_arr.size() < 10) {
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);

        }
    }

    @Override
    public void setPresenter(ShopProductListContract.ShopProductListPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 更新正在出售标签的显示文字
     *
     * @param count
     * @param title
     */
    @Override
    public void updateSellingTagName(int count, String title) {

    }

    @Override
    public void setSupplierTags(List<SupplierTagBean> supplierTags) {
        // Replaces all of tab 0's data. The presenter's list already starts with its own "全部供应商"
        // entry.
        shopProductSelectView.getTabView(0).getTagSelectorView().setData(supplierTags);

    }

    /**
     * 更新标签
     *
     * @param tags 标签内容
     */
    public void updateTag(ProductCategoryBean... tags) {
        // Inserts at index 1 so the "全部" entry keeps index 0; the tab's data list is changed in
        // place.
        shopProductSelectView.getTabView(2).getTagSelectorView().getData().addAll(1, Arrays.asList(tags));
    }


    @Override
    public int getListCount() {
        return mAdapter.getCount();
    }

    @Override
    public void setTags(List<ProductCategoryBean> tags) {
        // A null or empty list leaves the current category tab as it is.
        if (Utils.isListNotEmpty(tags)) {
            List<ProductCategoryBean> tagsList = new ArrayList<>();
            tagsList.add(new ProductCategoryBean(TAG_NAME_ALL));
            tagsList.addAll(tags);
            shopProductSelectView.getTabView(2).getTagSelectorView().setData(tagsList);
        }
    }

    @Override
    public void performEmpty(String emptyTabId) {
        // getString needs an attached fragment, so a detached fragment returns early.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(emptyTabId)) {
            emptyText1.setText(getString(R.string.shop_no_product));
            emptyText2.setText(getString(R.string.hurryToAddProduct));
        } else {
            emptyText1.setText("");
            emptyText2.setText(R.string.noProductUnderTheTag);
        }
    }

    @Override
    public void removeProduct(ShopProductArr shopProductArr) {
        mAdapter.remove(shopProductArr);
    }

    @Override
    public void pullToRefresh() {
        // Shows the list's refreshing state through refreshRunnable after 300 ms.
        handler.postDelayed(refreshRunnable, 300);
    }

    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the share dialog through the presenter when the fragment stops, not when it is
        // destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onTopCancelSuccess(ShopProductArr shopProductArr) {
        // Cancel-top reloads from page zero instead of moving the row.
        mAdapter.setPageZero();
        mPresenter.requestProductList();
    }


    @Override
    public void onTopSuccess(ShopProductArr shopProductArr) {
        // Top success moves the same object to index 0 without a new request. The list is edited
        // directly, not through adapter methods, so notifyDataSetChanged is needed to redraw.
        mAdapter.getList().remove(shopProductArr);
        mAdapter.getList().add(0, shopProductArr);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    public void requestProductList() {
        this.mPresenter.requestProductList();
    }

}
