/*
 * Shows a shop's product list with three sort columns, a title search box and pull-to-refresh
 * paging. Sort taps, the search button and pull-down reset the adapter's page to zero and then
 * call requestProductList. That request sends the shop id, sort field, direction, page and search
 * title to the server. Its callback appends the returned products, advances the page, ends the
 * refresh animation and allows pull-up only when a full page of 10 came back. The sort field,
 * direction and title are fields shared by the listeners and the request, so every later request
 * reuses the last chosen values.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;

import java.util.List;

import okhttp3.Call;

/**
 * 商品列表
 */

public class KaimaiListView extends BaseShopView {

    protected TagSelectView shopProductSelectView;
    protected PullToRefreshListView ptrListView;
    protected TextView emptyText1, emptyText2;
    protected ViewGroup contentView;

    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;
    protected List<Tags> tagsDataList;

    /**
     * Server sort field, one of sell_count, created_at or bnum, set by the matching column tap;
     * together with order it starts as sell_count descending.
     */
    protected String orderItem = "sell_count";
    protected String order = "desc";
    /**
     * Search text sent with every request; it stays empty until a search is submitted and then
     * stays applied to later sorts and paging.
     */
    private String title = "";
    private LinearLayout ll_sort_sell_count;
    private LinearLayout ll_sort_time;
    private LinearLayout ll_sort_bnum;
    private TextView tv_sort_sell_count;
    private TextView tv_sort_time;
    private TextView tv_sort_bnum;
    private ImageView iv_sort_sell_count;
    private ImageView iv_sort_time;
    private ImageView iv_sort_bnum;
    /**
     * Per-column direction toggles, where true means ascending. They are independent, so switching
     * columns does not reset them. The first tap on any column flips false to true and sorts
     * ascending.
     */
    private boolean sort_sell_count;
    private boolean sort_time;
    private boolean sort_bnum;
    private EditText et_search_title;

    public KaimaiListView(Context context) {
        super(context);
    }

    public KaimaiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KaimaiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list1;
    }

    @NonNull
    protected View getEmptyView() {
        // Builds the two-line empty state from string and drawable resources and keeps its two
        // text views so they can be changed later.
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getContext(), getContext().getString(R.string
                .shop_no_product), getContext().getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);
        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        return emptyView;
    }

    @Override
    public void initView(View view) {
        shopProductSelectView = (TagSelectView) view.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.shopListView);
        contentView = (ViewGroup) view.findViewById(R.id.contentView);
        ll_sort_sell_count = (LinearLayout) view.findViewById(R.id.ll_sort_sell_count);
        ll_sort_time = (LinearLayout) view.findViewById(R.id.ll_sort_time);
        ll_sort_bnum = (LinearLayout) view.findViewById(R.id.ll_sort_bnum);
        tv_sort_sell_count = (TextView) view.findViewById(R.id.tv_sort_sell_count);
        tv_sort_time = (TextView) view.findViewById(R.id.tv_sort_time);
        tv_sort_bnum = (TextView) view.findViewById(R.id.tv_sort_bnum);
        iv_sort_sell_count = (ImageView) view.findViewById(R.id.iv_sort_sell_count);
        iv_sort_time = (ImageView) view.findViewById(R.id.iv_sort_time);
        iv_sort_bnum = (ImageView) view.findViewById(R.id.iv_sort_bnum);
        // Example: the first tap sets sort_sell_count true, so the order is asc with the up arrow.
        // A tap on time then sorts time asc. A second sell count tap flips it to false and gives
        // desc. Only the tapped column's arrow changes; the other arrows keep their last icon.
        ll_sort_sell_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderItem = "sell_count";
                sort_sell_count = !sort_sell_count;
                tv_sort_sell_count.setTextColor(getResources().getColor(R.color.color_button));
                tv_sort_time.setTextColor(getResources().getColor(R.color.color_333));
                tv_sort_bnum.setTextColor(getResources().getColor(R.color.color_333));
                if (sort_sell_count) {
                    order = "asc";
                    iv_sort_sell_count.setImageDrawable(getResources().getDrawable(R.drawable.arrow_top_asc));
                } else {
                    order = "desc";
                    iv_sort_sell_count.setImageDrawable(getResources().getDrawable(R.drawable.arrow_bottom_desc));
                }
                // Empties the list at once instead of waiting for the response, then restarts
                // paging so the new order loads from the first page.
                mAdapter.clear();
                mAdapter.setPageZero();
                requestProductList();
            }
        });
        // Same toggle-and-reload pattern as the sell count column, for created_at.
        ll_sort_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderItem = "created_at";
                sort_time = !sort_time;
                tv_sort_sell_count.setTextColor(getResources().getColor(R.color.color_333));
                tv_sort_time.setTextColor(getResources().getColor(R.color.color_button));
                tv_sort_bnum.setTextColor(getResources().getColor(R.color.color_333));
                if (sort_time) {
                    order = "asc";
                    iv_sort_time.setImageDrawable(getResources().getDrawable(R.drawable.arrow_top_asc));
                } else {
                    order = "desc";
                    iv_sort_time.setImageDrawable(getResources().getDrawable(R.drawable.arrow_bottom_desc));
                }
                mAdapter.clear();
                mAdapter.setPageZero();
                requestProductList();
            }
        });
        // Same pattern for bnum; here the text colours are set before the toggle, which does not
        // change the result.
        ll_sort_bnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderItem = "bnum";
                tv_sort_sell_count.setTextColor(getResources().getColor(R.color.color_333));
                tv_sort_time.setTextColor(getResources().getColor(R.color.color_333));
                tv_sort_bnum.setTextColor(getResources().getColor(R.color.color_button));
                sort_bnum = !sort_bnum;
                if (sort_bnum) {
                    order = "asc";
                    iv_sort_bnum.setImageDrawable(getResources().getDrawable(R.drawable.arrow_top_asc));
                } else {
                    order = "desc";
                    iv_sort_bnum.setImageDrawable(getResources().getDrawable(R.drawable.arrow_bottom_desc));
                }
                mAdapter.clear();
                mAdapter.setPageZero();
                requestProductList();
            }
        });
        // Uses the empty view supplied by the base view so the empty state appears whenever the
        // adapter has no rows.
        ptrListView.setEmptyView(emptyView);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page zero, so the response clears and replaces the rows.
                // Pull-up keeps the current page, so the next page is appended.
                mAdapter.setPageZero();
                requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestProductList();
            }
        });

        // Must run before any request, since requestProductList reads the page from mAdapter.
        setAdapter();

        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ImageView search_button = (ImageView) view.findViewById(R.id.img_btn_search);
        et_search_title = (EditText) view.findViewById(R.id.et_search_title);
        et_search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // The cast requires the view to live in an Activity context. peekDecorView
                    // returns null if the window decor has not been created yet, so hiding the
                    // keyboard is skipped then.
                    View vv = ((Activity) getContext()).getWindow().peekDecorView();
                    if (vv != null) {
                        imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
                    }
                    title = et_search_title.getText().toString();
                    mAdapter.clear();
                    mAdapter.setPageZero();
                    requestData();
                    return true;
                }
                return false;
            }
        });
        // Same flow as the keyboard search, but it calls requestProductList directly.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                View vv = ((Activity) getContext()).getWindow().peekDecorView();
                if (vv != null) {
                    imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
                }
                title = et_search_title.getText().toString();
                mAdapter.clear();
                mAdapter.setPageZero();
                requestProductList();
            }
        });
    }

    @Override
    public void onViewDestroy() {
    }

    /**
     * Only resets paging; nothing is fetched until the next request, which then replaces the rows.
     */
    public void refresh() {
        mAdapter.setPageZero();
    }

    @Override
    public void onViewStart() {
    }

    @Override
    public void onViewPause() {
    }

    @Override
    public void onViewStop() {
    }


    public void setPageZero() {
        mAdapter.setPageZero();
    }

    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    protected void setAdapter() {
        mAdapter = new ProductListAdapter1((Activity) getContext());
        ptrListView.setAdapter(mAdapter);
    }

    /**
     * Sends the page stored in the adapter, so callers must reset or keep the page before calling.
     * The literal "shop" is passed as a fixed request type.
     */
    public void requestProductList() {
        NetworkRepository.requestProductList1(ShopConfig.getInstance().getShopId(), "shop", orderItem, order,
                mAdapter.getPage(), title, new BaseHttpCallBack<ShopProductArrResult>() {

                    @Override
                    public void onResponse(ShopProductArrResult response) {
                        super.onResponse(response);
                        // Page zero means a fresh load, so old rows are dropped before adding;
                        // this makes pull-down replace rather than append.
                        if (mAdapter.getPage() == 0) {
                            mAdapter.clear();
                        }
                        mAdapter.addAll(response.product_arr);
                        // The page advances even when the response is empty. Example: the first
                        // load returns 10, so the page becomes 1 and the mode is BOTH; a pull-up
                        // then returns 4, so the page becomes 2 and the mode is PULL_FROM_START,
                        // which stops further pull-up.
                        mAdapter.pagePlusOne();
                        ptrListView.onRefreshComplete();
                        //返回少于10条时,禁用底部上拉刷新
                        if (response.product_arr.size() < 10) {
                            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                    }

                    // Ends the spinner and leaves the page unchanged, so the next pull retries the
                    // same page.
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        ptrListView.onRefreshComplete();
                    }

                    @Override
                    protected void onServerLogicError(String responseCode, String responseStr) {
                        // Turns the server's code and body into a message, shows it as a toast and
                        // stops the refresh animation.
                        String errorResponse = BaseHttpRequest.dealWithCommErrorCode(responseStr, responseCode);
                        Toast.makeText(getContext(), errorResponse, Toast.LENGTH_SHORT).show();
                        ptrListView.onRefreshComplete();
                    }

                });
    }

    /**
     * Created on the thread that constructs the view, so the runnable runs on that thread's
     * looper.
     */
    protected Handler handler = new Handler();
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };

    @Override
    public void pullToRefresh() {
        // Waits 300 ms before putting the list into its refreshing state.
        handler.postDelayed(refreshRunnable, 300);
    }

}
