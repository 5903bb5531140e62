/*
 * Writes a CameraTrackingMode to a Parcel as an identity key, then its list of available modes,
 * then its current mode, and rebuilds it in that same order. The list is sent as a count followed
 * by each string, with -1 standing for a null list. writeToParcel and CREATOR each use a fresh
 * IdentityCollection, while the static write and read can share one registry.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraTrackingMode$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraTrackingMode>
{

  /**
   * The wrapped tracking mode, returned by getParcel.
   */
  private com.poly.polyos.camera.CameraTrackingMode cameraTrackingMode;

  public CameraTrackingMode$$Parcelable(com.poly.polyos.camera.CameraTrackingMode cameraTrackingMode) {
    this.cameraTrackingMode = cameraTrackingMode;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraTrackingMode, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.CameraTrackingMode cameraTrackingMode, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    // A key other than -1 means this object was already written in this registry, so only that key
    // is repeated.
    int id = identityRegistry.getKey(cameraTrackingMode);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraTrackingMode));
      // -1 is the null marker, kept apart from 0 for an empty list, so read can restore null and
      // empty separately.
      if (cameraTrackingMode.availableTrackingModes == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(cameraTrackingMode.availableTrackingModes.size());
        // Strings follow the count in list order, and null elements go out as null strings.
        for (java.lang.String str : cameraTrackingMode.availableTrackingModes) {
          parcel.writeString(str);
        }
      }
      // The current mode comes after the whole list, so read must finish the list before taking
      // it.
      parcel.writeString(cameraTrackingMode.currentTrackingMode);
    }
  }

  @Override
  public com.poly.polyos.camera.CameraTrackingMode getParcel() {
    return cameraTrackingMode;
  }

  public static final Parcelable.Creator<CameraTrackingMode$$Parcelable> CREATOR = new Creator<CameraTrackingMode$$Parcelable>() {


        public CameraTrackingMode$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraTrackingMode$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public CameraTrackingMode$$Parcelable[] newArray(int size) {
      return new CameraTrackingMode$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraTrackingMode read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      if (identityRegistry.isReserved(id)) {
        // A reserved, unfinished key means a reference loop, and the read cannot complete.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraTrackingMode) identityRegistry.get(id);
      }
    } else {
      // The instance is registered before its contents are read, the same as the other object
      // readers.
      int id1 = identityRegistry.reserve();
      com.poly.polyos.camera.CameraTrackingMode instance = new com.poly.polyos.camera.CameraTrackingMode();
      identityRegistry.put(id1, instance);
      int size = parcel.readInt();
      // A negative count gives a null list, and the loop below then runs zero times; a count of 2
      // followed by two strings yields a two-element ArrayList.
      ArrayList<String> availableTrackingModes = size < 0 ? null : new ArrayList<String>(size);
      for (int i=0;i<size;i++) {
        String addedItem = parcel.readString();
        availableTrackingModes.add(addedItem);
      }
      // The list always comes back as an ArrayList, whatever List type was written.
      instance.availableTrackingModes = availableTrackingModes;
      instance.currentTrackingMode = parcel.readString();
      // Also stored under the parcel's key so back-references to this object resolve to it.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
