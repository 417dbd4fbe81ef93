/*
 * Presents the purchasable SKUs as stacked rows inside a scroll view, where the user picks a count
 * for a single SKU. The caller passes beans with setData and calls updateViews, which rebuilds the
 * rows when their number no longer matches the bean count and otherwise rebinds them. Each
 * SkuItemHolder reads its bean by index and writes count and selection back into that same list
 * when the row is tapped, the counter moves or the number dialog answers. After such a write,
 * every row is redrawn and the changed index goes to OnSkuNumberChanger. onDestroy dismisses
 * dialogs that rows left open.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView2 extends ScrollView implements OnActivityStateChange {
    /**
     * Refers to the caller's own list; rows mutate its beans directly rather than a copy held by
     * this view.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    /**
     * Stays parallel to skuBeanList by index once built, and a size mismatch between the two
     * triggers a rebuild.
     */
    private List<SkuItemHolder> itemViews = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnSkuNumberChanger skuNumberChanger;

    public PurchaseListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Nothing is rendered until updateViews is called.
     */
    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    /**
     * Called with the row index after the beans are changed and all rows have been redrawn.
     */
    public interface OnSkuNumberChanger {
        void onNumberChange(int position);
    }

    public void setNumberChangeListener(OnSkuNumberChanger skuNumberChanger) {
        this.skuNumberChanger = skuNumberChanger;
    }

    /**
     * Rebuilds when the number of beans differs from the number of rows, for example 5 beans
     * against 2 rows, and otherwise rebinds row i to bean i without inflating anything.
     */
    public void updateViews() {
        if (skuBeanList.size() != itemViews.size()) {
            refreshView();
        } else {
            int index = 0;
            for (SkuItemHolder itemHolder : itemViews) {
                itemHolder.updateItem(index);
                index++;
            }
        }
    }

    /**
     * Clears the holder list and builds a new container with one freshly inflated row per bean,
     * replacing whatever the scroll view showed before.
     */
    private synchronized void refreshView() {
        itemViews.clear();
        if (skuBeanList == null) {
            return;
        }

        ViewGroup rotView = getRotView();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = dp2px(context, 16);

        // All rows share these params: 16dp on the left, top and right sides and nothing at the
        // bottom.
        itemParams.setMargins(margin, margin, margin, 0);
        for (int i = 0; i < skuBeanList.size(); i++) {
            SkuItemHolder holder = new SkuItemHolder();
            // Views must be looked up before the row is bound to its bean.
            holder.initViews();
            holder.bindPosition(i);
            itemViews.add(holder);
            holder.itemView.setLayoutParams(itemParams);
            rotView.addView(holder.itemView);
        }

        // The old content goes first, because a ScrollView allows only one direct child.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(rotView);

    }

    /**
     * Holds one row's views and its bean index, and applies the single-selection rule on every
     * change the row makes.
     */
    class SkuItemHolder implements DigitalRegulator.DigitalRegulatorDelegate,
            View.OnClickListener, DigitalRegulatorDialog.IChangeDigitalRegulator {
        private View itemView;
        LinearLayout rootLayout;
        TextView optionText;
        DigitalRegulator numberRegulator;
        TextView priceText;
        TextView retailPriceText;
        View lineView;
        LinearLayout priceLayout;
        /**
         * Position of this row's bean in skuBeanList, used by the row-tap and counter handlers.
         */
        private int position;
        /**
         * Holds the most recent dialog from this row, which onDestroy dismisses.
         */
        private DigitalRegulatorDialog dialog;
        TextView stockText;

        public void initViews() {
            // Inflated with no parent; the margins come from the params that refreshView sets
            // afterwards.
            itemView = inflater.inflate(R.layout.item_purchase1, null);
            numberRegulator = (DigitalRegulator) itemView
                    .findViewById(R.id.view_number_controller);
            priceText = (TextView) itemView.findViewById(R.id.tv_sku_price);
            optionText = (TextView) itemView
                    .findViewById(R.id.tv_option_item);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
            lineView = itemView.findViewById(R.id.view_line);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
            retailPriceText = (TextView) itemView.findViewById(R.id.tv_retail_price);
            stockText = (TextView) itemView.findViewById(R.id.amountTv);

            numberRegulator.setDigitalRegulatorDelegate(this);
            numberRegulator.getTvNumber().setOnClickListener(this);
            rootLayout.setOnClickListener(this);
            // Blocks the keyboard and focus on the number field so that a tap opens the dialog
            // instead of editing the field.
            numberRegulator.getTvNumber().setInputType(InputType.TYPE_NULL);
            numberRegulator.getTvNumber().setFocusable(false);

        }
        public void bindPosition(int position) {
            this.position = position;
            updateItem(position);
        }

        /**
         * Refreshes every view of the row from the bean at index.
         */
        public void updateItem(int index) {
            SkuBean skuBean = skuBeanList.get(index);

                    numberRegulator.setMax_value(skuBean.getQuantity());
                    numberRegulator.setDefaultNumber(skuBean.getNum());
                // Takes whichever is smaller, the parsed VIP price or the real price; a VIP price
                // of "120" against a real price of 110.0 shows 110.0.
                double finalSkuPrice = Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()), skuBean.getReal_price());
                priceText.setText(Utils.getPriceValue(String.valueOf(finalSkuPrice)));
                stockText.setText("库存 " + skuBean.getQuantityAsStr());
                retailPriceText.setText("零售价￥" + skuBean.getRetail_price());
                // Out-of-stock rows hide the counter and the stock text and fade the option text,
                // while in-stock rows restore all three.
                if (skuBean.getQuantity() <= 0) {
                    numberRegulator.setVisibility(View.GONE);
                    optionText.setAlpha((float) 0.6);
                    stockText.setVisibility(View.GONE);
                } else {
                    numberRegulator.setVisibility(View.VISIBLE);
                    stockText.setVisibility(View.VISIBLE);
                    optionText.setAlpha((float) 1.0);
                }

                numberRegulator.setPosition(index);
                optionText.setText(SkuUtils.setOptionToItemValue(skuBean, ""));
                // The selected row gets the orange shape, and every other row gets the grey one.
                if (skuBean.isSelect()) {
                    rootLayout.setBackgroundResource(R.drawable.shape_sku_orange);
                } else {
                    rootLayout.setBackgroundResource(R.drawable.shape_sku_grey);
                }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // A row tap on an in-stock SKU makes it the only selection, sets its count to 1,
                // and clears all others.
                case R.id.ll_item_root:{
                    Logger.error("=========position===",position+"");
                    if (skuBeanList.get(position).getQuantity() <= 0) {
                        break;
                    }
                    for (int i=0;i<skuBeanList.size();i++){
                        if (i==position){
                            skuBeanList.get(i).setNum(1);
                            skuBeanList.get(i).setSelect(true);
                        }else{
                            skuBeanList.get(i).setNum(0);
                            skuBeanList.get(i).setSelect(false);
                        }
                    }
                    updateViews();
                    if (skuNumberChanger != null) {
                        skuNumberChanger.onNumberChange(position);
                    }
                }
                break;
                // Starts a dialog with this row's index and the counter's current value and
                // registers this holder for the result; each tap builds a new dialog and replaces
                // the reference kept for onDestroy.
                case R.id.tv_digital_value:{
                    dialog = new DigitalRegulatorDialog(optionText.getContext());
                    dialog.setItemIndex(position);
                    dialog.setDefaultNumber(numberRegulator.getCurrent_digital_value());
                    dialog.setmChangeDigitalRegulator(this);
                    dialog.show();
                }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNumberChanged(int group_index, int child_index, long number) {
            numberRegulator.getTvNumber().setText(String.valueOf(number));
            numberRegulator.checkValueCorrectness(true);
            for (int i=0;i<skuBeanList.size();i++){
                if (i==position){
                    skuBeanList.get(i).setNum(numberRegulator.getCurrent_digital_value());
                    skuBeanList.get(i).setSelect(true);
                }else{
                    skuBeanList.get(i).setNum(0);
                    skuBeanList.get(i).setSelect(false);
                }
            }
            // Redrawing happens after all beans are updated, so no row shows a stale selection
            // when the listener runs.
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange(position);
            }
        }

        @Override
        public void onDigitalValueChanged(int position, long value) {
            this.position = position;
            for (int i=0;i<skuBeanList.size();i++){
                SkuBean skuBean = skuBeanList.get(i);
                if (i==position){
                    skuBean.setNum(value);
                    skuBeanList.get(i).setSelect(true);
                }else{
                    skuBean.setNum(0);
                    skuBeanList.get(i).setSelect(false);
                }
            }
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange(position);
            }
        }
    }

    /**
     * Returns a vertical container that is full width and as tall as its rows.
     */
    private ViewGroup getRotView() {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(rootParams);
        return rootLayout;
    }

    /**
     * Multiplies dp by the screen density and rounds by adding 0.5 before truncating; 10dp at
     * density 2.25 gives 22.5, then 23.0, stored as 23.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Divides pixels by the density with the same rounding; 30px at density 2 gives 15.5, stored
     * as 15.
     */
    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        if (itemViews == null) return;
        for (SkuItemHolder itemHolder: itemViews) {
            // the dialog only exists once the number field was tapped
            if (itemHolder.dialog != null) {
                itemHolder.dialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
