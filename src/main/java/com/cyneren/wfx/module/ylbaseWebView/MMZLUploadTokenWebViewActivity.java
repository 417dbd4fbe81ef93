/*
 * Opens the voucher upload page by handing the activity's intent extras unchanged to an
 * MMZLWebViewFragment as its arguments.
 */
package com.cyneren.wfx.module.ylbaseWebView;

/**
 * The H5 page for uploading an offline payment's voucher (extras: KEY_URL, trade_id, trans_id,
 * supplier_id, isFromBatch) in an MMZLWebViewFragment, which on closing goes on to the order.
 */
public class MMZLUploadTokenWebViewActivity extends YLBaseWebViewActivity {

    @Override
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        return MMZLWebViewFragment.newInstance(getIntent().getExtras());
    }
}
