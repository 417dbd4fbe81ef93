package com.cyneren.wfx.view.mine;

import android.widget.PopupWindow;

/**
 * The "more" menu popup of the suppliers screen.
 */
public class MorePopWindow extends PopupWindow {
}
