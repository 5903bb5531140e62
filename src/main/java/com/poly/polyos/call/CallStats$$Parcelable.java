/*
 * Parceler wrapper that carries a CallStats across a Parcel. writeToParcel and the CREATOR
 * delegate to the static write and read methods, which encode an identity id followed by callSpeed
 * as a long and participantCount as an int. The IdentityCollection lets an object already written
 * in the same pass be sent as just its id. read must consume fields in exactly the order write
 * produces them.
 */
package com.poly.polyos.call;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CallStats$$Parcelable implements Parcelable, ParcelWrapper<com.poly.polyos.call.CallStats> {
  private com.poly.polyos.call.CallStats callStats;

  public CallStats$$Parcelable(com.poly.polyos.call.CallStats callStats) {
    this.callStats = callStats;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh collection per call means a top-level CallStats is always written in full.
    write(callStats, parcel, flags, new IdentityCollection());
  }

  public static void write(final com.poly.polyos.call.CallStats callStats, final Parcel parcel, final int flags, final IdentityCollection excludeTable) {
    int _iid = excludeTable.getKey(callStats);
    // If the object was already seen in this pass, only its id is written, and the reader resolves
    // it from its own table.
    if (_iid != -1) {
      parcel.writeInt(_iid);
      return;
    } else {
      int _nid = excludeTable.put(callStats);
      parcel.writeInt(_nid);
    }
    parcel.writeLong(callStats.callSpeed);
    parcel.writeInt(callStats.participantCount);
  }

  @Override
  public com.poly.polyos.call.CallStats getParcel() {
    return callStats;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CallStats$$Parcelable> CREATOR = new Parcelable.Creator<CallStats$$Parcelable>() {
    @Override
    public com.poly.polyos.call.CallStats$$Parcelable createFromParcel(Parcel parcel) {
      return new com.poly.polyos.call.CallStats$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.poly.polyos.call.CallStats$$Parcelable[] newArray(int size) {
      return new com.poly.polyos.call.CallStats$$Parcelable[size];
    }
  };

  public static com.poly.polyos.call.CallStats read(Parcel parcel, final IdentityCollection identityTable) {
    int _iid = parcel.readInt();
    // For a known id, the object already built under it is returned, unless the id is only
    // reserved, which means that object is still being built.
    if (identityTable.containsKey(_iid)) {
      if (identityTable.isReserved(_iid)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.poly.polyos.call.CallStats) identityTable.get(_iid);
    }
    // Reserving the id before filling fields lets a nested reference to this object be detected
    // while it is under construction.
    int _nid = identityTable.reserve();
    com.poly.polyos.call.CallStats callStats = new com.poly.polyos.call.CallStats();
    identityTable.put(_nid, callStats);
    long callSpeed = parcel.readLong();
    callStats.callSpeed = callSpeed;
    int participantCount = parcel.readInt();
    callStats.participantCount = participantCount;
    // Also registers the object under the id read from the parcel, so later back-references that
    // use that id resolve to it.
    identityTable.put(_iid, callStats);
    return callStats;
  }
}
