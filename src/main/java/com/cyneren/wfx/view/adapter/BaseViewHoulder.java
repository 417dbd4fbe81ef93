/*
 * Empty base type for the per-row holders that MyAdapter stores in each row view's tag.
 */
package com.cyneren.wfx.view.adapter;

public class BaseViewHoulder {
}
