/*
 * Binds one order-confirmation row per TradeArr, with the supplier's items, a coupon toggle, a
 * shipping-method picker, a buyer message, an invoice section, a customer-service link and the row
 * total. User actions are written back onto the TradeArr (voucher flag, chosen ship way, invoice
 * flag) or into editValue for messages. The adapter then either redraws through
 * notifyDataSetChanged or recomputes the total with setTotalPrice and calls onChangePrice on the
 * host listener. hasTurnToFormal, set from outside, locks shipping, message and invoice editing on
 * rows bound after it is set.
 */
package com.cyneren.wfx.module.view.adapter.OrderConfirm;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.OrderShipWaySelectDialogAdapter;
import com.cyneren.wfx.module.view.trade.OrderConfirmTradeContentAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import com.orhanobut.dialogplus.DialogPlus;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A recycled row view redraws from its TradeArr and editValue, because the order choices are kept
 * there and not in the views.
 */
public class OrderConfirmListAdapter extends ArrayListAdapter<TradeArr> {

    /**
     * Buyer messages keyed by the row position as a string, which is the EditText tag set in
     * setEditTextListener, so the text outlives view recycling; a row with no entry gets null from
     * get, which setText shows as empty.
     */
    public Map<String, String> editValue = new HashMap<>();

    /**
     * Host callbacks: onChangePrice runs after a row total may have changed, and onClickInvoice
     * gets the row position when its invoice area is tapped.
     */
    public interface OnChangeValueListener {
        public void onChangePrice();

        public void onClickInvoice(int tradeItemPosition);
    }

    OnChangeValueListener onChangeValueListener;
    /**
     * Starts at -1; this class only stores it for callers through its getter and setter.
     */
    private int lastSelectedTradeItemPosition = -1;

    public OrderConfirmListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderConfirmListAdapter.ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_order_confirm, null);
            holder = new OrderConfirmListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderConfirmListAdapter.ViewHolder) convertView.getTag();
        }

        //最后一项不显示隔断
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            // A recycled view last used for the final row still has its divider hidden, so it has
            // to be shown again here.
            if (holder.divider.getVisibility() == View.GONE) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }


        final TradeArr arr = mList.get(position);

        //**********************************item=item_content***************************************//
        //设置子项ListView内容
        final TradeContentAdapter tradeContentAdapter = new OrderConfirmTradeContentAdapter(mContext, arr.trade_item_arr, arr.split_rule);
        tradeContentAdapter.setParentPosition(position);
        tradeContentAdapter.setTradeArr(arr);
        tradeContentAdapter.setParentAdapter(this);
        holder.orderConfirmContentLV.setAdapter(tradeContentAdapter);

        //**********************************優惠劵***************************************//
        if (arr.voucher_avilable == 1) {
            holder.couponLayout.setVisibility(View.VISIBLE);
        } else {
            holder.couponLayout.setVisibility(View.GONE);
        }

        String limit = "";

        // A null couponValue means no coupon has been fetched yet, so the label shows no amount.
        if (arr.couponValue != null) {
            limit = " ¥" + arr.couponValue.getAmountAsDouble();
        }

        holder.couponText.setText(mContext.getString(R.string.canBeUsedcoupon) + limit);

        // The listener is attached before setChecked so that the restore reaches this row's
        // listener, whose guard returns because the flag already matches. Attached later, a
        // recycled view's old listener would react to the restore and change the previous row's
        // flag.
        holder.couponToggle.setOnCheckedChangeListener(new CouponCheckedListener(this, arr, holder));

        holder.couponToggle.setChecked(arr.is_used_voucher == 1 ? true : false);

        //***********************************配送方式**************************************//
        enableShipWay(arr, holder);

        showShip(arr.orderShipWay, holder);

        // holder isn't final, so this final copy is what the click handler below captures.
        final ViewHolder shipHolder = holder;
        //确认配送布局点击事件
        holder.confirmShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择配送方式dialog
                initSelectShipWayDialog(arr, shipHolder);
                // The dialog is rebuilt for this row on each tap, so it reflects the row's current
                // postage items and saved choice.
                showShipWayDialog();
            }
        });

        //***********************************留言**************************************//

        setEditTextListener(position, holder);

        // The tag was just set to this position, so the watchers that setText fires write this
        // row's own message back under its own key.
        holder.customerMessageET.setText(editValue.get(holder.customerMessageET.getTag()));

        //转了正式单后不能编辑
        setEditTextEnable(holder);

        //**********************************发票***************************************//
        //当没有勾选是否开票的时候，不显示开票信息布局
        if (arr.isCheckedGetInvoice) {
            holder.invoiceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.invoiceInfoLayout.setVisibility(View.GONE);
        }

        // The toggle row is hidden when the supplier allows no invoice types or the order is
        // formal; the info layout above depends only on isCheckedGetInvoice.
        if (!Utils.isListNotEmpty(arr.allow_invoice_types) || hasTurnToFormal) {
            holder.isNeedInvoiceLayout.setVisibility(View.GONE);
        } else {
            holder.isNeedInvoiceLayout.setVisibility(View.VISIBLE);
        }

        // The handler only stores the flag and redraws, and the redraw sets the info layout's
        // visibility from it.
        holder.isNeedInvoiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                arr.isCheckedGetInvoice = isChecked;
                notifyDataSetChanged();
            }
        });

        holder.isNeedInvoiceToggle.setChecked(arr.isCheckedGetInvoice);

        enableInvoiceInfoEdit(arr, holder);

        //点击发票信息布局，通知监听者
        holder.invoiceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChangeValueListener) {
                    onChangeValueListener.onClickInvoice(position);
                }
            }
        });
        //设置发票信息
        setInvoiceInfoView(arr.invoiceDetail, holder);


        // 总计
        setTotalPrice(arr, holder);

        // 联系客服
        final boolean isCustomerServiceOpen = arr.supplier_info.customer_service_open.equals("1");

        // Shown only when the supplier's customer_service_open is "1"; a null value would throw in
        // the equals call above.
        View serverParent = holder.contactServerParent;

        if (isCustomerServiceOpen) {
            serverParent.setVisibility(View.VISIBLE);
        } else {
            serverParent.setVisibility(View.GONE);
        }

        holder.contactServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A private chat needs both a supplier user id and the open flag; if either is
                // missing a toast is shown instead.
                if (TextUtils.isEmpty(arr.supplier_info.userId) || !isCustomerServiceOpen) {
                    Toaster.showTextToast(OrderConfirmListAdapter.this.mContext, "该供应商暂未开通客服系统");
                    return;
                }

                UiHelper.goChat(OrderConfirmListAdapter.this.mContext, "", arr.supplier_info.userId, arr.supplier_info.supplier_title, "", Conversation.ConversationType.PRIVATE);
            }
        });

        holder.supplierNameTv.setText("由 " + arr.supplier_info.supplier_title + " 配送发货");
        return convertView;
    }

    private void enableInvoiceInfoEdit(TradeArr arr, ViewHolder holder) {
        // A disabled layout stops invoice edits once formal, and the right arrow drawable, which
        // marks the row as tappable, is removed along with it.
        holder.invoiceInfoLayout.setEnabled(!hasTurnToFormal);
        if (hasTurnToFormal) {
            holder.invoiceInfoValueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.invoiceInfoValueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }
    }

    /**
     * False by default; rows already on screen change only when they are bound again.
     */
    private boolean hasTurnToFormal;

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    private void enableShipWay(TradeArr arr, ViewHolder holder) {
        // The ship way can't be changed when the order is formal or when the row has no postage
        // data; the arrow is removed to match.
        if (hasTurnToFormal || arr.postage == null) {
            holder.shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.confirmShipLayout.setEnabled(false);
        } else {
            holder.shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            holder.confirmShipLayout.setEnabled(true);
        }
    }

    private void setEditTextEnable(ViewHolder holder) {
        if (hasTurnToFormal) {
            holder.customerMessageET.setBackgroundResource(R.color.transparent);
            holder.customerMessageET.setEnabled(false);
        } else {
            holder.customerMessageET.setBackgroundResource(R.color.color_f6);
            holder.customerMessageET.setEnabled(true);
        }
    }

    private void setEditTextListener(int position, ViewHolder holder) {
        // This position string is the key MessageTextWatcher uses in editValue.
        holder.customerMessageET.setTag(String.valueOf(position));
        holder.customerMessageET.addTextChangedListener(new MessageTextWatcher(holder.customerMessageET));
    }

    // 选择配送方式的对话框
    private DialogPlus selectShipMethodDialog;

    /**
     * Builds a single-choice list of arr.postage.postage_items, pre-checks the saved choice, and
     * wires the cancel and confirm buttons. With one item the choice is saved at once; with
     * several, it is saved only when confirmed. Each call replaces selectShipMethodDialog, which
     * showShipWayDialog then shows.
     */
    private void initSelectShipWayDialog(final TradeArr arr, final ViewHolder holder) {
        if (null == arr.postage) {
            return;
        }
        final List<OrderShipWay> postageItems = arr.postage.postage_items;

        //初始化选择配送方式Dialog
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sheep_method, null);

        selectShipMethodDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(view))
                .create();


        final TextView cancelTv = (TextView) view.findViewById(R.id.selectShipCancel);
        final View confirmShip = view.findViewById(R.id.selectShipConfirm);
        final ListView listView = (ListView) view.findViewById(R.id.selectShipListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayListAdapter<OrderShipWay> adapter = new OrderShipWaySelectDialogAdapter(mContext, postageItems);
        adapter.setListView(listView);
        listView.setAdapter(adapter);

        // A position above -1 means a choice was saved earlier, so the dialog opens with it
        // checked.
        if (arr.selectedPostagePosition > -1) {
            listView.setItemChecked(arr.selectedPostagePosition, true);
            if (onChangeValueListener != null) {
                onChangeValueListener.onChangePrice();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only move the check mark; arr changes only on confirm.
                listView.setItemChecked(position, true);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancel puts the check back on the saved choice, after a bounds check, and
                // redraws. lastIndexOf maps the item back to an index, so an item listed twice
                // gets its last index.
                if (arr.selectedPostagePosition > -1 && arr.selectedPostagePosition < postageItems.size()) {
                    OrderShipWay selectItem = postageItems.get(arr.selectedPostagePosition);
                    if (selectItem != null) {
                        int position = postageItems.lastIndexOf(selectItem);
                        if (listView.getCheckedItemPosition() != position) {
                            listView.setItemChecked(position, true);
                        }
                    }
                    OrderConfirmListAdapter.this.notifyDataSetChanged();
                }
                selectShipMethodDialog.dismiss();
            }
        });

        // With exactly one option it is chosen and saved at once. The cancel button is relabelled
        // and recoloured as the only button, and confirm is hidden.
        if (postageItems.size() == 1) {
            arr.orderShipWay = postageItems.get(0);
            listView.setItemChecked(0, true);
            arr.selectedPostagePosition = 0;
            cancelTv.setText("关闭");
            cancelTv.setTextColor(mContext.getResources().getColor(R.color.white));
            cancelTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_button));
            confirmShip.setVisibility(View.GONE);

            if (onChangeValueListener != null) {
                onChangeValueListener.onChangePrice();
            }
        } else {
            confirmShip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCheckedItemPosition gives -1 when nothing is checked. That case takes the
                    // else branch, which shows a toast and clears the ship way, so its delivery
                    // fee drops out of the total.
                    int pos = listView.getCheckedItemPosition();

                    if (pos >= 0 && pos < postageItems.size()) {
                        arr.selectedPostagePosition = pos;
                        arr.orderShipWay = postageItems.get(pos);
                    } else {
                        Toaster.showTextToast(mContext, "请选择配送方式");
                        arr.orderShipWay = null;
                    }

                    selectShipMethodDialog.dismiss();

                    if (null != onChangeValueListener) {
                        onChangeValueListener.onChangePrice();
                    }

                    // Redraws the row so the shipping text and the total reflect the new choice.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void showShipWayDialog() {
        // Shows the dialog built most recently, if one has been built.
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.show();
        }
    }

    //显示配送方式
    private void showShip(OrderShipWay orderShipWay, ViewHolder holder) {
        String value = "";
        if (null != orderShipWay) {
            // With no ship way chosen the text is left empty.
            value = orderShipWay.value;
        }
        holder.shipPriceTv.setText(value);
    }

    //显示发票
    private void setInvoiceInfoView(InvoiceDetail invoiceDetail, ViewHolder holder) {
        // Without an invoice detail the info text is empty.
        String text = "";
        if (null != invoiceDetail) {
            text = invoiceDetail.invoiceTypeToChinese() + "  " + invoiceDetail.invoice_content;
        }
        holder.invoiceInfoValueTv.setText(text);
    }

    /**
     * The total is the shipping price plus total_price, minus the coupon share when the voucher is
     * on and known, minus getUsedCouponValueInall, floored at 0. Example: shipping "10",
     * total_price "90", voucher off and 5 already used gives 95; with 120 used it gives -20, which
     * is clamped to 0. The method is package-private because CouponCheckedListener and
     * CouponRequestCallBack call it too.
     */
    final void setTotalPrice(TradeArr arr, ViewHolder holder) {
        double deliveryFee = 0d;
        if (arr.orderShipWay != null) {
            deliveryFee = Utils.str2Double(arr.orderShipWay.shipping_price);
        }
        // couponPrice is the parsed total_price of the row's goods.
        double couponPrice = Utils.str2Double(arr.total_price);

        double total = deliveryFee + couponPrice;

        if (arr.is_used_voucher == 1 && arr.couponValue != null) {
            // Utils.getUsedMoney decides how much of the coupon amount counts against this total,
            // and DoubleUtil.sub subtracts it.
            total = DoubleUtil.sub(total, Utils.getUsedMoney(total, arr.couponValue.getAmountAsDouble()));
        }

        total = total - arr.getUsedCouponValueInall();
        if (total < 0) {
            total = 0d;
        }
        // The shown total is also kept on the row as totalPriceIncludShipping.
        arr.totalPriceIncludShipping = total;

        SpannableStringBuilder style = new SpannableStringBuilder("合计: ");
        SpannableString sp = new SpannableString(Utils.getPriceValue(String.valueOf(total)));
        // Only the amount gets the color; the label prefix keeps the view's default text color.
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, sp.length()
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        style.append(sp);

        holder.priceInAllTv.setText(style);
    }

    public int getLastSelectedTradeItemPosition() {
        return lastSelectedTradeItemPosition;
    }

    public void setLastSelectedTradeItemPosition(int lastSelectedTradeItemPosition) {
        this.lastSelectedTradeItemPosition = lastSelectedTradeItemPosition;
    }

    /**
     * Each change is stored under the EditText's tag as read at that moment, so after the view is
     * rebound to another position, later edits go under the new key.
     */
    class MessageTextWatcher implements TextWatcher {
        private View editText;

        private MessageTextWatcher(View editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editValue.put((String) editText.getTag(), s.toString());
        }
    }

    /**
     * May be left null; every call site in these classes checks for null first.
     */
    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    /**
     * Finds each row's views once per inflated view. shipPriceTv is searched inside
     * confirmShipLayout, and the coupon text and toggle inside couponLayout, since their ids are
     * found within those parents.
     */
    protected class ViewHolder {
        private View confirmShipLayout; // 确认物流
        private TextView shipPriceTv; //配送
        private TextView priceInAllTv; //合计
        private TextView supplierNameTv;
        private NoScrollListView orderConfirmContentLV;
        private RelativeLayout isNeedInvoiceLayout;
        private ToggleButton isNeedInvoiceToggle;
        private TextView isNeedInvoiceTv;
        private RelativeLayout invoiceInfoLayout;
        private TextView invoiceInfoValueTv;
        private LinearLayout contactServerLayout;
        private EditText customerMessageET;
        private View divider;
        private View contactServerParent;
        private View couponLayout;
        private ToggleButton couponToggle;
        /**
         * Package-private, not private, so that CouponRequestCallBack, a separate class in this
         * package, can set the coupon label.
         */
        TextView couponText;

        public ViewHolder(View view) {
            confirmShipLayout = view.findViewById(R.id.confirmShipLayout);
            shipPriceTv = (TextView) confirmShipLayout.findViewById(R.id.yunfei_price);
            supplierNameTv = (TextView) view.findViewById(R.id.supplierNameTv);
            orderConfirmContentLV = (NoScrollListView) view.findViewById(R.id.orderConfirmContentLV);
            isNeedInvoiceLayout = (RelativeLayout) view.findViewById(R.id.isNeedInvoiceLayout);
            isNeedInvoiceToggle = (ToggleButton) view.findViewById(R.id.isNeedInvoiceToggle);
            isNeedInvoiceTv = (TextView) view.findViewById(R.id.isNeedInvoiceTv);
            invoiceInfoLayout = (RelativeLayout) view.findViewById(R.id.invoiceInfoLayout);
            invoiceInfoValueTv = (TextView) view.findViewById(R.id.invoiceInfoValueTv);
            contactServerLayout = (LinearLayout) view.findViewById(R.id.contactServerLayout);
            customerMessageET = (EditText) view.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);
            divider = view.findViewById(R.id.divider);
            contactServerParent = view.findViewById(R.id.contactServerParent);
            couponLayout = view.findViewById(R.id.couponLayout);
            couponText = (TextView) couponLayout.findViewById(R.id.contentText);
            couponToggle = (ToggleButton) couponLayout.findViewById(R.id.toggleButton);
        }
    }
}
