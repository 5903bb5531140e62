/*
 * Contact token model with chained setters that return this, sent between components as a
 * Parcelable and also marked Serializable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Both enums travel as ordinals, so reordering fields or enum
 * constants breaks the round trip. equals and hashCode use the same four fields: id, fallbackName,
 * extraText and avatarType.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedex.widgets.image.AvatarType;

import java.io.Serializable;

public class ContactItem implements Parcelable, Serializable {
    private long id;
    private ContactType type;
    private long timestamp;
    private String avatarUrl;
    private String avatarText;
    private String displayName;
    private String fallbackName;
    private String extraText;
    private boolean enabled;
    private boolean highlighted;
    private boolean readOnly;
    private boolean selected;
    private long groupId;
    private AvatarType avatarType;
    private long remoteId;
    private long headshotColor;
    private boolean roomExtension;



    public long getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarText() {
        return avatarText;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getGroupId() {
        return groupId;
    }

    public AvatarType getAvatarType() {
        return avatarType;
    }

    public ContactItem setId(long id) {
        this.id = id;
        return this;
    }


    public ContactItem setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }


    public ContactItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public ContactItem setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public ContactItem setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ContactItem setAvatarText(String avatarText) {
        this.avatarText = avatarText;
        return this;
    }

    public ContactItem setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ContactItem setRemoteId(long remoteId) {
        this.remoteId = remoteId;
        return this;
    }

    public ContactItem setHeadshotColor(long headshotColor) {
        this.headshotColor = headshotColor;
        return this;
    }

    public ContactItem setRoomExtension(boolean roomExtension) {
        this.roomExtension = roomExtension;
        return this;
    }

    /** True for a room extension rather than a person. */
    public boolean isRoom() {
        return roomExtension;
    }

    // ==================== Parcelable ========================

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        public ContactItem createFromParcel(Parcel parcel) {
            return new ContactItem(parcel);
        }

        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };

    /**
     * Strings start empty rather than null; equals and hashCode call methods on fallbackName and
     * extraText directly.
     */
    public ContactItem() {
        this.type = ContactType.CONTACT;
        this.avatarUrl = "";
        this.avatarText = "";
        this.displayName = "";
        this.fallbackName = "";
        this.extraText = "";
        this.highlighted = false;
        this.readOnly = false;
        this.selected = false;
        this.enabled = true;
        this.avatarType = AvatarType.INDIVIDUAL_AVATAR;
    }

    /**
     * Must mirror writeToParcel field for field and type for type.
     */
    protected ContactItem(Parcel parcel) {
        id = parcel.readLong();
        // The ordinal indexes values(), so an out-of-range int throws
        // ArrayIndexOutOfBoundsException.
        type = ContactType.values()[parcel.readInt()];
        timestamp = parcel.readLong();
        avatarUrl = parcel.readString();
        avatarText = parcel.readString();
        displayName = parcel.readString();
        fallbackName = parcel.readString();
        extraText = parcel.readString();
        // Booleans are single bytes, and any non-zero byte reads as true.
        enabled = parcel.readByte() != 0;
        highlighted = parcel.readByte() != 0;
        readOnly = parcel.readByte() != 0;
        selected = parcel.readByte() != 0;
        groupId = parcel.readLong();
        avatarType = AvatarType.values()[parcel.readInt()];
        remoteId = parcel.readLong();
        headshotColor = parcel.readLong();
        roomExtension = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeInt(type.ordinal());
        parcel.writeLong(timestamp);
        parcel.writeString(avatarUrl);
        parcel.writeString(avatarText);
        parcel.writeString(displayName);
        parcel.writeString(fallbackName);
        parcel.writeString(extraText);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeByte((byte) (highlighted ? 1 : 0));
        parcel.writeByte((byte) (readOnly ? 1 : 0));
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeLong(groupId);
        parcel.writeInt(avatarType.ordinal());
        parcel.writeLong(remoteId);
        parcel.writeLong(headshotColor);
        parcel.writeByte((byte) (roomExtension ? 1 : 0));
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactItem that = (ContactItem) o;

        // Only id, fallbackName, extraText and avatarType count; display name, selection and the
        // other fields do not affect equality.
        if (id != that.id) return false;
        if (!fallbackName.equals(that.fallbackName)) return false;
        if (!extraText.equals(that.extraText)) return false;
        return avatarType == that.avatarType;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its halves; for example, id (1L<<32)|5 gives 1^5 =
        // 4.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + fallbackName.hashCode();
        result = 31 * result + extraText.hashCode();
        result = 31 * result + avatarType.hashCode();
        return result;
    }

    // ==================== End Parcelable ========================

    public enum ContactType {
        /**
         * Ordinals 0, 1 and 2 are written into parcels, so new constants belong at the end.
         */
        CONTACT,
        PERSON,
        GROUP
    }

    @Override
    public String toString() {
        // Shows only id and display name.
        return "id=" + id + ",name=" + displayName;
    }
}
