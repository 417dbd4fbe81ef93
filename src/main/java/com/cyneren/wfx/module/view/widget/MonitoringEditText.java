/*
 * An input field that intercepts the paste menu action. When ShopConfig reports that permissions
 * have been applied, a paste listener is set and the clipboard holds text, that text goes to the
 * listener and is not inserted into the field. Every other case falls through to the parent
 * class's handling.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;

/**
 * 粘贴时将剪贴板文字交给监听器处理的输入框
 */

public class MonitoringEditText extends LeeToolsClearEditText {
    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitoringEditText(Context context) {
        super(context);
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste menu item is intercepted.
        if (id == android.R.id.paste) {
            if (ShopConfig.getInstance().hasApplyPermissions()) {
                Logger.debug("PERMISSION", "Clipboard onTextContextMenuItem");
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getText() returns null when the clipboard holds no text, and the normal paste
                // then runs.
                CharSequence clipText = clipboardManager.getText();
                String pasteData = clipText == null ? null : clipText.toString();
                if (pasteItemListener != null && pasteData != null) {
                    pasteItemListener.onPasteItem(pasteData);
                    // Returning true marks the action as handled, so the parent never inserts the
                    // clipboard text.
                    return true;
                }
            }

        }
        // Reached for all other menu items, and for a paste when the permission check fails, no
        // listener is set or the clipboard has no text.
        return super.onTextContextMenuItem(id);
    }

    /**
     * 剪切板监听事件
     */
    private OnPasteItemListener pasteItemListener;

    /**
     * 当点击剪切板的时候
     */
    public interface OnPasteItemListener {
        void onPasteItem(String content);
    }

    public void setOnPasteItemListener(OnPasteItemListener pasteItemListener) {
        this.pasteItemListener = pasteItemListener;
    }

}
