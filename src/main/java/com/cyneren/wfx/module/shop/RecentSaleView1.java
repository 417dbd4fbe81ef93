/*
 * Lists on-sale products for the current shop and filters them in place rather than opening
 * another screen. The keyboard search action and the search icon each hide the keyboard, read the
 * typed text, clear the adapter, reset its page to zero and call requestData. requestData rereads
 * the edit text every time and passes it to the controller, so refreshes and later pages keep the
 * current filter. onProcessResponse reads the product list from the top level of the reply when
 * the text is empty, and from a "sale" object otherwise. Back presses are never consumed.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentSaleView1 extends BaseShopView implements View.OnClickListener,
        BaseActivity.ActivityOnBackPressedListener {

    private EditText et_search_title;
    /**
     * Last search text read from the edit text; starts empty, and its emptiness decides how
     * onProcessResponse parses the reply.
     */
    private String title = "";
    private boolean isShowTitle;
    private boolean isShowSearch;
    private boolean isShowBack;

    public RecentSaleView1(Context context, boolean isShowTitle,
                           boolean isShowSearch, boolean isShowBack) {
        super(context);
        this.isShowTitle = isShowTitle;
        this.isShowSearch = isShowSearch;
        this.isShowBack = isShowBack;
    }

    private String[] getHistoryKey() {
        return ShopConfig.getSearchKeys();
    }

    /**
     * Opens the separate search screen with an empty first argument and the query, then adds the
     * query to the shared search history.
     */
    private void onSubmit(String query) {
        UiHelper.startRecentSaleSearchActivity((Activity) getContext(), "",
                query);
        saveKey(query);
    }

    private void saveKey(String key) {
        ShopConfig.addSearchKey(key);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_recentsale1;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The cast requires an Activity context, or it throws ClassCastException.
        mAdapter = new ProductListAdapter1((Activity) getContext());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView.getRefreshableView().setDividerHeight(0);

        ImageView img_btn_search = (ImageView) view.findViewById(R.id.img_btn_search);
        et_search_title = (EditText) view.findViewById(R.id.et_search_title);
        et_search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed; returning false for any
                // other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView can return null when the window has no decor yet; the keyboard
                    // is then left as it is.
                    View peekDecorView = ((Activity) getContext()).getWindow().peekDecorView();
                    if (peekDecorView != null) {
                        imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
                    }
                    title = et_search_title.getText().toString();
                    // Clearing the adapter and zeroing its page before requestData makes a new
                    // filter load from the first page instead of appending to the old results.
                    mAdapter.clear();
                    mAdapter.setPageZero();
                    requestData();
                    return true;
                }
                return false;
            }
        });
        // The search icon runs the same steps as the keyboard search action, without a return
        // value.
        img_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View peekDecorView = ((Activity) getContext()).getWindow().peekDecorView();
                if (peekDecorView != null) {
                    imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
                }
                title = et_search_title.getText().toString();
                mAdapter.clear();
                mAdapter.setPageZero();
                requestData();
            }
        });
    }

    @Override
    public boolean onBackClicked() {
        // Always returns false, so back presses go on to the activity.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_cart_txt:
                Intent intent = new Intent(getContext(),
                        ShoppingCartActivity.class);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onProcessResponse(int tag, String response) {
        super.onProcessResponse(tag, response);
        // For example, with an empty box the reply is read as product_arr and has_next at the top
        // level; after searching for a word, those same fields are read from the reply's sale
        // object.
        if (TextUtils.isEmpty(title)) {
            ProductListResult productListResult = JSON.parseObject(response, ProductListResult.class);
            mAdapter.addAll(productListResult.product_arr);
            setPullToRefreshModeInner(productListResult.has_next == 1);
            decidePagePlusOne(productListResult.product_arr.size());
        } else {
            // search results are wrapped in a "sale" object
            try {
                // org.json only unwraps "sale"; its text is then parsed by fastjson into the same
                // result type as the unfiltered reply.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectSale = jsonObject.getJSONObject("sale");
                ProductListResult productListResult = JSON.parseObject(jsonObjectSale.toString(), ProductListResult.class);
                mAdapter.addAll(productListResult.product_arr);
                setPullToRefreshModeInner(productListResult.has_next == 1);
                decidePagePlusOne(productListResult.product_arr.size());
            } catch (JSONException e) {
                // A reply that is not valid JSON or has no sale object throws JSONException, which
                // is only logged, leaving the adapter and pull mode unchanged.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResponseFail(String url, int requestId, String errorMsg) {
        super.onResponseFail(url, requestId, errorMsg);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        super.onResponseSuccess(requestId, response);
    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    public void onViewPause() {
        if (isInitRefreshed) {
            isInitRefreshed = mAdapter.getCount() > 0;
        }
    }

    @Override
    public void onViewResume() {
        // Each resume calls initRefresh; onViewPause clears isInitRefreshed when the list is
        // empty.
        initRefresh();
    }

    @Override
    public void onViewStart() {
    }

    @Override
    public void onViewStop() {
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Rereading the text here means every request, paging included, uses what is in the box
        // now, even text that was typed but not yet submitted.
        title = et_search_title.getText().toString();
        controller.getFollow_onsale(ShopConfig.getInstance().getShopId(), mAdapter.getPage(),
                false, title);
    }

    public void setPullToRefreshModeInner(boolean hasNextPage) {
        // With no next page only pull-from-start is allowed; otherwise both pull directions are.
        if (!hasNextPage) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
