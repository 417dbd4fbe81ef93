/*
 * Builds and shows a fresh payment-in-progress dialog on each call and returns it so the caller
 * can close it later. Cancel just dismisses it. Confirm dismisses it when already on the order
 * detail screen; otherwise it opens order detail for the given order and finishes the current
 * activity.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;

public class PayingAlertDialog
{

    /**
     * @param ctx
     * @return 返回dialog，后续需要自行close
     */
    public static Dialog showPayingDialog(final Activity ctx, final String orderId)
    {
        final Dialog dialog = new Dialog(ctx, R.style.comm_dialog_style);

        LayoutInflater inflater = ctx.getLayoutInflater();
        View customView = inflater.inflate(R.layout.layout_dialog_common, null);
        dialog.setContentView(customView);
        TextView tv_thirdpay_cancel = (TextView) customView.findViewById(R.id.dialog_cancel_text);
        TextView tv_thirdpay_finish = (TextView) customView.findViewById(R.id.dialog_confirm_text);
        TextView dialog_msg_tv = (TextView) customView.findViewById(R.id.dialog_message);
        dialog_msg_tv.setText("请您在新打开的支付APP中完成支付");
        tv_thirdpay_cancel.setText("取消");
        tv_thirdpay_finish.setText("已完成");

        // Click listeners go on these container layouts, not on the text views, so the whole
        // button area responds.
        LinearLayout dialog_cancle_button = (LinearLayout) customView.findViewById(R.id.dialog_cancle_button);
        LinearLayout dialog_confirm_button = (LinearLayout) customView.findViewById(R.id.dialog_confirm_button);
        dialog_cancle_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog_confirm_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On the order detail screen there is nowhere to navigate, so the dialog is simply
                // closed; on any other screen the dialog is not dismissed here.
                if (ctx instanceof OrderDetailActivity) {
                    dialog.dismiss();
                } else {
                    UiHelper.startOrderDetail(ctx, orderId);
                    ctx.finish();
                }
            }
        });
        // Touching outside also closes it, unlike PayDialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
