/*
 * Team-scoped product list built on ProductAllFragment. Products are requested by offset with the
 * team id and a "team" scope, and the sort choices are reduced to default and listing time. Tags
 * for the first tab come from the team's product categories over the network. After the first page
 * loads or fails, the list is scrolled to a fixed position unless the search bar is shown. Toolbar
 * clicks cover back, cart and search, and onSearchClick is the hook subclasses override.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamProductAllFragment extends ProductAllFragment {
    /**
     * Posted to the list rather than run directly, so the selection is applied after the list has
     * laid out the new rows. It only jumps when no search header is shown.
     */
    private Runnable setSelectionRunn = new Runnable() {
        @Override
        public void run() {
            if (!isShowSearch) {
                mPullRefreshListView.getRefreshableView().setSelection(2);
            }
        }
    };



    public static TeamProductAllFragment newInstance(boolean isShowSearch, boolean isShowTag, String supplierId, String tag)
    {
        TeamProductAllFragment teamProductAllFragment = new TeamProductAllFragment();
        teamProductAllFragment.setArguments(getProductAllBundle(isShowSearch, isShowTag, supplierId, tag));
        return teamProductAllFragment;
    }

    @Override
    protected void afterAddData() {
        super.afterAddData();
        // Only the first page triggers the jump, so loading further pages does not move the user's
        // scroll position.
        if (mAdapter.getPage() == 0) {
            mPullRefreshListView.getRefreshableView().post(setSelectionRunn);
        }
    }

    @NonNull
    @Override
    protected List<DataBean> getSortList() {
        List<DataBean> sortList =  new ArrayList<>();
        sortList.add(new DataBean("默认排序"));
        sortList.add(new DataBean("按上架时间"));
        return sortList;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Both branches load the tags; with search enabled, a search-bar header is also added and
        // its input area wired to this fragment's click handler.
        if(!isShowSearch) {
            requestAllTag();
        } else {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_bar, null);
            mPullRefreshListView.getRefreshableView().addHeaderView(headView);

            searchLayout = view.findViewById(R.id.layout_search_input);
            searchLayout.setOnClickListener(this);

            requestAllTag();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only these toolbar ids without delegating to the superclass; any other id
        // reaches default and does nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                onTvBackClick();
            break;

            case R.id.tv_bar_right_cart:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
            break;

            case R.id.tv_bar_right_search:
                onSearchClick();
            break;

            default:
            break;
        }
    }

    @Override
    public void onResponseFail(String action, int errorCode, String msg) {
        super.onResponseFail(action, errorCode, msg);

        // A failed first page still applies the jump, so the list ends in the same position as
        // after a successful load.
        if (mAdapter.getPage() == 0) {
            mPullRefreshListView.getRefreshableView().post(setSelectionRunn);
        }
    }

    protected void onSearchClick() {
        UiHelper.startTeamProductSearchResultActivity(getActivity(),"",teamId);
    }

    @Override
    protected void onSelectChangeSort(int position, int tabPosition) {

        DataBean rightData = (DataBean) tagSelectView.getTabView(tabPosition).getTagSelectorView().getData().get(position);
        String str = "";
        // The names must match getSortList exactly. "按上架时间" sorts by created_at, "默认排序" re-sorts
        // with an empty key, and any other name returns without changing the sort.
        switch (rightData.name) {
            case "按上架时间":
                str = "created_at";
                break;
            case "默认排序":
                break;

            default:
            return;
        }

        onChangeSort(true, str);
    }

    @Override
    protected void requestAllProduct() {
        // A non-empty tag becomes a one-element array; no tag sends null instead of an empty
        // array.
        String[] tags = !TextUtils.isEmpty(tag) ? new String[]{tag} : null;
        // The offset is page times 10. Page 0 starts at 0 and page 2 at 20, so the page size here
        // is 10.
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, ShopConfig.getInstance().getShopId(), title, teamId, "team", null, tags, false);
    }

    @Override
    protected void requestAllTag()
    {
        // Each returned tag is copied into a ProductAllTag and appended to the first tab's
        // existing entries, which are kept. A loading dialog is shown for the duration of the
        // request, and on error nothing beyond the base callback happens.
        NetworkRepository.requestTeamProductCateAsProductAllTag(teamId, new BaseHttpCallBack<ProductAllTag>() {

            @Override
            public void onResponse(ProductAllTag response) {
                super.onResponse(response);
                List<DataBean> list = new ArrayList<>();

                for (ProductTagBase base :  response.tags){
                    ProductAllTag productAllTag = new ProductAllTag();
                    productAllTag.name = base.name;
                    productAllTag.category_id = base.category_id;
                    productAllTag.position = base.position;
                    productAllTag.tag_id = base.tag_id;
                    list.add(productAllTag);
                }

                ITagSelector iTagSelector = tagSelectView.getTabView(0).getTagSelectorView();
                iTagSelector.getData().addAll(list);
                iTagSelector.refresh();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDiaLog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });


    }

}
