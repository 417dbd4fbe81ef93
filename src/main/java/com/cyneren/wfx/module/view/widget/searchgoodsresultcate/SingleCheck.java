/*
 * Contract for a container that picks one child by view id.
 */
package com.cyneren.wfx.module.view.widget.searchgoodsresultcate;

public interface SingleCheck {

    void check(int id);

}
