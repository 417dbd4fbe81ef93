/*
 * Shows each Product_Arr in the adapter's list as a product row with title, prices, sales and
 * forward counts, a thumbnail, and sale and coupon badges, and wires the row's clicks. getView
 * reuses a recycled row when it gets one; otherwise it inflates the layout picked by the split
 * rule and caches a ViewHolder in the row's tag. It then runs setRightBottomBtns and
 * setPublicViews before attaching listeners. A row click opens the product detail, and an image
 * click may open a supplier page instead. The two bottom buttons start forwarding or ordering only
 * while the item still has stock.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductListAdapter extends ArrayListAdapter<Product_Arr> {
    public String b_status = "";

    public ProductListAdapter(Activity context) {
        this(context, null);
    }

    public ProductListAdapter(Activity context, List<Product_Arr> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;


        if (rowView == null) {
            // Inflating without a parent means the root's layout params come from the layout
            // alone; the holder is built once here and reused through the tag on every later bind
            // of this row.
            rowView = mInflater.inflate(getConvertViewRes(), null);
            holder = getViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Both binding steps and all listeners below capture this item, so every listener is set
        // again on each bind; otherwise a recycled row would act on the product it showed before.
        final Product_Arr arr = mList.get(position);
        setRightBottomBtns(holder, arr);
        setPublicViews(holder, arr);

        holder.product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductImgClick(arr);
            }
        });

        // This must run after setRightBottomBtns, which sets edit back to VISIBLE or INVISIBLE on
        // every bind and would otherwise undo the hiding.
        if (Utils.checkSpliteRule())
            holder.edit.setVisibility(View.GONE);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConvertViewClick(arr);
            }
        });
        return rowView;
    }

    protected void startProductDetail(final Product_Arr arr) {
        UiHelper.startProductDetail(mContext, arr.team_id, false, arr.product_id);
    }

    protected void onConvertViewClick(final Product_Arr arr) {
        startProductDetail(arr);
    }

    /**
     * An empty or null clickurl falls back to the product detail. A URL containing the allgoods
     * marker opens all products of the supplier, and one containing the supplier marker opens the
     * supplier home. A non-empty URL matching neither marker starts nothing.
     */
    protected void onProductImgClick(final Product_Arr arr) {

        String urlStr = arr.clickurl;
        if (TextUtils.isEmpty(urlStr)) {
            startProductDetail(arr);
        } else {
            if (urlStr.contains("ylwfx:allgoods:supplier_id")) {
                toProAll(arr.supplier_id);
            } else if (urlStr.contains("ylwfx:supplier:supplier_id")) {
                toBigBHome(arr.supplier_id);
            }
        }
    }

    /**
     * Stock only runs out when quantity tracking is on. For example, quantity_setting 1 with
     * quantity 0 gives false, while quantity_setting 0 with quantity 0 gives true.
     */
    protected boolean hasQuantity(final Product_Arr arr) {
        return !(arr.quantity_setting == 1 && arr.quantity <= 0);
    }

    protected void onShareClick(final Product_Arr arr) {
        if (hasQuantity(arr)) {
            UiHelper.startCreateForwardActivity(mContext, arr.product_id, arr.team_id);
        }
    }

    protected void onShopCartClick(final Product_Arr arr) {
        if (hasQuantity(arr)) {
            UiHelper.startOrderMainActivity(mContext, arr.product_id, arr.team_id);
        }
    }

    @Override
    public int getSelectedNum() {
        int ret = 0;
        for (Product_Arr product : mList) {
            if (product.isCheck)
                ret++;
        }
        return ret;
    }

    protected void setPublicViews(ViewHolder holder, Product_Arr arr) {

        holder.product_name.setText(arr.title);
        // Under the split rule the holder maps product_price and vip_price to each other's views,
        // so this text lands in whichever view the layout uses for that role.
        holder.product_price.setText("¥ " + arr.getVip_priceBySpliteRule());
        holder.vip_price.setText(Utils.eran_moneyWithRemark(arr.retail_price, arr.getVip_price()));

        String sell_conut_str;
        // Counts of 100000 and above are capped in the label, so 250000 shows as 10万+ and 99999
        // shows its exact number.
        if (arr.sell_count >= 100000)
            sell_conut_str = "已销售 10万+ 件";
        else
            sell_conut_str = "已销售 " + arr.sell_count + " 件";
        holder.product_sell_count.setText(sell_conut_str);
        holder.product_like.setText("转发" + arr.forward_count + "次");
        // The image URL is adjusted by qiniuUrlProcess for a 75dp width, converted to pixels for
        // the current screen, and then handed to the drawee as a Uri.
        holder.product_img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(arr.img, Utils.dp2px(JalvadorApplication
                .getInstance(), 75))));

        // This gives three outcomes. With no sale both badges are hidden; a started sale shows the
        // sale badge and the original price; a sale not yet started shows only the sale badge.
        if (arr.has_sale == 1) {
            holder.isSaleTv.setVisibility(View.VISIBLE);

            if (!arr.isSaleNotStarted()) {
                holder.originPriceTv.setVisibility(View.VISIBLE);
                holder.originPriceTv.setText("原价: " + arr.ori_price);
            } else {
                holder.originPriceTv.setVisibility(View.GONE);
            }
        } else {
            holder.isSaleTv.setVisibility(View.GONE);
            holder.originPriceTv.setVisibility(View.GONE);
        }

        holder.hasCouponTv.setVisibility(arr.has_coupon == 1 ? View.VISIBLE : View.GONE);

        // The strike-through is applied on every bind, even when the original-price view is
        // hidden, so a recycled row always has it.
        Utils.addStrikeLineToTextView(holder.originPriceTv);
    }

    /**
     * Subclasses can override this to use another row layout, but it must still contain every id
     * the ViewHolder looks up.
     */
    protected int getConvertViewRes() {
        if (Utils.checkSpliteRule()) {
            return R.layout.onsale_item_change_mengmeng;
        } else
            return R.layout.onsale_item_change;

    }

    protected void setRightBottomBtns(ViewHolder holder, final Product_Arr arr) {

        // INVISIBLE rather than GONE keeps the buttons' space, so rows with and without stock line
        // up; the click handlers check stock again as well.
        boolean hasQuantity = hasQuantity(arr);
        if (hasQuantity) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.edit01.setVisibility(View.VISIBLE);
        } else {
            holder.edit.setVisibility(View.INVISIBLE);
            holder.edit01.setVisibility(View.INVISIBLE);
        }

        holder.edit.setEnabled(hasQuantity);
        holder.edit01.setEnabled(hasQuantity);

        holder.edit01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(arr);
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(arr);
            }
        });
    }

    /**
     * Opens the supplier's full product list from an image click whose clickurl carries the
     * allgoods marker.
     */
    private void toProAll(String supplier_id) {
        UiHelper.startProductAll(mContext, supplier_id);
    }

    private void toBigBHome(String supplier_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, supplier_id);
    }


    /**
     * Overridable so a subclass can supply its own holder; getView casts the row's tag back to
     * ViewHolder.
     */
    protected ViewHolder getViewHolder(View row) {
        return new ViewHolder(row);
    }

    /**
     * Holds each row's views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public static class ViewHolder {
        public TextView product_sell_count, product_name, product_price, product_like;
        public SimpleDraweeView product_img;
        public TextView edit, edit01;
        public TextView vip_price;
        public TextView isSaleTv, originPriceTv, hasCouponTv;
        private TextView top_tv;

        public ViewHolder(View row) {
            product_sell_count = (TextView) row.findViewById(R.id.product_sell_count);
            product_name = (TextView) row.findViewById(R.id.product_name);
            product_img = (SimpleDraweeView) row.findViewById(R.id.product_img);
            product_like = (TextView) row.findViewById(R.id.product_like);
            edit = (TextView) row.findViewById(R.id.edit);
            edit01 = (TextView) row.findViewById(R.id.edit01);
            isSaleTv = (TextView) row.findViewById(R.id.isSaleTv);
            originPriceTv = (TextView) row.findViewById(R.id.originPriceTv);
            hasCouponTv = (TextView) row.findViewById(R.id.hasCouponTv);
            top_tv = (TextView) row.findViewById(R.id.top_tv);

            // Under the split rule the two price views swap roles
            if (Utils.checkSpliteRule()) {
                vip_price = (TextView) row.findViewById(R.id.product_price);
                product_price = (TextView) row.findViewById(R.id.vip_price);
            } else {
                vip_price = (TextView) row.findViewById(R.id.vip_price);
                product_price = (TextView) row.findViewById(R.id.product_price);
            }
        }
    }

}
