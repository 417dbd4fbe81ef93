/*
 * The parcel format is one byte, 1 for selected and 0 otherwise. writeToParcel writes it and the
 * Parcel constructor reads it back from the same position, which is why subclasses must keep the
 * stated order.
 */
package com.cyneren.wfx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list item that can be selected; the selection travels with the item when it is parcelled.
 * Subclasses write their own fields after calling super.writeToParcel and read them after super(in).
 */
public class SelectAbleBean implements Parcelable {

    public boolean selected;

    public SelectAbleBean() {
    }

    protected SelectAbleBean(Parcel in) {
        // Any nonzero byte reads as selected.
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }
}
