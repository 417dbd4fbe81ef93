/*
 * Feeds an ExpandableListView with one group row per supplier (ShoppingCartBean) and one child row
 * per sku (OrdersBean), taken from a list held by reference. Besides each bean's checked flag,
 * selection lives in three shared pieces of state: a map from supplier id to a bean holding that
 * supplier's selected orders, a set of selected sku ids, and a count of fully checked suppliers. A
 * tap on a sku goes to refreshCheckedSku and a tap on a supplier check box goes to
 * changeSupplierChecked; both update that state and report to the registered delegate. Quantity
 * changes, quantity-field taps, deletes and item taps are passed to the delegate with the row's
 * positions.
 */
package com.cyneren.wfx.module.view.adapter.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * function:购物车二级列表adapter
 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<ShoppingCartBean> shoppingCartBeanList;
    //<supplier_id,ShoppingCartBean>
    private Map<String, ShoppingCartBean> selectShoppingCartBeans = new HashMap<String, ShoppingCartBean>();

    private final String TAG = "ShoppingCartAdapter";

    //选中供应商的总数
    private int checkedShopCount = 0;
    //已选中的sku id
    private Set<String> selectedSkuId = new HashSet<String>();

    /**
     * Resets the map, the sku id set and the shop count together, but leaves each bean's isChecked
     * flag and the list as they are, and does not redraw.
     */
    public void cleanSelectedShop() {
        selectShoppingCartBeans.clear();
        selectedSkuId.clear();
        checkedShopCount = 0;
    }

    /**
     * Does nothing when no list was given; otherwise empties the very list object passed to the
     * constructor, so the caller's list is emptied too, then redraws.
     */
    public void clear() {
        if (shoppingCartBeanList == null) return;
        shoppingCartBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given, not copied, and the inflater comes from the supplied context.
     */
    public ShoppingCartAdapter(Context context, List<ShoppingCartBean> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public OrdersBean getChild(int groupPosition, int childPosition) {
        // Needs a non-null orders list for the group; getChildrenCount reports 0 for a null list,
        // so no child rows are asked for then.
        return getGroup(groupPosition).getOrders().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group, matching hasStableIds returning false.
        return childPosition;
    }

    /**
     * One holder per recycled child row; it keeps the positions of the row it last bound and is
     * its own listener for the regulator and for clicks, so every callback looks the bean up again
     * by those positions.
     */
    class SkuViewHolder implements DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener {

        SimpleDraweeView icon;//sku 头像
        TextView pushedView;//"已下架"
        TextView nameView;//sku 名称
        TextView decView;//sku 描述
        TextView priceView;//sku 价格
        TextView saleView;//启动标 红色 是否启动标 1启动 0未启动
        TextView couponView;//有优惠券标 0没有 1有
        ImageView checkView;//checked 按钮
        DigitalRegulator regulator; //加减框 成员变量
        EditText numberEdit;  // edittext 数量 成员变量
        View deleteView;//删除
        View itemClickTrigger;//点击按钮

        View choiceTrigger;//选择触发 成员变量

        int groupPosition;
        int childPosition;

        public SkuViewHolder(View view) {
            icon = (SimpleDraweeView) view.findViewById(R.id.icon_sku);
            pushedView = (TextView) view.findViewById(R.id.tv_sku_pushed);
            nameView = (TextView) view.findViewById(R.id.tv_sku_name);
            checkView = (ImageView) view.findViewById(R.id.iv_sku_check);
            decView = (TextView) view.findViewById(R.id.tv_sku_dec);
            regulator = (DigitalRegulator) view.findViewById(R.id.v_digitalRegulator);
            priceView = (TextView) view.findViewById(R.id.tv_sku_price);
            numberEdit = (EditText) view.findViewById(R.id.tv_digital_value);
            choiceTrigger = view.findViewById(R.id.v_sku_choice_trigger);
            itemClickTrigger = view.findViewById(R.id.v_sku_item_click_trigger);
            deleteView = view.findViewById(R.id.iv_delete_sku);
            saleView = (TextView) view.findViewById(R.id.isSaleTv);//启动标 红色 是否启动标 1启动 0未启动
            couponView = (TextView) view.findViewById(R.id.hasCouponTv);//有优惠券标 0没有 1有

            // Listeners are set once here; the row they act on comes from groupPosition and
            // childPosition, which bindData updates on each reuse.
            numberEdit.setOnClickListener(this);
            choiceTrigger.setOnClickListener(this);
            itemClickTrigger.setOnClickListener(this);
            deleteView.setOnClickListener(this);

        }

        public void bindData(int groupPosition, int childPosition) {
            // Stored first so that any callback from the regulator or a click, which reads these
            // fields, acts on the row now being bound.
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;

            OrdersBean bean = getChild(groupPosition, childPosition);
            PriceBean price = bean.getPrice();

            // 兼容价格的匹配
            double vipPrice = 0;
            String priceString = "";

            // The shown price is the vip price; for a checked sku with a bulk price the lower of
            // the two is shown. Example: vip "12.5" and bulk "10" give min(12.5, 10.0) = 10.0,
            // displayed from the string "10.0"; unchecked, "12.5" is shown as is.
            if (price != null) {
                vipPrice = Utils.str2Double(price.getVip_priceBySpliteRule());
                priceString = price.getVip_priceBySpliteRule();
                /**
                 * 选中时判断大促
                 */
                if (bean.isChecked() && !TextUtils.isEmpty(price.getBulk_price())) {
                    vipPrice = Math.min(vipPrice, Utils.str2Double(price.getBulk_price()));
                    priceString = String.valueOf(vipPrice);
                }
                priceView.setText(Utils.getPriceValue(priceString));
            } else {
                // Without a price object the text is cleared, so a recycled row does not keep the
                // previous sku's price.
                priceView.setText("");
            }
            nameView.setText(bean.getProduct_title());
            icon.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(bean.getImg(), 120)));
            decView.setText(ShoppingCartLogic.getSkuDec(bean.getProps_arr()));

            // Each label shows only when its flag equals 1; any other value hides it.
            saleView.setVisibility(bean.getHas_sale() == 1 ? View.VISIBLE : View.GONE);
            couponView.setVisibility(bean.getHas_coupon() == 1 ? View.VISIBLE : View.GONE);

            // Stock becomes the regulator's upper bound and 1 its lower bound.
            long stock = Utils.str2Long(bean.getStock());
            long DigitalNumber = bean.getQuantity();

            regulator.setMax_value(stock);
            regulator.setMin_value(1);

            // Clamps the quantity into [1, stock] for display only, the bean is not changed here:
            // with stock 5, a quantity of 8 shows as 5 and 0 shows as 1.
            DigitalNumber = DigitalNumber < 1 ? 1 : DigitalNumber > stock ? stock : DigitalNumber;

            regulator.setNumberAndCheck(DigitalNumber);
            // The delegate is this holder, so value changes are written back into the bean at the
            // stored positions.
            regulator.setDigitalRegulatorDelegate(this);

            //未发布商品
            if (bean.getPublished() != 1) {
                pushedView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.VISIBLE);
                // Unpublished skus keep their check icon visible but cannot be toggled through the
                // trigger; the icon is shown unselected.
                checkView.setBackgroundResource(R.drawable.radio_normal);
                choiceTrigger.setEnabled(false);
            } else {
                // Published skus mirror the bean's checked flag and can be toggled through the
                // trigger.
                checkView.setBackgroundResource(bean.isChecked() ? R.drawable.radio_select : R.drawable.radio_normal);
                pushedView.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
                choiceTrigger.setEnabled(true);
            }
        }

        @Override
        public void onDigitalValueChanged(int id, long value) {
            // Writes the new quantity into the bean before telling the delegate; since
            // checkIsVaildSku tests quantity > 0, this value also decides whether supplier-level
            // selection can pick the sku.
            getChild(groupPosition, childPosition).setQuantity(value);
            if (shoppingCartAdapterDelegate != null) {
                shoppingCartAdapterDelegate.onSkuNumberChanged(groupPosition, childPosition, value);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.v_sku_choice_trigger:
                case R.id.iv_sku_check: {
                    // Toggles this sku's selection; refreshCheckedSku refuses unpublished or
                    // zero-quantity skus with a toast, and the delegate is told afterwards in
                    // every case, including a refused tap.
                    ShoppingCartBean bean = getGroup(groupPosition);
                    OrdersBean order = getChild(groupPosition, childPosition);
                    refreshCheckedSku(bean, order);
                    if (shoppingCartAdapterDelegate != null) {
                        shoppingCartAdapterDelegate.onSkuCheckedChange();
                    }
                    break;
                }
                case R.id.tv_digital_value:
                    // The quantity field is not edited here; the tap is only forwarded with the
                    // row's positions.
                    if (shoppingCartAdapterDelegate != null) {
                        shoppingCartAdapterDelegate.onDigitalEditTextClick(groupPosition, childPosition);
                    }
                    break;
                case R.id.iv_delete_sku:
                    if (shoppingCartAdapterDelegate != null) {
                        shoppingCartAdapterDelegate.onDeleteSku(groupPosition, childPosition);
                    }
                    break;
                case R.id.v_sku_item_click_trigger:
                    if (shoppingCartAdapterDelegate != null) {
                        // Passes the tapped sku's team id and product id.
                        OrdersBean bean = getChild(groupPosition, childPosition);
                        shoppingCartAdapterDelegate.onSkuClicked(bean.getTeam_id(), getChild(groupPosition, childPosition).getProduct_id());
                    }
                    break;
            }
        }
    }

    /**
     * Holder for a supplier row; only the check box gets a click listener, and groupPosition is
     * set by getGroupView on each bind.
     */
    class GroupViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView checkBox;
        ImageView contactView;//联系客服

        int groupPosition;

        public GroupViewHolder(View view) {
            checkBox = (ImageView) view.findViewById(R.id.cb_shop_checked);
            titleView = (TextView) view.findViewById(R.id.tv_supplier_title);
            contactView = (ImageView) view.findViewById(R.id.iv_contact_service);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cb_shop_checked:
                    ShoppingCartBean bean = getGroup(groupPosition);
                    /**
                     * 根据店铺原始状态进行反转
                     */
                    checkShop(bean);
                    break;
            }
        }

        /**
         * Flips the supplier's state (isShopCheck true makes the isChecked argument irrelevant),
         * then reports to the delegate, which is called without a null check and so must already
         * be set.
         */
        public void checkShop(ShoppingCartBean bean) {
            changeSupplierChecked(bean, true, false);
            //反馈给购物车页面
            shoppingCartAdapterDelegate.onSkuCheckedChange();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself never selects children; every child action comes from the listeners in
        // SkuViewHolder.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they shift whenever groups or skus are added or removed.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup container) {
        SkuViewHolder holder;
        if (view == null) {
            // A row is inflated only when no recycled view is given; recycled rows reuse the
            // holder kept in the tag.
            view = mInflater.inflate(R.layout.include_orders, null);
            holder = new SkuViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SkuViewHolder) view.getTag();
        }
        holder.bindData(groupPosition, childPosition);
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Null orders count as an empty group.
        List<OrdersBean> ordersBeans = shoppingCartBeanList.get(i).getOrders();
        return ordersBeans == null ? 0 : ordersBeans.size();
    }

    @Override
    public ShoppingCartBean getGroup(int groupPosition) {
        return shoppingCartBeanList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return shoppingCartBeanList == null ? 0 : shoppingCartBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup container) {
        GroupViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shop_cart, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        ShoppingCartBean bean = getGroup(groupPosition);
        // The holder reads this position when its check box is tapped.
        holder.groupPosition = groupPosition;
        holder.checkBox.setBackgroundResource(bean.isChecked() ? R.drawable.radio_select : R.drawable.radio_normal);
        // After the title is set, the group is expanded on every draw, so suppliers cannot stay
        // collapsed; the cast needs the parent to be an ExpandableListView.
        holder.titleView.setText(bean.getSupplier_title());
        ((ExpandableListView) container).expandGroup(groupPosition);
        return view;
    }

    /**
     * 选择供应商修改商品状态
     */
    private boolean setShopCheckedStatus(ShoppingCartBean groupBean, boolean isChecked) {
        // When Utils.isListNotEmpty rejects the orders list nothing changes and true is returned.
        List<OrdersBean> skus = groupBean.getOrders();
        if (!Utils.isListNotEmpty(skus)) {
            return true;
        }
        // A supplier with no entry yet starts with a copy of all its skus, and every id in the
        // entry goes into the set; the loop below trims out unselectable or unchecked skus.
        ShoppingCartBean selectShoppingCartBean = selectShoppingCartBeans.get(groupBean.getSupplier_id());
        if (selectShoppingCartBean == null) {
            selectShoppingCartBean = new ShoppingCartBean();
            selectShoppingCartBean.setSupplier_id(groupBean.getSupplier_id());
            selectShoppingCartBean.setShop_id(groupBean.getShop_id());
            selectShoppingCartBean.setOrders(new ArrayList<OrdersBean>(skus));
            selectShoppingCartBeans.put(groupBean.getSupplier_id(), selectShoppingCartBean);
        }
        List<OrdersBean> tempSkus = selectShoppingCartBean.getOrders();
        for (OrdersBean skuBean : tempSkus) {
            selectedSkuId.add(skuBean.getSku_id());
        }
        //计数不可选的（未上架或无库存）
        int pushedSiz = 0;
        // Each unselectable sku is removed from the entry and the id set and forced unchecked;
        // each valid sku takes the requested state. List.remove matches by OrdersBean equals.
        for (OrdersBean skuBean : skus) {
            if (!checkIsVaildSku(skuBean)) {
                ++pushedSiz;
                tempSkus.remove(skuBean);
                selectedSkuId.remove(skuBean.getSku_id());
                //修改adapter数据源状态，即修改不可选商品的checked状态为false
                skuBean.setIsChecked(false);
            } else {
                skuBean.setIsChecked(isChecked);
                if (isChecked) {
                    // The id set keeps a sku from being added twice, since a new entry already
                    // holds every sku.
                    if (!selectedSkuId.contains(skuBean.getSku_id())) {
                        selectedSkuId.add(skuBean.getSku_id());
                        tempSkus.add(skuBean);
                    }
                } else {
                    tempSkus.remove(skuBean);
                    selectedSkuId.remove(skuBean.getSku_id());
                }
            }
        }
        // An entry left with no skus is dropped, so this method never leaves an empty supplier
        // entry in the map.
        if (!Utils.isListNotEmpty(tempSkus)) {
            selectShoppingCartBeans.remove(groupBean.getSupplier_id());
        }
        // Example: checking a group of 3 skus that are all unpublished gives pushedSiz 3 == size
        // and returns false; with one valid sku, or when unchecking, it returns true.
        return !(pushedSiz == skus.size() && isChecked);
    }

    /**
     * 选择供应商
     *
     * @param groupBean
     * @param isShopCheck true为厂商选择，false为sku选择
     * @param isChecked   当isShopCheck为true时不起作用
     */
    private void changeSupplierChecked(ShoppingCartBean groupBean, boolean isShopCheck, boolean isChecked) {

        //检查状态值的修改 否 是
        boolean shopCheckedEnable;
        //点选店铺时进行选中状态反转,sku选择，直接进行状态修改
        isChecked = isShopCheck ? !groupBean.isChecked() : isChecked;
        //修改店铺所在selectShoppingCartBeans中的状态
        if (!isChecked) {
            // Unchecking drops the entry first, so setShopCheckedStatus rebuilds it from all skus
            // and then removes each one, leaving no entry and none of these ids in the set.
            selectShoppingCartBeans.remove(groupBean.getSupplier_id());
        }
        // True only when checking a supplier whose skus are all unselectable; that supplier stays
        // unchecked, and then neither the shop count nor a redraw happens below. Select-all passes
        // isShopCheck false and sets the count itself.
        shopCheckedEnable = reloadCheckState(groupBean, isChecked);
        //同步子级sku状态到父级
        if (isShopCheck && !shopCheckedEnable) {
            //检查选择的店铺
            checkIsCheckedAllCart(isChecked);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新商家选中总数
     */
    private void checkIsCheckedAllCart(boolean isChecked) {
        // The count moves by one per call and stays within 0 and the number of groups. Example: 3
        // groups and a count of 2, checking raises it to 3; another check keeps it at 3.
        if (isChecked) {
            if (checkedShopCount < shoppingCartBeanList.size()) {
                checkedShopCount += 1;
            }
        } else {
            if (checkedShopCount > 0) {
                checkedShopCount -= 1;
            }
        }
        /**
         * 是否选择了所有商户
         */
        if (shoppingCartAdapterDelegate != null) {
            // Reports true only when the count has reached the group count and the list is not
            // empty; zero groups always reports false.
            shoppingCartAdapterDelegate.onAllShoppingCartCheckedChange((checkedShopCount < shoppingCartBeanList.size() || shoppingCartBeanList.size() <= 0) ? false : true);
        }
    }

    /**
     * 刷新厂商子项是否选择
     */
    public void refreshCheckedSku(ShoppingCartBean bean, OrdersBean order) {
        // sign is the state the sku is toggled to; the guards below leave all state unchanged for
        // unpublished skus or a quantity of 0.
        boolean sign = !order.isChecked();
        if (order.getPublished() != 1) {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "商品已下架");
            return;
        } else if (order.getQuantity() == 0) {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "商品库存不足");
            return;
        }
        String supplier_id = bean.getSupplier_id();
        ShoppingCartBean selectShoppingCartBean = selectShoppingCartBeans.get(supplier_id);
        // Unlike setShopCheckedStatus, a new entry here starts empty and receives only this sku.
        if (selectShoppingCartBean == null) {
            selectShoppingCartBean = new ShoppingCartBean();
            selectShoppingCartBean.setSupplier_id(supplier_id);
            selectShoppingCartBean.setShop_id(bean.getShop_id());
            selectShoppingCartBean.setOrders(new ArrayList<OrdersBean>());
            selectShoppingCartBeans.put(supplier_id, selectShoppingCartBean);
        }

        List<OrdersBean> tempSkus = selectShoppingCartBean.getOrders();
        if (sign) {
            tempSkus.add(order);
            selectedSkuId.add(order.getSku_id());
        } else {
            tempSkus.remove(order);
            selectedSkuId.remove(order.getSku_id());
        }
        // Removing the supplier's last selected sku drops its entry.
        if (!Utils.isListNotEmpty(tempSkus)) {
            selectShoppingCartBeans.remove(supplier_id);
        }
        order.setIsChecked(sign);
        //修改店铺状态（店铺是否是选中状态    内部sku是否都是选择中状态）
        boolean shopChecked = (order.isChecked() && verifyCheckedOneShop(bean)) ? true : false;
        // The supplier is checked only when this sku was just checked and verifyCheckedOneShop
        // finds no valid sku left unchecked; the count rises then, and falls when unchecking a sku
        // of a supplier that was checked. Example: skus A and B both checked, unchecking A clears
        // the supplier and lowers the count by one.
        boolean wasShopChecked = bean.isChecked();
        bean.setIsChecked(shopChecked);
        if (shopChecked) {
            checkIsCheckedAllCart(true);
        } else if (!sign && wasShopChecked) {
            checkIsCheckedAllCart(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Starts from the number of skus and subtracts one per valid sku that is unchecked, so
     * unselectable skus never block the result. Example: 3 skus, one unpublished and unchecked,
     * two checked, gives 3 == 3, true; an empty list also gives true.
     */
    public boolean verifyCheckedOneShop(ShoppingCartBean bean) {
        List<OrdersBean> skus = bean.getOrders();
        int checkedCount = skus.size();
        for (OrdersBean sku : skus) {
            if (!sku.isChecked() && checkIsVaildSku(sku)) {
                --checkedCount;
            }
        }
        return checkedCount == skus.size();
    }

    private boolean checkIsVaildSku(OrdersBean order) {
        // Selectable only when published equals 1 and the quantity, not the stock, is above zero.
        return (order.getPublished() == 1 && order.getQuantity() > 0);
    }

    private ShoppingCartAdapterDelegate shoppingCartAdapterDelegate;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShoppingCartAdapter setCartAdapterDelegate(ShoppingCartAdapterDelegate shoppingCartAdapterDelegate) {
        this.shoppingCartAdapterDelegate = shoppingCartAdapterDelegate;
        return this;
    }

    /**
     * Applies the same state to every supplier without per-supplier counting or redraws; suppliers
     * whose skus are all unselectable stay unchecked even when selecting all.
     */
    public void setAllCartCheckedStatus(boolean isChecked) {
        for (ShoppingCartBean bean : shoppingCartBeanList) {
            changeSupplierChecked(bean, false, isChecked);
        }
        if (isChecked) {
            // Select-all forces the count to the group count, since changeSupplierChecked skips
            // counting when it is not a shop tap; deselecting resets the count to 0.
            checkedShopCount = shoppingCartBeanList.size();
        } else {
            checkedShopCount = 0;
        }
        // Called without a null check, so the delegate must be set before select-all is used.
        shoppingCartAdapterDelegate.onSkuCheckedChange();
    }

    /**
     * 返回先被选择商品
     */
    public Map<String, ShoppingCartBean> getSelectCartBeans() {
        // Returns the live map, not a copy: later selection changes show through it, and edits by
        // the caller change this adapter's selection.
        return selectShoppingCartBeans;
    }

    public void refreshSkuCheckedState() {
        // With an empty id set, flags and count are left untouched.
        if (selectedSkuId.size() == 0) return;
        // The count is rebuilt from scratch: each group adds one when fully checked, otherwise it
        // reports that not all groups are checked.
        checkedShopCount = 0;
        // Skus whose id is in the set are checked; others keep their flag, so this never unchecks
        // anything. Each group needs a non-null orders list here.
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            List<OrdersBean> ordersBeanList = shoppingCartBean.getOrders();
            for (OrdersBean ordersBean : ordersBeanList) {
                for (String sku_id : selectedSkuId) {
                    if (sku_id.equals(ordersBean.getSku_id())) {
                        ordersBean.setIsChecked(true);
                        break;
                    }
                }
            }
            // Each fully checked group raises the count and reports; any other group reports false
            // at once, so the delegate's last answer reflects the final group. This method does
            // not redraw.
            boolean isChecked = verifyCheckedOneShop(shoppingCartBean);
            shoppingCartBean.setIsChecked(isChecked);
            if (isChecked) {
                checkIsCheckedAllCart(true);
            } else if (shoppingCartAdapterDelegate != null) {
                shoppingCartAdapterDelegate.onAllShoppingCartCheckedChange(false);
            }
        }
    }

    /**
     * Applies isChecked to the supplier's skus and sets the supplier flag, except that checking a
     * supplier with no selectable sku leaves it unchecked and returns true.
     */
    public boolean reloadCheckState(ShoppingCartBean bean, boolean isChecked) {
        boolean isSet = setShopCheckedStatus(bean, isChecked);
        //检查状态值的修改 否 是
        boolean shopCheckedEnable = false;
        if (!isSet && isChecked) {
            shopCheckedEnable = true;
        }
        //修改子项
        bean.setIsChecked(isChecked && !shopCheckedEnable);
        return shopCheckedEnable;
    }

    /**
     * function:购物车按钮监听代理
     */
    public interface ShoppingCartAdapterDelegate {
        /**
         * Called when a sku row's quantity field is tapped.
         */
        public void onDigitalEditTextClick(int group, int child);

        public void onSkuClicked(String teamId, String productId);

        public void onDeleteSku(int group, int child);

        /**
         * Called after the new quantity has been written into the bean.
         */
        public void onSkuNumberChanged(int group, int child, long value);

        /**
         * Called after every selection tap and after select-all, including taps refused by
         * refreshCheckedSku.
         */
        public void onSkuCheckedChange();

        /**
         * True only when every group is counted as checked and the list is not empty.
         */
        public void onAllShoppingCartCheckedChange(boolean aIsCheckedAllCart);
    }

}
