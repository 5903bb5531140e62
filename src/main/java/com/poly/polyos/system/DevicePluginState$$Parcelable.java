/*
 * Moves a DevicePluginState through an Android Parcel using Parceler's identity tracking.
 * writeToParcel and CREATOR each create a new IdentityCollection and call the static write and
 * read. Those two agree on one layout: an identity int, then deviceModeUsbPluggedIn, then
 * hdmiInPluggedIn, with each boolean stored as an int. getParcel returns the wrapped state.
 */
package com.poly.polyos.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DevicePluginState$$Parcelable implements Parcelable, ParcelWrapper<DevicePluginState>
{
    public static final Parcelable.Creator<DevicePluginState$$Parcelable> CREATOR = new Parcelable.Creator<DevicePluginState$$Parcelable>() {
        public DevicePluginState$$Parcelable createFromParcel(Parcel parcel) {
            return new DevicePluginState$$Parcelable(DevicePluginState$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DevicePluginState$$Parcelable[] newArray(int size) {
            return new DevicePluginState$$Parcelable[size];
        }
    };
    private DevicePluginState devicePluginState;

    public DevicePluginState$$Parcelable(DevicePluginState devicePluginState) {
        this.devicePluginState = devicePluginState;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(devicePluginState, parcel, flags, new IdentityCollection());
    }

    /**
     * If identity already holds this instance, only its key is written. Otherwise put assigns a
     * key, and that key is written before the two flags.
     */
    public static void write(DevicePluginState devicePluginState, Parcel parcel, int flags, IdentityCollection identity) {
        int putRet = identity.getKey(devicePluginState);
        if (putRet != -1) {
            parcel.writeInt(putRet);
            return;
        }
        parcel.writeInt(identity.put(devicePluginState));
        // Booleans are written as 1 or 0. The USB flag comes first and the HDMI flag second, the
        // reverse of the field declarations, and read depends on this order.
        parcel.writeInt(devicePluginState.deviceModeUsbPluggedIn ? 1 : 0);
        parcel.writeInt(devicePluginState.hdmiInPluggedIn ? 1 : 0);
    }

    public DevicePluginState getParcel() {
        return this.devicePluginState;
    }

    /**
     * A reserved id seen again means that object is still under construction, so reading stops
     * with an exception rather than returning it.
     */
    public static DevicePluginState read(Parcel parcel, IdentityCollection identity) {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            if (!identity.isReserved(id)) {
                return (DevicePluginState) identity.get(id);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        DevicePluginState devicePluginState = new DevicePluginState();
        identity.put(identity.reserve(), devicePluginState);
        // Only an exact 1 reads as true, so a stored pair of 1 then 0 gives deviceModeUsbPluggedIn
        // true and hdmiInPluggedIn false.
        devicePluginState.deviceModeUsbPluggedIn = parcel.readInt() == 1;
        devicePluginState.hdmiInPluggedIn = parcel.readInt() == 1;
        identity.put(id, devicePluginState);
        return devicePluginState;
    }
}
