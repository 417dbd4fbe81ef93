/*
 * Drives a shop's product list screen by holding the current filter state (on-sale or off-shelf
 * tab, sort field and direction, tag, title, price-change flag), turning it into a list request
 * and handing each result to the view. Single-product actions (delete, take down or put up, pin,
 * unpin, share, edit, open detail) each call NetworkRepository. On success the view is told, and
 * where a row leaves the list the cached mProductResult.count is decremented and the tab label
 * refreshed. The isRequestingList flag, set in onBefore and cleared in onAfter, keeps list
 * requests from overlapping. lastClickProduct links a detail screen opened here to the
 * ShopProductStateEvent that later reports its new state.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;

import okhttp3.Call;

public class ShopProductListPresenter implements ShopProductListContract.ShopProductListPresenter {
    /**
     * Product last opened in the detail screen; onProductStateChanged compares its published value
     * with the reported state.
     */
    protected ShopProductArr lastClickProduct;
    /**
     * True shows on-sale products and false off-shelf ones; it is sent as "1" or "0" and also
     * picks the tab label.
     */
    protected boolean isPublished = true;
    protected Fragment mFragment;
    /**
     * Sort direction ("desc" or "asc") and sort field; both stay null until a sort option is
     * chosen in onSelectTypeClick.
     */
    protected String order;
    protected String orderItem;
    protected String shopId;
    protected String tag_id;
    protected String title;
    protected ShopProductListContract.View mView;
    protected ShopProductArrResult mProductResult;
    /**
     * True while a list request is in flight, between onBefore and onAfter.
     */
    protected boolean isRequestingList;
    /**
     * Passed through unchanged as a list request parameter; only setPriceChange writes it.
     */
    public int isPriceChange = 0;

    protected ShareDialog shareDialog;
    protected ShopProductArr lastEditProduct;

    /**
     * Registers itself as the view's presenter. mFragment is set only when the view is a Fragment
     * and stays null otherwise, yet the navigation and share methods read it.
     */
    public ShopProductListPresenter(ShopProductListContract.View mView, String shopId) {
        this.mView = mView;
        this.shopId = shopId;
        mView.setPresenter(this);
        if (mView instanceof Fragment) {
            mFragment = (Fragment) mView;
        }
    }

    /**
     * Label of the current tab, shown next to the updated product count.
     */
    private String getSellingTagName() {
        return isPublished ? "在售" : "已下架";
    }

    @Override
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }

    @Override
    public void onEdit(ShopProductArr shopProductArr) {
        lastEditProduct = shopProductArr;
        // Opens the publish screen in edit mode with request code 100 and remembers the product
        // being edited.
        UiHelper.startPublishProduct(mFragment.getActivity(), shopProductArr.bproduct_id, shopProductArr.team_id, true, 100);
    }

    @Override
    public void onListItemClick(ShopProductArr shopProductArr) {
        // Opens the detail screen with request code 101; the product is remembered so a later
        // state event can find its row.
        UiHelper.startProductDetailForShop(mFragment, shopProductArr.team_id, 101, true, shopProductArr.product_id,shopProductArr);
        lastClickProduct = shopProductArr;
    }

    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {
        // The state is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException; -1 means nothing changed.
        int state = Integer.valueOf(event.state);
        if (state != -1 && lastClickProduct != null) {
            // A state that differs from the row's published value means the product moved to the
            // other tab. For example, published 1 with state 0 removes the row and drops the count
            // from 10 to 9.
            if (lastClickProduct.published != state) {
                mView.removeProduct(lastClickProduct);
                // Pre-decrements the cached total so it keeps matching the visible rows; this
                // needs a list to have loaded already, because mProductResult is null before the
                // first response.
                int newProductCount = --mProductResult.count;
                mView.updateSellingTagName(newProductCount, getSellingTagName());
            }

        }
    }

    @Override
    public void onRequestDeleteProduct(final ShopProductArr arr) {
        // On success the row is removed and the cached count lowered, the same way as after a
        // state change.
        NetworkRepository.requestDeleteShopProduct(arr.bproduct_id, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                mView.removeProduct(arr);
                mView.updateSellingTagName(--mProductResult.count,getSellingTagName());
            }
        });
    }

    @Override
    public void onSelectTypeClick(int type, DataBean dataBean) {
        String tag = dataBean.name;
        switch (type) {
            case 0:
                if (tag.contains("在售")) {
                    isPublished = true;
                } else if (tag.contains("已下架")) {
                    isPublished = false;
                }
                break;
            case 1:
                switch (tag) {
                    case "按上架时间":
                        // Clears the sort field and keeps descending order.
                        orderItem = "";
                        order = "desc";
                        break;
                    case "销量高到低":
                        orderItem = "sell_count";
                        order = "desc";
                        break;
                    case "销量低到高":
                        orderItem = "sell_count";
                        order = "asc";
                        break;
                    case "售价高到低":
                        orderItem = "price";
                        order = "desc";
                        break;
                    case "售价低到高":
                        orderItem = "price";
                        order = "asc";
                        break;
                }
                break;
            case 2:
                // For type 2 the DataBean must really be a ProductCategoryBean, or the cast throws
                // ClassCastException.
                ProductCategoryBean bean = (ProductCategoryBean) dataBean;
                tag_id = bean.tag_id;
                break;
        }
        // The page is reset before the request because requestProductList reads mView.getPage().
        mView.setPageZero();
        requestProductList();
    }

    @Override
    public void onShare(final ShopProductArr arr) {
        // Fetches the photo_arr and yl_desc fields for sharing, copies the returned product onto
        // the row's object, and builds a fresh ShareDialog and presenter on each response.
        NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", arr.product_id,
                new BaseHttpCallBack<SupplierProductShare>() {

                    @Override
                    public void onResponse(SupplierProductShare data) {
                        super.onResponse(data);
                        arr.product = data.product;
                        shareDialog = new ShareDialog(mFragment.getActivity());
                        final ShareShopProductPresenter shareProductPresenter = new ShareShopProductPresenter(shareDialog, new ShareProductRepository(arr));
                        shareDialog.setPresenter(shareProductPresenter);
                        shareDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        // The loading dialog is shown before the request and dismissed after it,
                        // and only when a fragment is present.
                        if (mFragment != null) {
                            LoadingDialogManager.getInstance().show("", mFragment.getActivity());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (mFragment != null) {
                            LoadingDialogManager.getInstance().dismiss();
                        }
                    }
                });
    }

    @Override
    public void onUpOrDown(final ShopProductArr shopProductArr) {
        // Subtracting 1 and taking the absolute value flips the flag: published 1 gives 0 (take
        // down) and 0 gives 1 (put up).
        int upAndDown = shopProductArr.published - 1;
        upAndDown = Math.abs(upAndDown);
        NetworkRepository.requestPublishProduct(shopId, shopProductArr.bproduct_id, upAndDown, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // A product that changes state leaves this tab, so its row is removed and the
                // count lowered.
                mView.removeProduct(shopProductArr);
                int newProductCount = --mProductResult.count;
                mView.updateSellingTagName(newProductCount,getSellingTagName());
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                String errorMsg = BaseHttpRequest.dealWithCommErrorCode(code, msg);
                // This callback runs on the network thread, so the toast is posted to the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast(errorMsg);
                    }
                });
            }
        });

    }

    @Override
    public void requestProductList() {
        // A call made while a request is in flight is dropped, not queued.
        if (isRequestingList) {
            return;
        }
        // Uses the stored filters, "1" or "0" for the tab, the fixed scope "shop" and the view's
        // current page.
        NetworkRepository.requestProductList(title, shopId, isPublished ? "1" : "0", tag_id, "shop", orderItem, order, mView.getPage(), isPriceChange,
                new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult data) {
                        super.onResponse(data);
                        // Replaces the cached result; the removal handlers later decrement its
                        // count.
                        mProductResult = data;
                        String sellingState = isPublished ? "在售" : "已下架";
                        mView.onGetShopProductArr(data, sellingState, tag_id);
                    }

                    @Override
                    protected void onServerLogicError(String code, String msg) {
                        String errorMsg = BaseHttpRequest.dealWithCommErrorCode(code, msg);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showToast(errorMsg);
                                mView.onRefreshComplete();
                            }
                        });
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        // Set here and cleared in onAfter, which also ends the view's refresh
                        // indicator.
                        isRequestingList = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        isRequestingList = false;
                        mView.onRefreshComplete();
                    }
                }

        );
    }

    @Override
    public void requestTopAProduct(final ShopProductArr shopProduct) {
        // Pins the product; on success the view moves it, and server errors become a toast posted
        // to the main thread.
        NetworkRepository.requestTopProduct(shopProduct.bproduct_id, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                mView.onTopSuccess(shopProduct);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                String errorMsg = BaseHttpRequest.dealWithCommErrorCode(code, msg);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    public void requestTopCancelAProduct(final ShopProductArr shopProduct) {
        // Unpins the product; server logic errors are left to the base callback's handling.
        NetworkRepository.requestTopCancelProduct(shopProduct.bproduct_id, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                mView.onTopCancelSuccess(shopProduct);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                super.onServerLogicError(code, msg);
            }
        });
    }

    @Override
    public void setPriceChange(boolean isPublished, int isPriceChange) {
        this.isPublished = isPublished;
        this.isPriceChange = isPriceChange;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void start() {
        requestProductList();
    }


}
