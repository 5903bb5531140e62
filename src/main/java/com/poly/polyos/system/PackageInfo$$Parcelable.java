/*
 * Parceler wrapper that carries a PackageInfo through a Parcel. writeToParcel and CREATOR are the
 * Parcelable entry points, while the static write and read do the work. They share an
 * IdentityCollection, so an object met twice is sent in full once and then as its identity alone.
 * The layout is an identity int followed by packageName, versionName and versionCode, and read
 * must consume them in that order.
 */
package com.poly.polyos.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PackageInfo$$Parcelable
  implements Parcelable, ParcelWrapper<PackageInfo>
{
  public static final Parcelable.Creator<PackageInfo$$Parcelable> CREATOR = new Parcelable.Creator<PackageInfo$$Parcelable>()
{
  public PackageInfo$$Parcelable createFromParcel(Parcel parcel)
  {
    return new PackageInfo$$Parcelable(PackageInfo$$Parcelable.read(parcel, new IdentityCollection()));
  }

  public PackageInfo$$Parcelable[] newArray(int size)
  {
    return new PackageInfo$$Parcelable[size];
  }
}
;
  private PackageInfo packageInfo;

  public PackageInfo$$Parcelable(PackageInfo packageInfo)
  {
    this.packageInfo = packageInfo;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.packageInfo, parcel, flags, new IdentityCollection());
  }

  /**
   * Each writeToParcel starts a fresh IdentityCollection, so at top level getKey gives -1 and the
   * full record is written.
   */
  public static void write(PackageInfo packageInfo, Parcel parcel, int flags, IdentityCollection parcelContext)
  {
    int identity = parcelContext.getKey(packageInfo);
    if (identity != -1)
      parcel.writeInt(identity);
    else
    {
      parcel.writeInt(parcelContext.put(packageInfo));
      parcel.writeString(packageInfo.packageName);
      parcel.writeString(packageInfo.versionName);
      parcel.writeString(packageInfo.versionCode);
    }
  }

  public PackageInfo getParcel()
  {
    return this.packageInfo;
  }

  public static PackageInfo read(Parcel parcel, IdentityCollection parcelContext)
  {
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity))
    {
      if (parcelContext.isReserved(identity))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (PackageInfo)parcelContext.get(identity);
    }
    // A reserved slot marks the object as under construction; an identity that still points at a
    // reservation is what the check above rejects as a loop.
    int reservation = parcelContext.reserve();
    PackageInfo packageInfo = new PackageInfo();
    parcelContext.put(reservation, packageInfo);
    packageInfo.packageName = parcel.readString();
    packageInfo.versionName = parcel.readString();
    packageInfo.versionCode = parcel.readString();
    parcelContext.put(identity, packageInfo);
    return packageInfo;
  }

  public int describeContents()
  {
    return 0;
  }
}
