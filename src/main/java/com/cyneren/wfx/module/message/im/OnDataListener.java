/*
 * A callback contract with no state. The requestCode lets one listener serve several requests and
 * tell their answers apart.
 */
package com.cyneren.wfx.module.message.im;

/**
 * Callbacks of a data request: the background step that produces the result for a request code,
 * then success or failure with that request code.
 */
public interface OnDataListener {

    Object doInBackground(int requestCode, String parameter);

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int errorCode, Object result);
}
