/*
 * Shows a scrollable list with one row per SKU, where each row has a quantity regulator, stock,
 * agent and retail prices, and up to three tier-price rules. Callers pass the SKU list to setData
 * and then call updateViews, which either rebuilds every row through refreshView or refreshes the
 * existing rows by index. Each SkuItemHolder reads and writes the shared skuBeanList by its
 * position. A row tap, a regulator step or a dialog entry writes the new num back, calls
 * updateViews so every row recolours its tiers from the new order total, and notifies
 * OnSkuNumberChanger. Tier descriptions go to OnSkuNumberChangerDesc, and onDestroy dismisses each
 * holder's quantity dialog.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SKU采购数量列表，含阶梯价展示
 */
public class PurchaseListView3 extends ScrollView implements OnActivityStateChange {

    /**
     * The list is shared by reference with the caller of setData, so the setNum calls made by
     * holders change the caller's SkuBean objects directly.
     */
    private List<SkuBean> skuBeanList;
    /**
     * Holds one holder per SKU in the same order as skuBeanList; updateViews compares the two
     * sizes to decide whether the rows must be rebuilt.
     */
    private List<SkuItemHolder> itemViews;
    private LayoutInflater inflater;
    private OnSkuNumberChanger skuNumberChanger;
    private Context context;
    private OnSkuNumberChangerDesc skuNumberChangerDesc;

    public PurchaseListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting with empty lists means updateViews before setData sees 0 == 0 and loops over no
        // holders.
        skuBeanList = new ArrayList<>();
        itemViews = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the list; nothing is drawn until updateViews is called.
     */
    public void setData(List<SkuBean> skuBeenList) {
        skuBeanList = skuBeenList;
    }

    public void setNumberChangeListener(OnSkuNumberChanger listener) {
        skuNumberChanger = listener;
    }

    public void setNumberChangeDescListener(OnSkuNumberChangerDesc listener) {
        skuNumberChangerDesc = listener;
    }

	/**
	 * 条目数与SKU数不一致时重建列表，否则逐条刷新
	 * @param radio
	 */
	public void updateViews(int radio) {
		// On the first call with 3 SKUs there are 0 holders, so the rows are built; later calls
		// with the same count reuse the holders, and holder i shows skuBeanList.get(i).
		if (skuBeanList.size() != itemViews.size()) {
			refreshView(radio);
		} else {
			int i = 0;
			for (SkuItemHolder holder : itemViews) {
				holder.refresh(i++, radio);
			}
		}
	}

    private ViewGroup getRotView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The holder list is cleared before the null check, so a null list leaves no holders but keeps
     * the rows already on screen.
     */
    private synchronized void refreshView(int radio) {
        itemViews.clear();
        if (skuBeanList == null)
            return;
        ViewGroup filterType = getRotView();
        // One params object is shared by every row, giving each row a 16dp left, top and right
        // margin and no bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = dp2px(context, 16);
        params.setMargins(margin, margin, margin, 0);

        for (int i = 0; i < skuBeanList.size(); i++) {
            SkuItemHolder holder = new SkuItemHolder();
            // bindViews must run before setPositionAndRefresh, because refresh writes into the
            // views that it looks up.
            holder.bindViews();
            holder.setPositionAndRefresh(i, radio);
            itemViews.add(holder);
            holder.itemView.setLayoutParams(params);
            filterType.addView(holder.itemView);
        }

        // A ScrollView may host only one direct child, so the old container is removed before the
        // new one is added.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        this.addView(filterType);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 16dp at density 2.0 gives 32.5,
     * which becomes 32, and at density 1.5 gives 24.5, which becomes 24.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Fired after any quantity change made inside the list, once updateViews has run.
     */
    public interface OnSkuNumberChanger {
        public void onNumberChange();
    }

    /**
     * Receives the tier message text; every row that has bulk rules sends one during its refresh,
     * so the last such row's message is the one that remains.
     */
    public interface OnSkuNumberChangerDesc {
        public void onNumberChangeDesc(String changer);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Only the latest dialog of each holder is kept in regulatorDialog, so only that one is
     * dismissed here.
     */
    @Override
    public void onDestroy() {
        if(itemViews==null)
            return;

        for(SkuItemHolder holder:itemViews){
            if (holder.regulatorDialog != null)
                holder.regulatorDialog.dismiss();
        }
    }

    /**
     * Binds one row to the index held in position and handles its three input paths: a tap on the
     * row, a tap on the number text (which opens a dialog), and the regulator's own steps.
     */
    class SkuItemHolder implements DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener, DigitalRegulatorDialog.IChangeDigitalRegulator {
        private View itemView;
        DigitalRegulator numberController;
        TextView priceTv;
        TextView optionTv;
        LinearLayout rootLayout;
		TextView retailPriceTv;
		TextView amountTv;
		//bulk
		LinearLayout bulkLayout;
		LinearLayout bulk1Layout;
		LinearLayout bulk2Layout;
		LinearLayout bulk3Layout;
		View dividerLine;
		TextView bulk1Title;
		TextView bulk1Price;
		TextView bulk2Title;
		TextView bulk2Price;
		TextView bulk3Title;
		TextView bulk3Price;

        /**
         * Index into skuBeanList; it is set when the row is built and is overwritten by
         * onDigitalValueChanged with the index that the dialog reports.
         */
        private int position;

        public void bindViews() {
            // The row is inflated without a parent, so its layout params come from refreshView
            // when it is added to the container.
            itemView = inflater.inflate(R.layout.item_purchase3, null);
            numberController = (DigitalRegulator) itemView.findViewById(R.id.view_number_controller);
            priceTv = (TextView) itemView.findViewById(R.id.tv_sku_price);
            optionTv = (TextView) itemView.findViewById(R.id.tv_option_item);
            retailPriceTv = (TextView) itemView.findViewById(R.id.tv_retail_price);
            amountTv = (TextView) itemView.findViewById(R.id.amountTv);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
			dividerLine = itemView.findViewById(R.id.view_line1);
			bulkLayout = (LinearLayout) itemView.findViewById(R.id.ll_bulk);
			bulk1Layout = (LinearLayout) itemView.findViewById(R.id.ll_bulk1);
			bulk2Layout = (LinearLayout) itemView.findViewById(R.id.ll_bulk2);
			bulk3Layout = (LinearLayout) itemView.findViewById(R.id.ll_bulk3);
			bulk1Title = (TextView) itemView.findViewById(R.id.tv_bulk1_title);
			bulk1Price = (TextView) itemView.findViewById(R.id.tv_bulk1_price);
			bulk2Title = (TextView) itemView.findViewById(R.id.tv_bulk2_title);
			bulk2Price = (TextView) itemView.findViewById(R.id.tv_bulk2_price);
			bulk3Title = (TextView) itemView.findViewById(R.id.tv_bulk3_title);
			bulk3Price = (TextView) itemView.findViewById(R.id.tv_bulk3_price);

            rootLayout.setOnClickListener(this);
            numberController.setDigitalRegulatorDelegate(this);
            numberController.getTvNumber().setOnClickListener(this);
            // The number text accepts no typing and takes no focus, so a tap reaches onClick and
            // opens the dialog instead.
            numberController.getTvNumber().setInputType(InputType.TYPE_NULL);
            numberController.getTvNumber().setFocusable(false);
        }

        public void setPositionAndRefresh(int index, int radio) {
            position = index;
            refresh(index, radio);
        }

        /**
         * Redraws the row from skuBeanList.get(index) and the whole list's totals; it does not
         * change position.
         */
        public void refresh(int index, int radio) {
			SkuBean item = skuBeanList.get(index);
            numberController.setMax_value(item.getQuantity());
            numberController.setDefaultNumber(item.getNum());

			//设置阶梯样式
			if (item.getSku_bulk() != null) {
				// When sku_bulk is present, getRule_arr is dereferenced without a null check.
				if(item.getSku_bulk().getRule_arr().size() > 0){
					dividerLine.setVisibility(View.VISIBLE);
					bulkLayout.setVisibility(View.VISIBLE);
					bulk1Layout.setVisibility(View.VISIBLE);
					bulk2Layout.setVisibility(View.VISIBLE);
					bulk3Layout.setVisibility(View.VISIBLE);
					List<Bulk_ruleEntity.Rule_arrEntity> rules = item.getSku_bulk().getRule_arr();
					// The total counts every SKU in the list, not just this row, so all rows
					// highlight the same tier. For example, nums of 2, 0 and 5 give 7.
					int totalNum = 0;
					for (SkuBean itemSelect : skuBeanList) {
						if (itemSelect.getNum() != 0) {
							totalNum += itemSelect.getNum();
						}
					}
					// The price array is computed from the whole list; the messages below use the
					// difference between its entries at indexes 1 and 2.
					Double[] skusPrice = ProductInfoLogic.getPriceBySkus1(skuBeanList);
					// Rule lists of size 1, 2 or 3 get matching branches. Any other non-empty size
					// shows the tier layouts but leaves their texts and colours as they were.
					if (rules.size() == 1) {
						bulk1Title.setVisibility(View.VISIBLE);
						bulk1Price.setVisibility(View.VISIBLE);
						bulk2Title.setVisibility(View.INVISIBLE);
						bulk2Price.setVisibility(View.INVISIBLE);
						bulk3Title.setVisibility(View.INVISIBLE);
						bulk3Price.setVisibility(View.INVISIBLE);
						bulk1Title.setText("满" + rules.get(0).getNum() + "件");
						bulk1Price.setText("￥"+rules.get(0).getValue());

						// With a single rule at 10 pieces, a total of 7 greys the tier and sends
						// the minimum-not-met message, while a total of 10 turns it red and sends
						// the saved-amount message.
						if (totalNum >= 0 && totalNum < rules.get(0).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc("下单数量未满足落地配/大单采购数量最低要求，系统将根据您的代理等级自动计算结算价");
						} else {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_button));

							String desc = "满" + rules.get(0).getNum() + "件已减" + Utils.formatPrice(skusPrice[1] - skusPrice[2])+"元";
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						}
					} else if (rules.size() == 2) {
						bulk1Title.setVisibility(View.VISIBLE);
						bulk1Price.setVisibility(View.VISIBLE);
						bulk2Title.setVisibility(View.VISIBLE);
						bulk2Price.setVisibility(View.VISIBLE);
						bulk3Title.setVisibility(View.INVISIBLE);
						bulk3Price.setVisibility(View.INVISIBLE);
						bulk1Title.setText("满" + rules.get(0).getNum() + "件");
						bulk1Price.setText("￥"+rules.get(0).getValue());
						bulk2Title.setText("满" + rules.get(1).getNum() + "件");
						bulk2Price.setText("￥"+rules.get(1).getValue());

						// With rules at 10 and 20, a total of 5 greys both tiers, 15 reddens only
						// the first and says 5 more are needed (20 - 15), and 25 reddens only the
						// second.
						if (totalNum >= 0 && totalNum < rules.get(0).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_333333));
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc("下单数量未满足落地配/大单采购数量最低要求，系统将根据您的代理等级自动计算结算价");
						} else if (totalNum >= rules.get(0).getNum() && totalNum < rules.get(1).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_button));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_333333));

							String desc = "满" + rules.get(0).getNum() + "件已减" + Utils.formatPrice(skusPrice[2] - skusPrice[1]) + "元，再加" +(rules.get(1).getNum() - totalNum) + "件可享下一阶梯价";
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						} else if (totalNum >= rules.get(1).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_button));

							String desc = "满" + rules.get(1).getNum() + "件已减" + Utils.formatPrice(skusPrice[2] - skusPrice[1]);
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						}
					} else if (rules.size() == 3) {
						bulk1Title.setVisibility(View.VISIBLE);
						bulk1Price.setVisibility(View.VISIBLE);
						bulk2Title.setVisibility(View.VISIBLE);
						bulk2Price.setVisibility(View.VISIBLE);
						bulk3Title.setVisibility(View.VISIBLE);
						bulk3Price.setVisibility(View.VISIBLE);
						bulk1Title.setText("满" + rules.get(0).getNum() + "件");
						bulk1Price.setText("￥"+rules.get(0).getValue());
						bulk2Title.setText("满" + rules.get(1).getNum() + "件");
						bulk2Price.setText("￥"+rules.get(1).getValue());
						bulk3Title.setText("满" + rules.get(2).getNum() + "件");
						bulk3Price.setText("￥"+rules.get(2).getValue());

						// With rules at 10, 20 and 50, a total of 30 falls in the second band, so
						// tier 2 is red and the message asks for 20 more (50 - 30).
						if (totalNum >= 0 && totalNum < rules.get(0).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk3Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk3Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk3Price.setTextColor(getResources().getColor(R.color.color_333333));
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc("下单数量未满足落地配/大单采购数量最低要求，系统将根据您的代理等级自动计算结算价");
						} else if (totalNum >= rules.get(0).getNum() && totalNum < rules.get(1).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_button));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk3Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk3Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk3Price.setTextColor(getResources().getColor(R.color.color_333333));

							String desc = "满" + rules.get(0).getNum() + "件已减" + Utils.formatPrice(skusPrice[2] - skusPrice[1]) + "元，再加" +(rules.get(1).getNum() - totalNum) + "件可享下一阶梯价";
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						} else if (totalNum >= rules.get(1).getNum() && totalNum < rules.get(2).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_button));
							bulk3Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk3Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk3Price.setTextColor(getResources().getColor(R.color.color_333333));

							String desc = "满" + rules.get(1).getNum() + "件已减" + Utils.formatPrice(skusPrice[2] - skusPrice[1]) + "元，再加" +(rules.get(2).getNum() - totalNum) + "件可享下一阶梯价";
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						} else if (totalNum >= rules.get(2).getNum()) {
							bulk1Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk1Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk1Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk2Title.setBackgroundResource(R.drawable.background_sku_gay_border);
							bulk2Title.setTextColor(getResources().getColor(R.color.color_666666));
							bulk2Price.setTextColor(getResources().getColor(R.color.color_333333));
							bulk3Title.setBackgroundResource(R.drawable.background_sku_red_border);
							bulk3Title.setTextColor(getResources().getColor(R.color.color_button));
							bulk3Price.setTextColor(getResources().getColor(R.color.color_button));

							String desc = "满" + rules.get(2).getNum() + "件已减" + Utils.formatPrice(skusPrice[2] - skusPrice[1]);
							if (skuNumberChangerDesc != null)
								skuNumberChangerDesc.onNumberChangeDesc(desc);
						}
					}
				} else {
					// An empty rule list hides the whole tier section with GONE, so it takes no
					// space in the row.
					dividerLine.setVisibility(View.GONE);
					bulkLayout.setVisibility(View.GONE);
					bulk1Layout.setVisibility(View.GONE);
					bulk2Layout.setVisibility(View.GONE);
					bulk3Layout.setVisibility(View.GONE);
				}
			} else {
				dividerLine.setVisibility(View.GONE);
				bulkLayout.setVisibility(View.GONE);
				bulk1Layout.setVisibility(View.GONE);
				bulk2Layout.setVisibility(View.GONE);
				bulk3Layout.setVisibility(View.GONE);
			}

			// The agent price arrives as a string and is parsed before display; the text shows
			// that parsed number, not the real price.
			double vip_priceBySpliteRule = Utils.str2Double(item.getVip_priceBySpliteRule());
			double min = Math.min(vip_priceBySpliteRule,item.getReal_price());
			priceTv.setText("代理价" + vip_priceBySpliteRule);
			amountTv.setText("库存 " + item.getQuantityAsStr());
            retailPriceTv.setText("零售价￥" + item.getRetail_price());

            // Rows are reused by updateViews, so the in-stock branch must restore what the
            // out-of-stock branch hid or dimmed.
            if (item.getQuantity() <= 0) {
                numberController.setVisibility(View.GONE);
                optionTv.setAlpha(0.6f);
                amountTv.setVisibility(View.GONE);
            } else {
                numberController.setVisibility(View.VISIBLE);
                amountTv.setVisibility(View.VISIBLE);
                optionTv.setAlpha(1f);
            }
            // Gives the regulator this row's index so that its callbacks can identify the row.
            numberController.setPosition(index);
            optionTv.setText(SkuUtils.setOptionToItemValue(item, ""));

            long num = item.getNum();
			// A row with a quantity above zero gets the orange background, and a row at zero gets
			// the grey one.
			rootLayout.setBackgroundResource(num > 0 ? R.drawable.shape_sku_orange : R.drawable.shape_sku_grey);//根据item的数量设置Item的背景
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Tapping an unselected in-stock row selects it with quantity 1. A row that already
                // has a quantity keeps it, one with no stock stays at 0, and listeners are still
                // notified.
                case R.id.ll_item_root:
                    Logger.error("=========position===","" + position);
                    // The row tap selects an unselected in-stock SKU with quantity 1. A row that
                    // already has a quantity keeps it, and a row with no stock stays at 0.
                    if (skuBeanList.get(position).getNum() == 0 && skuBeanList.get(position).getQuantity() > 0) {
                        skuBeanList.get(position).setNum(1);
                    }
                    // Unlike the regulator and dialog paths, this path does not call
                    // TradeLogic.setRealPrice1 before redrawing.
                    updateViews(0);
                    if (skuNumberChanger != null)
                        skuNumberChanger.onNumberChange();
                    break;
                case R.id.tv_digital_value:
                    // Each tap creates a new dialog that starts at the regulator's current value
                    // and replaces the reference that onDestroy dismisses.
                    regulatorDialog = new DigitalRegulatorDialog(optionTv.getContext());
                    regulatorDialog.setItemIndex(position);
                    regulatorDialog.setDefaultNumber(numberController.getCurrent_digital_value());
                    regulatorDialog.setmChangeDigitalRegulator(this);
                    regulatorDialog.show();
                    break;
            }
        }

        /**
         * The dialog's index is stored into position as well, so later callbacks on this holder
         * use that index.
         */
        @Override
        public void onDigitalValueChanged(int index, long current_number) {
            position = index;
            // Writes the entered quantity, recomputes the list's prices, then redraws every row so
            // the totals and tiers reflect the change before listeners are told.
            skuBeanList.get(index).setNum(current_number);
            TradeLogic.setRealPrice1(skuBeanList);
            updateViews(1);
            if (skuNumberChanger != null)
                skuNumberChanger.onNumberChange();
        }

        /**
         * The number and position parameters are not read. The row's own position is used, and the
         * value stored is what the regulator holds after checkValueCorrectness, not quantity
         * itself.
         */
        @Override
        public void onNumberChanged(int number, int position, long quantity) {
            numberController.getTvNumber().setText(String.valueOf(quantity));
            numberController.checkValueCorrectness(true);
            skuBeanList.get(this.position).setNum(numberController.getCurrent_digital_value());
            TradeLogic.setRealPrice1(skuBeanList);
            updateViews(1);
            if (skuNumberChanger != null)
                skuNumberChanger.onNumberChange();
        }

        /**
         * Null until the number text is first tapped; onDestroy checks it for null before
         * dismissing.
         */
        private DigitalRegulatorDialog regulatorDialog;
    }
}
