/*
 * Serializes a Setting.AccessLevel as an identity id followed by its readable, secure and writable
 * flags, each written as an int. The read path mirrors the write order and registers the new
 * object in the shared IdentityCollection. An AccessLevel that has already been seen in the same
 * pass is sent as its id only. Setting's wrapper calls these static methods with its own
 * collection, and the Parcelable methods start a fresh one.
 */
package com.poly.polyos.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Setting$AccessLevel$$Parcelable implements Parcelable, ParcelWrapper<com.poly.polyos.settings.Setting.AccessLevel> {

  public static final Creator<Setting$AccessLevel$$Parcelable> CREATOR = new Creator<Setting$AccessLevel$$Parcelable>() {
    @Override
    public com.poly.polyos.settings.Setting$AccessLevel$$Parcelable createFromParcel(Parcel parcel) {
      return new Setting$AccessLevel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.poly.polyos.settings.Setting$AccessLevel$$Parcelable[] newArray(int size) {
      return new Setting$AccessLevel$$Parcelable[size];
    }
  };

  private com.poly.polyos.settings.Setting.AccessLevel accessLevel;

  public Setting$AccessLevel$$Parcelable(com.poly.polyos.settings.Setting.AccessLevel level) {
    accessLevel = level;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(accessLevel, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.settings.Setting.AccessLevel level, Parcel parcel, int flags, IdentityCollection identityMap) {
    int tmpID = identityMap.getKey(level);
    if (tmpID != -1) {
      parcel.writeInt(tmpID);
    } else {
      int newId = identityMap.put(level);
      parcel.writeInt(newId);
      // The flags are written in the order readable, secure, writable. Read must consume them in
      // exactly this order.
      parcel.writeInt(level.readable ? 1 : 0);
      parcel.writeInt(level.secure ? 1 : 0);
      parcel.writeInt(level.writable ? 1 : 0);
    }
  }

  @Override
  public com.poly.polyos.settings.Setting.AccessLevel getParcel() {
    return accessLevel;
  }

  public static com.poly.polyos.settings.Setting.AccessLevel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved id means the object was referenced before it finished building, so
      // deserialization stops.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.poly.polyos.settings.Setting.AccessLevel) identityMap.get(identity);
    } else {
      int objectId = identityMap.reserve();
      final com.poly.polyos.settings.Setting.AccessLevel level = new com.poly.polyos.settings.Setting.AccessLevel();
      // The empty object is stored in its reserved slot first, so the slot is filled before the
      // flags are read.
      identityMap.put(objectId, level);
      // Only exactly 1 reads as true, so any other int, including garbage, becomes false.
      level.readable = parcel.readInt() == 1;
      level.secure = parcel.readInt() == 1;
      level.writable = parcel.readInt() == 1;
      // Maps the sender's id to the same instance for later back-references in this parcel.
      identityMap.put(identity, level);
      return level;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
