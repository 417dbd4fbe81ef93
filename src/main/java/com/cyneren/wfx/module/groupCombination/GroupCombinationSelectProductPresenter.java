/*
 * Drives the product list used for picking items. It implements the shop product list contract,
 * but only starting, list loading and sort or tag selection do any work; every other callback is
 * empty. start asks the view to pull-to-refresh and loads the tag list. requestProductList sends
 * the current tag_id, orderItem, order and the view's page to the data source and passes the
 * result back to the view. onSelectTypeClick changes those filter fields, resets the view to page
 * zero and triggers another refresh. isRequestingList, set and cleared by the request callbacks,
 * keeps list requests from overlapping.
 */
package com.cyneren.wfx.module.groupCombination;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListDataSource;

import okhttp3.Call;

public class GroupCombinationSelectProductPresenter implements ShopProductListContract.ShopProductListPresenter{

    private ShopProductListContract.View mView;
    private String shopId;
    /**
     * Nothing in this class changes this flag, so the state label handed to the view is "在售".
     */
    private boolean isPublished = true;
    /**
     * Set in onBefore and cleared in onAfter of the list request.
     */
    private boolean isRequestingList;
    /**
     * order, orderItem and tag_id stay null until onSelectTypeClick sets them, and they are sent
     * to the data source as they are.
     */
    private String order;
    private String orderItem;
    private String tag_id;
    private ShopProductArrResult mProductResult;
    private ShopProductListDataSource mDataSource;
    private Fragment mFragment;

    public GroupCombinationSelectProductPresenter(ShopProductListContract.View mView, ShopProductListDataSource dataSource, String shopId) {
        this.mView = mView;
        this.mDataSource = dataSource;
        this.shopId = shopId;
        // Registers this presenter with the view so the view can call back into it.
        mView.setPresenter(this);
        if(mView instanceof Fragment){
            this.mFragment = (Fragment) mView;
        }
    }

    @Override
    public void start() {
        mView.pullToRefresh();

        requestTags();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestProductList() {
        // Drops the call while an earlier list request is still in flight.
        if(isRequestingList){
            return;
        }

        String account_id = "";
        String shop_id = shopId;
        String sPublished = "1";

        // The page number comes from the view, which onSelectTypeClick resets to zero before each
        // new query.
        mDataSource.requestProductList(account_id, shop_id, sPublished, tag_id, orderItem, order, mView.getPage(), new BaseHttpCallBack<ShopProductArrResult>() {
            @Override
            public void onResponse(ShopProductArrResult response) {
                super.onResponse(response);
                mProductResult = response;
                // Builds the state label from isPublished and passes it to the view together with
                // the result and the active tag.
                String state = isPublished ? "在售" : "已下架";
                mView.onGetShopProductArr(response, state, tag_id);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                isRequestingList = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the in-flight flag first and then ends the view's refresh indicator.
                isRequestingList = false;
                mView.onRefreshComplete();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errorMsg) {
                // Turns the server error code and message into the text that the toast shows.
                final String errorM = BaseHttpRequest.dealWithCommErrorCode(errorCode, errorMsg);
                // This runs on the network thread, so the toast and onRefreshComplete are posted to
                // the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast(errorM);
                        mView.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public void setPriceChange(boolean flag, int val) {

    }

    @Override
    public void requestTopAProduct(ShopProductArr mShopProductArr) {

    }

    @Override
    public void requestTopCancelAProduct(ShopProductArr mShopProductArr) {

    }

    @Override
    public void onRequestDeleteProduct(ShopProductArr mShopProductArr) {

    }

    @Override
    public void onUpOrDown(ShopProductArr mShopProductArr) {

    }

    @Override
    public void onSelectTypeClick(int type, DataBean dataBean) {
        // The option's display name is what the sort branch matches on.
        String name = dataBean.name;
        switch (type){
            // type 0 is a sort choice, type 1 a tag filter. A sort name maps first to a code and
            // then to a field and direction: "销量低到高" gives 3, which gives sell_count asc. A name
            // that matches none leaves the code at -1, so the previous sort is kept, but the list
            // still refreshes.
            case 0: //按价格或销量
                int typeName = -1;
                switch (name){
                    case "按上架时间":
                        typeName = 0;
                        break;
                    case "销量高到低":
                        typeName = 4;
                        break;
                    case "销量低到高":
                        typeName = 3;
                        break;
                    case "售价高到低":
                        typeName = 2;
                        break;
                    case "售价低到高":
                        typeName = 1;
                        break;
                }
                switch (typeName){
                    case 0:
                        orderItem = "";
                        order = "desc";
                        break;
                    case 1:
                        orderItem = "price";
                        order = "asc";
                        break;
                    case 2:
                        orderItem = "price";
                        order = "desc";
                        break;
                    case 3:
                        orderItem = "sell_count";
                        order = "asc";
                        break;
                    case 4:
                        orderItem = "sell_count";
                        order = "desc";
                        break;
                }
                break;
            case 1:
                // For type 1 the option must be a ProductCategoryBean, or this cast throws.
                ProductCategoryBean productType = (ProductCategoryBean) dataBean;
                tag_id = productType.tag_id;
                break;
        }

        // Going back to page zero before refreshing makes the new filter load from the first page.
        mView.setPageZero();
        mView.pullToRefresh();
    }

    @Override
    public void onListItemClick(ShopProductArr mShopProductArr) {

    }

    @Override
    public void onShare(ShopProductArr mShopProductArr) {

    }

    @Override
    public void onEdit(ShopProductArr mShopProductArr) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {

    }

    /**
     * Uses the shop id from ShopConfig rather than the one passed to the constructor. Only a
     * successful response and server logic errors are handled.
     */
    private void requestTags(){
        NetworkRepository.requestProductTagList(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                mView.setTags(response.tags);
            }

            @Override
            protected void onServerLogicError(String errorCode, String errorMsg) {
                final String errorM = BaseHttpRequest.dealWithCommErrorCode(errorCode, errorMsg);
                // Posted to the main thread as in requestProductList.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast(errorM);
                    }
                });
            }
        });
    }
}
