package com.cyneren.wfx.module.view.adapter;

/**
 * Listener the chat input bar hands to its face (emoji) pages.
 */
public interface OnOperationListener {
}
