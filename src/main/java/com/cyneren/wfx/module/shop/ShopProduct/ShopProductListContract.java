package com.cyneren.wfx.module.shop.ShopProduct;

import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract of the shop's (and a team's) product list pages: the presenter loads one page at a
 * time for the chosen state / category / sort and acts on a product (top, up/down, delete,
 * share, edit); the view shows the pages and the tab counts.
 */
public interface ShopProductListContract {

    interface View extends BaseView<ShopProductListPresenter> {

        /** The page the next request asks for. */
        int getPage();

        void setPageZero();

        void onGetShopProductArr(ShopProductArrResult result, String selectedStatus, String selectedCategoryName);

        void addAll(List<ShopProductArr> shopProductArrList);

        void clearList();

        int getListCount();

        void performEmpty(String tagName);

        void onRefreshComplete();

        void pullToRefresh();

        void removeProduct(ShopProductArr shopProductArr);

        void onTopSuccess(ShopProductArr shopProductArr);

        void onTopCancelSuccess(ShopProductArr shopProductArr);

        void updateSellingTagName(int count, String selectedStatus);

        void setTags(List<ProductCategoryBean> tags);
    }

    interface TeamProductListManagerView extends View {

        void setSupplierTags(List<SupplierTagBean> supplierTags);
    }

    interface ShopProductListPresenter extends BasePresenter {

        void start();

        void requestProductList();

        void setTitle(String title);

        void setPriceChange(boolean isPublished, int isPriceChange);

        void onSelectTypeClick(int type, DataBean dataBean);

        void onListItemClick(ShopProductArr shopProductArr);

        void onEdit(ShopProductArr shopProductArr);

        void onShare(ShopProductArr shopProductArr);

        void onUpOrDown(ShopProductArr shopProductArr);

        void onRequestDeleteProduct(ShopProductArr shopProductArr);

        void requestTopAProduct(ShopProductArr shopProductArr);

        void requestTopCancelAProduct(ShopProductArr shopProductArr);

        void onProductStateChanged(ShopProductStateEvent event);
    }

    interface TeamProductListManagePresenter extends ShopProductListPresenter {

        void requestSupplierList();
    }
}
