/*
 * Shows a paged, pull-to-refresh product list for a shop, with a category tab and a sort tab above
 * it, an in-page search box and an optional title bar with cart and back buttons. Loading takes
 * two steps: requestAllProduct asks for the goods source, and the reply with status 6001 sets
 * supplier_id and sends the product query at offset page times ten, using the current tag, sort
 * field and order. Product replies pass through addData and onParsedStringData, which append rows,
 * decide whether pull-up paging stays on and advance the adapter's page. Picking a category or a
 * sort, or pulling down, resets the page to zero, so the next reply replaces the list instead of
 * extending it.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductTagArr;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.bean.shop.GoodsSource;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.http.RequestCode;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllCategoryMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the host activity's back-press listener, so an open search box is closed before
 * the activity handles back.
 */
public class ProductProtectedAllFragment extends BaseFragment implements View.OnClickListener,
        EnterpriseMainActivity.OnBackPressedListener {

    private static final String ASC = "asc";
    private static final String DESC = "desc";
    /**
     * These sort labels are both the rows shown in the sort tab and the keys matched in
     * onSelectChangeSort, so a label changed in one place must match the other.
     */
    public static final String SELL_COUNT_DESC = "销量高至低";
    public static final String PRICE_DESC = "售价高至低";
    public static final String PRICE_ASC = "售价低至高";
    public static final String DEFAULT_SORT = "默认排序";
    public static final String PULISH_TIME = "按上架时间";
    protected View default_line;
    protected MaterialSearchView search_view;
    protected TextView tv_bar_right_search;
    protected TextView tv_back;
    protected TextView tv_bar_title;
    protected View new_line;
    protected ViewGroup viewGroup;
    protected PullToRefreshListView mPullRefreshListView;
    protected ShopProductController controller;
    protected TextView default_text, point, new_text, price_text;
    protected ShopController shopController;
    protected ShopCartFlagController shopCartFlagController;
    protected View titleBarLayout, searchLayout;
    /**
     * isShowTitle and isShowSearch come from the fragment arguments in onCreate, and
     * isAllowBackPress is set only through allowBackPressed.
     */
    protected boolean isAllowBackPress, isShowSearch, isShowTitle;
    protected boolean isOrderDesc = true;
    /**
     * sortType starts null, which makes getOrder return an empty string until a sort is picked.
     * tag starts null and is filled from the activity intent or a category pick.
     */
    protected String sortType, supplier_id = "", teamId, title, tag = null;
    protected String order = DESC;
    protected String item = "sell_count";
    protected ProductListAdapter mAdapter;
    protected TagSelectView tagSelectView;

    private String[] getHistoryKey() {
        return ShopConfig.getSearchHistory();
    }

    /**
     * The keys written here are the ones onCreate reads back; supplier_id is read only in
     * multi-supplier mode.
     */
    public static Bundle getProductAllBundle(boolean isShowTitle, boolean isShowSearch,
                                             String teamId, String supplier_id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowSearch", isShowSearch);
        bundle.putString("teamId", teamId);
        bundle.putString("supplier_id", supplier_id);
        return bundle;
    }

    public static ProductProtectedAllFragment newInstance(boolean isShowTitle, boolean isShowSearch,
                                                          String teamId, String supplier_id) {
        ProductProtectedAllFragment productProtectedAllFragment = new ProductProtectedAllFragment();
        Bundle bundle = getProductAllBundle(isShowTitle, isShowSearch, teamId, supplier_id);
        productProtectedAllFragment.setArguments(bundle);
        return productProtectedAllFragment;
    }

    /**
     * Appends the server categories after the fixed first entry of tab 0, so position 0 in that
     * tab's data stays the entry added in initCategoryTagList.
     */
    private void onProductTagResponse(String data) {
        ProductTagArr productTagBaseArr = JSON.parseObject(data, ProductTagArr.class);
        List<ProductAllTag> dataBeans = productTagBaseArr.category_arr;
        ITagSelector tagSelector = tagSelectView.getTabView(0).getTagSelectorView();
        tagSelector.getData().addAll(dataBeans);
        tagSelector.refresh();
    }

    /**
     * Saves the query to search history and reloads the suggestions before opening the result
     * screen with the query passed as its title.
     */
    private void onSubmit(String query) {
        saveKey(query);
        search_view.setSuggestions(ShopConfig.getSearchHistory());
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", query);
        startActivity(intent);
    }

    /**
     * Only the page counter is reset. The rows are cleared later by addData, when the reply for
     * page zero arrives.
     */
    private void resetOffsetAndLimit() {
        mAdapter.setPageZero();
    }

    private void saveKey(String query) {
        ShopConfig.saveSearchHistory(query);
    }


    protected void addData(String data) {
        // Page zero means a fresh load, so old rows are dropped before the new ones are added.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        // A bare "{}" reply is treated as no products. It keeps the rows already loaded, ends
        // pull-up paging and does not advance the page.
        if ("{}".equals(data)) {
            mPullRefreshListView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            });
            Toaster.showTextToast(getActivity(), "无相关商品");
        } else {
            ProductListResult result = JSON.parseObject(data, ProductListResult.class);
            onParsedStringData(result);
        }
    }


    /**
     * Hook run after each batch of rows is added; it does nothing here.
     */
    protected void afterAddData() {

    }

    public void allowBackPressed(boolean b) {
        this.isAllowBackPress = b;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.product_list;
    }

    /**
     * Sends an empty order while no sort field is set; otherwise isOrderDesc picks between the two
     * order strings.
     */
    protected String getOrder() {
        if (TextUtils.isEmpty(sortType)) {
            return "";
        }
        return isOrderDesc ? DESC : ASC;
    }

    @NonNull
    protected List<DataBean> getSortList() {
        List<DataBean> dataBeans = new ArrayList<>();

        dataBeans.add(new DataBean(PULISH_TIME));
        dataBeans.add(new DataBean(SELL_COUNT_DESC));
        dataBeans.add(new DataBean(PRICE_ASC));
        dataBeans.add(new DataBean(PRICE_DESC));
        return dataBeans;
    }

    protected ProductListAdapter initAdapter() {
        return new ProductAllAdapter(getActivity(), teamId);
    }

    /**
     * Builds tab 0 with a single starting entry. That entry's name is also the tab's default
     * label, and the server categories are appended after it by onProductTagResponse.
     */
    protected void initCategoryTagList(List<Tags> tagses) {
        List<DataBean> productTagBaseList = new ArrayList<>();
        DataBean productTagBase = new ProductAllTag(); //全部商品 标签
        productTagBase.name = "全部商品";

        productTagBaseList.add(productTagBase);

        tagses.add(new Tags().
                setChangeAfterClicked(true).setTags(productTagBaseList).
                setDefaultTag(productTagBaseList.get(0).name).
                setSelector(new ProductAllCategoryMenu(getActivity())));
    }

    /**
     * Tab 0 is the category tab and tab 1 is the sort tab, in the order they are added to the
     * list, and the listeners below rely on these positions.
     */
    protected void initSelectView() {
        List<Tags> tagses = new ArrayList<>();

        initCategoryTagList(tagses);

        List<DataBean> dataBeans = getSortList();

        tagses.add(DefaultTagsHelper.getDefaultTags(getActivity()).setDefaultTag("商品排序")
                .setTags(dataBeans).
                        setChangeAfterClicked(true));
        // In single-supplier mode the dropdown wrapper is given full height; in multi-supplier
        // mode the widget's own height is kept.
        if (!JalvaDorConstant.isMultiSupplier()) {
            tagSelectView.setWrapperHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tagSelectView.attach(tagses);

        tagSelectView.setOnTagViewStatusChangedListener(new TagSelectView.OnTagViewStatusChangedListener() {
            @Override
            public void onOpened(ITagSelectorTabView tagSelectorTabView) {
                // Opening the sort tab hides the category menu, so the two dropdowns are never
                // open together.
                if (tagSelectorTabView == tagSelectView.getTabView(1)) {
                    tagSelectView.getTabView(0).getTagSelectorView().hide();
                }
            }

            @Override
            public void onClosed(ITagSelectorTabView tagSelectorTabView) {

            }
        });
        tagSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int position, int tagViewId) {
                // tagViewId is the tab position, so 0 routes to category handling and 1 to sort
                // handling; any other id is ignored.
                switch (tagViewId) {
                    case 0: {
                        onProductTagSelected(position, tagViewId);
                    }
                    break;
                    case 1: {
                        onSelectChangeSort(position, tagViewId);
                    }
                    break;
                }
            }
        });
    }

    /**
     * initViewLocal has to run first because the controllers and adapter set up here use the views
     * it finds, such as point for the cart badge.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        initViewLocal(view);
        controller = new ShopProductController(this);
        shopCartFlagController = new ShopCartFlagController(point);
        shopController = new ShopController(this);

        mAdapter = initAdapter();

        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), getString(R.string.no_product), R.drawable.empty_product);
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpToRefresh();
            }
        });

        // Starts the goods-source request; the product list itself is requested when that reply
        // arrives.
        requestAllProduct();

        // The goods-source reply handler reads tag and title when it builds the product query, and
        // onShowTitle reads them for the title bar.
        tag = getActivity().getIntent().getStringExtra("tag");
        title = getActivity().getIntent().getStringExtra("title");

        if (isShowTitle) {
            onShowTitle();

            // Categories and follow status are requested only when the title bar is shown and a
            // supplier id is known.
            if (!TextUtils.isEmpty(supplier_id)) {
                requestAllTag();
                controller.get_Shop_follow_info(ShopConfig.getInstance().getShopId(), supplier_id);
            }

        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    protected void initViewLocal(View view) {
        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                onSubmit(s);
                // Returning false leaves the search view to handle the submit its own way after
                // onSubmit has run.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        tagSelectView = (TagSelectView) view.findViewById(R.id.productAllTagSelectView);

        initSelectView();

        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.p_gridview);
        tv_bar_right_search = (TextView) view.findViewById(R.id.tv_bar_right_search);
        default_text = (TextView) view.findViewById(R.id.default_text);
        new_text = (TextView) view.findViewById(R.id.new_text);
        price_text = (TextView) view.findViewById(R.id.price_text);
        default_line = view.findViewById(R.id.default_line);
        new_line = view.findViewById(R.id.new_line);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_title);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        point = (TextView) view.findViewById(R.id.point);
        viewGroup = (ViewGroup) view.findViewById(R.id.rl_empty_pane);
        titleBarLayout = view.findViewById(R.id.titleBarLayout);


        tv_bar_right_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        view.findViewById(R.id.tv_bar_right_cart).setOnClickListener(this);
    }

    @Override
    public boolean isAllowBackPress() {
        return isAllowBackPress;
    }

    /**
     * Returns true only when it closed the open search box, which tells the host the press was
     * used; otherwise the host handles back as usual.
     */
    @Override
    public boolean onBackPressed() {
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Stores the chosen field and direction, then reloads from page zero so the new order replaces
     * the current rows.
     */
    protected void onChangeSort(boolean isDesc, String item) {
        this.isOrderDesc = isDesc;
        this.sortType = item;
        resetOffsetAndLimit();
        requestAllProduct();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getArguments().getString("teamId");
        isShowSearch = getArguments().getBoolean("isShowSearch");
        isShowTitle = getArguments().getBoolean("isShowTitle");

        // Single-supplier builds take the supplier from shop config and ignore the argument. The
        // goods-source reply later overwrites supplier_id in either mode.
        if (!JalvaDorConstant.isMultiSupplier()) {
            supplier_id = ShopConfig.getInstance().getSupplierId();
        } else {
            supplier_id = getArguments().getString("supplier_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the controller.
        if (shopCartFlagController != null) {
            shopCartFlagController.cancelTask();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Page size is ten, matching the offset of page times ten in the product query. For example, a
     * reply with 10 rows turns on both pull directions, so pulling up asks for offset 10; a reply
     * with 7 rows leaves only pull-down, because the last page has been reached.
     */
    protected void onParsedStringData(final ProductListResult result) {
        mAdapter.addAll(result.product_arr);
        afterAddData();

        mPullRefreshListView.getRefreshableView().post(new Runnable() {

            @Override
            public void run() {

                List<Product_Arr> list = result.product_arr;
                if (list != null && list.size() >= 10) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullRefreshListView
                            .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        });

        // Advanced after every parsed reply, including a short one, so the next pull-up asks for
        // the following offset.
        mAdapter.pagePlusOne();

    }

    protected void onProductTagSelected(int position, int tagViewId) {
        // childCheckedPosition of -1 means the parent category itself was picked; otherwise the
        // checked child's tag_id is used as the filter.
        ProductAllTag data = (ProductAllTag) tagSelectView.getTabView(tagViewId).getTagSelectorView().getData().get(position);
        int positionSecond = data.childCheckedPosition;
        ProductTagBase selected = data;
        if (positionSecond != -1) {
            selected = data.tags.get(positionSecond);
        }
        tag = selected.tag_id;
        // Reloads from page zero with the new tag. An empty or null tag_id sends no tag filter, as
        // shown in the 6001 branch.
        pullDownToRefresh();
    }

    @Override
    public void onResponseFail(String url, int status, String message) {
        super.onResponseFail(url, status, message);
        // The toast needs an attached activity; the dialog and the refresh spinner are cleared
        // either way.
        if (isAdded())
            Toaster.showTextToast(getActivity(), message);
        disMissLoadingDiaLog();
        refreshDone();
    }

    @Override
    public void onResponseSuccess(int status, String data) {
        super.onResponseSuccess(status, data);
        // The loading dialog and the refresh spinner are cleared for every status before the reply
        // is dispatched.
        disMissLoadingDiaLog();
        refreshDone();
        switch (status) {
            case RequestCode.PRODUCT_TAG: {
                // An empty "{}" reply leaves tab 0 with only its fixed first entry.
                if (data.equals("{}")) {
                    return;
                }

                onProductTagResponse(data);
            }
            break;
            case 6001: {
                GoodsSource goodsSource = JSON.parseObject(data, GoodsSource.class);
                // Only the first goods source is used, and its id replaces supplier_id for this
                // query and for later searches.
                supplier_id = goodsSource.gs_arr.get(0).id;
                String[] tags = null;
                // The tag filter is sent as a one-item array only when a tag is set; otherwise
                // null is passed.
                if (!TextUtils.isEmpty(tag)) {
                    tags = new String[]{tag};
                }

                // The offset is page times ten, so page 0 gives offset 0 and page 2 gives offset
                // 20.
                controller.getProductList(mAdapter.getPage() * 10,
                        sortType, getOrder(), supplier_id, ShopConfig
                                .getInstance().getShopId(), title,
                        teamId, "supplier", tags, null, true);
            }
            break;
            case 5001:
            case RequestCode.REQUEST_GET_PRODUCT_LIST:
            case 5002: {
                addData(data);
            }
            break;
            case RequestCode.BIG_B_shop_follow_info: {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // Follow status is copied into the adapter only from a reply that is not "{}".
                if (data.equals("{}")) {
                    FollowBean bean = JSON.parseObject(data, FollowBean.class);

                } else {
                    FollowResult resultData = JSON.parseObject(data, FollowResult.class);
                    mAdapter.b_status = resultData.follow.b_status;
                }

            }
            break;
            case 5016: {
                addData(data);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
        // The cart badge is refreshed on each resume, but only when the title bar, which holds the
        // cart button, is shown.
        if (shopCartFlagController != null && isShowTitle) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
    }

    /**
     * When real-time search is set to 1, the result screen opens right away with no query; any
     * other value opens the in-page search box, whose submit goes through onSubmit.
     */
    protected void onSearchTitleClick() {
        if (ShopConfig.getInstance().getRealTimeSearch() == 1) {
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("supplier_id", supplier_id);
            intent.putExtra("key_team_id", teamId);
            startActivity(intent);
        } else {
            search_view.showSearch();
        }
    }

    protected void onSelectChangeSort(int position, int tagViewId) {

        DataBean data = (DataBean) tagSelectView.getTabView(tagViewId).getTagSelectorView().getData().get(position);
        switch (data.name) {
            case PRICE_DESC: {
                onChangeSort(true, "price");
            }
            break;
            case PRICE_ASC: {
                onChangeSort(false, "price");
            }
            break;
            case SELL_COUNT_DESC: {
                onChangeSort(true, "sell_count");
            }
            break;
            case PULISH_TIME: {
                onChangeSort(true, "created_at");
            }
            break;
        }
    }

    protected void onShowTitle() {
        // Back only works in ProductAllActivity (see onTvBackClick), so in any other host it is
        // hidden while keeping its space.
        if (!(activity instanceof ProductAllActivity)) {
            tv_back.setVisibility(View.INVISIBLE);
        }
        // The title bar text is set only when no tag came from the intent. A missing title becomes
        // an empty string, so later product queries send "" instead of null.
        if (tag == null) {
            if (title == null) {
                title = "";
                tv_bar_title.setText("全部商品");
            } else {
                tv_bar_title.setText(title);
            }
        }

    }

    protected void onTvBackClick() {
        if (activity instanceof ProductAllActivity) {
            activity.finish();
        }
    }

    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search_input: {
                UiHelper.startSearchTagActivity(getActivity(), supplier_id, teamId);
            }
            break;
            case R.id.tv_bar_right_search: {
                onSearchTitleClick();
            }
            break;
            case R.id.tv_bar_right_cart: {
                Intent intent = new Intent(getActivity(),
                        ShoppingCartActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_back: {
                onTvBackClick();
            }
            break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets to page zero and reloads, which makes the reply replace the list.
     */
    public void pullDownToRefresh() {
        resetOffsetAndLimit();
        requestAllProduct();
    }

    /**
     * Keeps the current page, so the reply is appended after the rows already shown.
     */
    public void pullUpToRefresh() {
        requestAllProduct();
    }

    protected void refreshDone() {
        // Posting runs the completion from the list view's message queue instead of inside the
        // reply callback.
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Every reload starts with the goods-source request, so supplier_id is refreshed before each
     * product query.
     */
    protected void requestAllProduct() {

        shopController.getGoodsSource(ShopConfig.getInstance().getShopId(), 0,
                false);
    }

    protected void requestAllTag() {
        controller.requestAllTag(supplier_id);
    }
}
