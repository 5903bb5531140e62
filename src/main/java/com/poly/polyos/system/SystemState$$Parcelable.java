/*
 * Parceler wrapper that moves a SystemState value through a Parcel by constant name, after an
 * identity int drawn from an IdentityCollection shared by write and read. Both Parcelable entry
 * points start a fresh collection, so each value is written in full.
 */
package com.poly.polyos.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SystemState$$Parcelable
  implements Parcelable, ParcelWrapper<SystemState>
{
  public static final Parcelable.Creator<SystemState$$Parcelable> CREATOR = new Parcelable.Creator<SystemState$$Parcelable>()
{
  public SystemState$$Parcelable createFromParcel(Parcel parcel)
  {
    return new SystemState$$Parcelable(SystemState$$Parcelable.read(parcel, new IdentityCollection()));
  }

  public SystemState$$Parcelable[] newArray(int size)
  {
    return new SystemState$$Parcelable[size];
  }
}
;
  private SystemState systemState;

  public SystemState$$Parcelable(SystemState systemState)
  {
    this.systemState = systemState;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.systemState, parcel, flags, new IdentityCollection());
  }

  public static void write(SystemState systemState, Parcel parcel, int flags, IdentityCollection parcelContext)
  {
    int identity = parcelContext.getKey(systemState);
    if (identity != -1)
      parcel.writeInt(identity);
    else
    {
      parcel.writeInt(parcelContext.put(systemState));
      // Sent by name, not ordinal, so both sides must declare the constant: Enum.valueOf on the
      // reader throws IllegalArgumentException for a name it lacks.
      parcel.writeString(systemState == null ? (String)null : systemState.name());
    }
  }

  public SystemState getParcel()
  {
    return this.systemState;
  }

  public static SystemState read(Parcel parcel, IdentityCollection parcelContext)
  {
    int identity = parcel.readInt();
    // A repeated identity returns the value stored earlier.
    if (parcelContext.containsKey(identity))
    {
      if (parcelContext.isReserved(identity))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (SystemState)parcelContext.get(identity);
    }
    // No reservation is taken, since an enum constant is looked up rather than built field by
    // field; a null name restores null.
    String name = parcel.readString();
    SystemState systemState;
    if (name == null)
      systemState = (SystemState)null;
    else
      systemState = Enum.valueOf(SystemState.class, name);
    parcelContext.put(identity, systemState);
    return systemState;
  }

  public int describeContents()
  {
    return 0;
  }
}
