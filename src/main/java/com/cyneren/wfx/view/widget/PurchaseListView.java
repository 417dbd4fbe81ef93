/*
 * A vertical list of purchase rows, one per SkuBean, each with a quantity regulator, price and
 * option text. setDatas and setBulk_ruleEntity only store data, and updateViews must then be
 * called to show it. updateViews rebuilds every row when the list size has changed and otherwise
 * rebinds the existing rows in place. A quantity change in any row writes the number into its
 * SkuBean, recomputes the real prices of the whole list with the bulk rule, redraws every row and
 * then notifies the OnSkuNumberChanger. Tapping a row's number opens a DigitalRegulatorDialog,
 * whose confirmed value is written back into that row's regulator.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView extends OverScrollView implements OnActivityStateChange {


    public void setNumberChangeListener(
            OnSkuNumberChanger skuNumberChanger) {
        this.skuNumberChanger = skuNumberChanger;
    }

    /**
     * Passed to TradeLogic.setRealPrice with the whole list each time a quantity changes.
     */
    private Bulk_ruleEntity bulk_ruleEntity;

    private OnSkuNumberChanger skuNumberChanger;
    private LayoutInflater inflater;
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private final String TAG = getClass().getName();
    /**
     * One holder per row, kept in the same order as skuBeanList so that index i binds to
     * skuBeanList.get(i).
     */
    private List<ItemView> itemViews = new ArrayList<>();


    public PurchaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDatas(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    public void setBulk_ruleEntity(Bulk_ruleEntity bulk_ruleEntity) {
        this.bulk_ruleEntity = bulk_ruleEntity;

    }

    private boolean lastDiscount = false;

    @Override
    public void onDestroy() {
        // Each row keeps only the last dialog it opened, so only that one is dismissed here.
        if (itemViews != null)
            for (ItemView itemView : itemViews) {
                // the dialog only exists once the number was tapped
                if (itemView.digitalRegulatorDialog != null) {
                    itemView.digitalRegulatorDialog.dismiss();
                }
            }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private synchronized void refreshView() {
        // The holders are rebuilt from scratch, so references to old rows, and any dialogs they
        // hold, are dropped from the list.
        itemViews.clear();
        if (skuBeanList != null) {
            // Rows are first added to a new vertical LinearLayout, which then replaces whatever
            // child this view already had.
            ViewGroup view = getRotView();
            for (int i = 0; i < skuBeanList.size(); i++) {
                ItemView itemView = new ItemView();
                itemView.bindViewById();
                itemView.setItemValue(i);
                itemViews.add(itemView);
                view.addView(itemView.convertView);
            }
            if (getChildCount() > 0) {
                removeAllViews();
            }
            addView(view);
        }
    }

    public void updateViews() {
        // A changed count forces a full rebuild, while an equal count only rebinds, so the data
        // must stay in the same order as the rows for the rebind to be correct.
        if (skuBeanList.size() != itemViews.size()) {
            refreshView();
        } else {
            int i = 0;
            for (ItemView itemView : itemViews) {
                itemView.updateView(i);
                i++;
            }
        }
    }

    private ViewGroup getRotView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }


    /**
     * Holder for one purchase row. It listens to its regulator's quantity changes, to taps on the
     * number and to the value confirmed in the number dialog.
     */
    class ItemView implements DigitalRegulator.NumChangeCallBack, View.OnClickListener, DigitalRegulatorDialog.IChangeDigitalRegulator {


        private View convertView;
        DigitalRegulator numController;
        TextView tv_sku_price;
        TextView tv_option_item;
        TextView tv_sku_vip_price;
        TextView tv_sku_title_vip_price;
        private DigitalRegulatorDialog digitalRegulatorDialog;
        /**
         * Row index, used as the dialog's item index. It is set when the row is bound and updated
         * by each quantity callback.
         */
        private int position;

        @Override
        public void onNumchangeCallBack(int position, long num) {
            this.position = position;
            // Writes the new quantity into the bean before prices are recomputed, because the
            // recomputation reads every bean in the list.
            skuBeanList.get(position).setNum(num);
            TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
            // All rows are redrawn, not just this one, since a bulk rule can change the real price
            // of other rows too.
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange();
            }
        }

        public void bindViewById() {
            convertView = inflater.inflate(R.layout.item_purchase, null);
            numController = (DigitalRegulator) convertView.findViewById(R.id.view_number_controller);
            tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
            tv_option_item = (TextView) convertView.findViewById(R.id.tv_option_item);
            tv_sku_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_vip_price);
            tv_sku_title_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_title_vip_price);
            numController.setNumChangeCallback(this);
            numController.getTvNumber().setOnClickListener(this);
            // With no input type and no focus, the number cannot be typed into directly, so a tap
            // opens the dialog instead.
            numController.getTvNumber().setInputType(InputType.TYPE_NULL);
            numController.getTvNumber().setFocusable(false);
        }

        @Override
        public void onClick(View v) {
            // A new dialog is created on every tap and replaces the one kept from any earlier tap.
            digitalRegulatorDialog = new DigitalRegulatorDialog(tv_option_item.getContext());
            digitalRegulatorDialog.setItemIndex(position);
            digitalRegulatorDialog.setDefaultNumber(numController.getCurrent_num());
            digitalRegulatorDialog.setmChangeDigitalRegulator(this);
            digitalRegulatorDialog.show();
        }

        @Override
        public void onChangeDigital(int itemIndex, int childIndex, long num) {
            // The dialog's item and child indexes are ignored, because this holder always writes
            // into its own regulator. The number is set as text and then passed to checkNum.
            numController.getTvNumber().setText(String.valueOf(num));
            numController.checkNum();
        }

        public void setItemValue(int position) {
            this.position = position;
            updateView(position);
        }

        public void updateView(int position) {
            SkuBean skuBean = skuBeanList.get(position);
            // The bean's quantity is used as the regulator's upper limit before its current number
            // is set.
            numController.setMax_size(skuBean.getQuantity());
            numController.setDefaultNumber(skuBean.getNum());
            double vip_price = Utils.str2Double(skuBean.getVip_price());
            // Shows the lower of the VIP price and the real price. A VIP price of "12.5" with a
            // real price of 10 shows 10.
            double price = Math.min(vip_price, skuBean.getReal_price());
            tv_sku_price.setText(Utils.getPriceValue(String.valueOf(price)));
            // Both VIP labels are always hidden, because the single price shown already takes the
            // VIP price into account.
            tv_sku_vip_price.setVisibility(View.GONE);
            tv_sku_title_vip_price.setVisibility(View.GONE);
            numController.setPosition(position);
            tv_option_item.setText(SkuUtils.setOptionToItemValue(skuBean, ";"));
        }

    }


    public interface OnSkuNumberChanger {
        void onNumberChange();
    }
}
