/*
 * An immutable title and value pair that can travel inside a Bundle or Intent as a Parcelable.
 * writeToParcel writes the title and then the value, and the Parcel constructor reads them back in
 * that same order, so the two must always change together.
 */
package com.selvedex.uikit.base.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a selectable list: the title shown and the value stored.
 */
public class ListItem implements Parcelable {
    private final String title;
    private final String value;

    public ListItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    /**
     * Used by CREATOR. If the read order differs from writeToParcel, title and value swap
     * silently.
     */
    protected ListItem(Parcel in) {
        title = in.readString();
        value = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
