/*
 * Converts PolyAppState to and from a Parcel for Parceler. write puts an identity key followed by
 * the application ID and state, and read rebuilds the object in the same order. An
 * IdentityCollection shared within one read or write lets an instance that was already handled be
 * sent again as just its key. CREATOR and writeToParcel each start a fresh collection, and
 * getParcel hands back the wrapped object.
 */
package com.poly.polyos.internal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PolyAppState$$Parcelable implements Parcelable, ParcelWrapper<PolyAppState>
{
    public static final Creator<PolyAppState$$Parcelable> CREATOR;
    private PolyAppState polyAppState;
    
    static {
        CREATOR = new Creator<PolyAppState$$Parcelable>() {
            @Override
            public PolyAppState$$Parcelable createFromParcel(final Parcel parcel) {
                return new PolyAppState$$Parcelable(read(parcel, new IdentityCollection()));
            }
            
            @Override
            public PolyAppState$$Parcelable[] newArray(final int size) {
                return new PolyAppState$$Parcelable[size];
            }
        };
    }
    
    public PolyAppState$$Parcelable(final PolyAppState polyAppState) {
        this.polyAppState = polyAppState;
    }
    
    public static PolyAppState read(final Parcel parcel, final IdentityCollection identityMap) {
        final int identity = parcel.readInt();
        // For a new key, a slot is reserved while the object is built, and the object is then
        // stored under both the reservation and the key that was sent.
        if (!identityMap.containsKey(identity)) {
            final int reservation = identityMap.reserve();
            final String applicationID = parcel.readString();
            final long applicationState = parcel.readLong();
            final PolyAppState polyAppState = new PolyAppState(applicationID, applicationState);
            identityMap.put(reservation, polyAppState);
            identityMap.put(identity, polyAppState);
            return polyAppState;
        }
        // A known key that is still only reserved means the object is being built and refers back
        // to itself, which cannot be resolved.
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (PolyAppState)identityMap.get(identity);
    }
    
    public static void write(final PolyAppState polyAppState, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
        // -1 means the object has not yet been written in this collection; otherwise only its
        // existing key is sent.
        final int identity = identityMap.getKey(polyAppState);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(polyAppState));
        // Field order must match read: the ID string first, then the state long.
        parcel.writeString(polyAppState.getApplicationID());
        parcel.writeLong(polyAppState.getApplicationState());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public PolyAppState getParcel() {
        return this.polyAppState;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        write(this.polyAppState, parcel, flags, new IdentityCollection());
    }
}
