/*
 * Immutable value holding a media device's label, device ID and input flag. equals and hashCode
 * both use all three fields, so equal devices hash alike and work correctly as map keys or set
 * members.
 */
package com.selvedex.core.rcv;

/*
 * sdk 提供的媒体设备
 */
public final class CallstatsMediaDevice {
    final String label;
    final String mediaDeviceID;
    final boolean isInput;

    public CallstatsMediaDevice(
            String label,
            String mediaDeviceID,
            boolean isInput) {
        this.label = label;
        this.mediaDeviceID = mediaDeviceID;
        this.isInput = isInput;
    }

    /*
     * 获取名称
     */
    public String getLabel() {
        return label;
    }

    /*
     * 获取MediaDeviceID
     */
    public String getMediaDeviceID() {
        return mediaDeviceID;
    }

    /*
     * 是否为输入设备
     */
    public boolean getIsInput() {
        return isInput;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CallstatsMediaDevice)) {
            return false;
        }
        CallstatsMediaDevice other = (CallstatsMediaDevice) obj;
        // Calls equals on this object's label and mediaDeviceID, so a null in either field of this
        // instance throws NullPointerException.
        return this.label.equals(other.label)
            && this.mediaDeviceID.equals(other.mediaDeviceID)
            && this.isInput == other.isInput;
    }

    @Override
    public int hashCode() {
        // Chains fields with seed 17 and multiplier 31. isInput adds 1 or 0 at the last step, so
        // two devices differing only in isInput have hashes exactly 1 apart.
        int h = 17;
        h = h * 31 + label.hashCode();
        h = h * 31 + mediaDeviceID.hashCode();
        h = h * 31 + (isInput ? 1 : 0);
        return h;
    }

    @Override
    public String toString() {
        return "CallstatsMediaDevice{"
            + "label=" + label + ","
            + "mediaDeviceID=" + mediaDeviceID + ","
            + "isInput=" + isInput
            + "}";
    }
}
