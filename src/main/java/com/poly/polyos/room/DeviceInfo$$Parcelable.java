/*
 * Carries a DeviceInfo across an Android Parcel by writing its six fields in a fixed order, each
 * object preceded by an identity number. write gets that number from an IdentityCollection, and
 * read uses the same collection to map the number back to the instance it built. CREATOR and
 * writeToParcel each start a new IdentityCollection, so instances are only shared within one
 * top-level write or read. Parcels carry no field names, so write and read must keep the same
 * field order.
 */
package com.poly.polyos.room;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.room.DeviceInfo>
{

    /**
     * Android calls this to rebuild the wrapper on the receiving side. It then exposes the
     * restored DeviceInfo through getParcel.
     */
    public static final Parcelable.Creator<com.poly.polyos.room.DeviceInfo$$Parcelable> CREATOR = new Creator<com.poly.polyos.room.DeviceInfo$$Parcelable>() {


        @Override
        public com.poly.polyos.room.DeviceInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new DeviceInfo$$Parcelable(DeviceInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public com.poly.polyos.room.DeviceInfo$$Parcelable[] newArray(int size) {
            return new DeviceInfo$$Parcelable[size] ;
        }

    }
    ;

    private com.poly.polyos.room.DeviceInfo deviceInfo;

    /**
     * Holds the given reference, and getParcel returns that same reference.
     */
    public DeviceInfo$$Parcelable(com.poly.polyos.room.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        DeviceInfo$$Parcelable.write(deviceInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(com.poly.polyos.room.DeviceInfo deviceInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(deviceInfo);
        if (identity != -1) {
            // Already written: only its identity is stored
            parcel .writeInt(identity);
        } else {
            // put assigns the next identity, which is written before any field data. This lets
            // read tell a new object from a back-reference.
            parcel .writeInt(identityMap .put(deviceInfo));
            // The enum goes out as its constant name. A null type is written as a null string, and
            // read turns it back into null.
            parcel .writeString(((deviceInfo .deviceType) == null ? (null) : deviceInfo .deviceType.name()));
            parcel .writeString(deviceInfo .deviceIP);
            parcel .writeString(deviceInfo .macAddress);
            parcel .writeString(deviceInfo .serialNumber);
            parcel .writeString(deviceInfo .model);
            parcel .writeString(deviceInfo .softwareVersion);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.poly.polyos.room.DeviceInfo getParcel() {
        return deviceInfo;
    }

    /**
     * Reads an identity first. If the number was seen earlier in this read, the earlier instance
     * is returned and no fields are read.
     */
    public static com.poly.polyos.room.DeviceInfo read(Parcel parcel, IdentityCollection identityMap) {
        com.poly.polyos.room.DeviceInfo result ;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.poly.polyos.room.DeviceInfo) identityMap .get(identity));
            }
        } else {
            // The new instance is registered under a reserved id before its fields are read.
            // Reaching a reserved id during that time is what the check above treats as a loop.
            int reservedIdentity = identityMap .reserve();
            com.poly.polyos.room.DeviceInfo deviceInfo = new com.poly.polyos.room.DeviceInfo();
            identityMap .put(reservedIdentity, deviceInfo);
            java.lang.String deviceTypeName = parcel .readString();
            // Enum.valueOf throws IllegalArgumentException for any name other than PRIMARY or
            // CONTROLLER.
            deviceInfo .deviceType = ((deviceTypeName) == null ? (null) : Enum.valueOf(com.poly.polyos.room.DeviceType.class, deviceTypeName));
            deviceInfo .deviceIP = parcel .readString();
            deviceInfo .macAddress = parcel .readString();
            deviceInfo .serialNumber = parcel .readString();
            deviceInfo .model = parcel .readString();
            deviceInfo .softwareVersion = parcel .readString();
            result = deviceInfo;
            // Registers the instance under the number from the parcel, so later occurrences of
            // that number resolve to this object.
            identityMap .put(identity, deviceInfo);
        }
        return result;
    }

}
