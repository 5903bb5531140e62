/*
 * Immutable holder for six strings used to join a meeting, set once in the constructor and read
 * through getters.
 */
package com.selvedex.core.rcv;

public final class IJoinMeetOptions {
    final String brand;
    final String meetId;
    final String meetLink;
    final String meetName;
    final String password;
    final String shareName;

    /**
     * Parameter order (password, meetId, meetLink, meetName, brand, shareName) differs from field
     * declaration order, so callers must follow this order; toString uses it too.
     */
    public IJoinMeetOptions(String password, String meetId, String meetLink, String meetName, String brand, String shareName) {
        this.password = password;
        this.meetId = meetId;
        this.meetLink = meetLink;
        this.meetName = meetName;
        this.brand = brand;
        this.shareName = shareName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getMeetId() {
        return this.meetId;
    }

    public String getMeetLink() {
        return this.meetLink;
    }

    public String getMeetName() {
        return this.meetName;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getShareName() {
        return this.shareName;
    }

    @Override // java.lang.Object
    public String toString() {
        // Concatenation prints null fields as the text null, so toString does not throw on missing
        // values.
        return "IJoinMeetOptions{password=" + this.password + ",meetId=" + this.meetId + ",meetLink=" + this.meetLink + ",meetName=" + this.meetName + ",brand=" + this.brand + ",shareName=" + this.shareName + "}";
    }
}
