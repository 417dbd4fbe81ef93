package com.cyneren.wfx.module.view.adapter;

/**
 * Empty base type that list adapters extend to hold their row views.
 */
public class BaseViewHolder {
}
