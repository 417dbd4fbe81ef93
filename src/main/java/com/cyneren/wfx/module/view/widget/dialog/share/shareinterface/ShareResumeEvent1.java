/*
 * Event object carrying one int code, fixed at construction and exposed read-only.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

public class ShareResumeEvent1 {

    private int code ;

    public ShareResumeEvent1(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
