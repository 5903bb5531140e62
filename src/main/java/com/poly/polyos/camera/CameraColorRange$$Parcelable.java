/*
 * Carries a CameraColorRange value through a Parcel as its constant name, after a leading int key
 * from the IdentityCollection. Unlike the object wrappers, read builds no placeholder: it maps the
 * name straight to a constant, or to null. Camera$$Parcelable writes its own color range field
 * inline as a string, so this wrapper serves the enum when it is parcelled by itself.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraColorRange$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraColorRange>
{

  /**
   * The wrapped constant, which may be null.
   */
  private com.poly.polyos.camera.CameraColorRange cameraColorRange;

  public CameraColorRange$$Parcelable(com.poly.polyos.camera.CameraColorRange cameraColorRange) {
    this.cameraColorRange = cameraColorRange;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraColorRange, parcel, flags, new IdentityCollection());
  }

  /**
   * An id other than -1 means the same value was already written under this registry, so only its
   * key is repeated.
   */
  public static void write(com.poly.polyos.camera.CameraColorRange cameraColorRange, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    int id = identityRegistry.getKey(cameraColorRange);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraColorRange));
      // The null check lets a null value be sent as a null string so it round-trips as null.
      parcel.writeString(cameraColorRange == null ? null : cameraColorRange.name());
    }
  }

  @Override
  public com.poly.polyos.camera.CameraColorRange getParcel() {
    return cameraColorRange;
  }

  /**
   * Android finds this static field by the name CREATOR to rebuild the wrapper.
   */
  public static final Parcelable.Creator<CameraColorRange$$Parcelable> CREATOR = new Creator<CameraColorRange$$Parcelable>() {


        public CameraColorRange$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraColorRange$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public CameraColorRange$$Parcelable[] newArray(int size) {
      return new CameraColorRange$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraColorRange read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      // A reserved key marks an object whose build has not finished, so reaching it again is a
      // loop and the read stops with an exception.
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraColorRange) identityRegistry.get(id);
      }
    } else {
      // No reserve step comes first because an enum constant has no fields that could point back
      // to it.
      String name = parcel.readString();
      // valueOf throws IllegalArgumentException for any name other than LIMITED or FULL.
      com.poly.polyos.camera.CameraColorRange instance = name == null ? null : com.poly.polyos.camera.CameraColorRange.valueOf(name);
      // Registered under the parcel's key so a later back-reference with that key returns this
      // constant.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
