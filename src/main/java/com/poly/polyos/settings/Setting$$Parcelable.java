/*
 * Serializes a Setting into a Parcel and back in a fixed field order: identity id, access level,
 * values list, value, key. Identity ids let an object that appears again within one write be sent
 * as its id only. write and read must stay in the same order, and nested access level and key
 * wrappers share the caller's IdentityCollection. Each top-level createFromParcel and
 * writeToParcel starts a fresh collection, so identity is only shared within one Setting.
 */
package com.poly.polyos.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Setting$$Parcelable implements Parcelable, ParcelWrapper<com.poly.polyos.settings.Setting> {

  public static final Creator<Setting$$Parcelable> CREATOR = new Creator<Setting$$Parcelable>() {
    @Override
    public com.poly.polyos.settings.Setting$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh identity collection means ids in this parcel are only resolved against objects
      // read in this same call.
      return new Setting$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.poly.polyos.settings.Setting$$Parcelable[] newArray(int size) {
      return new Setting$$Parcelable[size];
    }
  };

  private com.poly.polyos.settings.Setting setting;

  public Setting$$Parcelable(com.poly.polyos.settings.Setting setting) {
    this.setting = setting;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(setting, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.settings.Setting setting, Parcel parcel, int flags, IdentityCollection identityMap) {
    int tmpID = identityMap.getKey(setting);
    // An object already written in this pass is sent as its id alone, with no fields.
    if (tmpID != -1) {
      parcel.writeInt(tmpID);
    } else {
      int newId = identityMap.put(setting);
      parcel.writeInt(newId);
      // The nested writers receive the same identity map, so their ids share one numbering with
      // this Setting.
      Setting$AccessLevel$$Parcelable.write(setting.accessLevel, parcel, flags, identityMap);
      if (setting.values == null) {
        // -1 marks a null list so read can tell it apart from an empty list (size 0).
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(setting.values.size());
        for (String string : setting.values) {
          parcel.writeString(string);
        }
      }
      parcel.writeString(setting.value);
      Setting$KEY$$Parcelable.write(setting.key, parcel, flags, identityMap);
    }
  }

  @Override
  public com.poly.polyos.settings.Setting getParcel() {
    return setting;
  }

  public static com.poly.polyos.settings.Setting read(Parcel parcel, IdentityCollection identityMap) {
    ArrayList<String> values;
    int identity = parcel.readInt();
    // A known id refers to an object already read in this pass. A slot that is still reserved
    // means an object is needed before it finished building, which cannot be resolved.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.poly.polyos.settings.Setting) identityMap.get(identity);
    } else {
      int objectId = identityMap.reserve();
      final com.poly.polyos.settings.Setting setting = new com.poly.polyos.settings.Setting();
      // The instance goes into its reserved slot before its fields are read, so a nested
      // back-reference to it resolves to this same object.
      identityMap.put(objectId, setting);
      setting.accessLevel = Setting$AccessLevel$$Parcelable.read(parcel, identityMap);
      int listSize = parcel.readInt();
      if (listSize < 0) {
        values = null;
      } else {
        // Each string takes at least one byte, so a size larger than the bytes left is rejected
        // before allocation.
        if (listSize > parcel.dataAvail()) {
          throw new ParcelerRuntimeException(
              "List size " + listSize + " exceeds remaining parcel data");
        }
        values = new ArrayList<String>(listSize);
        for (int i = 0; i < listSize; i++) {
          values.add(parcel.readString());
        }
      }
      setting.values = values;
      setting.value = parcel.readString();
      setting.key = Setting$KEY$$Parcelable.read(parcel, identityMap);
      // Also records the instance under the sender's id, which is what later back-references in
      // the parcel use.
      identityMap.put(identity, setting);
      return setting;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
