/*
 * Shows the shop's own products in a pull-to-refresh list, with a three-tab tag selector for
 * status, sort order and category, and a title search box. It implements the view side of the
 * product list contract; list requests go through the presenter, and page results are applied in
 * onGetShopProductArr. Paging state lives in the adapter: a fresh load calls setPageZero first,
 * and onGetShopProductArr clears the list on page 0, appends the rows and then advances the page.
 * initView wires the widgets, creates the adapter before the tag selector, then starts the
 * presenter and runs a single check for products whose price the supplier changed. Row actions
 * from the adapter are forwarded to the presenter, and the top/cancel-top success callbacks patch
 * the row's op list locally.
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListPresenter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

public class ShopProductListFragment extends BaseFragment implements
        ShopProductListAdapter.OnOperateProductListener, ShopProductListContract.View {


    /**
     * Labels that double as tag names in the selector; the three status labels are also written
     * into tab 0's title with a count by updateSellingTagName.
     */
    public static final String UPDATE_TIME_SORT = "按上架时间";
    public static final String PRICE_SORT_DESC = "售价高到低";
    public static final String PRICE_SORT_ASC = "售价低到高";
    public static final String SALE_SORT_DESC = "销量高到低";
    public static final String SALE_SORT_ASC = "销量低到高";
    public static final String TAG_NAME_ALL = "全部";
    public static final String SELLING = "在售";
    public static final String UNSELLING = "已下架";
    public static final String PRICE_CHANGE = "已调价";
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; used only to delay refreshRunnable.
     */
    protected Handler handler = new Handler();
    /**
     * Last text submitted from the search box, which is passed to the presenter before each search
     * reload.
     */
    private String title;
    private ImageButton img_btn_search;
    private EditText et_search_title;


    /**
     * The arguments bundle stays empty; the shop id is read from the activity's intent in initView
     * instead.
     */
    public static ShopProductListFragment newInstance() {
        Bundle args = new Bundle();
        ShopProductListFragment fragment = new ShopProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected ViewGroup contentView;
    protected TagSelectView shopProductSelectView;
    protected PullToRefreshListView ptrListView;
    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;
    protected ArrayListAdapter<ShopProductArr> mAdapter;
    protected List<Tags> tagsDataList;
    protected ShopProductListContract.ShopProductListPresenter mPresenter;
    protected TextView emptyText1;
    protected TextView emptyText2;
    public static final int REQUEST_TO_EDIT_PRODUCT = 100;

    public static final int REQUEST_BSELECT_PRODUCT = 101;

    /**
     * Requests the shop list once, with status "1" and page 0, only to read count1; a positive
     * count opens a non-cancelable dialog whose positive button switches the list to the
     * price-changed filter.
     */
    private void requestChangeProductCount() {
        NetworkRepository.requestProductList("", ShopConfig.getInstance().getShopId(), "1", "",
                "shop", "", "", 0, 1, new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult shopProductArrResult) {
                        super.onResponse(shopProductArrResult);
                        // When count1 is zero or negative, or the fragment has left its activity,
                        // nothing is shown and the list is left untouched.
                        if (shopProductArrResult.count1 > 0 && isAdded()) {
                            // getActivity() is non-null here because the isAdded() check above
                            // passed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("商品调价通知");
                            builder.setMessage("最新有" + shopProductArrResult.count1 + "款商品，供应商已调价");
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The tab title uses count from this same response, not
                                    // count1, e.g. count 8 gives "已调价(8)".
                                    updateSellingTagName(shopProductArrResult.count, PRICE_CHANGE);
                                    mPresenter.setPriceChange(true,1);
                                    // Clearing and resetting to page 0 makes the reply handled by
                                    // onGetShopProductArr replace the list rather than append to
                                    // it.
                                    mAdapter.clear();
                                    mAdapter.setPageZero();
                                    ptrListView.setRefreshing();
                                    mPresenter.requestProductList();
                                }
                            });
                            Dialog alertDialog = builder.create();
                            // With cancelling off, back and outside touches don't close the
                            // dialog; only its two buttons do.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }

                    @Override
                    protected void onServerLogicError(String code, String message) {
                        super.onServerLogicError(code, message);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
    }

    /**
     * Tag reloads are owned by the host activity; when detached or hosted by another activity
     * type, nothing is requested.
     */
    private void requestTags() {
        if (isAdded()) {
            if (getActivity() instanceof ShopProductActivity) {
                ((ShopProductActivity) getActivity()).requestTags();
            }
        }
    }

    @Override
    public void addAll(List<ShopProductArr> shopProductArrList) {
        mAdapter.addAll(shopProductArrList);
    }

    @Override
    public void clearList() {
        mAdapter.clear();
    }

    /**
     * Returns whether an open selector popup was closed, so a caller can tell if the selector took
     * the action.
     */
    public boolean dismissSortDialog() {
        if (shopProductSelectView.isShowing()) {
            shopProductSelectView.dismissAll();
            return true;
        }
        return false;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list;
    }

    /**
     * Keeps the two text views of the empty view so performEmpty can swap their texts later;
     * emptyText1 and emptyText2 stay null until this has run.
     */
    @NonNull
    protected View getEmptyView() {
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getActivity(), getString(R.string.shop_no_product), getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);
        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        return emptyView;
    }

    @Override
    public int getListCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    /**
     * Tab order is fixed: index 0 is status, 1 is sort, 2 is category, and setTags, updateTag and
     * updateSellingTagName address tabs by these indices.
     */
    protected void initTagSelector() {
        List<ProductCategoryBean> tabTagDatas = new ArrayList<>(3);

        List<ProductCategoryBean> sortDatas = new ArrayList<>();
        List<ProductCategoryBean> sortCatogoryBeans = new ArrayList<>();
        //初始化
        sortCatogoryBeans.add(new ProductCategoryBean(TAG_NAME_ALL));

        tabTagDatas.add(new ProductCategoryBean(SELLING));
        tabTagDatas.add(new ProductCategoryBean(UNSELLING));
        tabTagDatas.add(new ProductCategoryBean(PRICE_CHANGE));

        sortDatas.add(new ProductCategoryBean(UPDATE_TIME_SORT));
        sortDatas.add(new ProductCategoryBean(PRICE_SORT_DESC));
        sortDatas.add(new ProductCategoryBean(PRICE_SORT_ASC));
        sortDatas.add(new ProductCategoryBean(SALE_SORT_DESC));
        sortDatas.add(new ProductCategoryBean(SALE_SORT_ASC));

        tagsDataList = new ArrayList<>();
        // The status tab starts on its first entry, "在售", and updates its label after a click, as
        // the category tab does.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                .setTags(tabTagDatas)
                .setChangeAfterClicked(true)
                .setDefaultTag(tabTagDatas.get(0).name));
        // Built with setChangeAfterClicked(false), unlike the other two tabs, and with "排序" as its
        // default tag.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                        .setTags(sortDatas)
                        .setChangeAfterClicked(false)
                        .setDefaultTag("排序")
        );
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                        .setTags(sortCatogoryBeans)
                        .setChangeAfterClicked(true)
                        .setDefaultTag("分类")

        );

        shopProductSelectView.attach(tagsDataList);

        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tagIndexInTab, int index) {
                // The listener passes the position inside the tab and the tab index; the bean is
                // looked up from that tab's current data, so it reflects whatever setTags or
                // updateTag last put there.
                ProductCategoryBean name = (ProductCategoryBean) shopProductSelectView.getTabView(index).getTagSelectorView().getData().get(tagIndexInTab);
                mPresenter.onSelectTypeClick(index, name);
            }
        });
        // May be null, since onAttach sets it only when the activity implements the listener.
        shopProductSelectView.setOnTagViewStatusChangedListener(onDialogStatusChangedListener);
    }


    @Override
    public void initView(View view) {
        super.initView(view);

        // A presenter injected through setPresenter is kept; otherwise one is built with the shop
        // id from the activity intent extra "key_shop_id".
        if (mPresenter == null) {
            mPresenter = new ShopProductListPresenter(this, getActivity().getIntent().getStringExtra("key_shop_id"));
        }
        shopProductSelectView = (TagSelectView) view.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        contentView = (ViewGroup) view.findViewById(R.id.contentView);
        et_search_title = (EditText) view.findViewById(R.id.et_search_title);
        et_search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other editor action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView can return null when the window has no decor yet, so the
                    // keyboard is hidden only when a token is available.
                    View view1 = getActivity().getWindow().peekDecorView();
                    if (view1 != null) {
                        imm1.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }

                    title = et_search_title.getText().toString();
                    mPresenter.setTitle(title);
                    // Clear, reset to page 0, show the indicator, then request: the same reload
                    // sequence the dialog's positive button uses.
                    mAdapter.clear();
                    mAdapter.setPageZero();
                    ptrListView.setRefreshing();
                    mPresenter.requestProductList();
                    return true;
                }
                return false;
            }

        });

        img_btn_search = (ImageButton) view.findViewById(R.id.img_btn_search);
        // The search button repeats the editor's search path, so both inputs behave the same way.
        img_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getActivity().getWindow().peekDecorView();
                if (view1 != null) {
                    imm1.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                title = et_search_title.getText().toString();
                mPresenter.setTitle(title);
                mAdapter.clear();
                mAdapter.setPageZero();
                ptrListView.setRefreshing();
                mPresenter.requestProductList();
            }
        });

        // Building the empty view here also fills emptyText1 and emptyText2, which performEmpty
        // relies on.
        View emptyView = getEmptyView();
        ptrListView.setEmptyView(emptyView);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 0 so the reply replaces the list; pull-up keeps the
                // current page so the reply is appended.
                mAdapter.setPageZero();
                mPresenter.requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestProductList();
            }
        });
        // The adapter must exist before the click listener, the tag selector and
        // mPresenter.start(), since all of them end up using mAdapter.
        setAdapter();
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // the list view's header takes position 0
                ShopProductArr shopProductArr = mAdapter.getList().get(position - 1);
                // The clicked row is handed to the presenter, which decides what opening it means.
                mPresenter.onListItemClick(shopProductArr);
            }
        });
        initTagSelector();
        mPresenter.start();
        // Runs after start(), so the price-change check is sent after the presenter's first load
        // begins.
        requestChangeProductCount();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BSELECT_PRODUCT) {
            // Only the edit result from the product selection screen triggers a reload of the
            // list and the tags.
            if (resultCode == ProductDetailActivity.RESULT_CODE_EDIT_SHOP_PRODUCT) {
                refresh();
                requestTags();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is used as the selector's popup listener only when it implements that
        // interface.
        if (context instanceof TagSelectView.OnTagViewStatusChangedListener) {
            onDialogStatusChangedListener = (TagSelectView.OnTagViewStatusChangedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDelete(ShopProductArr shopProductArr) {
        mPresenter.onRequestDeleteProduct(shopProductArr);
    }

    @Override
    public void onEdit(ShopProductArr shopProductArr) {
        mPresenter.onEdit(shopProductArr);
    }

    /**
     * Events are delivered on the main thread and passed straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopProductStateEvent event) {
        mPresenter.onProductStateChanged(event);
    }

    @Override
    public void onGetShopProductArr(ShopProductArrResult result, String selectedStatus, String selectedCategoryName) {
        updateSellingTagName(result.count, selectedStatus);
        // Page 0 means a fresh load, so the old rows are dropped before the new ones are added.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(result.product_arr);
        // The empty message is checked only after the append, so an empty later page with rows
        // already shown leaves the text alone.
        if (mAdapter.getCount() == 0) {
            performEmpty(selectedCategoryName);
        }
        // The page moves forward after every reply, including an empty one.
        mAdapter.pagePlusOne();
        ptrListView.onRefreshComplete();

        // Fewer than 10 rows is taken as the last page: 7 rows leaves only pull-down, while 10
        // rows enables pull-up for the next page.
        if (result.product_arr.size() < 10) {
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    @Override
    public void onShare(ShopProductArr shopProductArr) {
        mPresenter.onShare(shopProductArr);
    }

    /**
     * The presenter's onDestroy runs on every stop, not only when the fragment is destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    @Override
    public void onTop(ShopProductArr shopProductArr) {
        mPresenter.requestTopAProduct(shopProductArr);
    }

    @Override
    public void onTopCancel(ShopProductArr shopProductArr) {
        mPresenter.requestTopCancelAProduct(shopProductArr);
    }

    /**
     * Puts "top" back into the row's actions, then reloads from page 0 so the server's order
     * replaces the locally moved row.
     */
    @Override
    public void onTopCancelSuccess(ShopProductArr shopProductArr) {
        shopProductArr.op_info.op.add("top");
        mAdapter.notifyDataSetChanged();
        mAdapter.clear();
        mAdapter.setPageZero();
        mPresenter.requestProductList();
    }

    /**
     * Moves the row to the front of the list and swaps its "top" action for "cancel_top" without
     * asking the server for the list again.
     */
    @Override
    public void onTopSuccess(ShopProductArr shopProductArr) {
        mAdapter.getList().remove(shopProductArr);
        mAdapter.getList().add(0, shopProductArr);
        for (int i = 0; i < shopProductArr.op_info.op.size(); i++) {
            String s = shopProductArr.op_info.op.get(i);
            if ("top".equals(s)) {
                shopProductArr.op_info.op.remove(s);
            }
        }
        shopProductArr.op_info.op.add("cancel_top");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpOrDown(ShopProductArr shopProductArr) {
        mPresenter.onUpOrDown(shopProductArr);
    }

    @Override
    public void performEmpty(String tagName) {
        // Returns early when detached, because getString needs an attached context.
        if (!isAdded()) {
            return;
        }
        // An empty tag name means no category filter, so the generic "no products, add some" text
        // is shown; otherwise the text says the tag has no products.
        if (TextUtils.isEmpty(tagName)) {
            emptyText1.setText(getString(R.string.shop_no_product));
            emptyText2.setText(getString(R.string.hurryToAddProduct));
        } else {
            emptyText1.setText("");
            emptyText2.setText(R.string.noProductUnderTheTag);
        }
    }

    @Override
    public void pullToRefresh() {
        // Only the refresh indicator is delayed by 300 ms; what the indicator starts is left to
        // the list widget.
        handler.postDelayed(refreshRunnable, 300);
    }

    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };

    /**
     * The adapter isn't cleared here; onGetShopProductArr clears it when the reply arrives on page
     * 0.
     */
    public void refresh() {
        mAdapter.setPageZero();
        requestProductList();
    }

    @Override
    public void removeProduct(ShopProductArr shopProductArr) {
        mAdapter.remove(shopProductArr);
    }

    public void requestProductList() {
        mPresenter.requestProductList();
    }

    protected void setAdapter() {
        // contentView is handed to the adapter along with the activity; the adapter is then wired
        // back to this fragment for row actions.
        mAdapter = new ShopProductListAdapter(getActivity(), contentView);
        ptrListView.setAdapter(mAdapter);
        ((ShopProductListAdapter) mAdapter).setOnOperateProductListener(this);
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public void setPresenter(ShopProductListContract.ShopProductListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTags(List<ProductCategoryBean> shopCategories) {
        // When Utils.isListNotEmpty rejects the list, the category tab keeps its current entries.
        if (Utils.isListNotEmpty(shopCategories)) {
            List<ProductCategoryBean> allCategories = new ArrayList<>();
            // "全部" is always put first, so index 0 of the category tab stays the no-filter choice.
            allCategories.add(new ProductCategoryBean(TAG_NAME_ALL));
            allCategories.addAll(shopCategories);
            shopProductSelectView.getTabView(2).getTagSelectorView().setData(allCategories);
        }
    }

    @Override
    public void updateSellingTagName(int count, String selectedStatus) {
        // For example, status "在售" with count 12 sets tab 0's title to "在售(12)".
        shopProductSelectView.getTabView(0).getTextView().setText(selectedStatus + "(" + count + ")");
    }

    public void updateTag(ProductCategoryBean... name) {
        // The new entries are inserted from position 1, which keeps "全部" at position 0.
        for (int i = 0; i < name.length; i++) {
            // For two names a and b, a goes to index 1 and b to index 2, keeping their order.
            shopProductSelectView.getTabView(2).getTagSelectorView().getData().add(1 + i, name[i]);
        }
    }


}
