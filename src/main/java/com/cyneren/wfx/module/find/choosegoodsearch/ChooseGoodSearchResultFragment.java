/*
 * Shows a paged, sortable list of goods for one search key, fetched through
 * NetworkRepository.requestGoodSearch with the shop id, key, page, sort field and order. The
 * adapter owns the page counter that every request reads: pull-down and refreshSearch reset it to
 * 1, and pull-up advances it. Each response is filtered down to items with a positive margin,
 * stock and a delivery time. tempList counts what was kept, so a full page with few survivors
 * triggers an automatic request for the next page. Tapping a row opens its product detail page in
 * a web view.
 */
package com.cyneren.wfx.module.find.choosegoodsearch;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.adapter.RecycleViewDivider;
import com.cyneren.wfx.module.view.widget.TextViewWithTriangle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索结果
 */
public class ChooseGoodSearchResultFragment extends BaseFragment implements TextViewWithTriangle.InnerClickListener {
    private PullToRefreshRecyclerView mRecycleView;
    private SearchResultAdapter mAdapter;
    private TextViewWithTriangle mComprehensiveBtn;
    private TextViewWithTriangle mSaleBtn;
    private TextViewWithTriangle mPriceBtn;
    private String mKey;
    private String mFilter;
    /**
     * Initial order, so a fresh search is sent descending.
     */
    private String orderType = "desc"; // asc
    /**
     * Sort field sent with each request: empty for the comprehensive button, "saled" for sales,
     * "price" for price; null until a sort button is pressed.
     */
    private String fit_type;
    private Handler handler = new Handler();
    /**
     * Running count of kept items across chained pages; it is cleared once it reaches 10 or on a
     * page-1 response.
     */
    private List<Product_Arr> tempList;

    /**
     * Requests the adapter's current page; a page-1 answer replaces the list and later pages
     * append. Each chained request shows the loading dialog again.
     */
    private void requestSearch() {
        NetworkRepository.requestGoodSearch(ShopConfig.getInstance().getShopId(), mKey, mAdapter.getPage(),fit_type,orderType, new BaseHttpCallBack<ProductListResult>() {
            @Override
            public void onResponse(ProductListResult response) {
                super.onResponse(response);
                // Ends a chain that reaches page 5 with nothing kept: if pages 1 to 4 each return
                // 10 items and none pass the filters, the page 5 answer is dropped and the list
                // stays empty.
                if (mAdapter.getPage() == 5 && mAdapter.getList().size() == 0) {
                    disMissLoadingDiaLog();
                    mRecycleView.onRefreshComplete();
                    return;
                }
                if (mAdapter.getPage() == 1) {
                    tempList.clear();
                    mAdapter.clear();
                }
                List<Product_Arr> validList = new ArrayList<>();
                for (int i = 0; i < response.product_arr.size(); i++) {
                    Product_Arr product = response.product_arr.get(i);
                    // Items whose retail price does not exceed the vip price are skipped, so only
                    // items with a positive margin reach onBind.
                    if (Float.parseFloat(product.retail_price) <= Float.parseFloat(product.getVip_price())) {
                        continue;
                    }

                    // With quantity_setting 1, items whose quantity is zero or below are skipped.
                    if (product.quantity_setting == 1 && product.quantity <= 0) {
                        continue;
                    }

                    if (product.quantity_setting == 0 || product.quantity_setting == 1) {  //不管库存设置
                        // Only rows with has_delivery_time 1 are kept; a quantity_setting other
                        // than 0 or 1 is dropped as well.
                        if (product.has_delivery_time == 1) {
                            validList.add(product);
                            tempList.add(product);
                        }
                    }
                }
                mAdapter.addAll(validList);
                // The raw page size, not the kept count, decides whether this was the last page.
                if (response.product_arr.size() < 10) {
                    mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//上拉时隐藏
                } else {
                    mRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (tempList.size() < 10) { //不是分销商品数需要大于10个，请求下一页数据
                        // Example: page 1 returns 10 items and 3 survive, so page 2 is fetched; 8
                        // survive there, tempList reaches 11 and is cleared. The return leaves the
                        // indicator and dialog open for the follow-up.
                        mAdapter.pagePlusOne();
                        requestSearch();
                        return;
                    } else {
                        tempList.clear();
                    }

                }
                // Reached only when no follow-up is chained, so the indicator closes once per user
                // action.
                mRecycleView.onRefreshComplete();
                dismissLoadingDialog();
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
                mRecycleView.onRefreshComplete();
            }
        });
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_choose_search_result;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycleView);
        mComprehensiveBtn = (TextViewWithTriangle) view.findViewById(R.id.comprehensiveBtn);
        mSaleBtn = (TextViewWithTriangle) view.findViewById(R.id.saleBtn);
        mPriceBtn = (TextViewWithTriangle) view.findViewById(R.id.priceBtn);


        mComprehensiveBtn.setInnerClickListener(this);
        mSaleBtn.setInnerClickListener(this);
        mPriceBtn.setInnerClickListener(this);

        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dp2px(getActivity(), 1), getResources().getColor(R.color.color_de)));
        mAdapter = new SearchResultAdapter(getActivity());
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setMode(PullToRefreshBase.Mode.BOTH);

        // The detail URL is built from the product id and prefixed with
        // ServerUrl.getFreshDomain().
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Product_Arr productArr = (Product_Arr) data;
                String url = ServerUrl.getSearchProductDetailUrl(productArr.product_id);
                UiHelper.startYLBaseWebViewActivity(getActivity(), ServerUrl.getFreshDomain() + url);
            }
        });

        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // In this adapter setPageZero sets page 1, so the response clears the old rows.
                mAdapter.setPageZero();
                requestSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up advances the page first, so the answer is appended.
                mAdapter.pagePlusOne();
                requestSearch();
            }
        });

        mKey = getArguments().getString(ChooseGoodSearchResultActivity.SEARCH_KEY);
        mFilter = getArguments().getString(ChooseGoodSearchResultActivity.FILTER_KEY);

        mRecycleView.postRefreshing();

        // onResponse clears and fills tempList, so it must be non-null before the first search
        // answers.
        tempList = new ArrayList<>();
    }

    @Override
    public void onClickBeforeCheck(TextViewWithTriangle view) {

    }

    @Override
    public void onClickAfterCheck(TextViewWithTriangle view) {
        int id = view.getId();
       switch (id){
           case R.id.comprehensiveBtn:
               fit_type="";
               break;
           case R.id.saleBtn:
               fit_type="saled";
               break;
           case R.id.priceBtn:
               fit_type="price";
               break;
       }
        // The arrow direction picks the order; the list is then refreshed so the new sort is
        // fetched.
        orderType = view.isUp() ? "asc" : "desc";
        mRecycleView.postRefreshing();
    }

    /**
     * Renders product rows; the inherited page field is the 1-based page number that requestSearch
     * sends.
     */
    private class SearchResultAdapter extends BaseRecyclerAdapter<Product_Arr> {
        public SearchResultAdapter(Context context) {
            this(context, null);
        }

        public SearchResultAdapter(Context context, List<Product_Arr> list) {
            super(context, list);
            page = 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productsearch_result, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Product_Arr data) {
            SearchResultViewHolder vh = (SearchResultViewHolder) holder;
            vh.titleTv.setText(data.title);
            double retailPrice = Utils.str2Double(data.retail_price);
            double vipPrice = Utils.str2Double(data.getVip_price());

            // Shows "/赚 " followed by retail minus vip price in 16dp text, the true flag making
            // the size density-independent; retail 25.5 and vip 20 give a figure from 5.5.
            SpannableStringBuilder ssb = new SpannableStringBuilder("/赚 ");
            SpannableString ss = new SpannableString(Utils.getPositiveDecimal((retailPrice - vipPrice)));
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
            ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            vh.sellPriceTv.setText(ssb);

            vh.thirdPriceTv.setText("¥" + data.getVip_price());
            // Badges show only when the flag is exactly 1.
            vh.couponTv.setVisibility(data.has_coupon == 1 ? View.VISIBLE : View.GONE);
            vh.saleTv.setVisibility(data.has_sale == 1 ? View.VISIBLE : View.GONE);
            vh.logoIv.setImageURI(Utils.qiniuUrlProcess(data.img, Utils.dp2px(ChooseGoodSearchResultFragment.this.getContext(), 100)));
            vh.supplierTv.setText("来自" + data.supplier_title);
        }

        @Override
        public void setPageZero() {
            page = 1;
        }

        private class SearchResultViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView logoIv;
            public TextView titleTv;
            public TextView couponTv;
            public TextView saleTv;
            public TextView thirdPriceTv;
            public TextView sellPriceTv;
            public TextView supplierTv;

            public SearchResultViewHolder(View itemView) {
                super(itemView);
                logoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
                titleTv = (TextView) itemView.findViewById(R.id.tv_title);
                couponTv = (TextView) itemView.findViewById(R.id.hasCouponTv);
                saleTv = (TextView) itemView.findViewById(R.id.isSaleTv);
                thirdPriceTv = (TextView) itemView.findViewById(R.id.tv_third_price);
                sellPriceTv = (TextView) itemView.findViewById(R.id.tv_sell_price);
                supplierTv = (TextView) itemView.findViewById(R.id.fromSupplierTv);
            }
        }
    }

    /**
     * Used when the activity receives a new key: resets to page 1 and stores key and filter before
     * requesting, so the old results are replaced. The chosen sort field and order are kept.
     */
    public void refreshSearch(String key, String filter) {
        mAdapter.setPageZero();
        mKey = key;
        mFilter = filter;
        requestSearch();
    }
}
