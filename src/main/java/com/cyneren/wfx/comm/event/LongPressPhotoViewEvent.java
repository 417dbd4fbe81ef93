package com.cyneren.wfx.comm.event;

import android.view.View;

/**
 * Posted when a photo view is long pressed; carries the pressed view.
 */
public class LongPressPhotoViewEvent {
    private View view;

    public LongPressPhotoViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
