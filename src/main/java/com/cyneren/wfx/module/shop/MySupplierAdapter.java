/*
 * Renders each goods source, which is a supplier or an independent team, as a card with logo,
 * title, credit level, auth badge, fee badge and a nested grid of its products. Image cells are
 * sized so three fit across the screen, and the grid uses a ProductGridAdapter built fresh on each
 * bind. Taps on the card body and the logo are routed by the item's type string, and product cells
 * open the product detail page. The modify button reports its row position to an optional
 * listener.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.List;

public class MySupplierAdapter extends ArrayListAdapter<GoodsSourceArray> {
    /**
     * Optional; when it is null, taps on the modify text are ignored.
     */
    private OnModifyItemTvClickListener modifyItemTvClickListener;
    private final int imageSize;

    public MySupplierAdapter(Activity activity) {
        this(activity, null);
    }

    public MySupplierAdapter(Activity activity, List<GoodsSourceArray> list) {
        super(activity, list);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        int margin2 = activity.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        // Three image cells share the screen width minus the two outer margins and two gaps.
        // Example: width 1080, outer margin 30 and gap 10 give (1080 - 60 - 20) / 3 = 333; integer
        // division drops any remainder.
        imageSize = (JalvadorApplication.mWidth - margin2 * 2 - margin * 2) / 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // View holder pattern: lookups and the placeholder height are done once per inflated row,
        // and recycled rows reuse them through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.huoyuan_item, null);
            viewHolder = new ViewHolder();
            viewHolder.modifyItemTv = (TextView) convertView.findViewById(R.id.modifyItemTv);
            viewHolder.supplierMarkTv = (SimpleDraweeView) convertView.findViewById(R.id.supplierMarkTv);
            viewHolder.supplierLevelLayout = (LinearLayout) convertView.findViewById(R.id.supplierLevelLayout);
            viewHolder.linear_bg_auth = convertView.findViewById(R.id.linear_bg_auth);
            viewHolder.txt_supplierauth = (TextView) convertView.findViewById(R.id.txt_supplierauth);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.no_data = (RelativeLayout) convertView.findViewById(R.id.no_data);
            viewHolder.iv_fee_vip = (ImageView) convertView.findViewById(R.id.iv_fee_vip);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.no_data.getLayoutParams();
            // Gives the no-products placeholder the height of one image row, so cards with and
            // without products stay the same height.
            params.height = imageSize;
            viewHolder.itemLogo = (SimpleDraweeView) convertView.findViewById(R.id.itemLogo);
            viewHolder.layout_huoyuan = (RelativeLayout) convertView.findViewById(R.id.layout_huoyuan);
            viewHolder.productGridView = (NoScrollGridView) convertView.findViewById(R.id.productGridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GoodsSourceArray goodsSourceArray = mList.get(position);
        addViewToLevelLayout(goodsSourceArray.credit_level, viewHolder);
        setAuthType(goodsSourceArray, viewHolder);
        //银联付服务费免费
        if (goodsSourceArray.yl_fee_vip == 1) {
            viewHolder.iv_fee_vip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_fee_vip.setVisibility(View.GONE);
        }
        List<GoodsSourceArray.Products> products = goodsSourceArray.products;
        // A null or empty product list shows the placeholder instead of the grid.
        if (products == null || products.size() < 1) {
            viewHolder.productGridView.setVisibility(View.GONE);
            viewHolder.no_data.setVisibility(View.VISIBLE);
        } else {
            viewHolder.productGridView.setVisibility(View.VISIBLE);
            viewHolder.no_data.setVisibility(View.GONE);
            ProductGridAdapter adapter = new ProductGridAdapter(mContext, goodsSourceArray.products);
            viewHolder.productGridView.setAdapter(adapter);
        }

        // Requests a logo image sized to 35dp converted to pixels for this device.
        String imageUrl = Utils.qiniuUrlProcess(goodsSourceArray.logo, Utils.dp2px(JalvadorApplication
                .getInstance(), 35));
        viewHolder.itemLogo.setImageURI(Uri.parse(imageUrl));

        viewHolder.title.setText(goodsSourceArray.title);

        // Listeners are reassigned on every bind because recycled rows must capture the current
        // position and item.
        viewHolder.modifyItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyItemTvClickListener != null) {
                    modifyItemTvClickListener.onModifyItemTvClick(position);
                }
            }
        });
        viewHolder.layout_huoyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHuoYuanItemClick(goodsSourceArray);
            }
        });
        viewHolder.itemLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemLogoClick(goodsSourceArray);
            }
        });
        return convertView;
    }

    /**
     * Switching on a String throws NullPointerException when type is null. Types other than
     * supplier and indep_team do nothing.
     */
    private void onHuoYuanItemClick(GoodsSourceArray goodsSourceArray) {
        switch (goodsSourceArray.type) {
            case "supplier":
                toProAll(goodsSourceArray.id);
                break;
            case "indep_team":
                UiHelper.startTeamBusinessPage(mContext, "",1, "",goodsSourceArray.id,false);
                break;
            default:
                break;
        }
    }

    /**
     * Logo taps use the same type routing as the card body but open each type's home page instead.
     */
    private void onItemLogoClick(GoodsSourceArray goodsSourceArray) {
        switch (goodsSourceArray.type) {
            case "supplier":
                toBigBHome(goodsSourceArray.id);
                break;
            case "indep_team":
                UiHelper.startTeamBusinessPage(mContext, "", "",goodsSourceArray.id);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the auth badge when there is no auth info; otherwise it passes the name, colour and
     * icon to UiHelper to style the badge views.
     */
    private void setAuthType(GoodsSourceArray goodsSourceArray, ViewHolder viewHolder) {
        AuthInfo maxterLevelInfo = goodsSourceArray.auth_info;
        if (maxterLevelInfo == null) {
            viewHolder.linear_bg_auth.setVisibility(View.GONE);
        } else {
            viewHolder.linear_bg_auth.setVisibility(View.VISIBLE);
            String name = maxterLevelInfo.getName();
            String color = maxterLevelInfo.getColor();
            String icon = maxterLevelInfo.getIcon();
            UiHelper.setAuthInfo(mContext, name, color, icon, viewHolder.linear_bg_auth, viewHolder.supplierMarkTv, viewHolder.txt_supplierauth);
        }
    }

    private void toBigBHome(String id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, id);
    }

    private void toProAll(String id) {
        UiHelper.startProductAll(mContext, id);
    }

    /**
     * Takes the product id first, but UiHelper receives the supplier id first.
     */
    private void toProDetail(String proId, String supplierId) {
        UiHelper.startProductDetail(mContext, supplierId, proId);
    }

    public void addViewToLevelLayout(int level, ViewHolder holder) {
        UiHelper.addViewToLevelLayout(level, holder.supplierLevelLayout);
    }

    /**
     * Grid cells are inflated fresh on every call, ignoring convertView, so scrolled cells are
     * never reused.
     */
    class ProductGridAdapter extends ArrayListAdapter<GoodsSourceArray.Products> {

        public ProductGridAdapter(Activity activity, List<GoodsSourceArray.Products> list) {
            super(activity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.item_goods_source_products, null);
            GoodsSourceArray.Products products = mList.get(position);
            SimpleDraweeView productImage = (SimpleDraweeView) convertView.findViewById(R.id.productImage);
            TextView bonusTv = (TextView) convertView.findViewById(R.id.bonusTv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) productImage.getLayoutParams();
            // Makes each product image a square of the shared imageSize and matches the bonus
            // label's width to it.
            params.width = params.height = imageSize;
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) bonusTv.getLayoutParams();
            params2.width = imageSize;
            bonusTv.setText("能赚 " + Utils.eran_moneyWithRemark(products.max_retail_price, products.getVip_price()));
            String imageUrl = Utils.qiniuUrlProcess(products.product_img, Utils.dp2px(JalvadorApplication
                    .getInstance(), 98));
            productImage.setImageURI(Uri.parse(imageUrl));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time using the captured position; the team id
                    // is passed as the supplier id.
                    GoodsSourceArray.Products products = mList.get(position);
                    toProDetail(products.product_id, products.team_id);
                }
            });
            return convertView;
        }
    }

    public void setModifyItemTvClickListener(OnModifyItemTvClickListener modifyItemTvClickListener) {
        this.modifyItemTvClickListener = modifyItemTvClickListener;
    }

    /**
     * Caches one card's child views; productGridView is package-visible, while the other fields
     * are private to this adapter.
     */
    protected class ViewHolder {
        private TextView modifyItemTv;
        NoScrollGridView productGridView;
        private SimpleDraweeView supplierMarkTv;
        private TextView title, time;
        private RelativeLayout no_data;
        private RelativeLayout layout_huoyuan;
        private SimpleDraweeView itemLogo;
        private ImageView iv_fee_vip;
        private LinearLayout supplierLevelLayout;
        private View linear_bg_auth;
        private TextView txt_supplierauth;
    }

    /**
     * Implemented by the screen that owns the list and registered through
     * setModifyItemTvClickListener; it receives the row position.
     */
    public interface OnModifyItemTvClickListener {
        void onModifyItemTvClick(int position);
    }

}
