/*
 * Carries a key's press state across processes as its ordinal, DOWN as 0 and UP as 1, and rebuilds
 * it by indexing values().
 */
package com.poly.polylib;

import android.os.Parcel;
import android.os.Parcelable;

/** Whether a key given by scan code is pressed or released; sent by ordinal like SoftupdateStatus. */
public enum ScanCodeKeyEventType implements Parcelable {
    DOWN,
    UP;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }

    public static final Creator<ScanCodeKeyEventType> CREATOR = new Creator<ScanCodeKeyEventType>() {
        @Override
        public ScanCodeKeyEventType createFromParcel(Parcel in) {
            // An int other than 0 or 1 throws ArrayIndexOutOfBoundsException; adding constants
            // anywhere but the end shifts the ordinals a peer expects.
            return ScanCodeKeyEventType.values()[in.readInt()];
        }

        @Override
        public ScanCodeKeyEventType[] newArray(int size) {
            return new ScanCodeKeyEventType[size];
        }
    };
}
