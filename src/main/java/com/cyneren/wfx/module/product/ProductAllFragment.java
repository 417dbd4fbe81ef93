/*
 * Shows a paged, pull-to-refresh list of one supplier's products, with a category tab and a sort
 * tab above it and an optional title bar with search, cart and back buttons. Setup runs from
 * onCreate (arguments) to initView, which wires the views, builds the controller and adapter, then
 * sends the first product request. Tab choices, pulls and searches all funnel into
 * requestAllProduct, which reads the shared fields tag, title, sortType, isOrderDesc and the
 * adapter's page. Results come back through onResponseSuccess or onResponseFail, which route them
 * by request code to the list, the category tab or the follow status.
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.product.ProductTagArr;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.http.RequestCode;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.ModifyProfitActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.team.TeamProductAllActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllCategoryMenu;

import java.util.ArrayList;
import java.util.List;

public class ProductAllFragment extends BaseFragment implements View.OnClickListener, EnterpriseMainActivity.OnBackPressedListener {


    /**
     * Holds the value set through allowBackPressed and reported by isAllowBackPress; onBackPressed
     * does not read it.
     */
    protected boolean isAllowBackPress;

    protected TextView default_text, new_text, price_text;
    protected View default_line, new_line;
    protected TextView tv_back;
    protected TextView tv_bar_title;
    protected TextView tv_bar_right_search;
    /**
     * Read only by getOrder, and only once sortType is non-empty; onChangeSort sets it together
     * with sortType.
     */
    protected boolean isOrderDesc = true;
    /**
     * These labels are both the texts shown in the sort tab and the keys that onSelectChangeSort
     * switches on, so changing one changes both.
     */
    public static final String PRICE_ASC = "售价低至高";
    public static final String SELL_COUNT_DESC = "销量高至低";
    public static final String PULISH_TIME = "按上架时间";
    public static final String PRICE_DESC = "售价高至低";
    public static final String DEFAULT_SORT = "默认排序";

    public static final String SEVEN_DAY_SELL_COUNT = "按最近热销";


    /**
     * Filled in onCreate; requestAllTag and the follow-info call in initView are skipped while it
     * is empty.
     */
    protected String supplier_id = "";

    /**
     * Category filter sent as a single-element tag array; null or empty sends no tag filter at
     * all.
     */
    protected String tag = null;

    protected ShopProductController controller;

    protected PullToRefreshListView mPullRefreshListView;
    /**
     * Null until a sort entry is picked, so the first request sends no sort field and getOrder
     * returns an empty order.
     */
    protected String sortType;
    protected String order = "desc";
    protected String item = "sell_count";
    private String[] getHistoryKey() {
        return ShopConfig.getSearchKeys();
    }

    /**
     * Builds the arguments onCreate reads; onCreate takes supplier_id from this bundle only in the
     * isYlEnterprise build.
     */
    public static Bundle getProductAllBundle(boolean isShowTitle,boolean isShowSearch, String teamId, String supplierId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId", teamId);
        bundle.putString("supplier_id",supplierId);
        return bundle;
    }

    /**
     * Same as getProductAllBundle plus daniutuan_profit; a non-empty value is what makes initView
     * wire the profit label and the mini program button.
     */
    public static Bundle getProductCwhyAllBundle(boolean isShowTitle,boolean isShowSearch, String teamId,String supplierId,String daniutuan_profit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId", teamId);
        bundle.putString("daniutuan_profit",daniutuan_profit);
        bundle.putString("supplier_id",supplierId);


        return bundle;
    }

    /**
     * Appends the parsed categories to tab 0's data after the fixed "全部商品" entry added in
     * initCategoryTagList, then redraws that selector.
     */
    private void onProductTagResponse(String response) {
        ProductTagArr tagArr = JSON.parseObject(response, ProductTagArr.class);
        List<ProductAllTag> tags = tagArr.category_arr;

        ITagSelector selectorView = tagSelectView.getTabView(0).getTagSelectorView();

        selectorView.getData().addAll(tags);

        selectorView.refresh();
    }
    protected boolean isShowTitle;//是否显示标题栏
    protected boolean isShowSearch;


    protected MaterialSearchView search_view;//进入全部商品搜索的view
    protected String title;
    protected String teamId;// nullable
    @Override
    public boolean onBackPressed() {
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        } else {
            return false;
        }

    }

    protected ProductListAdapter mAdapter;
    protected View titleBarLayout;


    @Override
    protected int getChildFragmentLayout() {
        // The two layouts must both hold every id that initViewLocal and initView look up.
        return activity instanceof TeamProductAllActivity ? R.layout.product_list1 : R.layout.product_list;
    }

    protected TagSelectView tagSelectView;
    protected TextView point;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set, as newInstance does; teamId and daniutuan_profit stay null
        // when the bundle lacks them.
        teamId = getArguments().getString("teamId");
        isShowSearch = getArguments().getBoolean("isShowSearch");
        isShowTitle = getArguments().getBoolean("isShowTitle");
        daniutuan_profit = getArguments().getString("daniutuan_profit");
        // In the isYlEnterprise build the supplier comes from the arguments; otherwise from
        // ShopConfig, ignoring the argument.
        supplier_id = !JalvaDorConstant.isYlEnterprise() ? ShopConfig.getInstance().getSupplierId() : getArguments().getString("supplier_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Runs first so search_view, the list and the title views exist before anything below uses
        // them.
        initViewLocal(rootView);

        // Only bundles from getProductCwhyAllBundle carry daniutuan_profit, so other hosts never
        // touch these two views.
        if (daniutuan_profit != null && !"".equals(daniutuan_profit)) {
            tv_daniutuan_profit = (TextView) rootView.findViewById(R.id.tv_daniutuan_profit);
            TextView tvGoDaniutuanMini = (TextView) rootView.findViewById(R.id.tv_go_daniutuan_mini);
            tv_daniutuan_profit.setText("利润率（" + daniutuan_profit + "）%");
            tv_daniutuan_profit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ModifyProfitActivity.class);
                    intent.putExtra("daniutuan_profit", daniutuan_profit);
                    // Request code 9527 is matched in onActivityResult to refresh the label with
                    // the edited value.
                    startActivityForResult(intent, 9527);

                }
            });

            tvGoDaniutuanMini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates the WeChat API, registers the app id, then sends a launch request
                    // whose path carries the current shop id.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWeixinAppId(false));
                    api.registerApp(JalvaDorConstant.getWeixinAppId(false));
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                    req.path = "pages/index/index?shop_id="+ShopConfig.getInstance().getShopId(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0; //可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            });
        }

        // Controller and adapter must exist before requestAllProduct runs below, since it reads
        // the adapter's page and calls the controller.
        controller = new ShopProductController(this);
        shopCartFlagController = new ShopCartFlagController(point);
        mAdapter = initAdapter();


        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), getString(R.string.no_product), R.drawable.empty_product);

        // The empty view appears whenever the adapter holds no rows, including after addData
        // clears page 0.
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

        // The first product request starts after tag and title are read from the activity intent,
        // so it uses the requested filter.
        tag = getActivity().getIntent().getStringExtra("tag");
        title = getActivity().getIntent().getStringExtra("title");
        requestAllProduct();

        // Category tags and follow status are requested only with a visible title bar and a known
        // supplier; otherwise tab 0 keeps just "全部商品".
        if (isShowTitle) {
            onShowTitle();
            if(!TextUtils.isEmpty(supplier_id)){
                requestAllTag();
                controller.get_Shop_follow_info(ShopConfig.getInstance().getShopId(),supplier_id);
            }

        } else {
            titleBarLayout.setVisibility(View.GONE);
        }

    }

    protected void initViewLocal(View rootView) {
        search_view = (MaterialSearchView) rootView.findViewById(R.id.search_view);
        // Suggestions are the saved search keys; onSubmit reloads them after adding a new one.
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //提交
                onSubmit(query);
                // Returning false leaves the search view's own submit handling in place after the
                // result screen is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        tagSelectView = (TagSelectView) rootView.findViewById(R.id.productAllTagSelectView);
        // Called before the list is looked up; tab order set here fixes which tab index means
        // category and which means sort.
        initSelectView();
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.p_gridview);
        tv_bar_right_search = (TextView) rootView.findViewById(R.id.tv_bar_right_search);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        new_text = (TextView) rootView.findViewById(R.id.new_text);
        price_text = (TextView) rootView.findViewById(R.id.price_text);
        default_line = rootView.findViewById(R.id.default_line);
        new_line = rootView.findViewById(R.id.new_line);
        tv_bar_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_back = (TextView) rootView.findViewById(R.id.tv_back);
        point = (TextView) rootView.findViewById(R.id.point);
        viewGroup = (ViewGroup) rootView.findViewById(R.id.rl_empty_pane);
        titleBarLayout = rootView.findViewById(R.id.titleBarLayout);

        tv_bar_right_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rootView.findViewById(R.id.tv_bar_right_cart).setOnClickListener(this);
        rootView.findViewById(R.id.layout_search_input).setOnClickListener(this);
    }

    protected void initSelectView() {

        List<Tags> tags = new ArrayList<>();
        // Added first so category becomes tab 0 and the sort entry below becomes tab 1, as the
        // listeners rely on.
        initCategoryTagList(tags);


        List<DataBean> dataBeans = getSortList();


        tags.add(DefaultTagsHelper.getDefaultTags(getActivity())
                .setDefaultTag("商品排序")
                .setTags(dataBeans)
                .setChangeAfterClicked(true));

        /**
         * 如果不是云联版本 则设置为 Match
         */
        if (!JalvaDorConstant.isYlEnterprise()) {

            // The isYlEnterprise build keeps the selector's default wrapper height.
            tagSelectView.setWrapperHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        }

        tagSelectView.attach(tags);

        tagSelectView.setOnTagViewStatusChangedListener(new TagSelectView.OnTagViewStatusChangedListener() {
            @Override
            public void onOpened(ITagSelectorTabView tabView) {
                // Opening the sort tab hides the category menu so the two panels do not show at
                // once.
                if (tabView == tagSelectView.getTabView(1)) {
                    //关闭 标签
                    tagSelectView.getTabView(0).getTagSelectorView().hide();
                }
            }

            @Override
            public void onClosed(ITagSelectorTabView tabView) {

            }
        });

        tagSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {

            @Override
            public void onTagSelected(int position, int tabPosition) {

                // Indexes follow the order tags were added in initSelectView; any other tab index
                // is ignored.
                switch (tabPosition) {
                    case 0:
                        //分类标签
                        onProductTagSelected(position, tabPosition);

                        break;
                    case 1:

                        //排序标签
                        onSelectChangeSort(position, tabPosition);
                        break;
                }


            }
        });

    }

    @NonNull
    protected List<DataBean> getSortList() {
        //排序数据
        List<DataBean> dataBeans = new ArrayList<>();

        dataBeans.add(new DataBean(PULISH_TIME));
        dataBeans.add(new DataBean(SELL_COUNT_DESC));
        dataBeans.add(new DataBean(PRICE_ASC));
        dataBeans.add(new DataBean(PRICE_DESC));
        return dataBeans;
    }

    protected void onSelectChangeSort(int position, int tabPosition) {
        ITagSelector sort = tagSelectView.getTabView(tabPosition).getTagSelectorView();

        // The cast assumes tab 1's data holds DataBean entries, as getSortList builds them.
        DataBean data = (DataBean) sort.getData().get(position);

        switch (data.name) {


            case PULISH_TIME:
                onChangeSort(true, "created_at");

                break;


            case SELL_COUNT_DESC:
                onChangeSort(true, "sell_count");

                break;


            // Example: picking "售价低至高" sets sortType "price" with isOrderDesc false, so getOrder
            // returns "asc".
            case PRICE_ASC:
                //售价 升序
                onChangeSort(false, "price");
                break;


            case PRICE_DESC:
                //售价 降序
                onChangeSort(true, "price");

                break;

        }
    }

    /**
     * Resets to page 0 so the new order starts from the first page and addData replaces rather
     * than appends.
     */
    protected void onChangeSort(boolean isOrderDesc, String sortType) {
        this.isOrderDesc = isOrderDesc;
        this.sortType = sortType;
        resetOffsetAndLimit();
        requestAllProduct();
    }

    protected void onProductTagSelected(int position, int tabPosition) {
        ITagSelector tagSelector = tagSelectView.getTabView(tabPosition).getTagSelectorView();
        // childCheckedPosition of -1 means no sub-tag is checked, so the parent's tag_id is used;
        // otherwise the checked child's tag_id.
        ProductAllTag product = (ProductAllTag) tagSelector.getData().get(position);

        int itemCheckPosition = product.childCheckedPosition;

        if (itemCheckPosition != -1) {
            ProductTagBase productTagBase = product.tags.get(itemCheckPosition);

            tag = productTagBase.tag_id;
        } else {
            tag = product.tag_id;
        }

        // Restarts from page 0 with the new tag so the list is replaced, not appended.
        pullDownToRefresh();


    }

    protected String daniutuan_profit;

    protected TextView tv_daniutuan_profit;



    public static ProductAllFragment newInstance(boolean isShowTitle,boolean isShowSearch, String teamId, String supplier_id) {
        ProductAllFragment fragment = new ProductAllFragment();
        fragment.setArguments(getProductAllBundle(isShowTitle,isShowSearch,teamId,supplier_id));
        return fragment;
    }
    /**
     * Hook run after each page is added and before the pull mode is updated; empty here.
     */
    protected void afterAddData() {

    }

    protected void onSearchTitleClick() {
        // A setting of 1 opens the separate search screen; any other value opens the inline search
        // view.
        if (ShopConfig.getInstance().getRealTimeSearch() == 1) {
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("supplier_id", supplier_id);
            intent.putExtra("key_team_id", teamId);
            startActivity(intent);
        } else
            search_view.showSearch();
    }

    protected void onShowTitle() {

        // Only these three hosts can close themselves through onTvBackClick, so the back button is
        // hidden elsewhere.
        if (!(activity instanceof ProductAllActivity || activity instanceof ProductAllCWHYActivity || activity instanceof TeamProductAllActivity)) {
            tv_back.setVisibility(View.INVISIBLE);
        }

        // With a tag filter the title text is left as the layout set it; without one, an empty
        // title falls back to "全部商品".
        if (tag == null) {
            if (title == null) {
                title = "";
                tv_bar_title.setText("全部商品");
            } else {
                tv_bar_title.setText(title);
            }
        }
    }

    protected ShopCartFlagController shopCartFlagController;

    /**
     * Does not reset the page, so the request asks for the next offset and addData appends.
     */
    public void pullUpToRefresh() {

        requestAllProduct();

    }

    public void allowBackPressed(boolean isAllowBackPress) {
        this.isAllowBackPress = isAllowBackPress;
    }

    @Override
    public boolean isAllowBackPress() {
        return isAllowBackPress;
    }


    public void pullDownToRefresh() {
        resetOffsetAndLimit();
        requestAllProduct();

    }

    protected ProductListAdapter initAdapter() {

        // Subclasses can return another ProductListAdapter; paging relies on its getPage,
        // setPageZero and pagePlusOne.
        return new ProductAllAdapter(getActivity(), teamId);
    }

    private void resetOffsetAndLimit() {

        mAdapter.setPageZero();

    }

    protected void refreshDone() {

        // Posted to the list view's queue so the refresh indicator is stopped on the UI thread
        // after the current callback ends.
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.onRefreshComplete();

            }
        });
    }

    @Override
    public void onClick(View v) {

        onViewClick(v);
    }

    protected void initCategoryTagList(List<Tags> tags) {
        List<DataBean> tagList = new ArrayList<>();

        // A ProductAllTag with no tag_id, so selecting it with no child checked leaves tag null
        // and clears the filter.
        DataBean allProducts = new ProductAllTag();
        allProducts.name = "全部商品";
        tagList.add(allProducts);

        tags.add(new Tags()
                .setChangeAfterClicked(true)
                .setTags(tagList)
                .setDefaultTag(tagList.get(0).name)
                .setSelector(new ProductAllCategoryMenu(getActivity())));
    }

    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search_input:
                UiHelper.startSearchTagActivity(getActivity(), supplier_id, teamId);
                break;
            case R.id.tv_bar_right_search:
                onSearchTitleClick();
                break;
            case R.id.tv_back:
                onTvBackClick();
                break;

            case R.id.tv_bar_right_cart:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            default:
                break;
        }
    }

    protected void onTvBackClick() {
        // Other hosts keep the screen open; onShowTitle hides the button for them.
        if (activity instanceof ProductAllActivity || activity instanceof ProductAllCWHYActivity || activity instanceof TeamProductAllActivity) {
            activity.finish();
        }
    }

    private void onSubmit(String query) {
        // Saved before the suggestions are reloaded so the new query is listed next time the
        // search opens.
        saveKey(query);
        search_view.setSuggestions(ShopConfig.getSearchKeys());
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", query);
        startActivity(intent);
    }

    private void saveKey(String query) {
        ShopConfig.addSearchKey(query);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改利润率后刷新显示
        if (requestCode == 9527 && data != null) {
            daniutuan_profit = data.getStringExtra("daniutuan_profit");
            tv_daniutuan_profit.setText("利润率（" + daniutuan_profit + "）%");
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String response) {
        super.onResponseSuccess(requestCode, response);

        // Dialog and refresh indicator are closed for every request code before routing, including
        // the early returns below.
        disMissLoadingDiaLog();

        refreshDone();
        switch (requestCode) {

            case RequestCode.PRODUCT_TAG:
                // "{}" means no categories, so tab 0 keeps only its fixed entry.
                if(response.equals("{}")){
                    return;
                }
                onProductTagResponse(response);
                break;
            // Every product-list request code goes to addData, which pages the result into the
            // adapter.
            case 5016:
            case RequestCode.REQUEST_GET_PRODUCT_LIST:
            case 5001:
            case 5002:
                addData(response);
                break;
            case RequestCode.BIG_B_shop_follow_info:
                // Only a non-empty, non-"{}" answer updates the adapter's b_status.
                if (TextUtils.isEmpty(response)) {
                    return;
                } else if (response.equals("{}")) {
                    FollowBean followBean = JSON.parseObject(response, FollowBean.class);
                } else {
                    FollowResult followResult = JSON.parseObject(response, FollowResult.class);
                    mAdapter.b_status = followResult.follow.b_status;
                }
                break;
        }
    }


    protected void addData(String results) {

        // Page 0 means a fresh or reset request, so old rows go before the new page is added.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }

        // The server answers "{}" when nothing matches; the list is cleared only on page 0,
        // so an empty later page keeps what was shown.
        if ("{}".equals(results)) {
            //没有数据
            if (mAdapter.getPage() == 0) {
                mAdapter.clear();
            }
            Toaster.showTextToast(getActivity(), "无相关商品");
        } else {


            // Parsing can throw on malformed input; no catch exists here.
            ProductListResult result = JSON.parseObject(results, ProductListResult.class);

            onParsedStringData(result);

        }

    }


    @Override
    public void onResponseFail(String methodName, int errorNo, String errorMsg) {
        super.onResponseFail(methodName, errorNo, errorMsg);

        // getActivity can be null once detached, so the toast is shown only while the fragment is
        // added.
        if (isAdded()) {
            Toaster.showTextToast(getActivity(), errorMsg);
        }

        disMissLoadingDiaLog();
        // Stops the pull indicator even on failure so the list can be pulled again.
        refreshDone();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is made in initView, so a resume before the view exists skips the cart
        // flag.
        if (shopCartFlagController != null && isShowTitle) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shopCartFlagController is created in initView, so it is null if the fragment is destroyed
        // before the view was set up.
        if (shopCartFlagController != null) {
            shopCartFlagController.cancelTask();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Example: sortType "price" and isOrderDesc true give "desc"; a null or empty sortType gives
     * "" whatever isOrderDesc holds.
     */
    protected String getOrder() {


        if (TextUtils.isEmpty(sortType)) {
            return "";
        } else {
            return isOrderDesc ? "desc" : "asc";
        }


    }

    protected void requestAllProduct() {
        // Example: tag "12" sends {"12"}; a null or empty tag sends null.
        String[] tagStringArray = !TextUtils.isEmpty(tag) ? new String[]{tag} : null;


        // The offset is page times 10, the page size also assumed by onParsedStringData; page 2
        // asks from item 20.
        controller.getProductList(
                mAdapter.getPage() * 10,
                sortType,
                getOrder(),
                supplier_id,
                ShopConfig.getInstance().getShopId(),
                title,
                teamId,
                "supplier",
                tagStringArray,
                null, true);
    }

    protected void onParsedStringData(final ProductListResult result) {
        mAdapter.addAll(result.product_arr);

        afterAddData();
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                // A full page of 10 or more allows pull-up for more; a short or null page leaves
                // only pull-down, ending paging.
                if (result.product_arr != null && result.product_arr.size() >= 10) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        });
        // Counted only after a parsed page, so a failed or "{}" answer leaves the next pull-up at
        // the same offset.
        mAdapter.pagePlusOne();
    }

    protected void requestAllTag() {
        // Answered under RequestCode.PRODUCT_TAG in onResponseSuccess.
        controller.requestAllTag(supplier_id);
    }

    protected View searchLayout;

    protected ViewGroup viewGroup;

}
