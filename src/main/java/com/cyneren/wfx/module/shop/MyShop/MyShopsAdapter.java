/*
 * Binds the shop list for the activity's RecyclerView and holds the paging state and last-clicked
 * row the activity reads back. Each row is one of two card types chosen by the bean's getType: a
 * regular shop card with a grid of four feature buttons, or an open-shop card with a single
 * button. The feature grid uses a nested adapter built on every bind, which carries the shop bean
 * and row position into its click handler. Clicks start other screens through UiHelper; the
 * settings and open-shop screens are started for a result, using the activity's request codes, so
 * the activity can update the row or reload the list.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyShopFeature;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

public class MyShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each label is both the text shown in the feature grid and the key the grid's click handler
     * switches on, so changing a value changes both.
     */
    public final static String SHARE_SHOP = "分享店铺";
    public final static String PREVIEW_SHOP = "店铺预览";
    public final static String SHOP_QRCODE = "店铺二维码";
    public final static String SHOP_SETTING = "店铺设置";
    private final Activity mContext;
    private List<MyShopDataBean> mList;
    /**
     * Page index for the next request; starts at 0, reset by setPageZero on pull-down and raised
     * by pagePlusOne only after a full page.
     */
    private int mPage;
    /**
     * Row position of the card whose settings item was tapped last; the activity reads it when the
     * settings screen returns.
     */
    public int lastClickedData;

    /**
     * Leaves the list null; getItemCount then reports 0, and the first addAll adopts the given
     * list itself.
     */
    public MyShopsAdapter(Activity context) {
        mContext = context;
    }

    public MyShopsAdapter(Activity context, List<MyShopDataBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Builds a new list on each call; the order of these adds is the order of the buttons in the
     * grid.
     */
    public static List<MyShopFeature> newFeaturesList() {
        List<MyShopFeature> myShopFeatures = new ArrayList<>();
        myShopFeatures.add(new MyShopFeature(SHOP_SETTING, R.drawable.icon_shop_red_edit));
        myShopFeatures.add(new MyShopFeature(SHARE_SHOP, R.drawable.icon_shop_red_share));
        myShopFeatures.add(new MyShopFeature(PREVIEW_SHOP, R.drawable.icon_shop_red_preview));
        myShopFeatures.add(new MyShopFeature(SHOP_QRCODE, R.drawable.icon_shop_red_qrcode));
        return myShopFeatures;
    }

    /**
     * With no list yet, the given list object becomes the adapter's list; otherwise its items are
     * appended.
     */
    public void addAll(List<MyShopDataBean> newList) {
        if (mList == null) {
            mList = newList;
        } else {
            mList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // A null or already empty list returns early without a change notice.
        if (!Utils.isListNotEmpty(mList)) {
            return;
        }
        mList.clear();
        notifyDataSetChanged();
    }

    public MyShopDataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the open-shop card in onCreateViewHolder; any other value gets the
        // regular shop card.
        return mList == null ? 1 : mList.get(position).getType();
    }

    public List<MyShopDataBean> getList() {
        return mList;
    }

    public int getPage() {
        return mPage;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyShopDataBean shopBean = mList.get(position);
        if (holder instanceof ShopHolder) {
            ShopHolder shopHolder = (ShopHolder) holder;
            // A new grid adapter is made on every bind so its click handler holds this row's bean
            // and position, not those of a recycled row.
            ShopFeatureAdapter mAdapter = new ShopFeatureAdapter(mContext, newFeaturesList(), shopBean, position);
            shopHolder.featuresGrid.setAdapter(mAdapter);
            setHeaderView(shopHolder.avatarImage, shopHolder.shopNameText, shopHolder.productNumText, shopBean, shopHolder.bottomView, position);
            // enterprise
            if (shopBean.vshop.shopType == 0) {
                shopHolder.arrowImage.setVisibility(View.GONE);
                shopHolder.isVshopText.setVisibility(View.VISIBLE);
            } else { // vshop
                shopHolder.headerView.setEnabled(true);
                shopHolder.arrowImage.setVisibility(View.VISIBLE);
                shopHolder.isVshopText.setVisibility(View.GONE);
            }
            shopHolder.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a type-0 shop that has supplier data opens the enterprise product
                    // screen with both ids; all others open the shop product screen by shop id
                    // alone.
                    if (shopBean.vshop.shopType == 0 && shopBean.supplier != null) {
                        UiHelper.startEnterpriseProductAllActivity(mContext, shopBean.supplier.supplier_id, shopBean.vshop.v_shop_id);
                    } else {
                        UiHelper.startShopProductActivity(mContext, shopBean.vshop.v_shop_id);
                    }
                }
            });
        } else {
            OpenShopHolder openShopHolder = (OpenShopHolder) holder;
            setHeaderView(openShopHolder.avatarImage, openShopHolder.shopNameText, openShopHolder.productNumText, shopBean, openShopHolder.bottomView, position);
            openShopHolder.openShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started for a result with REQUEST_OPEN_SHOP, so a successful return makes
                    // the activity reload the list from page 0.
                    String shopUrl = ServerUrl.GetOpenShopUrl(shopBean.supplier.supplier_id);
                    UiHelper.startYLBaseWebViewActivityForResult(mContext, shopUrl, false, MyShopActivity.REQUEST_OPEN_SHOP);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        View view;
        switch (viewType) {
            default:
                // 对于Type:1，默认走这里
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop, parent, false);
                result = new ShopHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop_open_shop, parent, false);
                result = new OpenShopHolder(view);
                break;
        }
        return result;
    }

    public void pagePlusOne() {
        mPage++;
    }

    public void setPageZero() {
        mPage = 0;
    }

    private void setHeaderView(SimpleDraweeView avatarImage, TextView shopNameText, TextView productNumText, MyShopDataBean shopBean, View bottomView, int position) {
        // Rounds the avatar corners by 3 dp and asks for an image sized to 60 dp.
        avatarImage.getHierarchy().setRoundingParams(
                RoundingParams.fromCornersRadius(Utils.dp2px(mContext, 3))
        );
        avatarImage.setImageURI(Utils.qiniuUrlProcess(shopBean.getAvatar(), Utils.dp2px(mContext, 60)));
        productNumText.setText(shopBean.getMessage());
        shopNameText.setText(shopBean.getTitle());
        // The bottom view appears only under the last row: with 5 rows, only position 4 shows it.
        if (position == mList.size() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    class ShopFeatureAdapter extends ArrayListAdapter<MyShopFeature> {

        private final MyShopDataBean shopBean;
        private final int position;

        public ShopFeatureAdapter(Activity activity, List<MyShopFeature> list, MyShopDataBean shopBean, int position) {
            super(activity, list);
            this.shopBean = shopBean;
            this.position = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopFeatureViewHolder viewHolder;
            View view = convertView;
            if (convertView == null) {
                viewHolder = new ShopFeatureViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_features, parent, false);
                viewHolder.nameText = (TextView) view.findViewById(R.id.shopFeatureTv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ShopFeatureViewHolder) convertView.getTag();
            }
            // Here mList and position refer to this grid's feature list and slot, not the outer
            // shop list and row.
            final MyShopFeature feature = mList.get(position);
            viewHolder.nameText.setText(feature.name);
            viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(feature.localImage, 0, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the label text, matched against the constants that
                    // newFeaturesList used to build the grid.
                    switch (feature.name) {
                        case SHOP_SETTING:
                            // The qualified name picks the row position stored in this adapter,
                            // since the getView parameter of the same name is the grid slot.
                            lastClickedData = MyShopsAdapter.ShopFeatureAdapter.this.position;
                            UiHelper.startShopSettingActivity(mContext, shopBean, MyShopActivity.REQUEST_SHOP_SETTING);
                            break;
                        case SHARE_SHOP:
                            showShareDialog(shopBean);
                            break;
                        case PREVIEW_SHOP:
                            UiHelper.startYLBaseWebViewActivity(mContext, shopBean.vshop.getShopUrl());
                            break;
                        case SHOP_QRCODE:
                            UiHelper.startShopQRSaveActivity(mContext, shopBean.vshop.getShopUrl());
                            break;
                    }
                }
            });
            return view;
        }

        private void showShareDialog(MyShopDataBean shopBean) {
            // The presenter is wired to the dialog and to a repository built from this row's shop
            // before the dialog is shown.
            ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.setPresenter(new ShareShopPresenter(shareDialog, new ShareShopRepository(shopBean)));
            shareDialog.show();
        }

        class ShopFeatureViewHolder {
            TextView nameText;
        }
    }

    /**
     * Looks up the open-shop card's views once per holder so onBindViewHolder can fill them
     * without searching again.
     */
    class OpenShopHolder extends RecyclerView.ViewHolder {
        private Button openShopButton;
        private LinearLayout headerView;
        private TextView productNumText;
        private TextView shopNameText;
        private SimpleDraweeView avatarImage;
        private View topView;
        private View bottomView;

        public OpenShopHolder(View itemView) {
            super(itemView);
            openShopButton = (Button) itemView.findViewById(R.id.openShopBtn);
            headerView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            productNumText = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameText = (TextView) itemView.findViewById(R.id.shopNameTv);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    /**
     * Looks up the shop card's views once per holder, including the feature grid that
     * onBindViewHolder gives a new adapter on every bind.
     */
    class ShopHolder extends RecyclerView.ViewHolder {

        private ImageView arrowImage;
        private NoScrollGridView featuresGrid;
        private LinearLayout headerView;
        private TextView productNumText;
        private TextView shopNameText;
        private SimpleDraweeView avatarImage;
        private TextView isVshopText;
        private View topView;
        private View bottomView;

        public ShopHolder(View itemView) {
            super(itemView);
            arrowImage = (ImageView) itemView.findViewById(R.id.shopArrowImage);
            featuresGrid = (NoScrollGridView) itemView.findViewById(R.id.shopFeaturesGV);
            headerView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            productNumText = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameText = (TextView) itemView.findViewById(R.id.shopNameTv);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            isVshopText = (TextView) itemView.findViewById(R.id.isVshopTv);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }
}
