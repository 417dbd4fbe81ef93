/*
 * Switches a view between VISIBLE and GONE from a boolean, with nothing in between.
 */
package com.jalvador.comm;

import android.view.View;

public class ViewUtils2 {

    /**
     * Shows the view, or removes it from the layout (GONE).
     */
    public static void setVisible(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
