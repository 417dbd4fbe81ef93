package com.cyneren.wfx.module.view;

/**
 * Presenter side of an MVP pair; the view calls onDestroy when it goes away.
 */
public interface BasePresenter {

    void onDestroy();
}
