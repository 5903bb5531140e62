/*
 * Serializes a Setting.KEY as an identity id followed by the key name and the enum constant name
 * of its type. Because KEY is built through its constructor, both strings are read before the
 * object exists and it is registered only afterwards. A repeated KEY within one pass is sent as
 * its id only. Setting's wrapper shares its IdentityCollection, and the stub also reads keys on
 * their own through CREATOR.
 */
package com.poly.polyos.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Setting$KEY$$Parcelable implements Parcelable, ParcelWrapper<com.poly.polyos.settings.Setting.KEY> {

  public static final Creator<Setting$KEY$$Parcelable> CREATOR = new Creator<Setting$KEY$$Parcelable>() {
    @Override
    public com.poly.polyos.settings.Setting$KEY$$Parcelable createFromParcel(Parcel parcel) {
      return new Setting$KEY$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.poly.polyos.settings.Setting$KEY$$Parcelable[] newArray(int size) {
      return new Setting$KEY$$Parcelable[size];
    }
  };

  private com.poly.polyos.settings.Setting.KEY key;

  public Setting$KEY$$Parcelable(com.poly.polyos.settings.Setting.KEY key) {
    this.key = key;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(key, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.settings.Setting.KEY key, Parcel parcel, int flags, IdentityCollection identityMap) {
    int tmpID = identityMap.getKey(key);
    if (tmpID != -1) {
      parcel.writeInt(tmpID);
    } else {
      int newId = identityMap.put(key);
      parcel.writeInt(newId);
      parcel.writeString(key.key);
      // The type travels by enum name, with null standing for a null type, so the constant's
      // ordinal never crosses the parcel.
      parcel.writeString(key.type == null ? null : key.type.name());
    }
  }

  @Override
  public com.poly.polyos.settings.Setting.KEY getParcel() {
    return key;
  }

  public static com.poly.polyos.settings.Setting.KEY read(Parcel parcel, IdentityCollection identityMap) {
    com.poly.polyos.settings.Setting.TYPE type;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved slot means the key was referenced while it was still being built, which stops
      // deserialization.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.poly.polyos.settings.Setting.KEY) identityMap.get(identity);
    } else {
      int objectId = identityMap.reserve();
      final String keyName = parcel.readString();
      final String typeName = parcel.readString();
      // The name must match a Setting.TYPE constant exactly, or Enum.valueOf throws
      // IllegalArgumentException. A null name gives a null type rather than the SINGLE default.
      type = typeName == null ? null : Enum.valueOf(com.poly.polyos.settings.Setting.TYPE.class, typeName);
      final com.poly.polyos.settings.Setting.KEY key = new com.poly.polyos.settings.Setting.KEY(keyName, type);
      // The key is built before it is registered, since its fields come through the constructor. A
      // string-only object cannot refer back to itself, so the late registration loses nothing.
      identityMap.put(objectId, key);
      identityMap.put(identity, key);
      return key;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
