/*
 * Sends a message outcome across processes as a single int, its ordinal, and rebuilds it by
 * indexing values().
 */
package com.poly.polylib;

import android.os.Parcel;
import android.os.Parcelable;

/** Outcome of a message sent through IMrConnector, reported to its IMrMessageListener; sent by ordinal. */
public enum MessageStatus implements Parcelable {
    SENT,
    FAILED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }

    public static final Creator<MessageStatus> CREATOR = new Creator<MessageStatus>() {
        @Override
        public MessageStatus createFromParcel(Parcel in) {
            // Both sides must list the constants in the same order; an ordinal outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return MessageStatus.values()[in.readInt()];
        }

        @Override
        public MessageStatus[] newArray(int size) {
            return new MessageStatus[size];
        }
    };
}
