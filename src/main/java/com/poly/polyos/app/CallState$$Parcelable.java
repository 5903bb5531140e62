/*
 * Converts CallState to and from an Android Parcel for Parceler. The static write and read methods
 * are paired halves that tag each instance with an integer identity from an IdentityCollection. A
 * repeated instance is therefore sent once and read back as the same object. writeToParcel and the
 * CREATOR each begin with a new IdentityCollection, while AppState$$Parcelable passes its own
 * collection in so that both classes share identities.
 */
package com.poly.polyos.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CallState$$Parcelable implements Parcelable, ParcelWrapper<CallState> {
    private CallState callState;

    public CallState$$Parcelable(CallState CallState) {
        callState = CallState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(callState, parcel, flags, new IdentityCollection());
    }

    public static void write(CallState CallState, Parcel parcel, int flags, IdentityCollection context) {
        int identity = context.getKey(CallState);
        // An instance already in the context is written as its identity alone. A new one gets the
        // next identity, written ahead of the single callState int.
        if (identity != -1){parcel.writeInt(identity);}
        else{identity = context.put(CallState);
        parcel.writeInt(identity);
        { parcel.writeInt(CallState.callState); }}
    }

    @Override
    public CallState getParcel() { return callState; }

    public static final Parcelable.Creator<CallState$$Parcelable> CREATOR = new Creator<CallState$$Parcelable>() {
        @Override
        public CallState$$Parcelable[] newArray(int size) {
            return new CallState$$Parcelable[size];
        }

        @Override
        public CallState$$Parcelable createFromParcel(Parcel parcel) {
            return new CallState$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static  CallState read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        CallState CallState2;
        // A reserved but unfinished identity means the object refers back to itself during
        // construction, which is reported as an instance loop.
        if (context.containsKey(identity)) {
            if(context.isReserved(identity)){throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
            CallState2 = (CallState)context.get(identity);
        } else {
            CallState CallState0 = new CallState();
            // Registering under a reserved key before reading the field lets loop detection work.
            // The second put maps the identity from the parcel to the same object.
            int assignedIdentity = context.reserve();
            context.put(assignedIdentity, CallState0);
            { CallState0.callState = parcel.readInt() ;}
            context.put(identity, CallState0);
            CallState2 = CallState0;
        }
        return CallState2;
    }

    @Override
    public int describeContents() { return 0; }
}
