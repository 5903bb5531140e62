/*
 * Converts AppState to and from an Android Parcel for Parceler. The static write and read methods
 * are paired halves that give each object an integer identity from a shared IdentityCollection. An
 * object that appears twice in one graph is therefore written once and read back as the same
 * instance. writeToParcel and the CREATOR each start a fresh IdentityCollection per top-level
 * object, and the nested CallState goes through CallState$$Parcelable with the same context.
 */
package com.poly.polyos.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppState$$Parcelable implements Parcelable, ParcelWrapper<AppState> {
    private AppState appState;

    public AppState$$Parcelable(AppState AppState) {
        appState = AppState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appState, parcel, flags, new IdentityCollection());
    }

    public static void write(AppState AppState, Parcel parcel, int flags, IdentityCollection context) {
        int identity = context.getKey(AppState);
        // An instance that was already written is sent as its identity alone. A new one is sent as
        // its identity, then micMuted and cameraMuted as 1 or 0, then callState; read must follow
        // this order.
        if (identity != -1){parcel.writeInt(identity);}
        else{identity = context.put(AppState);
        parcel.writeInt(identity);
        { parcel.writeInt(AppState.micMuted ? 1 : 0); }{ parcel.writeInt(AppState.cameraMuted ? 1 : 0); }{ CallState$$Parcelable.write(AppState.callState, parcel, flags, context); }
    }}

    @Override
    public AppState getParcel() { return appState; }

    public static final Parcelable.Creator<AppState$$Parcelable> CREATOR = new Creator<AppState$$Parcelable>() {
        @Override
        public AppState$$Parcelable[] newArray(int size) {
            return new AppState$$Parcelable[size];
        }

        @Override
        public AppState$$Parcelable createFromParcel(Parcel parcel) {
            return new AppState$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static  AppState read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        AppState AppState2;
        // A known identity returns the stored instance. If that identity is still only reserved,
        // the object is still being built and refers to itself, so reading stops with an
        // exception.
        if (context.containsKey(identity)) {
            if(context.isReserved(identity)){throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
            AppState2 = (AppState)context.get(identity);
        } else {
            AppState AppState0 = new AppState();
            // The new instance is stored under a reserved key before its fields are read, so
            // nested reads can detect loops. It is then stored again under the identity from the
            // parcel. Any boolean int other than 1 reads as false.
            int assignedIdentity = context.reserve();
            context.put(assignedIdentity, AppState0);
            { AppState0.micMuted = (parcel.readInt() == 1)  ;} { AppState0.cameraMuted = (parcel.readInt() == 1)  ;} { AppState0.callState = CallState$$Parcelable.read(parcel, context); }
            context.put(identity, AppState0);
            AppState2 = AppState0;
        }
        return AppState2;
    }

    @Override
    public int describeContents() { return 0; }
}
