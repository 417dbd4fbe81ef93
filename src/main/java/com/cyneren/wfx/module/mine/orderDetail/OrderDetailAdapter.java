/*
 * Binds each TradeArr of an order to one item_order_detail row. The trade's items go into a nested
 * list through a fresh TradeContentAdapter, followed by the shipping way, an invoice section, the
 * buyer note, a supplier line, contact and complaint buttons, a total and an optional profit line.
 * Rows are recycled through the view tag, so getView and its helpers set every view they touch on
 * each bind instead of relying on earlier state. Click listeners capture the bound trade, so a
 * recycled row's buttons act on the trade bound to it last.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.invoice.InvoiceDetailDialog;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class OrderDetailAdapter extends	ArrayListAdapter<TradeArr> {

	public OrderDetailAdapter(Activity context) {
		super(context);
	}

	public OrderDetailAdapter(Activity context, List<TradeArr> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder viewHolder = null;
		// A row is inflated and its views looked up only once; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_detail, null);
			viewHolder = new OrderDetailViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderDetailViewHolder) convertView.getTag();
		}

		final TradeArr arr = mList.get(position);
		// The nested adapter is rebuilt on every bind and given the trade's financial status,
		// status and parent trade id, so item rows can show per-trade state.
		TradeContentAdapter adapter = new TradeContentAdapter(mContext, arr, arr.trade_item_arr, arr.split_rule);
		adapter.setFinancialStatus(arr.financial_status);
		adapter.setStatus(arr.status);
		adapter.setPrt_trade_id(arr.prt_trade_id);
		viewHolder.contentListView.setAdapter(adapter);

		String shipWayLabel = arr.shipping_type_label;//送货方式
		viewHolder.shipWayText.setText(shipWayLabel);

		// Both branches set the visibility, so a recycled row never shows the previous trade's
		// invoice section.
		if (arr.invoice == null) {
			viewHolder.invoiceLayout.setVisibility(View.GONE);
		} else {
			viewHolder.invoiceLayout.setVisibility(View.VISIBLE);
			viewHolder.invoiceTypeText.setText(arr.invoice.invoiceTypeToChinese());
		}

		// Each helper writes only its own views, so their order here does not matter.
		configureContactButtons(arr, viewHolder);
		setTotalPrice(arr, viewHolder);
		setProfitPrice(arr, viewHolder);

		viewHolder.lookInvoiceDetailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog mode: 7 for VAT invoices, 2 otherwise
				int invoiceMode = arr.invoice.invoice_type.equals("vat") ? 7 : 2;
				new InvoiceDetailDialog(mContext, arr.invoice, invoiceMode).show();
			}
		});

		viewHolder.buyerCommentText.setText(arr.getNoteHasDefault());
		// supplier_info may be null, as configureContactButtons also handles; the text is then
		// cleared so a recycled row does not keep the previous supplier.
		if (arr.supplier_info != null) {
			viewHolder.supplierNameText.setText("由 " + arr.supplier_info.supplier_title + " 配送发货");
		} else {
			viewHolder.supplierNameText.setText("");
		}

		return convertView;
	}

	/**
	 * Chat is enabled only when customer_service_open is exactly "1", and the phone button only
	 * when tel is non-empty; a disabled button is drawn at half opacity. Listeners are attached in
	 * both cases, and a disabled view does not fire onClick on touch, so the chat and phone
	 * handlers do not run while the button is disabled.
	 */
	private void configureContactButtons(final TradeArr arr, OrderDetailViewHolder viewHolder) {
		if (arr.supplier_info != null){
            // Comparing against the literal means a null flag does not throw and counts as closed.
            boolean isCustomerServiceOpen = "1".equals(arr.supplier_info.customer_service_open);
            viewHolder.contactServerLayout.setEnabled(isCustomerServiceOpen);
            viewHolder.contactServerLayout.setAlpha(isCustomerServiceOpen ? 1.0f : 0.5f);
            boolean telIsEnable = !TextUtils.isEmpty(arr.supplier_info.tel);
            viewHolder.contactByTelLayout.setEnabled(telIsEnable);
            viewHolder.contactByTelLayout.setAlpha(telIsEnable ? 1.0f : 0.5f);
        }else{
		    disableContactButtons(viewHolder);
        }

        viewHolder.contactServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.goChat(mContext, null, arr.supplier_info.userId, null, null, Conversation.ConversationType.PRIVATE);
            }
        });

        viewHolder.contactByTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.callPhone(mContext, arr.supplier_info.tel);
            }
        });

		viewHolder.complaintLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String complaintGroupId = "";
				// A non-empty stored customer-service string is parsed as JSON and
				// complaint_group_id is read from it, which gives null if the key is absent; an
				// empty string falls back to a fixed group id.
				if(!"".equals(ShopConfig.getInstance().getCustomerServiceInfo())) {
					JSONObject object = JSON.parseObject(ShopConfig.getInstance().getCustomerServiceInfo());
					complaintGroupId = object.getString("complaint_group_id");
				}else{
					complaintGroupId = "17844";
				}
				QiyuHelper.getInstance().openServiceActivity(mContext, 0L, complaintGroupId);
			}
		});
	}

	/**
	 * Used when the trade has no supplier_info: both contact buttons are disabled and dimmed the
	 * same way as an unavailable option above.
	 */
	private void disableContactButtons(OrderDetailViewHolder viewHolder) {
		viewHolder.contactByTelLayout.setEnabled(false);
		viewHolder.contactServerLayout.setEnabled(false);
		viewHolder.contactServerLayout.setAlpha(0.5f);
		viewHolder.contactByTelLayout.setAlpha(0.5f);
	}

	private void setProfitPrice(final TradeArr arr, OrderDetailViewHolder viewHolder) {
		// Profit is the trade_info total minus this trade's total_price; for example, "120" and
		// "100" give 20, which is then passed to getDecimal. Any other order type hides the line.
		if (arr.fetchOrderType() == 2) {
			viewHolder.profitText.setVisibility(View.VISIBLE);
			double totlePrice = Utils.str2Double(arr.trade_info.total_price) - Utils.str2Double(arr.total_price);
			viewHolder.profitText.setText("收益:  ¥" + Utils.getDecimal(totlePrice));
		} else {
			viewHolder.profitText.setVisibility(View.GONE);
		}
		// This check runs second, so the "sq" split rule wins: it shows the line even for other
		// order types and replaces the text with share_total_price minus total_price.
		if ("sq".equals(arr.split_rule)) {
			viewHolder.profitText.setVisibility(View.VISIBLE);
			double total = Utils.str2Double(arr.share_total_price) - Utils.str2Double(arr.total_price);
			viewHolder.profitText.setText("收益:  ¥" + Utils.getDecimal(total));
		}
	}

	/**
	 * Shipping is added only when orderShipWay exists, and "share" orders start from
	 * trade_info.total_price while others start from total_price. For example, total_price "50"
	 * and shipping_price "8" give 58.0, which reaches getPriceValue as "58.0".
	 */
	private void setTotalPrice(final TradeArr arr, OrderDetailViewHolder viewHolder) {
		double shipMoney = 0d;
		double totalPrice = 0d;
		if (arr.orderShipWay != null) {
			shipMoney = Utils.str2Double(arr.orderShipWay.shipping_price);
		}
		if ("share".equals(arr.create_type)){
			totalPrice = Utils.str2Double(arr.trade_info.total_price) + shipMoney;
		}else{
			totalPrice = Utils.str2Double(arr.total_price) + shipMoney;
		}
		SpannableStringBuilder priceInAll = new SpannableStringBuilder("合计:  ");
		SpannableString totalPriceText = new SpannableString(Utils.getPriceValue(String.valueOf(totalPrice)));
		// Only the amount gets the color_333 span; the "合计:" label keeps the TextView's own color.
		totalPriceText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, totalPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		priceInAll.append(totalPriceText);
		viewHolder.priceInAllText.setText(priceInAll);
	}

	/**
	 * Holds the row's views so they are found once per inflated row, not on every bind.
	 */
	class OrderDetailViewHolder {
		NoScrollListView contentListView;
		//送货方式
		TextView shipWayText;
		//发票的layout
		LinearLayout invoiceLayout;
		TextView invoiceTypeText;
		TextView lookInvoiceDetailText;
		//买家留言
		TextView buyerCommentText;
		//由xx提供发货
		TextView supplierNameText;
		//联系方式
		RelativeLayout contactByTelLayout;
		TextView contactByTelText;
		RelativeLayout contactServerLayout;
		RelativeLayout complaintLayout;
		TextView contactServerText;
		//合计
		TextView priceInAllText;
		//收益
		TextView profitText;

		public OrderDetailViewHolder(View convertView) {
			contentListView = (NoScrollListView) convertView.findViewById(R.id.orderDetailContentLV);
			shipWayText = (TextView) convertView.findViewById(R.id.shipWayTv);
			invoiceLayout= (LinearLayout) convertView.findViewById(R.id.invoiceLayout);
			invoiceTypeText = (TextView) convertView.findViewById(R.id.invoiceTypeTv);
			lookInvoiceDetailText = (TextView) convertView.findViewById(R.id.lookInvoiceDetailTv);
			buyerCommentText = (TextView) convertView.findViewById(R.id.buyerCommentTv);
			supplierNameText = (TextView) convertView.findViewById(R.id.supplierNameTv);
			contactByTelLayout = (RelativeLayout) convertView.findViewById(R.id.contactByTelLayout);
			contactByTelText = (TextView) convertView.findViewById(R.id.contactByTelTv);
			contactServerLayout = (RelativeLayout) convertView.findViewById(R.id.contactServerLayout);
			complaintLayout = (RelativeLayout) convertView.findViewById(R.id.complaintLayout);
			contactServerText = (TextView) convertView.findViewById(R.id.contactServerTv);
			priceInAllText = (TextView) convertView.findViewById(R.id.priceInAllTv);
			profitText = (TextView) convertView.findViewById(R.id.profitTv);
		}
	}
}
