/*
 * Just show and dismiss, so callers can drive a dialog without knowing its type.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

/**
 * Something that can be shown and dismissed, like a share dialog.
 */
public interface Showable {

    void show();

    void dismiss();
}
