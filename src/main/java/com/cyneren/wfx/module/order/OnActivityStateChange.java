/*
 * Three bodiless callbacks that implementers must supply for destroy, pause and resume events.
 */
package com.cyneren.wfx.module.order;

/**
 * 生命周期监听
 */
public interface OnActivityStateChange {

    public void onDestroy();

    public void onPause();

    public void onResume();

}
