/*
 * Lets the user pick an invoice: normal, with a person or company title, or VAT, with fields from
 * InvoiceInfoLayout plus a receiver address taken from the order or entered as a custom address.
 * isVat holds the mode; the tab clicks and setHistoryData switch it by the same steps: set the
 * content title, flip the layouts with changeInvoiceType, restyle both tabs and show or hide the
 * receiver section. A custom receiver comes back from EditAddressActivity under request code 1002
 * and is kept in invoiceReceiver. Confirm validates the active mode, builds an InvoiceDetail,
 * returns it with RESULT_OK and finishes the activity.
 */
package com.cyneren.wfx.module.order.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.invoice.InvoiceReceiver;
import com.cyneren.wfx.http.controller.InvoiceController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.widget.invoice.InvoiceInfoLayout;

import java.util.List;

public class InvoiceNormalFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_invoice_normal;
    }

    private View invoiceTitleLayout;
    private View addValueTaxParentLayout;
    private RadioGroup rgPersonOrEnterprise;
    private Button confirmBtn;
    private View receiverInfoLayout;

    private EditText et_invoice_head;
    private String titleType;

    private InvoiceController mController;

    /**
     * Permitted types from the intent; only the values "vat" and "normal" are checked.
     */
    private List<String> allow_types;

    private RadioButton RBPerson;
    private RadioButton RBEnterprise;


    /**
     * Starts false, i.e. normal mode. changeInvoiceType flips the layouts rather than setting
     * them, so every caller checks isVat first to keep the layouts in step with this flag.
     */
    private boolean isVat;

    private CheckBox asReceiverAddressBtn;
    private CheckBox asCustomBtn;
    private View asReceiverAddressLayout;
    private View asCustomLayout;

    private TextView customAddInfoTv;
    /**
     * Null until a custom address returns; cleared again when the order address is chosen.
     */
    private InvoiceReceiver invoiceReceiver;

    private TextView normalInvoiceTv;
    private TextView valueAddedTaxTv;
    private TextView invoiceContentTitleTv;

    /**
     * Earlier choice passed in as "invoiceDetail", used to prefill the form.
     */
    private InvoiceDetail paramInvoiceDetail;

    private InvoiceInfoLayout addedValueTaxLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allow_types = getActivity().getIntent().getStringArrayListExtra("key_allow_type");
        paramInvoiceDetail = (InvoiceDetail) getActivity().getIntent().getSerializableExtra("invoiceDetail");
        mController = new InvoiceController(this);
        normalInvoiceTv = (TextView) view.findViewById(R.id.normalInvoiceTv);
        valueAddedTaxTv = (TextView) view.findViewById(R.id.vatInvoiceTv);
        invoiceContentTitleTv = (TextView) view.findViewById(R.id.invoiceContentTitleTv);
        customAddInfoTv = (TextView) view.findViewById(R.id.customAddInfoTv);
        addValueTaxParentLayout = view.findViewById(R.id.addValueTaxParentLayout);
        rgPersonOrEnterprise = (RadioGroup) view.findViewById(R.id.RGPersonOrEnterprise);
        et_invoice_head = (EditText) view.findViewById(R.id.et_invoice_head);
        // The form starts in person mode with the default person title.
        et_invoice_head.setText("个人");
        titleType = "person";
        RBPerson = (RadioButton) view.findViewById(R.id.RBPerson);
        RBEnterprise = (RadioButton) view.findViewById(R.id.RBEnterprise);
        receiverInfoLayout = view.findViewById(R.id.receiverInfoLayout);
        confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        invoiceTitleLayout = view.findViewById(R.id.invoiceTitleLayout);
        addedValueTaxLayout = (InvoiceInfoLayout) view.findViewById(R.id.addedValueTaxLayout);
        asReceiverAddressLayout = view.findViewById(R.id.asReceiverAddressLayout);
        asReceiverAddressBtn = (CheckBox) view.findViewById(R.id.asReceiverAddressBtn);
        asCustomBtn = (CheckBox) view.findViewById(R.id.asCustomBtn);
        asCustomLayout = view.findViewById(R.id.asCustomLayout);
        // The boxes are disabled so only their row layouts toggle them in onClick, which keeps
        // exactly one of the pair checked as they flip together.
        asReceiverAddressBtn.setEnabled(false);
        asCustomBtn.setEnabled(false);

        confirmBtn.setOnClickListener(this);
        asReceiverAddressLayout.setOnClickListener(this);
        asCustomLayout.setOnClickListener(this);
        normalInvoiceTv.setOnClickListener(this);
        valueAddedTaxTv.setOnClickListener(this);

        // Choosing company clears the title so a name must be typed; choosing person restores the
        // default title.
        rgPersonOrEnterprise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RBPerson:
                        titleType = "person";
                        et_invoice_head.setText("个人");
                        break;
                    case R.id.RBEnterprise:
                        titleType = "company";
                        et_invoice_head.setText("");
                        break;
                }
            }
        });

        // Acts only when both types are not allowed together: with "vat" alone the VAT tab is
        // clicked and the normal tab hidden; otherwise, e.g. ["normal"], clicking the normal tab
        // returns at once since isVat is false, and the VAT tab is hidden.
        if (allow_types != null && allow_types.size() > 0) {
            if (!allow_types.contains("vat") || !allow_types.contains("normal")) {
                if (allow_types.contains("vat")) {
                    valueAddedTaxTv.performClick();
                    normalInvoiceTv.setVisibility(View.GONE);
                } else {
                    normalInvoiceTv.performClick();
                    valueAddedTaxTv.setVisibility(View.GONE);
                }
            }
        }

        // With no earlier choice the VAT form is started empty.
        if (paramInvoiceDetail == null)
            addedValueTaxLayout.setData(null, 6, true);
        else {
            // An earlier normal invoice leaves the VAT form empty; setHistoryData then restores
            // the title fields.
            if (paramInvoiceDetail.invoice_type.equals("normal"))
                addedValueTaxLayout.setData(null, 6, true);
            setHistoryData(paramInvoiceDetail);
        }
    }

    /**
     * Switches mode only when the saved type differs from isVat, then fills the VAT form or
     * restores the normal title.
     */
    private void setHistoryData(InvoiceDetail invoiceDetail) {
        if (invoiceDetail == null) return;
        if (invoiceDetail.invoice_type.equals("vat")) {
            if (!isVat) {
                isVat = true;
                invoiceContentTitleTv.setText("发票内容  (增值税发票仅支持明细)");
                changeInvoiceType();
                checkText(valueAddedTaxTv);
                unCheckText(normalInvoiceTv);
                receiverInfoLayout.setVisibility(View.VISIBLE);
            }
            addedValueTaxLayout.setData(invoiceDetail, 6, true);
        } else {
            if (isVat) {
                isVat = false;
                changeInvoiceType();
                checkText(normalInvoiceTv);
                unCheckText(valueAddedTaxTv);
                receiverInfoLayout.setVisibility(View.GONE);
            }
            invoiceContentTitleTv.setText("发票内容");
            (invoiceDetail.invoice_title_type.equals("company") ? RBEnterprise : RBPerson).setChecked(true);
            // Assigned after setChecked because the radio listener resets titleType and the title
            // text.
            titleType = invoiceDetail.invoice_title_type;
            et_invoice_head.setText(invoiceDetail.invoice_title);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                InvoiceDetail invoiceDetail;
                if (isVat) {
                    invoiceDetail = addedValueTaxLayout.getInvoice();
                    // Incomplete VAT fields stop here with a toast and no result.
                    if(! invoiceDetail.isInfoEdited()){
                        Toaster.showTextToast(getActivity(),"请补全信息!");
                        return;
                    }
                    invoiceDetail.invoice_type = "vat";
                    // A custom address needs a receiver returned from the editor; "order" means
                    // the order's own receiver address is used.
                    if (asCustomBtn.isChecked()) {
                        if (invoiceReceiver == null) {
                            Toaster.showTextToast(getActivity(), "请填写自定义地址!");
                            return;
                        }
                        invoiceDetail.invoice_address_type = "custom";
                        invoiceDetail.receiver_address = invoiceReceiver.receiver_address;
                        invoiceDetail.receiver_location = invoiceReceiver.receiver_location;
                        invoiceDetail.receiver_mobile = invoiceReceiver.receiver_mobile;
                        invoiceDetail.receiver_name = invoiceReceiver.receiver_name;
                    } else {
                        invoiceDetail.invoice_address_type = "order";
                    }
                } else {
                    invoiceDetail = new InvoiceDetail();
                    invoiceDetail.invoice_type = "normal";
                    // An empty title is rejected, which after switching to company means the user
                    // must type one.
                    if (TextUtils.isEmpty(et_invoice_head.getText().toString())) {
                        Toaster.showTextToast(getActivity(), "请输入抬头!");
                        return;
                    }
                    invoiceDetail.invoice_title = et_invoice_head.getText().toString();
                    invoiceDetail.invoice_title_type = titleType;
                }
                // Both types get the same fixed content value.
                invoiceDetail.invoice_content = "明细";
                Intent intent = new Intent();
                intent.putExtra("key_invoice_detail", invoiceDetail);
                // The result is a fresh intent carrying only the invoice.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.normalInvoiceTv:
                // Already in normal mode: return so changeInvoiceType does not flip the layouts
                // out of step.
                if (!isVat) return;
                invoiceContentTitleTv.setText("发票内容");
                isVat = false;
                changeInvoiceType();
                checkText(((TextView) v));
                unCheckText(valueAddedTaxTv);
                receiverInfoLayout.setVisibility(View.GONE);
                break;
            case R.id.vatInvoiceTv:
                // Same guard for VAT mode.
                if (isVat) return;
                invoiceContentTitleTv.setText("发票内容  (增值税发票仅支持明细)");
                isVat = true;
                changeInvoiceType();
                checkText(((TextView) v));
                unCheckText(normalInvoiceTv);
                receiverInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.asReceiverAddressLayout:
                // Both boxes flip only when switching; in every case the custom receiver and its
                // text are discarded.
                if (!asReceiverAddressBtn.isChecked()) {
                    asReceiverAddressBtn.setChecked(!asReceiverAddressBtn.isChecked());
                    asCustomBtn.setChecked(!asCustomBtn.isChecked());
                }
                invoiceReceiver = null;
                customAddInfoTv.setText("");
                customAddInfoTv.setVisibility(View.GONE);
                break;
            case R.id.asCustomLayout:
                // Flips both boxes only when switching, then opens the editor on every click,
                // prefilled from any earlier custom receiver.
                if (!asCustomBtn.isChecked()) {
                    asCustomBtn.setChecked(!asCustomBtn.isChecked());
                    asReceiverAddressBtn.setChecked(!asReceiverAddressBtn.isChecked());
                }
                Address_arrEntity entity = new Address_arrEntity();
                // no custom receiver yet on the first visit: open the editor empty
                if (invoiceReceiver != null) {
                    entity.mobile = invoiceReceiver.receiver_mobile;
                    entity.city = invoiceReceiver.city;
                    entity.district = invoiceReceiver.district;
                    entity.province = invoiceReceiver.province;
                    entity.name = invoiceReceiver.receiver_name;
                    entity.address1 = invoiceReceiver.receiver_address;
                }
                // Request code 1002 is the one onActivityResult accepts.
                UiHelper.startEditAddressActivityForResult(getActivity(),
                        EditAddressActivity.InnerConstants.getPRESENT_TYPE_INVOICE(), entity, null, 1002);
                break;
        }
    }

    /**
     * Shows exactly one of the VAT form and the title section, the opposite of the current state.
     */
    private void changeInvoiceType() {
        if (addValueTaxParentLayout.getVisibility() == View.VISIBLE) {
            addValueTaxParentLayout.setVisibility(View.GONE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
        } else {
            addValueTaxParentLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.GONE);
        }
    }

    private void checkText(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_item, 0, 0, 0);
        textView.setBackgroundResource(R.drawable.bg_orange_border);
        textView.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
    }

    private void unCheckText(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setBackgroundResource(R.drawable.bg_gray_border);
        textView.setTextColor(getResources().getColor(R.color.color_777));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1002 with RESULT_OK is handled; a missing receiver extra leaves the previous
        // one in place.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            InvoiceReceiver serializableExtra = (InvoiceReceiver) data.getSerializableExtra("key_invoice_receiver");
            if (serializableExtra != null) {
                invoiceReceiver = serializableExtra;
                customAddInfoTv.setVisibility(View.VISIBLE);
                customAddInfoTv.setText(invoiceReceiver.fetchAddressDetail());
            }
        }
    }
}
