/*
 * Parceler wrapper that moves a ResetOptions through a Parcel. The static write emits an identity
 * int and the two flags, and the static read builds a new ResetOptions from them, with an
 * IdentityCollection tracking objects already seen. Both writeToParcel and CREATOR start a fresh
 * collection, so each top-level value is written in full.
 */
package com.poly.polyos.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResetOptions$$Parcelable
  implements Parcelable, ParcelWrapper<ResetOptions>
{
  public static final Parcelable.Creator<ResetOptions$$Parcelable> CREATOR = new Parcelable.Creator<ResetOptions$$Parcelable>()
{
  public ResetOptions$$Parcelable createFromParcel(Parcel parcel)
  {
    return new ResetOptions$$Parcelable(ResetOptions$$Parcelable.read(parcel, new IdentityCollection()));
  }

  public ResetOptions$$Parcelable[] newArray(int size)
  {
    return new ResetOptions$$Parcelable[size];
  }
}
;
  private ResetOptions resetOptions;

  public ResetOptions$$Parcelable(ResetOptions resetOptions)
  {
    this.resetOptions = resetOptions;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.resetOptions, parcel, flags, new IdentityCollection());
  }

  public static void write(ResetOptions resetOptions, Parcel parcel, int flags, IdentityCollection parcelContext)
  {
    int identity = parcelContext.getKey(resetOptions);
    if (identity != -1)
      parcel.writeInt(identity);
    else
    {
      parcel.writeInt(parcelContext.put(resetOptions));
      // keepCerts goes first and keepLogs second, unlike the field order in ResetOptions; read
      // must keep this order or the flags swap.
      parcel.writeInt(resetOptions.keepCerts ? 1 : 0);
      parcel.writeInt(resetOptions.keepLogs ? 1 : 0);
    }
  }

  public ResetOptions getParcel()
  {
    return this.resetOptions;
  }

  public static ResetOptions read(Parcel parcel, IdentityCollection parcelContext)
  {
    int identity = parcel.readInt();
    // An identity already in the collection returns the stored object, or throws if that identity
    // is still only reserved.
    if (parcelContext.containsKey(identity))
    {
      if (parcelContext.isReserved(identity))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (ResetOptions)parcelContext.get(identity);
    }
    int reservation = parcelContext.reserve();
    ResetOptions resetOptions = new ResetOptions();
    parcelContext.put(reservation, resetOptions);
    // Only 1 reads as true; write produces nothing but 1 or 0.
    resetOptions.keepCerts = (parcel.readInt() == 1);
    resetOptions.keepLogs = (parcel.readInt() == 1);
    parcelContext.put(identity, resetOptions);
    return resetOptions;
  }

  public int describeContents()
  {
    return 0;
  }
}
