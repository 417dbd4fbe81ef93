/*
 * Product-list adapter for one team, in which each row can be put on or taken off that team. It
 * extends ProductListAdapter with a row holder carrying a select button and a checkbox, and it is
 * the HTTP callback of its own ShopProductController. Tapping the button sends "add" or "del"
 * depending on is_selected and remembers the product. When the selection reply succeeds, the
 * product's flag flips, the list redraws, and a newly added product opens the team category screen
 * with request code 101. Detail and category screens start from the fragment given to setFragment
 * if there is one, otherwise from the activity.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.RequestCode;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class SupplierAddProductAdapter extends ProductListAdapter implements ResponseCallback{
    protected ShopProductController controller;
    private String teamId;
    /**
     * The product's state at the moment the last request was sent.
     */
    private boolean isSelected;
    /**
     * Set on every row click before the base class handles it, so outside code can see which
     * product was opened last.
     */
    public Product_Arr lastClickSelectedProduct;
    /**
     * The product whose reply is awaited; each tap overwrites it, so a reply always updates the
     * most recently tapped product.
     */
    public Product_Arr lastSelectedProduct;
    private Fragment fragment;

    public SupplierAddProductAdapter(Activity mContext, String teamId){
        this(mContext,null,teamId);
    }

    public SupplierAddProductAdapter(Activity context, List<Product_Arr> list, String teamId) {
        super(context, list);
        this.teamId=teamId;
        // The adapter itself receives the controller's success and failure callbacks.
        controller = new ShopProductController(this,context);
    }

    @Override
    protected int getConvertViewRes() {
        return R.layout.item_supplier_add_product;
    }

    @Override
    protected ProductListAdapter.ViewHolder getViewHolder(View view) {
        // Must return ProductSelectViewHolder, because setRightBottomBtns casts every holder to
        // that type.
        return new ProductSelectViewHolder(view);
    }

    @Override
    protected void onConvertViewClick(Product_Arr product_Arr) {
        lastClickSelectedProduct=product_Arr;
        super.onConvertViewClick(product_Arr);
    }

    class ProductSelectViewHolder extends ProductListAdapter.ViewHolder{
        private ImageButton selectButton;
        public CheckBox selectCheckBox;

        public ProductSelectViewHolder(View v) {
            super(v);
            selectButton = (ImageButton)v.findViewById(R.id.selectProductOrCancelBtn);
            selectCheckBox = (CheckBox)v.findViewById(R.id.selectCB);
        }
    }

    @Override
    protected void startProductDetail(Product_Arr product) {
        // Starting from the fragment sends the result with request code 100 to the fragment;
        // otherwise it goes to the activity.
        if (fragment!=null){
            UiHelper.startProductDetailForResult(fragment,product.team_id,true,product.product_id,100);
        }else {
            UiHelper.startProductDetailForResult(mContext,product.team_id,true, product.product_id,100);
        }
    }

    @Override
    protected void setRightBottomBtns(final ProductListAdapter.ViewHolder holder, final Product_Arr product){
        ProductSelectViewHolder viewHolder=(ProductSelectViewHolder) holder;
        // The button is visible only for products already on the team and shows the off icon, so a
        // tap from here sends "del".
        if (product.is_selected==1){
            viewHolder.selectButton.setVisibility(View.VISIBLE);
            viewHolder.selectButton.setImageResource(R.drawable.icon_item_product_off);
        }else {
            viewHolder.selectButton.setVisibility(View.GONE);
        }
        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without has_auth equal to 1 no request is sent; only a toast is shown.
                if (product.has_auth == 1) {
                    onSelectOrUnSelectedProduct(product);
                } else {
                    Toaster.show(mContext, "上架失败，请联系供应商获得商品授权");
                }
            }
        });

        // Enabled state and drawable are reset on every bind, because a recycled row may still
        // carry the disabled look of a selected product.
        viewHolder.selectCheckBox.setEnabled(true);
        viewHolder.selectCheckBox.setButtonDrawable(R.drawable.selector_product_list);
        // Products already on the team are forced unchecked in the model and locked, so they can
        // never stay checked.
        if (product.is_selected==1){
            product.isCheck = false;
            viewHolder.selectCheckBox.setEnabled(false);
            viewHolder.selectCheckBox.setButtonDrawable(R.drawable.radio_select_gray);
        }
        viewHolder.selectCheckBox.setChecked(product.isCheck);
        viewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkbox taps are ignored when no onSelectClickListener has been set.
                if (onSelectClickListener!=null)
                onSelectClickListener.onSelectClick(product);
            }
        });
    }

    /**
     * 点击上架或下架
     * @param product
     */
    protected void onSelectOrUnSelectedProduct(Product_Arr product){
        // For example, is_selected 1 sends "del" and 0 sends "add"; the flag itself only changes
        // when the reply arrives.
        isSelected=product.is_selected==1;
        String add=isSelected?"del":"add";
        lastSelectedProduct=product;
        controller.getSelectionAddOrDel(add, teamId, product.supplier_id, product.product_id);
    }

    @Override
    public void onResponseFail(String tag, int statusCode, String errorContent) {
        // On failure the dialog closes and the server's error text is shown, and is_selected stays
        // as it was.
        LoadingDialogManager.getInstance().dismiss();
        Toaster.show(mContext,errorContent);
    }

    @Override
    public void onResponseSuccess(int statusCode, String content) {
        LoadingDialogManager.getInstance().dismiss();
        switch (statusCode){
            // The selection reply is the only success code acted on; any other code only closes
            // the dialog. The local flag is flipped here rather than when the request is sent.
            case RequestCode.REQUEST_GET_PRODUCT_SELECTION:
                // Trace: a product at 0 turns to 1 on success, gets the "added" toast, the list
                // redraws, and then the category screen opens.
                if (lastSelectedProduct!=null){
                    if (lastSelectedProduct.is_selected==1){
                        Toaster.show(mContext,"商品已从团队下架");
                        lastSelectedProduct.is_selected=0;
                    }else{
                        Toaster.show(mContext,"商品已上架至团队");
                        lastSelectedProduct.is_selected=1;
                    }
                    notifyDataSetChanged();
                    // The category screen opens only after an add, never after a removal.
                    if (lastSelectedProduct.is_selected==1){
                        if (fragment!=null){
                            UiHelper.startTeamProductCategoryListByFragment(fragment,teamId,lastSelectedProduct.supplier_id,null,101,true,lastSelectedProduct.product_id);
                        }else{
                            UiHelper.startTeamProductCategoryListByActivity(mContext,teamId,lastSelectedProduct.supplier_id,null,101,true,lastSelectedProduct.product_id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must be set before rows are tapped for detail and category results to reach the fragment
     * instead of the activity.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
