/*
 * Renders one list row per receiver of a multi-receiver order and keeps each row's bean in step
 * with what the user edits. A row shows the shipping method, address, SKU and price, coupon
 * summary, a quantity regulator, an order message and a delete button. Edits write straight back
 * into the row's MultiReceiverOrderBean, and hosts learn of them through
 * OnReceiverParamsChangedListener, ShipSelector.OnChangeValueListener and
 * OnCouponItemSelectedListener. One SKU dialog and one SpecificationsView are shared by all rows;
 * the shared skuViewHolder records which row the dialog is serving. Coupon use is counted in the
 * shared idToCouponListMap, and every path that changes a row's quantity, SKU or presence first
 * releases that row's coupon through resetCoupon.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.ShipSelector;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.CouponItemView;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the ShipSelector notify target, so each ShipSelector opened from a row reports back
 * through this adapter.
 */
public class MultiReceiverAdapter extends BaseRecyclerAdapter<MultiReceiverOrderBean> implements ShipSelector.OnNotifyListener {

    private ShipSelector.OnChangeValueListener onChangeValueListener;
    /**
     * When true, rows still show any message already typed but the message field is disabled.
     */
    private boolean hasTurnToFormal;
    private OnReceiverParamsChangedListener onReceiverParamsChangedListener;
    /**
     * Read on every bind to show or hide each row's delete button; the delete handler resets it to
     * whether more than one receiver is left.
     */
    private boolean shouldShowDelBtn;
    /**
     * Maps a coupon list id to its coupon list; each entry's usedNum counts the rows that
     * currently hold that coupon.
     */
    private HashMap<String, MyCoupon.CouponList> idToCouponListMap;
    /**
     * Every coupon list that configCoupon checks when it counts how many coupons a row could use.
     */
    private List<MyCoupon.CouponList> couponLists;
    private OnCouponItemSelectedListener onCouponItemSelectedListener;

    public interface OnCouponItemSelectedListener {
        void onCouponItemSelected(int position);
    }

    /**
     * Row index of the last address, quantity or SKU change; it stays -1 until one happens. It is
     * public, so code outside the adapter can read it.
     */
    public int currentRefreshPosition = -1;

    public MultiReceiverAdapter(Context context) {
        super(context);
    }

    public MultiReceiverAdapter(Context context, List<MultiReceiverOrderBean> list) {
        super(context, list);
    }

    /**
     * 按收件人保存的留言内容
     */
    public Map<Object, String> editValue = new HashMap<>();

    /**
     * Gives the header id 100, the footer id 200 and each receiver row its bean's hashCode. It
     * returns 0 when the list is empty.
     */
    @Override
    public long getItemId(int position) {

        if (getHeaderView() != null && position == 0) {
            return 100;
        } else if (getFooterView() != null && position == getItemCount() - 1) {
            return 200;
        } else if(Utils.isListNotEmpty(mList)){
            // Adapter positions include the header, so one is subtracted to reach the list index.
            if(getHeaderView() != null){
                position --;
            }
            return mList.get(position).hashCode();
        }
        return 0;
    }

    /**
     * Binds one receiver row. The listeners set here capture either bean1 or the bound position;
     * the delete handler works its index out again at click time.
     */
    @Override
    public void onBind(final RecyclerView.ViewHolder holder1, final int position, MultiReceiverOrderBean bean) {

        final ReceiverViewHolder receiverHolder = (ReceiverViewHolder) holder1;
        final MultiReceiverOrderBean bean1 = bean;

        receiverHolder.shipLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a new ShipSelector on this receiver's tradeArr each time it is clicked, so
                // the chosen shipping method is written onto that receiver.
                ShipSelector shipSelector = new ShipSelector(bean1.tradeArr, MultiReceiverAdapter.this, onChangeValueListener, mContext);
                shipSelector.showShipWayDialog();
            }
        });

        // Labels rows from 1 up by bind position, for example "收件人 2" for the second receiver.
        receiverHolder.receiverPositionTv.setText("收件人 " + (position + 1));

        showShip(bean.tradeArr.orderShipWay, receiverHolder);
        setAddress(bean.tradeArr.address, receiverHolder);
        // Passes quantityBuy so the total is unit price times quantity plus shipping, less any
        // coupon.
        setTotalPrice(bean.tradeArr, receiverHolder, bean.selectedSku.quantityBuy, bean);
        configCoupon(position, bean, receiverHolder);

        // The message field's tag is set to this row's bean before its stored text is read back,
        // so the lookup and later edits both use this receiver's key.
        setEditTextListener(position, receiverHolder);
        receiverHolder.customerMessageET.setText(editValue.get(receiverHolder.customerMessageET.getTag()));
        setEditTextEnable(receiverHolder);

        // The total_price field holds the unit price of the chosen SKU; showSkuDialog writes it
        // there.
        receiverHolder.skuPriceTv.setText(bean.tradeArr.total_price);
        receiverHolder.skuContentTv.setText(bean.skuContent);

        receiverHolder.addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the row before opening the member picker, since the result for request
                // 1002 does not say which receiver it was for.
                currentRefreshPosition = position;
                Intent intent = new Intent(mContext, MemberListActivity.class);
                intent.putExtra(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER());
                intent.putExtra("key_choose_address", true);
                ((Activity)mContext).startActivityForResult(intent, 1002);
            }
        });

        // With quantity_setting 1 the quantity is capped at the SKU's stock; otherwise it has no
        // upper limit.
        receiverHolder.digitalRegulator.setMax_value(bean.selectedSku.getQuantity_setting() == 1
                ? bean.selectedSku.getQuantity() : Long.MAX_VALUE);
        receiverHolder.digitalRegulator.setMin_value(1);
        // The number is only pushed into the regulator when it differs from the bean, so a rebind
        // leaves a number that already matches untouched.
        if (receiverHolder.digitalRegulator.getCurrent_digital_value() != bean.selectedSku.quantityBuy) {
            receiverHolder.digitalRegulator.setNumberAndCheck(bean.selectedSku.quantityBuy);
        }

        final ReceiverViewHolder finalHolder = receiverHolder;
        receiverHolder.digitalRegulator.setPosition(position);
        receiverHolder.digitalRegulator.setDigitalRegulatorDelegate(new DigitalRegulator.DigitalRegulatorDelegate() {

            @Override
            public void onDigitalValueChanged(int position1, long qty) {
                // Writes the new quantity onto the bean first. The coupon is released after it
                // because the old coupon may no longer suit the new total.
                bean1.selectedSku.quantityBuy = qty;

                currentRefreshPosition = position1;
                resetCoupon(bean1);
                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onBuyNumChanged(position1, qty);
                }
            }
        });

        // On touch-down, remembers which row's regulator the user is typing into. Returning false
        // lets the touch go on to the field's normal handling.
        receiverHolder.digitalRegulator.getTvNumber().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentShowingAmountET = finalHolder.digitalRegulator;
                }
                return false;
            }
        });

        receiverHolder.deleteBtn.setVisibility(shouldShowDelBtn ? View.VISIBLE : View.GONE);

        receiverHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row's position is computed again from the holder at click time, because the
                // position captured at bind time goes stale once earlier rows are removed.
                int position = finalHolder.getLayoutPosition() - (getHeaderView() != null ? 1 : 0);
                MultiReceiverOrderBean bean = mList.get(position);
                // Releases the coupon before the bean leaves the list, so the shared usedNum count
                // does not keep a deleted receiver.
                resetCoupon(bean);

                if (editValue.containsKey(bean)) {
                    editValue.remove(bean);
                }

                mList.remove(position);
                // With one receiver left, delete buttons are hidden so the list never goes below
                // one entry through this button.
                shouldShowDelBtn = (mList.size() > 1);

                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onDeleteReceiver();
                }

                if (onChangeValueListener != null) {
                    // Fires the shipping callback so the host can react to the changed receiver
                    // list.
                    onChangeValueListener.onShipSelected();
                }

                // Rebinds every row, because all the "收件人 n" labels and captured positions shift
                // after a removal.
                notifyDataSetChanged();
            }
        });

        receiverHolder.skuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showSkuDialog(finalHolder, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_receiver_order_list, parent, false);
        return new ReceiverViewHolder(view);
    }

    /**
     * Shows the coupon state for one row. A chosen coupon shows as "-value", otherwise the count
     * of usable coupons is shown, or "无可用优惠券" when there are none; the view is clickable only in
     * the first two cases.
     */
    private void configCoupon(final int position, MultiReceiverOrderBean bean, ReceiverViewHolder holder) {

        holder.couponItemView.setEnableState(false);
        // A null or empty couponLists counts as zero coupons.
        boolean isInvalidState = !Utils.isListNotEmpty(couponLists);
        long couponSize = isInvalidState ? 0 : couponLists.size();
        double buyQuantity = bean.selectedSku.quantityBuy;
        // Example: quantity 3 at unit price "12.5" gives totalPrice 37.5, and each coupon list is
        // asked how many of its coupons fit that amount.
        double price = Utils.str2Double(bean.tradeArr.total_price);
        //判断价格大小，引用方法需要double类型
        double totalPrice = buyQuantity * price;

        long enableNumber = 0;
        if (!isInvalidState) {
            for (int i = 0; i < couponSize; i++) {
                MyCoupon.CouponList couponList = couponLists.get(i);
                // The counts of all coupon lists are added together, so "2张可用" can mean one coupon
                // from each of two lists.
                enableNumber += couponList.getCouponCanUseNum(totalPrice);
            }
        }

        String stateText;
        if (bean.couponListid != null) {
            holder.couponItemView.setEnableState(true);
            // If there is no map yet, the chosen coupon's value is shown as "0".
            stateText = "-" + (idToCouponListMap != null ?
                    Utils.getPriceValueNum(idToCouponListMap.get(bean.couponListid).getValue()) :
                    "0");
        } else if (Utils.isListNotEmpty(couponLists) && enableNumber > 0) {
            holder.couponItemView.setEnableState(true);
            stateText = enableNumber + "张可用";
        } else {
            stateText = "无可用优惠券";
        }
        holder.couponItemView.setUsedValue(stateText);
        holder.couponItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled coupon item swallows the click; an enabled one passes the row
                // position to the host.
                if (!((CouponItemView) v).isEnable()) {
                    return;
                }
                if (onCouponItemSelectedListener != null) {
                    onCouponItemSelectedListener.onCouponItemSelected(position);
                }
            }
        });
    }

    /**
     * Releases a row's coupon: it lowers that coupon list's usedNum by one and clears
     * couponListid. A second call does nothing, because couponListid is already null.
     */
    private void resetCoupon(MultiReceiverOrderBean bean) {

        if (idToCouponListMap != null && bean.couponListid != null) {
            long usedNum = idToCouponListMap.get(bean.couponListid).usedNum;
            idToCouponListMap.get(bean.couponListid).usedNum = --usedNum;
        }
        bean.couponListid = null;
    }

    public void setCouponLists(List<MyCoupon.CouponList> couponLists) {
        this.couponLists = couponLists;
    }

    public void setIdToCouponListMap(HashMap<String, MyCoupon.CouponList> idToCouponListMap) {
        this.idToCouponListMap = idToCouponListMap;
    }

    /**
     * Puts a number into the regulator through setDefaultNumber, which is separate from
     * setNumberAndCheck in onBind.
     */
    private void setDefaultNum(ReceiverViewHolder holder, long number) {

        holder.digitalRegulator.setDefaultNumber(number);
    }

    /**
     * Resets a row to "no SKU chosen". The max is raised before the number is set to 0, then the
     * range is narrowed to 0..0 so the quantity cannot be changed. selectedSkus is cleared so the
     * confirm button cannot use a stale match.
     */
    private void setUnselectedSkuView(ReceiverViewHolder holder, int position) {

        MultiReceiverOrderBean bean = mList.get(position);
        holder.digitalRegulator.setMax_value(Long.MAX_VALUE);
        setDefaultNum(holder, 0);
        holder.digitalRegulator.setMax_value(0);
        holder.digitalRegulator.setMin_value(0);
        bean.selectedSkus = null;
    }

    /**
     * Shared state of the one SKU dialog: which row and bean it serves, its reused views, and the
     * category tree parsed for productId.
     */
    private class SkuDialogHolder {
        MultiReceiverOrderBean receiverBean;
        ReceiverViewHolder viewHolder;
        TextView ensureModifyBtn;
        LinearLayout flowLayout;
        List<CategoryBean> categoryBeans;
        ProductBean productBean;
        String productId;
        int position;
        View contentView;
    }

    /**
     * A single instance for the whole adapter; showSkuDialog overwrites its row fields each time
     * the dialog opens.
     */
    private SkuDialogHolder skuViewHolder = new SkuDialogHolder();
    private DialogPlus skuDialog;

    /**
     * Opens the SKU picker for one row. The content view is inflated once and reused, a new 350dp
     * DialogPlus is built around it each time, and any existing selection is pre-marked.
     */
    private void showSkuDialog(ReceiverViewHolder holder, final int position) {

        skuViewHolder.viewHolder = holder;
        skuViewHolder.receiverBean = mList.get(position);
        skuViewHolder.productBean = skuViewHolder.receiverBean.productBean;
        skuViewHolder.position = position;

        if (skuViewHolder.contentView == null) {
            skuViewHolder.contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_multireceiver_order_sku_dialog, null);
            skuViewHolder.flowLayout = (LinearLayout) skuViewHolder.contentView.findViewById(R.id.lv_specifaction);
            skuViewHolder.ensureModifyBtn = (TextView) skuViewHolder.contentView.findViewById(R.id.ensureModifyBtn);
        }

        // A new dialog is built on each open, but it always wraps the same contentView and button.
        skuDialog = DialogPlus.newDialog(mContext).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(skuViewHolder.contentView)).setContentHeight(Utils.dp2px(mContext, 350)).create();

        // Categories are parsed again only when the product id differs from productId.
        if (!skuViewHolder.productBean.getProduct_id().equals(skuViewHolder.productId)) {
            skuViewHolder.categoryBeans = ProductInfoLogic.parseProductBeans(skuViewHolder.productBean);
        }

        specificationsView.setFlowView(skuViewHolder.flowLayout);
        specificationsView.setCategory(skuViewHolder.categoryBeans, cateGoryLabelConfig);

        // 使用已有数据并进行更新
        if (skuViewHolder.receiverBean.selectedSku != null) {
            // Rebuilds selectedItems from the chosen SKU's option names. The loop below assumes
            // selectedItems[i] belongs to categoryBeans[i].
            initSelectedSku(skuViewHolder.receiverBean, skuViewHolder.categoryBeans);
            for (int i = 0; i < skuViewHolder.receiverBean.selectedItems.size(); i++) {
                SpecificationsView.DataHolder dataHolder = new SpecificationsView.DataHolder();
                dataHolder.setCategoryGroup(skuViewHolder.categoryBeans.get(i));
                dataHolder.setSelectedCategoryItem(skuViewHolder.receiverBean.selectedItems.get(i));
                specificationsView.markSelected(dataHolder);
                specificationsView.onCategoryItemProcess(dataHolder);
            }
            specificationsView.setLabelsPressed(skuViewHolder.receiverBean.selectedItems);
        }

        skuViewHolder.ensureModifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                MultiReceiverOrderBean bean = skuViewHolder.receiverBean;
                // checkSelectedAll returns true when the chosen labels do not narrow down to
                // exactly one SKU. Its side effect refreshes bean.selectedSkus, which the lines
                // below read.
                boolean notSingleSku = checkSelectedAll(bean.selectedItems, bean);
                if (notSingleSku || !specificationsView.isSelectedAll()) {
                    Toaster.showTextToast(mContext, "你尚未选择规格");
                    return;
                }
                // Cloned so that setting quantityBuy and later edits do not change the shared SKU
                // list entry.
                SkuBean skuBean = bean.selectedSkus.get(0).clone();
                // A new SKU always starts at quantity 1, and the host is told so below.
                skuBean.quantityBuy = 1;
                bean.selectedSku = skuBean;
                String content = skuBean.getSkuContent();
                // A SKU with no option text is shown as "默认".
                bean.skuContent = TextUtils.isEmpty(content) ? "默认" : content;
                // Stores the SKU's unit price in total_price, which onBind, configCoupon and
                // setTotalPrice then read as the per-unit price.
                bean.tradeArr.total_price = skuBean.getVip_priceBySpliteRule();

                // A new SKU changes the price, so any coupon held by this row is released.
                resetCoupon(bean);

                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onBuyNumChanged(position, 1);
                }
                skuDialog.dismiss();
            }
        });

        skuDialog.show();
    }

    /**
     * Turns the chosen SKU back into label items. For category index i it takes option i+1
     * (options 1 to 4) and adds every item in that category whose name matches; an empty option,
     * or a category past the fourth, matches "默认". Example: option2 "XL" selects the item named
     * "XL" in the second category.
     */
    private void initSelectedSku(MultiReceiverOrderBean receiverOrderBean, List<CategoryBean> categoryBeans) {

        SkuBean selectedSku = receiverOrderBean.selectedSku;
        List<CategoryItem> selectedItems = receiverOrderBean.selectedItems;

        if(selectedItems != null){
            // The old selection is cleared so that items do not pile up across repeated openings.
            selectedItems.clear();
        }

        for (int i = 0; i < categoryBeans.size(); i++) {

            String catText = "默认";
            switch (i) {
                case 0:
                    catText = selectedSku.getOption1();
                    break;
                case 1:
                    catText = selectedSku.getOption2();
                    break;
                case 2:
                    catText = selectedSku.getOption3();
                    break;
                case 3:
                    catText = selectedSku.getOption4();
                    break;
            }
            if (TextUtils.isEmpty(catText)) {
                catText = "默认";
            }
            List<CategoryItem> categoryItems = categoryBeans.get(i).getCagetoryItem();
            for (CategoryItem item : categoryItems) {
                if (item.getName().equals(catText)) {
                    receiverOrderBean.selectedItems.add(item);
                }
            }
        }
    }

    /**
     * Built in a field initializer, which runs after the superclass constructor, so mContext
     * already holds what that constructor set.
     */
    SpecificationsView specificationsView = new SpecificationsView(mContext,
            new SpecificationsView.ILabelSelectedListener() {

                @Override
                public void onCancelSelectedLabel() {
                    // Clearing a label leaves no single SKU, so the row goes back to its
                    // unselected state.
                    setUnselectedSkuView(skuViewHolder.viewHolder, skuViewHolder.position);
                }

                @Override
                public void onLabelSelected(List<CategoryItem> selectedItems) {

                    // Until the labels narrow down to exactly one SKU, the row stays unselected
                    // with its regulator locked at 0.
                    if (checkSelectedAll(selectedItems, skuViewHolder.receiverBean)) {
                        setUnselectedSkuView(skuViewHolder.viewHolder, skuViewHolder.position);
                        return;
                    }
                    currentRefreshPosition = skuViewHolder.position;

                    skuViewHolder.receiverBean.selectedItems = selectedItems;
                    // checkSelectedAll has just left exactly one SKU in selectedSkus.
                    SkuBean skuBean = skuViewHolder.receiverBean.selectedSkus.get(0);
                    long quantity = skuBean.getQuantity();
                    // Caps the quantity at the stock. With stock 0 the regulator stays at 0..0;
                    // otherwise it starts at 1.
                    skuViewHolder.viewHolder.digitalRegulator.setMax_value(quantity);
                    if (quantity > 0) {
                        setDefaultNum(skuViewHolder.viewHolder, 1);
                        skuViewHolder.viewHolder.digitalRegulator.setMin_value(1);
                    }
                }
            });

    /**
     * Drawable and color resources the specification labels use for their normal, pressed and
     * disabled states.
     */
    private final SpecificationsView.ICateGoryLabelConfig cateGoryLabelConfig = new SpecificationsView.ICateGoryLabelConfig() {

        @Override
        public int getNormalBackGround() {
            return R.drawable.rectangle_round_black_stroke_white_bg;
        }

        @Override
        public int getNormalTextColor() {
            return R.color.color_333;
        }

        @Override
        public int getPressedBackGround() {
            return R.drawable.rectangle_round_default_button;
        }

        @Override
        public int getPressedTextColor() {
            return R.color.white;
        }

        @Override
        public int getDisableBackGround() {
            return R.drawable.rectangle_round_black_stroke_gray_bg;
        }

        @Override
        public int getDisableTextColor() {
            return R.color.color_ccc;
        }
    };

    /**
     * Returns true when the selection is unusable: null items, no match, or not exactly one
     * matching SKU. Non-null items also overwrite bean.selectedSkus with the match list.
     */
    private boolean checkSelectedAll(List<CategoryItem> selectedItems, MultiReceiverOrderBean bean) {

        if (selectedItems == null) {
            return true;
        }
        List<SkuBean> skuList = ProductInfoLogic.getSelectedCategoryItem(selectedItems);
        bean.selectedSkus = skuList;
        if (skuList == null) {
            return true;
        }
        return (skuList.size() != 1);
    }

    /**
     * Caches a receiver row's views, looked up once when the view is created.
     */
    class ReceiverViewHolder extends RecyclerView.ViewHolder {
        private ImageView addressLineIcon;
        private EditText customerMessageET;
        private TextView priceInAllTv;
        private DigitalRegulator digitalRegulator;
        private TextView skuPriceTv;
        private TextView skuContentTv;
        private RelativeLayout addressLayout;
        private TextView addressTv;
        private TextView addressDetailTv;
        private ImageView rightArrowIcon;
        private TextView yunfei_price;
        private TextView addAddressTv;
        private View shipLayout;
        private TextView receiverPositionTv;
        private ImageButton deleteBtn;
        private View skuLayout;
        private CouponItemView couponItemView;

        public ReceiverViewHolder(View view) {
            super(view);

            customerMessageET = (EditText) view.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);
            digitalRegulator = (DigitalRegulator) view.findViewById(R.id.v_digitalRegulator);
            skuPriceTv = (TextView) view.findViewById(R.id.skuPriceTv);
            skuContentTv = (TextView) view.findViewById(R.id.skuContentTv);
            addressLayout = (RelativeLayout) view.findViewById(R.id.layout_address);
            rightArrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
            addressDetailTv = (TextView) view.findViewById(R.id.txt_detail);
            addressTv = (TextView) view.findViewById(R.id.txt_address);
            addAddressTv = (TextView) view.findViewById(R.id.txt_add);
            addressLineIcon = (ImageView) view.findViewById(R.id.iv_address_line);
            shipLayout = view.findViewById(R.id.confirmShipLayout);
            yunfei_price = (TextView) view.findViewById(R.id.yunfei_price);
            receiverPositionTv = (TextView) view.findViewById(R.id.receiverPosition);
            // Puts a right arrow after the shipping text to show that the row opens a picker.
            yunfei_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            deleteBtn = (ImageButton) view.findViewById(R.id.delBtn);
            skuLayout = view.findViewById(R.id.skuLayout);
            couponItemView = (CouponItemView) view.findViewById(R.id.couponItemView);
        }
    }

    /**
     * The regulator the user last touched, set on touch-down in onBind; it is public for code
     * outside the adapter.
     */
    public DigitalRegulator currentShowingAmountET;

    /**
     * Tags the message field with the row's bean, so text is stored per receiver even when the
     * view is recycled for another row.
     */
    private void setEditTextListener(int position, ReceiverViewHolder holder) {

        holder.customerMessageET.setTag(mList.get(position));
        holder.customerMessageET.addTextChangedListener(new ShipMessageWatcher(holder.customerMessageET));
    }

    private void setEditTextEnable(ReceiverViewHolder holder) {

        if (hasTurnToFormal) {
            // 在转正式之后，已经填写的留言仍然要显示，但是不可改动
            holder.customerMessageET.setBackgroundResource(R.color.transparent);
            holder.customerMessageET.setEnabled(false);
        } else {
            // Editable messages get a filled background; after the switch to formal the background
            // turns transparent instead.
            holder.customerMessageET.setBackgroundResource(R.color.color_f6);
            holder.customerMessageET.setEnabled(true);
        }
    }

    /**
     * Saves message text into editValue under the field's current tag. Only afterTextChanged does
     * any work.
     */
    class ShipMessageWatcher implements TextWatcher {

        private View tagView;

        private ShipMessageWatcher(View view) {
            tagView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag is read at change time, so a recycled field writes to the receiver it is
            // bound to now.
            editValue.put(tagView.getTag(), s.toString());
        }
    }

    private void showShip(OrderShipWay orderShipWay, ReceiverViewHolder holder) {
        // With no shipping method chosen, the shipping text is blank.
        String value = orderShipWay != null ? orderShipWay.value : "";
        holder.yunfei_price.setText(value);
    }

    /**
     * With no address, only the "add address" prompt shows. Otherwise it shows the name and mobile
     * separated by five spaces, and below them province, city, district and street joined without
     * separators.
     */
    private void setAddress(Address_arrEntity addressArrEntity, ReceiverViewHolder holder) {

        if (addressArrEntity == null) {
            holder.addressTv.setVisibility(View.GONE);
            holder.addressDetailTv.setVisibility(View.GONE);
            holder.addAddressTv.setVisibility(View.VISIBLE);
        } else {
            holder.addressTv.setText(addressArrEntity.name + "     " + addressArrEntity.mobile);
            holder.addressDetailTv.setText(addressArrEntity.province + addressArrEntity.city + addressArrEntity.district + addressArrEntity.address1);
            holder.addressTv.setVisibility(View.VISIBLE);
            holder.addressDetailTv.setVisibility(View.VISIBLE);
            holder.addAddressTv.setVisibility(View.GONE);
        }
    }

    /**
     * Example: shipping "10", quantity 2 and unit price "25" give 60. With a coupon worth 70 the
     * result would be -10, which is floored to 0.
     */
    private void setTotalPrice(TradeArr tradeArr, ReceiverViewHolder holder, long num, MultiReceiverOrderBean bean) {

        double shipPrice = tradeArr.orderShipWay == null ? 0 :
                Utils.str2Double(tradeArr.orderShipWay.shipping_price);
        double total = shipPrice + num * Utils.str2Double(tradeArr.total_price);

        // The coupon is only subtracted when both a chosen id and the map are present.
        if (bean.couponListid != null && idToCouponListMap != null) {
            total = total - Utils.str2Double(idToCouponListMap.get(bean.couponListid).getValue());
            total = total < 0 ? 0 : total;
        }

        // Saves the result on the tradeArr so that the figure outside the row matches the one
        // shown.
        tradeArr.totalPriceIncludShipping = total;

        // Builds "合计: " followed by the formatted price in color_333.
        SpannableStringBuilder totalBuilder = new SpannableStringBuilder("合计: ");
        SpannableString price = new SpannableString(Utils.getPriceValue(String.valueOf(total)));
        price.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalBuilder.append(price);
        holder.priceInAllTv.setText(totalBuilder);
    }

    /**
     * Takes a list index, not an adapter position, so no header offset is applied.
     */
    public long getBuyQuantity(int position) {
        return mList.get(position).selectedSku.quantityBuy;
    }

    public void setOnChangeValueListener(ShipSelector.OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    public void setOnCouponItemSelectedListener(OnCouponItemSelectedListener onCouponItemSelectedListener) {
        this.onCouponItemSelectedListener = onCouponItemSelectedListener;
    }

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    public void setOnReceiverParamsChangedListener(OnReceiverParamsChangedListener onReceiverParamsChangedListener) {
        this.onReceiverParamsChangedListener = onReceiverParamsChangedListener;
    }

    /**
     * Tells the host when a receiver's quantity or SKU changes (a SKU change reports quantity 1)
     * or when a receiver is deleted.
     */
    public interface OnReceiverParamsChangedListener {
        void onBuyNumChanged(int position, long qty);

        void onDeleteReceiver();
    }

    /**
     * Sets the starting visibility of the delete buttons; it takes effect on the next bind.
     */
    public void setShouldShowDelBtn(boolean shouldShowDelBtn) {
        this.shouldShowDelBtn = shouldShowDelBtn;
    }

}
