/*
 * Shows a scrolling list of SKU rows and lets the user choose a purchase count for one of them.
 * setData supplies the bean list, and updateViews either rebuilds all rows through refreshView or
 * rebinds the existing SkuItemHolder rows in place. Row taps, the inline counter and the number
 * dialog all write the count and selection straight into the shared beans. Each change made
 * through a row leaves only that row selected; then every row is rebound and the row index goes to
 * OnSkuNumberChanger. onDestroy closes any number dialog a row opened.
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
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView1 extends ScrollView implements OnActivityStateChange {
    /**
     * This is the same list object the caller passed to setData, so rows change its beans' count
     * and selection in place and the caller sees the new values.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    /**
     * Holds one holder per bean, and holder i binds bean i; updateViews compares this size with
     * skuBeanList to choose between a rebuild and a rebind.
     */
    private List<SkuItemHolder> itemViews = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnSkuNumberChanger skuNumberChanger;
    private Bulk_ruleEntity bulk_ruleEntity;

    public PurchaseListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setBulk_ruleEntity(Bulk_ruleEntity bulk_ruleEntity) {
        this.bulk_ruleEntity = bulk_ruleEntity;
    }

    /**
     * Only stores the list; nothing is drawn until updateViews runs.
     */
    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    /**
     * Receives the index of the row whose count just changed, after the beans and all rows already
     * show the new state.
     */
    public interface OnSkuNumberChanger {
        void onNumberChange(int position);
    }

    public void setNumberChangeListener(OnSkuNumberChanger skuNumberChanger) {
        this.skuNumberChanger = skuNumberChanger;
    }

    /**
     * A change in the bean count forces a full rebuild, while an equal count rebinds each holder
     * to the bean at its own index; for example, three beans and three holders reuse the rows, and
     * four beans against three holders rebuild all four.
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
     * Drops the old holders, inflates one row per bean into a fresh vertical container, and swaps
     * that container in as the scroll view's content.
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

        // One params object is shared by every row, with 16dp left, top and right margins and no
        // bottom margin, so the top margins space the rows apart.
        itemParams.setMargins(margin, margin, margin, 0);
        for (int i = 0; i < skuBeanList.size(); i++) {
            SkuItemHolder holder = new PurchaseListView1.SkuItemHolder();
            // initViews must run before bindPosition, because binding writes into the views that
            // initViews looks up.
            holder.initViews();
            holder.bindPosition(i);
            itemViews.add(holder);
            holder.itemView.setLayoutParams(itemParams);
            rotView.addView(holder.itemView);
        }

        // ScrollView accepts a single direct child, so the previous container is removed before
        // the new one is added.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(rotView);

    }

    /**
     * Binds one inflated row to the bean at its position and handles that row's taps, inline
     * counter changes and number-dialog results.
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
         * Index into skuBeanList of this row's bean; onClick and onNumberChanged use it instead of
         * any index passed to them.
         */
        private int position;
        /**
         * Keeps the last dialog opened from this row so that onDestroy can dismiss it.
         */
        private DigitalRegulatorDialog dialog;
        TextView stockText;

        public void initViews() {
            // The row is inflated without a parent, so refreshView sets its layout params before
            // adding it.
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
            // The number field takes no keyboard input or focus, so a tap reaches onClick and
            // opens the dialog instead.
            numberRegulator.getTvNumber().setInputType(InputType.TYPE_NULL);
            numberRegulator.getTvNumber().setFocusable(false);

        }
        public void bindPosition(int position) {
            this.position = position;
            updateItem(position);
        }

        /**
         * Redraws the row from the bean at index: the counter's limit is the stock quantity, and
         * its value is the bean's count.
         */
        public void updateItem(int index) {
            SkuBean skuBean = skuBeanList.get(index);

            numberRegulator.setMax_value(skuBean.getQuantity());
            numberRegulator.setDefaultNumber(skuBean.getNum());
            // The shown price is the lower of the VIP price, parsed from its string, and the real
            // price; for example, "89.5" and 99.0 show 89.5.
            double finalSkuPrice = Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()), skuBean.getReal_price());
            priceText.setText(Utils.getPriceValue(String.valueOf(finalSkuPrice)));
                stockText.setText("库存 " + skuBean.getQuantityAsStr());
            retailPriceText.setText("零售价￥" + skuBean.getRetail_price());
                // Rows with no stock hide the counter and the stock label and dim the option text;
                // a tap on them is ignored.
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
                // An orange background marks the selected row, and grey marks all others.
                if (skuBean.isSelect()) {
                    rootLayout.setBackgroundResource(R.drawable.shape_sku_orange);
                } else {
                    rootLayout.setBackgroundResource(R.drawable.shape_sku_grey);
                }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Tapping an in-stock row selects it alone with a quantity of 1 and resets every
                // other row to 0.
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
                // Opens a dialog seeded with this row's index and the counter's current value,
                // with this holder registered as its change callback; each tap creates a new
                // dialog and replaces the stored one.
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
            // Beans are changed before the rows are rebound and the listener is told, so both see
            // the new counts; the bean count is unchanged, so the rows are rebound in place.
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
     * Builds a vertical container that fills the width and wraps the height of its rows.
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
     * Converts dp to pixels, adding 0.5 before truncating so the result rounds; 16dp at density
     * 1.33 gives 21.28, then 21.78, stored as 21.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts pixels to dp with the same rounding; 48px at density 3 gives 16.5, truncated to 16.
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
