/*
 * Shows a paged, pull-to-refresh product list for one supplier and shop, with a two-tab selector
 * for category and sort order, search, a cart badge and an optional profit-rate bar. onCreate
 * copies the arguments into fields, and initView builds the views, controller and adapter, then
 * sends the first product request. Each product request uses the shared filter state (tag, title,
 * sortType, isOrderDesc) and the adapter's page counter, at an offset of page times 10. Responses
 * come back through onResponseSuccess by request code: product lists go through addData into
 * onParsedStringData, which appends rows and advances the page. Any change to the filter must
 * reset the page to 0 before requesting, so that addData clears the old rows.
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
import android.widget.RelativeLayout;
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

/**
 * Handles clicks for the title-bar buttons and acts as the host activity's back-press listener, so
 * that an open search view is closed before the back press goes further.
 */
public class ProductAllFragment1 extends BaseFragment implements View.OnClickListener,EnterpriseMainActivity.OnBackPressedListener {

    /**
     * Created in initView around the point badge, refreshed in onResume only when the title bar is
     * shown, and cancelled in onDestroy.
     */
    protected ShopCartFlagController shopCartFlagController;   //购物车角标
    protected View titleBarLayout;
    protected ViewGroup viewGroup;

    /**
     * These labels are both the text shown in the sort tab and the keys that onSelectChangeSort
     * matches, so editing a label changes which sort is chosen; DEFAULT_SORT is not put into
     * getSortList.
     */
    public static final String DEFAULT_SORT = "默认排序";	//默认排序
    public static final String PRICE_DESC = "售价高至低";//售价高至低
    public static final String PRICE_ASC = "售价低至高"; //售价低至高
    public static final String PULISH_TIME = "按上架时间";  //按上架时间
    public static final String SELL_COUNT_DESC = "销量高至低"; //销量高至低

    protected View searchLayout;

    protected PullToRefreshListView mPullRefreshListView;

    protected MaterialSearchView search_view;

    /**
     * Passed on to the adapter, to both search screens and to every product request.
     */
    protected String teamId ;
    protected boolean isShowSearch;

    protected boolean isShowTitle;

    protected boolean isShowChoice;
    protected String daniutuan_profit;
    protected ShopProductController controller;

    protected TextView tv_bar_title;
    protected TextView tv_bar_right_search;
    protected TextView tv_back;


    /**
     * Set in onCreate; while it is empty, initView requests neither the category tags nor the
     * follow info.
     */
    protected String supplier_id = "";

    /**
     * A null or empty value means no tag filter; it is set from the activity intent and from the
     * category tab.
     */
    protected String tag = null;
    protected String order = "desc";
    protected String item = "sell_count";


    protected TextView tv_daniutuan_profit;

    /**
     * Stays null until a sort is picked, and getOrder sends an empty order while it is empty.
     */
    protected String sortType;

    protected TextView default_text;
    protected TextView new_text;
    protected TextView price_text;
    protected View default_line;
    protected View new_line;
    protected ProductListAdapter mAdapter;
    protected boolean isAllowBackPress;
    protected TextView point;

    /**
     * Read from the activity intent and sent as the title filter of every product request.
     */
    protected String title;  //商品的文字标题

    protected TagSelectView tagSelectView;

    /**
     * Only has an effect once sortType is set, because getOrder ignores it before then.
     */
    protected boolean isOrderDesc = true;

    /**
     * Returns the saved search keys, which are used as the search view's suggestions.
     */
    private String[] getHistoryKey(){
        return ShopConfig.getSearchKeys();
    }

    /**
     * The bundle keys must match the ones onCreate reads; isShowChoice and daniutuan_profit are
     * left unset here, so they read back as false and null.
     */
    public static ProductAllFragment1 newInstance(boolean isShowTitle,boolean isShowSearch,String teamId,String supplierId){
        ProductAllFragment1 productAllFragment = new ProductAllFragment1();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle",isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId",teamId);
        bundle.putString("supplier_id", supplierId);
        productAllFragment.setArguments(bundle);
        return productAllFragment;
    }



    /**
     * Builds the same arguments as newInstance for a caller that creates the fragment itself.
     */
    public static Bundle getProductAllBundle(boolean isShowTitle,boolean isShowSearch,String teamId,String supplierId){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle",isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId",teamId);
        bundle.putString("supplier_id",supplierId);
        return bundle;
    }

    /**
     * Also sets isShowChoice, which makes initView show the bottom edit layout.
     */
    public static Bundle getProductAllChoiceBundle(boolean isShowTitle,boolean isShowSearch,String teamId,String supplierId,boolean isShowChoice){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle",isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId",teamId);
        bundle.putBoolean("isShowChoice",isShowChoice);
        bundle.putString("supplier_id",supplierId);
        return bundle;
    }

    /**
     * Also sets daniutuan_profit, which makes initView set up the profit-rate bar and the mini
     * program button.
     */
    public static Bundle getProductCwhyAllBundle(boolean isShowTitle,boolean isShowSearch,String teamId,String supplierId,String daniutuan_profit){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle",isShowTitle);
        bundle.putBoolean("isShowSearch",isShowSearch);
        bundle.putString("teamId",teamId);
        bundle.putString("daniutuan_profit",daniutuan_profit);
        bundle.putString("supplier_id",supplierId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getArguments().getString("teamId");
        isShowSearch = getArguments().getBoolean("isShowSearch");
        isShowTitle = getArguments().getBoolean("isShowTitle");
        isShowChoice = getArguments().getBoolean("isShowChoice");
        daniutuan_profit = getArguments().getString("daniutuan_profit");
        if (JalvaDorConstant.isYlEnterprise()) {
            supplier_id = getArguments().getString("supplier_id");
        } else {
            supplier_id = ShopConfig.getInstance().getSupplierId();
        }
    }

    /**
     * The order of this list fixes the item positions in the sort tab; onSelectChangeSort resolves
     * each choice by its label, not by its position.
     */
    @NonNull
    protected List<DataBean> getSortList() {
        List<DataBean> sort = new ArrayList<>();

        sort.add(new DataBean(PULISH_TIME));
        sort.add(new DataBean(SELL_COUNT_DESC));
        sort.add(new DataBean(PRICE_ASC));
        sort.add(new DataBean(PRICE_DESC));
        return sort;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getChildFragmentLayout() {
        if(activity instanceof TeamProductAllActivity) {
            return R.layout.product_list1;
        } else {
            return R.layout.product_list2;
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initViewLocal(rootView);

        // The profit bar is wired only when a non-empty profit was passed, so tv_daniutuan_profit
        // stays null otherwise.
        if (daniutuan_profit !=null && !"".equals(daniutuan_profit)){
            tv_daniutuan_profit = (TextView) rootView.findViewById(R.id.tv_daniutuan_profit);
            TextView tv_go_daniutuan_mini = (TextView)rootView.findViewById(R.id.tv_go_daniutuan_mini);
            tv_daniutuan_profit.setText("利润率（"+daniutuan_profit+"）%");
            tv_daniutuan_profit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),ModifyProfitActivity.class);
                    intent.putExtra("daniutuan_profit",daniutuan_profit);
                    // Request code 9527 is the one onActivityResult checks for in order to update
                    // the shown rate.
                    startActivityForResult(intent, 9527);
                }
            });

            tv_go_daniutuan_mini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates and registers a WeChat API, then launches the release
                    // build of the mini program at a path that carries the current shop id.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWeixinAppId(false));
                    api.registerApp(JalvaDorConstant.getWeixinAppId(false));

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "pages/index/index?shop_id=" +
                            ShopConfig.getInstance().getShopId();
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
            });
        }



        RelativeLayout bottomEditLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayoutEdit);
        // The edit layout is only ever made visible here; without the flag it keeps its visibility
        // from the layout.
        if(isShowChoice){
            bottomEditLayout.setVisibility(View.VISIBLE);
        }

        controller = new ShopProductController(this);

        // point must already be found by initViewLocal, because the badge controller is built
        // around it.
        shopCartFlagController = new ShopCartFlagController(point);


        // Built through initAdapter so a subclass can supply a different ProductListAdapter.
        mAdapter = initAdapter();
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), getString(R.string.no_product), R.drawable.empty_product);
        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setAdapter(mAdapter);
        // Pulling down restarts from page 0, while pulling up loads the next page at the adapter's
        // current page.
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
        // The first request is sent after tag and title are read from the activity intent, so the
        // initial list is filtered by them as well.
        tag = getActivity().getIntent().getStringExtra("tag");

        title = getActivity().getIntent().getStringExtra("title");
        requestAllProduct();

        // With the title bar shown, the category tags and the follow info are requested only when
        // there is a supplier; without it, the bar is hidden.
        if (isShowTitle) {
            onShowTitle();
            if (!TextUtils.isEmpty(supplier_id)) {
                requestAllTag();
                controller.get_Shop_follow_info(ShopConfig.getInstance().getShopId(), supplier_id);
            }
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every view the rest of the fragment uses and sets up the search view; the three
     * title-bar buttons send their clicks through onClick to onViewClick.
     */
    protected void initViewLocal(View rootView) {
        search_view = (MaterialSearchView) rootView.findViewById(R.id.search_view);

        search_view.setSuggestions(getHistoryKey());

        search_view.setHint(getString(R.string.inputProductName));

        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                                                 @Override
                                                 public boolean onQueryTextChange(String query) {
                                                     return false;
                                                 }

                                                 @Override
                                                 public boolean onQueryTextSubmit(String query) {
                                                     // Submitting opens the search result screen, and
                                                     // returning false leaves the search view's own
                                                     // submit handling in place.
                                                     onSubmit(query);
                                                     return false;
                                                 }
                                             }
        );

        tagSelectView = (TagSelectView) rootView.findViewById(R.id.productAllTagSelectView);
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
    }

    /**
     * Builds two tabs: index 0 holds the categories, starting with a single "全部商品" entry, and
     * index 1 holds the sort options. onTagSelected relies on these indices.
     */
    protected void initSelectView() {
        List<Tags> tagsList = new ArrayList<>();
        initCategoryTagList(tagsList);
        List<DataBean> sortList = getSortList();
        tagsList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setDefaultTag("商品排序").setTags(sortList).setChangeAfterClicked(true));
        if(!JalvaDorConstant.isYlEnterprise()) {
            // Only for a non-Yl enterprise is the selector's dropdown wrapper stretched to match
            // its parent.
            tagSelectView.setWrapperHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tagSelectView.attach(tagsList);

        tagSelectView.setOnTagViewStatusChangedListener(new TagSelectView.OnTagViewStatusChangedListener() {
            @Override
            public void onClosed(ITagSelectorTabView tabView) {

            }

            @Override
            public void onOpened(ITagSelectorTabView tabView) {
                // Opening the sort tab hides the category dropdown, so the two never stay open
                // together.
                if (tabView == tagSelectView.getTabView(1)) {
                    tagSelectView.getTabView(0).getTagSelectorView().hide();
                }
            }
        });
        tagSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int i, int index) {
                // index is the tab and i is the item position within it; any other tab index is
                // ignored.
                switch (index) {
                    case 0:
                        onProductTagSelected(i, index);
                        break;
                    case 1:
                        onSelectChangeSort(i, index);
                        break;
                }

            }
        });
    }

    /**
     * Maps the chosen label to a sort field and a direction. For example, PRICE_ASC gives desc
     * false and field price, so getOrder returns asc; a label not listed here leaves the sort
     * unchanged.
     */
    protected void onSelectChangeSort(int i, int index) {
        String name = ((DataBean) tagSelectView.getTabView(index).getTagSelectorView().getData().get(i)).name;
        switch (name) {
            case PULISH_TIME:
                onChangeSort(true, "created_at");
                break;
            case SELL_COUNT_DESC:
                onChangeSort(true, "sell_count");
                break;
            case PRICE_DESC:
                onChangeSort(true,"price");
                break;
            case PRICE_ASC:
                onChangeSort(false,"price");
                break;
        }
    }

    /**
     * Seeds the category tab with one "全部商品" entry whose tag_id is never set in this method;
     * onProductTagResponse later appends the server's categories after it.
     */
    protected void initCategoryTagList(List<Tags> tagsList) {
        List<ProductAllTag> category_arr = new ArrayList<>();
        ProductAllTag productAllTag = new ProductAllTag();
        productAllTag.name = "全部商品";
        category_arr.add(productAllTag);
        tagsList.add(new Tags().setChangeAfterClicked(true).setTags(category_arr).setDefaultTag(category_arr.get(0).name).setSelector(new ProductAllCategoryMenu(getActivity())));
    }

    /**
     * A childCheckedPosition of -1 means the parent category itself was picked; otherwise the
     * child at that position supplies the tag_id, for example position 2 gives
     * tag.tags.get(2).tag_id. The list then reloads from page 0.
     */
    protected void onProductTagSelected(int i, int index) {
        ProductAllTag tag = (ProductAllTag) tagSelectView.getTabView(index).getTagSelectorView().getData().get(i);
        int childCheckedPosition = tag.childCheckedPosition;
        ProductTagBase dataBean = childCheckedPosition != -1 ? tag.tags.get(childCheckedPosition) : tag;
        this.tag = dataBean.tag_id;
        pullDownToRefresh();
    }

    /**
     * The back button is hidden unless the host is one of the three product activities. The title
     * is set only when no tag filter came in, and it falls back to "全部商品", with title becoming an
     * empty string.
     */
    protected void onShowTitle() {
        if (!(activity instanceof ProductAllActivity
                || activity instanceof ProductAllCWHYActivity
                || activity instanceof TeamProductAllActivity)) {
            tv_back.setVisibility(View.INVISIBLE);
        }
        if (tag == null) {
            if (title != null) {
                tv_bar_title.setText(title);
            } else {
                title = "";
                tv_bar_title.setText("全部商品");
            }
        }
    }

    /**
     * Returns an empty order until a sort field is set, and then desc or asc; for example,
     * sortType price with isOrderDesc false gives asc.
     */
    protected String getOrder() {
        return TextUtils.isEmpty(sortType)?"":(isOrderDesc?"desc":"asc");
    }

    /**
     * Stores the new sort, then resets to page 0 before requesting, so the response replaces the
     * list instead of appending to it.
     */
    protected void onChangeSort(boolean desc,String sort) {
        isOrderDesc = desc;
        sortType = sort;
        resetOffsetAndLimit();
        requestAllProduct();
    }

    /**
     * With the page at 0, the next request uses offset 0 and addData clears the adapter before
     * adding rows.
     */
    private void resetOffsetAndLimit() {
        mAdapter.setPageZero();
    }

    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onTvBackClick();
                break;
            case R.id.tv_bar_right_cart:
                Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bar_right_search:
                onSearchTitleClick();
                break;
            case R.id.layout_search_input:
                UiHelper.startSearchTagActivity(getActivity(), supplier_id, teamId);
                break;
        }
    }

    /**
     * When real-time search is set to 1, this opens the search result screen; otherwise it opens
     * the in-place search view.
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

    /**
     * Finishes the activity only in the three product activities; elsewhere the click does
     * nothing.
     */
    protected void onTvBackClick() {
        if (activity instanceof ProductAllActivity
                || activity instanceof ProductAllCWHYActivity
                || activity instanceof TeamProductAllActivity) {
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void pullDownToRefresh() {
        resetOffsetAndLimit();
        requestAllProduct();
    }

    public void pullUpToRefresh() {
        requestAllProduct();
    }

    /**
     * The cart badge is refreshed only when the title bar, which holds it, is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shopCartFlagController != null && isShowTitle) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
    }

    @Override
    public void onResponseFail(String response, int reqCode, String msg) {
        super.onResponseFail(response, reqCode, msg);
        if (isAdded()) {
            Toaster.showTextToast(getActivity(), msg);
        }
        disMissLoadingDiaLog();
        refreshDone();
    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        super.onResponseSuccess(reqCode, response);
        disMissLoadingDiaLog();
        refreshDone();
        switch (reqCode) {
            case 5016:
            case RequestCode.REQUEST_GET_PRODUCT_LIST:
            case 5001:
            case 5002:
                addData(response);
                break;
            case RequestCode.PRODUCT_TAG:
                if (!response.equals("{}")) {
                    onProductTagResponse(response);
                }
                break;
            case RequestCode.BIG_B_shop_follow_info:
                if (TextUtils.isEmpty(response)) return;
                if (response.equals("{}")) {
                    FollowBean follow = JSON.parseObject(response, FollowBean.class);
                } else {
                    FollowResult follow = JSON.parseObject(response, FollowResult.class);
                    mAdapter.b_status = follow.follow.b_status;
                }
                break;
        }
    }

    /**
     * The clear happens before the "{}" check, so a refresh that finds nothing empties the list.
     * On "{}" the page is not advanced, so the next pull-up asks for the same offset again.
     */
    protected void addData(String result) {
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        // An empty JSON object means no more products match, so rows already loaded stay and a
        // toast is shown instead of parsing.
        if ("{}".equals(result)) {
            Toaster.showTextToast(getActivity(),"无相关商品");
            return;
        }
        ProductListResult productListResult = JSON.parseObject(result, ProductListResult.class);

        onParsedStringData(productListResult);
    }

    protected void afterAddData() {
    }


    /**
     * Can be overridden; the default adapter is a ProductAllAdapter built with the teamId.
     */
    protected ProductListAdapter initAdapter() {
        return new ProductAllAdapter(getActivity(), teamId);
    }

    /**
     * Saves the key to the search history, refreshes the suggestions so it shows up at once, and
     * opens the search results with the key as the title.
     */
    private void onSubmit(String key) {

        saveKey(key);
        search_view.setSuggestions(ShopConfig.getSearchKeys());

        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", key);
        startActivity(intent);
    }

    private void saveKey(String key) {
        ShopConfig.addSearchKey(key);

    }

    protected void requestAllTag() {
        controller.requestAllTag(supplier_id);
    }

    /**
     * The categories are appended to tab 0's data rather than replacing it, so "全部商品" stays at
     * position 0, and refresh redraws the tab.
     */
    private void onProductTagResponse(String response) {
        ProductTagArr productTagArr = JSON.parseObject(response, ProductTagArr.class);
        List<ProductAllTag> category_arr = productTagArr.category_arr;
        //所有商品的分类tag
        ITagSelector tagSelectorView = tagSelectView.getTabView(0).getTagSelectorView();
        tagSelectorView.getData().addAll(category_arr);
        tagSelectorView.refresh();
    }

    /**
     * The offset is the adapter's page times 10, so page 3 asks from item 30. A non-empty tag is
     * wrapped in a one-element array; otherwise the tag argument is null.
     */
    protected void requestAllProduct() {
        String[] tagStrings = null;
        if(!TextUtils.isEmpty(tag)) {
            tagStrings = new String[1];
            tagStrings[0] = tag;
        }
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, ShopConfig.getInstance().getShopId(),
                title, teamId, "supplier", tagStrings, null, true);
    }

    /**
     * Posted to the list view's queue, so onRefreshComplete runs on the UI thread after the
     * current callback has returned.
     */
    protected void refreshDone() {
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

    /**
     * Appends the rows and runs the afterAddData hook. A result of 10 or more items allows pulling
     * up for more; fewer, for example 7, allows only pulling down, which ends paging. The page is
     * then advanced, so the next offset moves forward by 10.
     */
    protected void onParsedStringData(final ProductListResult productListResult) {
        mAdapter.addAll(productListResult.product_arr);
        afterAddData();
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                if(productListResult.product_arr != null && productListResult.product_arr.size() >= 10) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        mAdapter.pagePlusOne();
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

    /**
     * Only the profit editor's result, code 9527, is handled, and it updates the shown rate from
     * the returned daniutuan_profit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9527 && data != null) {
            String data1 = data.getStringExtra("daniutuan_profit");
            tv_daniutuan_profit.setText("利润率（"+data1+"）%");
        }
    }

    /**
     * Stores the value that isAllowBackPress reports to the host activity.
     */
    public void allowBackPressed(boolean isAllow) {
        isAllowBackPress = isAllow;
    }

    /**
     * Returns true only when it consumed the press by closing an open search view; otherwise it
     * lets the host handle the back press.
     */
    @Override
    public boolean onBackPressed() {
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowBackPress() {
        return isAllowBackPress;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
