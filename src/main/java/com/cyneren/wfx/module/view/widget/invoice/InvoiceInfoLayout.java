/*
 * Builds an invoice form as a vertical stack of rows, each a 120dp label beside an EditText, with
 * thin dividers between rows. setData turns an InvoiceDetail into count rows, choosing VAT labels
 * or plain-invoice labels by invoice_type, and tags each EditText with its label text. getInvoice
 * later finds fields by those tags and copies their current text back, so it sees values only
 * after setData has added the rows. The force2Show flag decides whether the values can be typed
 * into or are display-only.
 */
package com.cyneren.wfx.module.view.widget.invoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.invoice.InvoiceInfo;
import com.cyneren.wfx.comm.Utils;

/**
 * 功能: 发票的信息展示页面。
 */

public class InvoiceInfoLayout extends LinearLayout {
    /**
     * Static, so it is shared by every instance; each init overwrites it with 10dp measured in
     * that instance's context.
     */
    private static int padding = 0;

    /**
     * Only getInvoice assigns this, so repeated calls fill and return the same object; the detail
     * passed to setData is not kept here.
     */
    private InvoiceDetail detail;

    private LinearLayout.LayoutParams mLineParams;
    /**
     * Height 0 with weight 1 makes rows split the layout's height evenly; this one object is
     * reused for every ordinary row.
     */
    protected LinearLayout.LayoutParams itemParams;

    private LinearLayout.LayoutParams editTextParams;
    private LinearLayout.LayoutParams itemNameTextParams;

    public InvoiceInfoLayout(Context context) {
        super(context);

        init();
    }

    public InvoiceInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public InvoiceInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }


    private void init() {

        setBackgroundColor(getResources().getColor(R.color.white));

        setOrientation(LinearLayout.VERTICAL);

        padding = Utils.dp2px(getContext(), 10);
        // A half-dp divider inset by the padding on the left.
        this.mLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(Utils.dp2pxFloat(getContext(), 0.5F)));
        this.mLineParams.leftMargin = padding;

        // Zero width with weight 1 lets the value field take whatever width the 120dp label
        // leaves.
        editTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        editTextParams.gravity = Gravity.CENTER_VERTICAL;

        itemNameTextParams = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), 120), LinearLayout.LayoutParams.MATCH_PARENT);
        itemNameTextParams.gravity = Gravity.CENTER_VERTICAL;

        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1);

    }

    /**
     * Reads the current text of each tagged field; a tag with no matching view yields an empty
     * string rather than null.
     */
    public InvoiceDetail getInvoice() {

        if (detail == null) {
            detail = new InvoiceDetail();
        }

        if (detail.vat_info == null) {
            detail.vat_info = new InvoiceDetail.ValueAddedTax();
        }

        detail.vat_info.company_name = getValue(getEditText("单位名称"));
        detail.vat_info.taxpayer_identity = getValue(getEditText("纳税人识别号"));
        detail.vat_info.registered_addr = getValue(getEditText("注册地址"));
        detail.vat_info.registered_tel = getValue(getEditText("注册电话"));
        detail.vat_info.deposit_bank = getValue(getEditText("开户银行"));
        detail.vat_info.bank_account = getValue(getEditText("银行账号"));
        detail.receiver_address = getValue(getEditText("收票人地址"));
        return detail;
    }

    /**
     * findViewWithTag returns the first matching view, so if setData has run twice and added two
     * sets of rows, the first set is read.
     */
    private EditText getEditText(String tag) {
        return (EditText) this.findViewWithTag(tag);
    }

    private String getValue(EditText editText) {
        if (editText == null) {
            return "";
        }

        return editText.getText().toString();
    }

    /**
     * count is how many rows to add, and force2Show makes the values editable; rows are appended
     * to any already present.
     */
    public void setData(InvoiceDetail detail, int count, boolean force2Show) {
        initViews(detail, count, force2Show);
    }

    private void initViews(InvoiceDetail detail, int count, boolean force2Show) {
        // A null detail becomes an empty one so the rows still render, with empty values.
        if (detail == null) {
            detail = new InvoiceDetail();
        }

        setDataList(detail, count, force2Show);

    }

    protected void setDataList(InvoiceDetail detail, int count, boolean force2Show) {
        if (detail == null) {
            return;
        }

        // VAT rows dereference vat_info, so it is created before the loop when absent.
        if (detail.vat_info == null) {
            detail.vat_info = new InvoiceDetail.ValueAddedTax();
        }

        for (int i = 0; i < count; i++) {
            InvoiceInfo invoiceInfo = new InvoiceInfo();
            // An empty invoice_type or "vat" selects VAT rows; any other type selects the two
            // plain-invoice rows.
            if (TextUtils.isEmpty(detail.invoice_type) || detail.invoice_type.equals("vat")) {
                invoiceInfo = initVatInvoiceInfo(i, invoiceInfo, detail);
            } else {
                invoiceInfo = initNormalInvoiceInfo(i, invoiceInfo, detail);
            }

            // Every row but the last gets a divider below it, so count 7 gives 7 rows and 6
            // dividers. The receiver row gets its own 60dp height instead of the shared weighted
            // params.
            addInfoView(invoiceInfo, i != (count - 1),
                    "收票人信息".equals(invoiceInfo.itemName) ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            Utils.dp2px(getContext(), 60)) : itemParams, force2Show);
        }
    }

    /**
     * 发票类型, 普通发票
     */
    private InvoiceInfo initNormalInvoiceInfo(int i, InvoiceInfo invoiceInfo, InvoiceDetail detail) {

        // Index 0 is the title and 1 the content; higher indices leave itemName and itemValue
        // unset.
        switch (i) {
            case 0:
                invoiceInfo.itemName = "发票抬头";
                invoiceInfo.itemValue = detail.invoice_title;
                break;
            case 1:
                invoiceInfo.itemName = "发票内容";
                invoiceInfo.itemValue = detail.invoice_content;
                break;
        }

        return invoiceInfo;
    }

    /**
     * 发票类型，增值税专用发票
     */
    private InvoiceInfo initVatInvoiceInfo(int i, InvoiceInfo invoiceInfo, InvoiceDetail detail) {

        // Indices 0 to 5 read fields of vat_info and index 6 reads the receiver address; higher
        // indices leave the row unset.
        switch (i) {
            case 0:
                invoiceInfo.itemName = "单位名称";
                invoiceInfo.itemValue = detail.vat_info.company_name;
                break;
            case 1:
                invoiceInfo.itemName = "纳税人识别号";
                invoiceInfo.itemValue = detail.vat_info.taxpayer_identity;
                break;
            case 2:
                invoiceInfo.itemName = "注册地址";
                invoiceInfo.itemValue = detail.vat_info.registered_addr;
                break;
            case 3:
                invoiceInfo.itemName = "注册电话";
                invoiceInfo.itemValue = detail.vat_info.registered_tel;
                break;
            case 4:
                invoiceInfo.itemName = "开户银行";
                invoiceInfo.itemValue = detail.vat_info.deposit_bank;
                break;
            case 5:
                invoiceInfo.itemName = "银行账号";
                invoiceInfo.itemValue = detail.vat_info.bank_account;
                break;
            case 6:
                invoiceInfo.itemName = "收票人信息";
                invoiceInfo.itemValue = detail.fetchAddressDetail();
                break;
        }

        return invoiceInfo;
    }


    /**
     * The edit flag is passed through as force2Show to decide whether the value field accepts
     * typing.
     */
    protected void addInfoView(InvoiceInfo invoiceInfo, boolean isAddLine, LinearLayout.LayoutParams itemParams, boolean edit) {
        LinearLayout itemLayout = getItemLayout(invoiceInfo, edit);
        this.addView(itemLayout, itemParams);

        if (isAddLine) {
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.color_e5));
            this.addView(view, this.mLineParams);
        }
    }

    private LinearLayout getItemLayout(InvoiceInfo invoiceInfo, boolean force2Show) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView itemNameView = new TextView(getContext());
        EditText itemValue = new EditText(getContext());
        // The label doubles as the tag that getInvoice uses to locate this field, so labels must
        // match the names it looks up.
        itemValue.setTag(invoiceInfo.itemName);
        itemValue.setBackgroundColor(getResources().getColor(R.color.transparent));

        itemNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        itemValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        itemValue.setSingleLine();
        //是否编辑
        if (!force2Show){
            // Without a key listener the field cannot be typed into, so the value is display-only.
            itemValue.setKeyListener(null);
        }

        if ("收票人信息".equals(invoiceInfo.itemName)) {
            // The receiver row alone may wrap, which goes with the taller 60dp height it gets in
            // setDataList.
            itemValue.setSingleLine(false);
        }

        // Single-line values that overflow the field are cut with an ellipsis at the end.
        itemValue.setEllipsize(TextUtils.TruncateAt.END);

        itemNameView.setPadding(padding, padding, padding, padding);
        itemValue.setPadding(padding, padding, padding, padding);

        itemNameView.setTextSize(14);
        itemValue.setTextSize(14);
        itemValue.setTextColor(getResources().getColor(R.color.color_999));
        itemNameView.setTextColor(getResources().getColor(R.color.color_333));

        // The visible label gets a trailing colon, while the tag keeps the bare name.
        itemNameView.setText(invoiceInfo.itemName + ":");
        itemValue.setText(invoiceInfo.itemValue);

        layout.addView(itemNameView, itemNameTextParams);
        layout.addView(itemValue, editTextParams);

        return layout;
    }
}
