/*
 * Builds a bottom-sheet dialog that lists one trade's shipping options and keeps the trade's
 * stored index and shipping way in step with the list's checked row. All setup happens in the
 * constructor; if the trade has no postage, no dialog is built and show and dismiss do nothing.
 * The first selection comes from the stored index, then from the first item with is_default 1, and
 * a single option is selected by force. Confirm writes the checked row back to the trade, while
 * cancel puts the check back on the stored row. Callers learn of changes through OnNotifyListener
 * and OnChangeValueListener.onShipSelected.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.OrderShipWaySelectDialogAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class ShipSelector {
    /**
     * Null when the trade has no postage, which makes show and dismiss do nothing.
     */
    private DialogPlus selectShipMethodDialog;
    private OnNotifyListener onNotifyListener;
    private Context mContext;
    /**
     * Shared with the caller: the dialog writes the chosen index and shipping way straight into
     * it.
     */
    private final TradeArr tradeArr;
    private OnChangeValueListener onChangeValueListener;

    public ShipSelector(final TradeArr tradeArr, OnNotifyListener onNotifyListener, OnChangeValueListener onChangeValueListener, Context context) {
        this.onNotifyListener = onNotifyListener;
        this.onChangeValueListener = onChangeValueListener;
        this.mContext = context;
        this.tradeArr = tradeArr;
        initSelectShipWayDialog();

    }

    private void initSelectShipWayDialog() {
        Postage postage = tradeArr.postage;
        if (null == postage) {
            return;
        }
        final List<OrderShipWay> postageItems = postage.postage_items;
        View shipMethodView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sheep_method, null);
        selectShipMethodDialog = DialogPlus.newDialog(mContext).
                setContentHolder(new ViewHolder(shipMethodView)).
                create();
        final TextView btContainer = (TextView) shipMethodView.findViewById(R.id.selectShipCancel);

        final View selectShipConfirm = shipMethodView.findViewById(R.id.selectShipConfirm);
        final ListView shipListView = (ListView) shipMethodView.findViewById(R.id.selectShipListView);
        // Single-choice mode lets the list hold the pending pick; the trade changes only on
        // confirm, in the default fallback, or when there is one option.
        shipListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayListAdapter adapter = new OrderShipWaySelectDialogAdapter((Activity) mContext, postageItems);
        adapter.setListView(shipListView);
        shipListView.setAdapter(adapter);
        // Restores an earlier selection and reports it right away.
        if (tradeArr.selectedPostagePosition>-1) {
            shipListView.setItemChecked(tradeArr.selectedPostagePosition, true);
            if (null !=onChangeValueListener) {
                onChangeValueListener.onShipSelected();
            }
        }
        shipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the check mark; nothing is stored until confirm.
                shipListView.setItemChecked(position, true);
            }
        });
        // No valid selection yet: fall back to the default shipping way
        if (tradeArr.selectedPostagePosition<=-1 || tradeArr.selectedPostagePosition>=postageItems.size()) {
            // For example, with is_default values 0, 1, 1, index 1 is chosen; with no default, the
            // trade keeps its out-of-range index.
            for (int i = 0; i < postageItems.size(); i++) {
                OrderShipWay orderShipWay = postageItems.get(i);
                if (orderShipWay.is_default == 1) {
                    shipListView.setItemChecked(i, true);
                    tradeArr.selectedPostagePosition = i;
                    tradeArr.orderShipWay = postageItems.get(i);
                    break;
                }
            }
        }

        btContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops a pending tap by moving the check back to the stored item, found
                // with lastIndexOf, so duplicates resolve to the last equal entry. Only a valid
                // stored index triggers the notify; the dialog always closes.
                if (tradeArr.selectedPostagePosition>-1 && tradeArr.selectedPostagePosition<postageItems.size()) {
                    OrderShipWay shipMethod = postageItems.get(tradeArr.selectedPostagePosition);
                    if (null != shipMethod) {
                        int orgSelectItemIndex = postageItems.lastIndexOf(shipMethod);
                        if (shipListView.getCheckedItemPosition() != orgSelectItemIndex) {
                            shipListView.setItemChecked(orgSelectItemIndex, true);
                        }
                    }
                    if (null != onNotifyListener) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                }
                selectShipMethodDialog.dismiss();
            }
        });
        // A single option is always selected, overriding any earlier choice; the cancel button
        // becomes a close button and the confirm button is hidden.
        if (postageItems.size() == 1) {
            tradeArr.orderShipWay = postageItems.get(0);
            shipListView.setItemChecked(0, true);
            tradeArr.selectedPostagePosition = 0;
            btContainer.setText("关闭");
            btContainer.setTextColor(mContext.getResources().getColor(R.color.white));
            btContainer.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
            selectShipConfirm.setVisibility(View.GONE);
            if (null !=onChangeValueListener) {
                onChangeValueListener.onShipSelected();
            }
        } else {
            selectShipConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCheckedItemPosition gives -1 when nothing is checked; the shipping way is
                    // then cleared but the stored index is left as it was, and both listeners
                    // still fire.
                    int checkedItemIndex = shipListView.getCheckedItemPosition();
                    if (checkedItemIndex >= 0 && checkedItemIndex < postageItems.size()) {
                        tradeArr.selectedPostagePosition = checkedItemIndex;
                        tradeArr.orderShipWay = postageItems.get(checkedItemIndex);
                    } else {
                        Toaster.showTextToast(mContext, "请选择配送方式");
                        tradeArr.orderShipWay = null;
                    }
                    if (null != onNotifyListener) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                    if (null != onChangeValueListener) {
                        onChangeValueListener.onShipSelected();
                    }
                    selectShipMethodDialog.dismiss();
                }
            });
        }
    }

    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    public void dismiss() {
        if (null != selectShipMethodDialog) {
            selectShipMethodDialog.dismiss();
        }
    }

    /**
     * 展示配送方式
     */
    public void showShipWayDialog() {
        if (null != selectShipMethodDialog) {
            selectShipMethodDialog.show();
        }
    }
    /**
     * Called after confirm, and after cancel when the stored selection is valid.
     */
    public interface  OnNotifyListener{
        void notifyDataSetChanged();
    }
    public interface  OnChangeValueListener{
        void onShipSelected();
        void onClickInvoice(int index);
    }
    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }
}
