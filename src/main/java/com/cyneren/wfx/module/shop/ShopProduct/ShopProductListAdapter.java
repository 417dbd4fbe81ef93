/*
 * Binds a list of shop products to reusable row views and passes per-product operations (edit,
 * delete, top, cancel top, up/down, share) to an OnOperateProductListener. getView recycles rows
 * through ViewHolder, and onBind fills the always-shown fields in setPublicViews. It then fills
 * the price area and action button in setInfoAboutViews and configOptions, both driven by the
 * product's op_info. A row with exactly one op gets a button that dispatches that op directly.
 * With several ops the button opens a PopoverView built around one popWindowView shared by all
 * rows, which is detached, reset and refilled on each show.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.PopoverView;

import java.util.List;

public class ShopProductListAdapter extends ArrayListAdapter<ShopProductArr> {
    /**
     * Receiver of every dispatched operation. The single-op button calls it without a null check,
     * so setOnOperateProductListener has to be called before such a button is tapped.
     */
    private OnOperateProductListener onOperateProductListener;
    /**
     * Popup content inflated once and reused for every menu. A view can have only one parent, so
     * showPopupWindow removes it from its previous parent before each reuse.
     */
    private View popWindowView;
    /**
     * The popover currently open, if any. It is replaced on each showPopupWindow call and
     * dismissed by OperateClickListener after an entry is tapped.
     */
    private PopoverView popoverView;
    /**
     * Container the popover is shown in. When it is null, showPopupWindow returns at once, so rows
     * with several ops open no menu.
     */
    private ViewGroup rootView;

    public ShopProductListAdapter(Activity mContext, ViewGroup rootView) {
        this(mContext, null, rootView);
    }

    public ShopProductListAdapter(Activity mContext, List<ShopProductArr> mList, ViewGroup rootView) {
        super(mContext, mList);
        // Inflated with a null parent because the view is later placed inside a PopoverView, not
        // inside a list row.
        popWindowView = mInflater.inflate(R.layout.layout_shop_product_edit_pop, null);
        this.rootView = rootView;
    }

    /**
     * A new row and its ViewHolder are created only when convertView is null; otherwise the holder
     * stored as the tag is reused. onBind therefore has to reset every view it may have changed
     * for a product previously shown in that row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shop_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onBind(position, viewHolder, mList.get(position));
        return convertView;
    }

    /**
     * Both steps are protected, so a subclass can change either half of the row. op_info decides
     * the price area, the action button and the top label.
     */
    protected void onBind(int position, ViewHolder holder, ShopProductArr shopProduct) {
        setPublicViews(holder, shopProduct);
        setInfoAboutViews(position, holder, shopProduct, shopProduct.op_info);
    }

    /**
     * R.string.rmb followed by the raw price field; salePriceTv shows this text, and a subclass
     * may override it.
     */
    @NonNull
    protected String getRetailPriceText(ShopProductArr shopProduct) {
        return mContext.getString(R.string.rmb) + shopProduct.price;
    }

    protected void setPublicViews(ViewHolder holder, ShopProductArr shopProduct) {
        // The image is requested sized to 70dp through Utils.qiniuUrlProcess.
        holder.productImg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(shopProduct.img,
                Utils.dp2px(mContext, 70))));
        String text;
        // Counts of 100000 or more are capped to a fixed label. For example, 99999 is shown as is
        // and 150000 shows the capped text.
        if (shopProduct.sell_count >= 100000) {
            text = "销量 10万+";
        } else {
            text = "销量 " + shopProduct.sell_count;
        }
        holder.productSellCount.setText(text);
        holder.productName.setText(shopProduct.title);
        holder.readNumTv.setText("浏览 " + shopProduct.visit);

        // has_sale == 1 marks a sale item. Its original price appears only once the sale has
        // started, as reported by isSaleNotStarted.
        if (shopProduct.has_sale == 1) {
            holder.isSaleTv.setVisibility(View.VISIBLE);//特卖标签
            if (!shopProduct.isSaleNotStarted()) {// 特卖已开始，就显示原价
                holder.originPriceTv.setVisibility(View.VISIBLE);
                holder.originPriceTv.setText("原价: " + shopProduct.ori_price);
            } else {
                holder.originPriceTv.setVisibility(View.GONE);
            }
        } else {
            holder.isSaleTv.setVisibility(View.GONE);
            holder.originPriceTv.setVisibility(View.GONE);
        }

        holder.hasCoupon.setVisibility(shopProduct.has_coupon == 1 ? View.VISIBLE : View.GONE);//优惠券

        // Applied on every bind whatever the label's visibility, so a recycled row keeps the
        // style.
        Utils.addStrikeLineToTextView(holder.originPriceTv);//划掉原价
    }

    /**
     * Chooses between prices and an alert. When alert is null or empty, the purchase price from
     * getVip_priceBySpliteRule and the retail price are shown. A non-empty alert replaces both
     * with the alert text. When op_info is null, prices are shown and the method returns before
     * configOptions and the top-label loop run.
     */
    protected void setInfoAboutViews(final int position, final ViewHolder holder, ShopProductArr mItem, Product_Arr.OpInfo op_info) {
        // Reset on every bind so the button shows the default drawable until configOptions sets an
        // image URI.
        holder.edit.getHierarchy().setPlaceholderImage(R.drawable.shop_product_more);
        if (op_info != null) {
            if (TextUtils.isEmpty(op_info.alert)) {
                holder.vipPrice.setText("采购 " + mContext.getString(R.string.rmb) + mItem.getVip_priceBySpliteRule());
                holder.bottomDynamicLayout.setVisibility(View.GONE);
                holder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
                holder.salePriceTv.setText(getRetailPriceText(mItem));
            } else {
                holder.bottomTextView.setText(op_info.alert);
                holder.bottomDynamicLayout.setVisibility(View.VISIBLE);
                // vipPrice is emptied instead of hidden, so a reused row shows no price left from
                // an earlier product.
                holder.vipPrice.setText("");
                holder.bottomSalePriceLayout.setVisibility(View.GONE);
            }
            // The icon is requested sized to 14dp and is set even when the alert layout is hidden.
            holder.bottomImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(op_info.icon, Utils.dp2px(mContext, 14))));
            // Must run before the loop below. The loop iterates op_info.op, which has to be
            // non-null here, as configOptions also reads its size.
            configOptions(position, holder, mItem, op_info);
        } else {
            holder.vipPrice.setText("采购  " + mContext.getString(R.string.rmb) + mItem.getVip_priceBySpliteRule());
            holder.bottomDynamicLayout.setVisibility(View.GONE);
            holder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
            holder.salePriceTv.setText(getRetailPriceText(mItem));
            // With no op_info there are no ops, so configOptions is skipped and the button's
            // click listener from any reused row is cleared.
            holder.edit.setOnClickListener(null);
            return;
        }

        // An offered "top" op means the item is not on top, so the label is hidden; "cancel_top"
        // shows it. If neither op is listed, top_tv keeps the visibility it already had.
        for (String op : op_info.op) {
            switch (op) {
                case "top":
                    holder.top_tv.setVisibility(View.GONE);
                    break;
                case "cancel_top":
                    holder.top_tv.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * Sets the action button's image and click behaviour from the op list. With one op, the image
     * is the delete icon for "delete" and the default more drawable for every other op. With
     * several ops, a fixed resource URI is used. With an empty list no image URI is set, and the
     * installed listener does nothing.
     */
    protected void configOptions(final int position, final ViewHolder holder, final ShopProductArr product, Product_Arr.OpInfo op_info) {
        final List<String> ops = op_info.op;
        if (ops.size() > 0) {
            if (ops.size() == 1) {
                String op = ops.get(0);
                int imgId = R.drawable.shop_product_more;
                switch (op) {
                    case "edit":
                        break;
                    case "delete":
                        imgId = R.drawable.icon_shop_product_delete;
                        break;
                    case "top":
                    case "cancel_top":
                        break;
                    case "up":
                    case "down":
                        break;
                    case "share":
                        break;
                }
                // The "res:/" scheme plus a resource id makes the SimpleDraweeView load an app
                // drawable.
                holder.edit.setImageURI(Uri.parse("res:/" + imgId));
            } else {
                // showPopupWindow's delegate restores this same URI in popoverViewDidDismiss.
                holder.edit.setImageURI(Uri.parse("res:/2131232018"));
            }
        }
        // Captures ops, holder, position and product at bind time. Rebinding a reused row installs
        // a new listener, so a tap acts on the product last bound to that row.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isListNotEmpty(ops)) return;

                // Several ops open the menu, and a single op is dispatched straight away. For
                // example, ops = ["share"] calls onShare(product). "up" and "down" both reach
                // onUpOrDown, which receives only the product and not which of the two ops was
                // listed.
                if (ops.size() > 1) {
                    showPopupWindow(holder, position, ops);
                } else {
                    String op = ops.get(0);
                    switch (op) {
                        case "delete":
                            onOperateProductListener.onDelete(product);
                            break;
                        case "edit":
                            onOperateProductListener.onEdit(product);
                            break;
                        case "top":
                            onOperateProductListener.onTop(product);
                            break;
                        case "cancel_top":
                            onOperateProductListener.onTopCancel(product);
                            break;
                        case "up":
                        case "down":
                            onOperateProductListener.onUpOrDown(product);
                            break;
                        case "share":
                            onOperateProductListener.onShare(product);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fills the shared popWindowView with one entry per listed op and shows it anchored to the
     * row's edit button inside rootView. The width is one 50dp cell per op plus one extra cell.
     * For example, if dp2px gives 100px for 50dp and 96px for 48dp, three ops produce a 400 x 96
     * px content area.
     */
    private void showPopupWindow(final ViewHolder holder, final int position, List<String> ops) {
        if (rootView == null) return;

        final SimpleDraweeView edit = holder.edit;

        // Without this removal, adding the shared view to a new popover would fail while it is
        // still attached to the previous one.
        ViewGroup parentView = (ViewGroup) popWindowView.getParent();
        if (parentView != null) {
            parentView.removeView(popWindowView);
        }
        int w = Utils.dp2px(mContext, 50);
        int h = Utils.dp2px(mContext, 48);
        int len = ops.size();
        int actualWidth = w * (len + 1);
        int actualHeight = h;

        FrameLayout editLayout = (FrameLayout) popWindowView.findViewById(R.id.editLayout);
        TextView editTv = (TextView) editLayout.findViewById(R.id.editTv);
        // getEditTextContent is protected, so a subclass can relabel the edit entry.
        editTv.setText(getEditTextContent());
        FrameLayout topLayout = (FrameLayout) popWindowView.findViewById(R.id.topLayout);
        FrameLayout topCancelLayout = (FrameLayout) popWindowView.findViewById(R.id.topCancelLayout);
        FrameLayout shareLayout = (FrameLayout) popWindowView.findViewById(R.id.shareLayout);
        FrameLayout deleteLayout = (FrameLayout) popWindowView.findViewById(R.id.deleteLayout);
        FrameLayout upOrDownLayout = (FrameLayout) popWindowView.findViewById(R.id.upOrDownLayout);

        // Every entry's listener is bound to the product at position as of the moment the menu
        // opens.
        final ShopProductArr copy = mList.get(position);

        editLayout.setOnClickListener(new OperateClickListener(copy));
        topLayout.setOnClickListener(new OperateClickListener(copy));
        topCancelLayout.setOnClickListener(new OperateClickListener(copy));
        shareLayout.setOnClickListener(new OperateClickListener(copy));
        deleteLayout.setOnClickListener(new OperateClickListener(copy));
        upOrDownLayout.setOnClickListener(new OperateClickListener(copy));

        // Every entry is hidden first because the shared view still holds the visibility from the
        // last menu shown; the loop then reveals only the listed ops.
        editLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        topCancelLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        upOrDownLayout.setVisibility(View.GONE);

        TextView upOrDownTv = (TextView) popWindowView.findViewById(R.id.upOrDownTv);
        for (String op : ops) {
            switch (op) {
                case "edit":
                    editLayout.setVisibility(View.VISIBLE);
                    break;
                case "top":
                    topLayout.setVisibility(View.VISIBLE);
                    // The row's top label is synced with the op here as well, matching the rule in
                    // setInfoAboutViews.
                    holder.top_tv.setVisibility(View.GONE);
                    break;
                case "cancel_top":
                    topCancelLayout.setVisibility(View.VISIBLE);
                    holder.top_tv.setVisibility(View.VISIBLE);
                    break;
                case "up":
                    // "up" and "down" share one entry, and only its icon and text change. If both
                    // were listed, the later one in ops would decide the label.
                    upOrDownTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_pop_selling, 0, 0);
                    upOrDownTv.setText("上架");
                    upOrDownLayout.setVisibility(View.VISIBLE);
                    break;
                case "down":
                    upOrDownTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_pop_unselling, 0, 0);
                    upOrDownTv.setText("下架");
                    upOrDownLayout.setVisibility(View.VISIBLE);
                    break;
                case "share":
                    shareLayout.setVisibility(View.VISIBLE);
                    break;
                case "delete":
                    deleteLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // Any popover still open is dismissed before a new one is built, since both would hold the
        // same popWindowView.
        if (popoverView != null) {
            popoverView.dissmissPopover(false);
            popoverView = null;
        }

        popoverView = new PopoverView(mContext, popWindowView);
        popoverView.DELTA = 10;//PopoverView弹出的位置参照
        popoverView.setPopoverArrowDownDrawable(R.drawable.icon_shop_popover_down_arrow);//设置箭头
        popoverView.setPopoverBackgroundDrawable(R.drawable.shape_shop_product_popup);//自定义背景
        popoverView.setPadding(0, 0, Utils.dp2px(mContext, 15), 0);
        popoverView.setContentSizeForViewInPopover(new Point(actualWidth, actualHeight));//设置内容大小
        // The row's button shows a different image while the menu is open, then returns to the
        // several-ops image after dismissal.
        popoverView.setDelegate(new PopoverView.PopoverViewDelegate() {
            @Override
            public void popoverViewWillShow(PopoverView view) {
                holder.edit.setImageURI(Uri.parse("res:/2131232016"));
            }

            @Override
            public void popoverViewDidShow(PopoverView view) {

            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {

            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {
                holder.edit.setImageURI(Uri.parse("res:/2131232018"));
            }
        });

        // 2: arrow direction
        popoverView.showPopoverFromRectInViewGroup(rootView, PopoverView.getFrameForView(edit),
                2, true);
    }

    /**
     * Default label of the edit entry in the menu.
     */
    protected String getEditTextContent() {
        return "编辑";
    }


    public void setOnOperateProductListener(OnOperateProductListener onOperateProductListener) {
        this.onOperateProductListener = onOperateProductListener;
    }

    /**
     * Every callback receives the ShopProductArr of the tapped row. The adapter itself does not
     * change the product or the list after a callback.
     */
    public interface OnOperateProductListener {

        void onDelete(ShopProductArr sp);

        void onEdit(ShopProductArr sp);

        void onTop(ShopProductArr sp);

        void onTopCancel(ShopProductArr sp);

        void onUpOrDown(ShopProductArr sp);

        void onShare(ShopProductArr sp);
    }


    /**
     * Looks up each child view once per inflated row, so later binds of the recycled row skip
     * findViewById.
     */
    public static class ViewHolder {
        public SimpleDraweeView productImg;
        public TextView productName;
        public TextView readNumTv;
        public TextView productSellCount;
        public TextView bottomTextView;
        public SimpleDraweeView bottomImage;
        public TextView txtDsc02;
        public TextView vipPrice;
        public SimpleDraweeView edit;
        public TextView txtDsc;

        public View bottomDynamicLayout;
        public View bottomSalePriceLayout;
        public TextView salePriceTv;
        public TextView isSaleTv;
        public TextView originPriceTv;
        public TextView hasCoupon;
        public TextView top_tv;

        public ViewHolder(View parent) {
            productImg = (SimpleDraweeView) parent.findViewById(R.id.product_img);
            productName = (TextView) parent.findViewById(R.id.product_name);
            readNumTv = (TextView) parent.findViewById(R.id.readNumTv);
            productSellCount = (TextView) parent.findViewById(R.id.product_sell_count);
            txtDsc = (TextView) parent.findViewById(R.id.txt_dsc);
            bottomTextView = (TextView) parent.findViewById(R.id.bottomTextView);
            bottomImage = (SimpleDraweeView) parent.findViewById(R.id.bottomImage);
            txtDsc02 = (TextView) parent.findViewById(R.id.txt_dsc02);
            vipPrice = (TextView) parent.findViewById(R.id.vip_price);
            edit = (SimpleDraweeView) parent.findViewById(R.id.edit);

            bottomDynamicLayout = parent.findViewById(R.id.bottomDynamicLayout);
            bottomSalePriceLayout = parent.findViewById(R.id.bottomSalePriceLayout);
            salePriceTv = (TextView) parent.findViewById(R.id.bottomSalePriceTextView);
            isSaleTv = (TextView) parent.findViewById(R.id.isSaleTv);
            originPriceTv = (TextView) parent.findViewById(R.id.originPriceTv);
            hasCoupon = (TextView) parent.findViewById(R.id.hasCouponTv);

            top_tv = (TextView) parent.findViewById(R.id.top_tv);
        }
    }

    /**
     * Maps a tapped menu entry to a callback by view id. If no listener is set, it returns before
     * dismissing the popover.
     */
    class OperateClickListener implements View.OnClickListener {
        private ShopProductArr product;

        public OperateClickListener(ShopProductArr product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (onOperateProductListener == null) return;
            switch (v.getId()) {
                case R.id.editLayout:
                    onOperateProductListener.onEdit(product);
                    break;
                case R.id.topLayout:
                    onOperateProductListener.onTop(product);
                    break;
                case R.id.topCancelLayout:
                    onOperateProductListener.onTopCancel(product);
                    break;
                case R.id.shareLayout:
                    onOperateProductListener.onShare(product);
                    break;
                case R.id.deleteLayout:
                    onOperateProductListener.onDelete(product);
                    break;
                case R.id.upOrDownLayout:
                    onOperateProductListener.onUpOrDown(product);
                    break;
            }
            // Dismissal comes after the callback, so the delegate's popoverViewDidDismiss restores
            // the button image only once the operation has been dispatched.
            popoverView.dissmissPopover(true);
        }
    }

}
