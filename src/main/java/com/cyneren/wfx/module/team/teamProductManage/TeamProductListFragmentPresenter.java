/*
 * Presenter for the team product management list. It turns the filter, sort and paging state into
 * team product list requests and hands each result back through the view interface. Filters live
 * in tag_id, supplier_id, orderItem and order: onSelectTypeClick sets them and requestProductList
 * reads them, while the page number stays in the view's adapter. start loads the first product
 * page and the supplier tab. Top, cancel-top and delete share one selection action request that
 * differs only by its action string. Share fetches product detail before opening a ShareDialog,
 * which onDestroy later releases.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamProductListFragmentPresenter implements ShopProductListContract.TeamProductListManagePresenter {
    protected Fragment mFragment;
    private String teamId;

    protected boolean isPublished = true;
    protected ShopProductListContract.TeamProductListManagerView mView;
    private String[] tp_tag_id_arr;
    private String[] supplier_id_arr;

    /**
     * Registers itself on the view at once, so the view has its presenter before it calls start.
     * mFragment is set only when the view is a Fragment; onEdit, onShare and onListItemClick use
     * it for navigation and dialogs.
     */
    public TeamProductListFragmentPresenter(final ShopProductListContract.TeamProductListManagerView fragment, String teamId) {
        mView = fragment;
        this.teamId = teamId;
        mView.setPresenter(this);
        if (mView instanceof Fragment)
            mFragment = (Fragment) mView;
    }

    /**
     * Holds the last opened share dialog so onDestroy, which the fragment calls from onStop, can
     * tear it down; it stays null until a share request succeeds.
     */
    protected ShareDialog shareDialog;

    @Override
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }


    /**
     * 最后编辑的商品
     */
    protected ShopProductArr lastEditProduct;

    /**
     * Set on each list item click, right after product detail is opened.
     */
    protected ShopProductArr lastClickProduct;

    @Override
    public void onEdit(ShopProductArr shopProductArr) {
        // Remembers the product being edited, then opens the team category list with its supplier,
        // its current tags, its product id and REQUEST_TAG_EDIT as the request code.
        this.lastEditProduct = shopProductArr;
        UiHelper.startTeamProductCategoryListByFragment(mFragment,teamId,shopProductArr.supplier_id,shopProductArr.tp_tag_arr,TeamProductListManageFragment.REQUEST_TAG_EDIT,true,shopProductArr.product_id);
    }

    @Override
    public void onUpOrDown(ShopProductArr shopProductArr) {
    }


    @Override
    public void onShare(final ShopProductArr shopProductArr) {
        // Requests only the photo_arr and yl_desc fields of the detail. The returned product is
        // attached to the list item, so ShareProductRepository builds the share content from that
        // item.
        NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", shopProductArr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
            @Override
            public void onResponse(SupplierProductShare share) {
                super.onResponse(share);
                shopProductArr.product = share.product;
                shareDialog = new ShareDialog(mFragment.getActivity());
                ShareShopProductPresenter shareProduct = new ShareShopProductPresenter(shareDialog, new ShareProductRepository(shopProductArr));
                shareDialog.setPresenter(shareProduct);
                shareDialog.show();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // mFragment is null when the view is not a Fragment, so the loading dialog is
                // shown and dismissed only when there is an activity to host it.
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

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

        });
    }

    @Override
    public void requestProductList() {
        // Drops the call while a list request is in flight. onBefore sets isRequestingList and
        // onAfter clears it, so at most one list request runs at a time.
        if (isRequestingList)
            return;

        // Both filter arrays are rebuilt from the current selection on every call. The "全部供应商"
        // entry carries no supplier_id, so supplier_id_arr stays null; a supplier with id "12"
        // sends {"12"}. tag_id works the same way.
        tp_tag_id_arr=null;
        supplier_id_arr=null;
        if(!TextUtils.isEmpty(tag_id)){
            tp_tag_id_arr = new String[]{tag_id};
        }

        if(!TextUtils.isEmpty(supplier_id)){
            supplier_id_arr=new String[]{supplier_id};
        }

        // The page comes from the view's adapter, which is reset to zero for a fresh load and
        // advanced after each result. The shop id comes from ShopConfig, and the list is scoped to
        // teamId with the "team" value.
        NetworkRepository.requestTeamProductList(mView.getPage(), this.orderItem, this.order, "",
                ShopConfig.getInstance().getShopId(), null, teamId, "team", null,tp_tag_id_arr, supplier_id_arr, new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult result) {
                        super.onResponse(result);
                        // Keeps the latest page and runs makeTeamOperations on each product before
                        // the view sees it. tag_id is passed along because the view uses it to
                        // pick the empty-list text.
                        mProductResult = result;
                        for (ShopProductArr res :
                                result.product_arr) {
                            res.makeTeamOperations();
                        }
                        TeamProductListFragmentPresenter.this.mView.onGetShopProductArr(result, "", tag_id);

                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        isRequestingList = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        isRequestingList = false;
                        // Stops the pull-to-refresh spinner after success and failure alike.
                        TeamProductListFragmentPresenter.this.mView.onRefreshComplete();
                    }

                    @Override
                    protected void onServerLogicError(String errCode, String errMsg) {
                        // Maps the server error code and message to display text through
                        // BaseHttpRequest.dealWithCommErrorCode before posting it.
                        final String msg = BaseHttpRequest.dealWithCommErrorCode(errCode, errMsg);
                        // This runs on the network thread, so the toast and onRefreshComplete are
                        // posted to the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TeamProductListFragmentPresenter.this.mView.showToast(msg);
                                TeamProductListFragmentPresenter.this.mView.onRefreshComplete();
                            }
                        });
                    }

                });
    }

    /**
     * 拿取的当前排序的商品集合
     */
    protected ShopProductArrResult mProductResult;
    /**
     * 是否正在请求商品列表
     */
    protected boolean isRequestingList;

    @Override
    public void requestSupplierList() {
        // Fetches the team's suppliers in state "success", passing 0 and 200 as range values. The
        // tag list built from the reply replaces tab 0 of the selector.
        NetworkRepository.requestSuppliers(teamId, "success", 0, 200, new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onResponse(SupplierListModle supplierList) {
                super.onResponse(supplierList);
                // A capacity of 201 fits the leading "全部供应商" entry plus up to 200 suppliers. That
                // entry has no supplier_id, so picking it clears the supplier filter on the next
                // list request.
                List<SupplierTagBean> tags = new ArrayList<>(200 + 1);
                SupplierTagBean bean = new SupplierTagBean("全部供应商");
                tags.add(bean);
                for (SupplierModle modle : supplierList.getList()) {
                    SupplierTagBean tag = new SupplierTagBean(modle.getSupplier_title());
                    tag.supplier_id = modle.getSupplier_id();
                    tags.add(tag);
                }
                mView.setSupplierTags(tags);

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }
        });

    }

    /**
     * 标签id
     */
    protected String tag_id;
        /**
         * 供应商 id
         */
        private String supplier_id;

    /**
     * 排序项
     */
    protected String orderItem;

    /**
     * 排序顺序
     */
    protected String order;

    @Override
    public void onSelectTypeClick(int tabIndex, DataBean data) {

        String name = data.name;
        // tabIndex follows the tab order built in the fragment: 0 is supplier, 1 is sort and 2 is
        // category. Each branch only updates the stored filter, and any other index changes
        // nothing but still reloads.
        switch (tabIndex) {
            case 0:
                // 供应商
                supplier_id=((SupplierTagBean)data).supplier_id;
                break;
            case 1:
                // 排序
                switch (name) {
                    case TeamProductListManageFragment.DEFAULT_SORT:
                        orderItem = "";
                        order = "";
                        // 默认排序
                        break;
                    case TeamProductListManageFragment.UPDATE_TIME_SORT:
                        orderItem = "created_at";
                        order = "desc";
                        // 上架时间
                        break;
                }
                break;
            case 2:
                // 分类
                tag_id = ((ProductCategoryBean) data).tag_id;
                break;
        }
        // Paging restarts at zero so the view clears the old rows when the first page arrives. If
        // a list request is still running, the guard in requestProductList skips this reload.
        mView.setPageZero();
        this.requestProductList();
    }

    @Override
    public void requestTopAProduct(final ShopProductArr product) {
        // Sends the "top" action for the product's supplier and id. On success the view moves the
        // row to the head of its list locally.
        NetworkRepository.requestSelectionProductAction("top", teamId, product.supplier_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mView.onTopSuccess(product);
            }
        }, product.product_id);
    }

    @Override
    public void requestTopCancelAProduct(final ShopProductArr product) {
        // Sends the "cancel_top" action. On success the view reloads from page zero instead of
        // moving the row.
        NetworkRepository.requestSelectionProductAction("cancel_top", teamId, product.supplier_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mView.onTopCancelSuccess(product);
            }
        }, product.product_id);
    }


    @Override
    public void onRequestDeleteProduct(final ShopProductArr product) {
        // Sends the "del" action. The row is removed from the adapter only after the server reply
        // arrives.
        NetworkRepository.requestSelectionProductAction("del", teamId, product.supplier_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mView.removeProduct(product);
            }
        }, product.product_id);
    }


    @Override
    public void setPriceChange(boolean isChange, int position) {

    }

    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {

    }

    @Override
    public void onListItemClick(ShopProductArr shopProductArr) {

        // Opens product detail with the product's team_id, product_id and a false flag.
        UiHelper.startProductDetail(this.mFragment.getActivity(), shopProductArr.team_id, false, shopProductArr.product_id);
        this.lastClickProduct = shopProductArr;
    }

    @Override
    public void setTitle(String titleText) {
    }

    @Override
    public void start() {
        // Starts two separate requests: the first product page and the supplier list for tab 0.
        requestProductList();
        requestSupplierList();
    }
}
