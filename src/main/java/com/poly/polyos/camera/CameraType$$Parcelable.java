/*
 * Moves a CameraType through a Parcel as an identity key followed by its constant name, restoring
 * it with valueOf. Camera$$Parcelable writes its own type field inline instead, so this wrapper
 * handles the enum when it is parcelled by itself. A value already seen in the same
 * IdentityCollection is sent as its key alone.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraType$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraType>
{

  /**
   * The wrapped constant, which may be null.
   */
  private com.poly.polyos.camera.CameraType cameraType;

  public CameraType$$Parcelable(com.poly.polyos.camera.CameraType cameraType) {
    this.cameraType = cameraType;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraType, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.CameraType cameraType, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    // -1 marks a value not yet written in this registry; anything else is sent alone as a
    // back-reference.
    int id = identityRegistry.getKey(cameraType);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraType));
      // A null type is written as a null name so it reads back as null.
      parcel.writeString(cameraType == null ? null : cameraType.name());
    }
  }

  @Override
  public com.poly.polyos.camera.CameraType getParcel() {
    return cameraType;
  }

  /**
   * Android needs this static field, named CREATOR, to unparcel the wrapper.
   */
  public static final Parcelable.Creator<CameraType$$Parcelable> CREATOR = new Creator<CameraType$$Parcelable>() {


        public CameraType$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraType$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public CameraType$$Parcelable[] newArray(int size) {
      return new CameraType$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraType read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      // A reserved key whose object is still being built means the read has looped, so it throws.
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraType) identityRegistry.get(id);
      }
    } else {
      String name = parcel.readString();
      // valueOf accepts only PEOPLE or CONTENT and throws IllegalArgumentException for any other
      // name.
      com.poly.polyos.camera.CameraType instance = name == null ? null : com.poly.polyos.camera.CameraType.valueOf(name);
      // Stored under the parcel's key so a repeated reference returns this same constant.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
