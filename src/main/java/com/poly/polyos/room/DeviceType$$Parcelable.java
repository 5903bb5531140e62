/*
 * Carries a DeviceType constant across an Android Parcel as an identity number followed by its
 * constant name. It uses the same IdentityCollection scheme as DeviceInfo$$Parcelable, where a
 * value already seen in the current write or read is sent or resolved by number alone. Unlike
 * DeviceInfo, the value is built in one step from its name, so read registers it once and reserves
 * nothing.
 */
package com.poly.polyos.room;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceType$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.room.DeviceType>
{

    /**
     * Each createFromParcel call starts a fresh IdentityCollection.
     */
    public static final Parcelable.Creator<com.poly.polyos.room.DeviceType$$Parcelable> CREATOR = new Creator<com.poly.polyos.room.DeviceType$$Parcelable>() {


        @Override
        public com.poly.polyos.room.DeviceType$$Parcelable createFromParcel(Parcel parcel) {
            return new DeviceType$$Parcelable(DeviceType$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public com.poly.polyos.room.DeviceType$$Parcelable[] newArray(int size) {
            return new DeviceType$$Parcelable[size] ;
        }

    }
    ;

    private com.poly.polyos.room.DeviceType deviceType;

    public DeviceType$$Parcelable(com.poly.polyos.room.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        DeviceType$$Parcelable.write(deviceType, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity from put, then the name. A null constant is written as a null name.
     */
    public static void write(com.poly.polyos.room.DeviceType deviceType, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(deviceType);
        if (identity != -1) {
            // Already written: only its identity is stored
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(deviceType));
            parcel .writeString(((deviceType) == null ? (null) : deviceType .name()));
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.poly.polyos.room.DeviceType getParcel() {
        return deviceType;
    }

    /**
     * Returns the earlier value for a known identity. For a new one it reads the name and rebuilds
     * the constant.
     */
    public static com.poly.polyos.room.DeviceType read(Parcel parcel, IdentityCollection identityMap) {
        com.poly.polyos.room.DeviceType result ;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.poly.polyos.room.DeviceType) identityMap .get(identity));
            }
        } else {
            java.lang.String name = parcel .readString();
            // Enum.valueOf throws IllegalArgumentException if the name is neither PRIMARY nor
            // CONTROLLER.
            result = ((name) == null ? (null) : Enum.valueOf(com.poly.polyos.room.DeviceType.class, name));
            // Registers the result, which may be null, under the identity read from the parcel.
            identityMap .put(identity, result);
        }
        return result;
    }

}
