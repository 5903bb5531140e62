/*
 * Parceler wrapper for PolyOsException that carries only an identity number and no exception
 * fields. Writing records the instance in an IdentityCollection and writes its key. Reading
 * returns the instance already seen for that key, or builds a new PolyOsException with the default
 * message and registers it. A repeated reference within one parcel therefore resolves to one
 * object.
 */
package com.poly.polyos;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PolyOsException$$Parcelable implements Parcelable, ParcelWrapper<PolyOsException>{
  private PolyOsException polyOsException;

  public PolyOsException$$Parcelable(PolyOsException polyOsException) {
    this.polyOsException = polyOsException;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(polyOsException, parcel, flags, new IdentityCollection());
  }

  public static void write(PolyOsException exception, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an unseen instance; an instance already seen is written as its
    // existing key.
    int identity = identityMap.getKey(exception);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new key and that key is written; no field of the exception follows it.
      parcel.writeInt(identityMap.put(exception));
    }
  }

  @Override
  public PolyOsException getParcel() {
    return polyOsException;
  }

  public static PolyOsException read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an instance still being built, so meeting it again means a
      // reference loop.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        PolyOsException instance = (PolyOsException) identityMap.get(identity);
        return instance;
      }
    } else {
      int reservation = identityMap.reserve();
      PolyOsException exception = new PolyOsException();
      // The new instance is stored under both the reservation and the read identity, so later
      // reads of that identity return it.
      identityMap.put(reservation, (PolyOsException)exception);
      identityMap.put(identity, (PolyOsException)exception);
      return exception;
    }
}

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PolyOsException$$Parcelable> CREATOR = new Parcelable.Creator<PolyOsException$$Parcelable>() {
    @Override
    public PolyOsException$$Parcelable createFromParcel(Parcel parcel) {
      // Each creation starts a fresh IdentityCollection, so identities are shared only within one
      // read.
      return new PolyOsException$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public PolyOsException$$Parcelable[] newArray(int size) {
      return new PolyOsException$$Parcelable[size];
    }
  };


}
