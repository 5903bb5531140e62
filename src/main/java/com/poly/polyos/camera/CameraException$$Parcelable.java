/*
 * Parcels a CameraException by sending only its message field after an identity key, and rebuilds
 * it through the no-argument constructor. Only the message field is restored, because write sends
 * nothing else, so no stack trace or cause crosses the parcel. writeToParcel and CREATOR each use
 * a fresh IdentityCollection, and the static write and read can share one with other wrappers.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraException$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraException>
{

  /**
   * The wrapped exception, returned unchanged by getParcel.
   */
  private com.poly.polyos.camera.CameraException cameraException;

  public CameraException$$Parcelable(com.poly.polyos.camera.CameraException cameraException) {
    this.cameraException = cameraException;
  }

  /**
   * Zero means the contents include no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraException, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.CameraException cameraException, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    // A known key means this exception was already written in this registry, so only the key goes
    // out and read returns the earlier instance.
    int id = identityRegistry.getKey(cameraException);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraException));
      // A null message is written as a null string and reads back as null.
      parcel.writeString(cameraException.message);
    }
  }

  @Override
  public com.poly.polyos.camera.CameraException getParcel() {
    return cameraException;
  }

  /**
   * Android looks up this static field by the name CREATOR when unparcelling.
   */
  public static final Parcelable.Creator<CameraException$$Parcelable> CREATOR = new Creator<CameraException$$Parcelable>() {


        public CameraException$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraException$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public CameraException$$Parcelable[] newArray(int size) {
      return new CameraException$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraException read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      // A key that is reserved but not finished means the read has looped back to an object still
      // under construction.
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraException) identityRegistry.get(id);
      }
    } else {
      // The empty exception is registered before its message is read, matching the order the other
      // readers use.
      int id1 = identityRegistry.reserve();
      com.poly.polyos.camera.CameraException instance = new com.poly.polyos.camera.CameraException();
      identityRegistry.put(id1, instance);
      instance.message = parcel.readString();
      // Also stored under the key from the parcel so back-references to it resolve here.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
