/*
 * Holds an immutable contact record: id, avatar URL, number, name and a room-extension flag.
 * Fields are final and package-private, with getters and a toString that lists every field.
 */
package com.selvedex.core.rcf;

public final class ContactInfo {
    final String id;

    final String avatarUrl;

    final String number;

    final String name;

    final boolean isRoomExtension;

    public ContactInfo(String id, String avatarUrl, String number, String name, boolean isRoomExtension) {
        this.id = id;
        this.avatarUrl = avatarUrl;
        this.number = number;
        this.name = name;
        this.isRoomExtension = isRoomExtension;
    }

    public String getId() {
        return this.id;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getNumber() {
        return this.number;
    }

    public String getName() {
        return this.name;
    }

    public boolean getIsRoomExtension() {
        return this.isRoomExtension;
    }

    /**
     * Null strings print as the text null, so formatting does not fail on missing fields.
     */
    public String toString() {
        return "ContactInfo{" +
                "id=" + this.id +
                "," + "avatarUrl=" + this.avatarUrl +
                "," + "number=" + this.number +
                "," + "name=" + this.name +
                "," + "isRoomExtension=" + this.isRoomExtension +
                "}";
    }
}
