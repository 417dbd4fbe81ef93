package com.cyneren.wfx.module.shop;

/**
 * Lifecycle calls a hosting fragment passes on to the list views it keeps in its pager, since a
 * plain view gets no resume, pause or destroy of its own.
 */
public interface LifeCircleDelegateView {

    void onViewResume();

    void onViewStart();

    void onViewPause();

    void onViewStop();

    void onViewDestroy();
}
