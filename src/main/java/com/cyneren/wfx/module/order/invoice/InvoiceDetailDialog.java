/*
 * Wraps an InvoiceInfoLayout filled with the invoice in a scrolling AlertDialog that can only be
 * closed. The constructor builds the whole dialog once, so show can be called again without
 * rebuilding anything.
 */
package com.cyneren.wfx.module.order.invoice;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.invoice.InvoiceInfoLayout;

/**
 * Read-only view of an order's invoice: its type as the title, then its rows (rowCount 7 shows
 * every VAT row, 2 the rows of a normal invoice).
 */
public class InvoiceDetailDialog {
    private final AlertDialog dialog;

    public InvoiceDetailDialog(Context context, InvoiceDetail invoice, int rowCount) {
        InvoiceInfoLayout infoLayout = new InvoiceInfoLayout(context);
        infoLayout.setData(invoice, rowCount, false);
        // The rows sit in a ScrollView, so a layout taller than the screen can still be scrolled.
        // For example, 7 VAT rows get 350dp.
        ScrollView scrollView = new ScrollView(context);
        // the rows share the layout's height, so it gets a height of 50dp per row
        scrollView.addView(infoLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dp2px(context, 50) * rowCount));
        // The positive button has no listener, so tapping it only dismisses the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(invoice.invoiceTypeToChinese())
                .setView(scrollView)
                .setPositiveButton("确定", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
