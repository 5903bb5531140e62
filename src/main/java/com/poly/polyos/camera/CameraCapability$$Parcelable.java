/*
 * Writes the six flags of a CameraCapability to a Parcel and reads them back, keeping one instance
 * per object within an IdentityCollection. The static write and read serve both this wrapper's own
 * writeToParcel and CREATOR and Camera$$Parcelable, which passes its registry through. Each call
 * starts with an int key and then, only the first time an object is seen, writes the flags as 1 or
 * 0 ints in a fixed order that read repeats.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraCapability$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraCapability>
{

  /**
   * The wrapped capability, returned as is by getParcel.
   */
  private com.poly.polyos.camera.CameraCapability cameraCapability;

  public CameraCapability$$Parcelable(com.poly.polyos.camera.CameraCapability cameraCapability) {
    this.cameraCapability = cameraCapability;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraCapability, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.CameraCapability cameraCapability, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    int id = identityRegistry.getKey(cameraCapability);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraCapability));
      // The order here is presets, supportVirtualCameras, zoom, tilt, pan, track, which is not the
      // declaration order in CameraCapability; read must follow this sequence or flags land in the
      // wrong fields.
      parcel.writeInt(cameraCapability.presets ? 1 : 0);
      parcel.writeInt(cameraCapability.supportVirtualCameras ? 1 : 0);
      parcel.writeInt(cameraCapability.zoom ? 1 : 0);
      parcel.writeInt(cameraCapability.tilt ? 1 : 0);
      parcel.writeInt(cameraCapability.pan ? 1 : 0);
      parcel.writeInt(cameraCapability.track ? 1 : 0);
    }
  }

  @Override
  public com.poly.polyos.camera.CameraCapability getParcel() {
    return cameraCapability;
  }

  public static final Parcelable.Creator<CameraCapability$$Parcelable> CREATOR = new Creator<CameraCapability$$Parcelable>() {


         public CameraCapability$$Parcelable createFromParcel(Parcel parcel) {
           return new CameraCapability$$Parcelable(read(parcel, new IdentityCollection()));
         }

    public CameraCapability$$Parcelable[] newArray(int size) {
      return new CameraCapability$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraCapability read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    // A key already in the registry points either at a finished instance, which is returned as is,
    // or at one still being built, which ends the read with an exception.
    if (identityRegistry.containsKey(id)) {
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraCapability) identityRegistry.get(id);
      }
    } else {
      // Follows the same steps as the other readers: reserve a key, register the empty instance,
      // fill it, then register it again under the parcel's key.
      int id1 = identityRegistry.reserve();
      com.poly.polyos.camera.CameraCapability instance = new com.poly.polyos.camera.CameraCapability();
      identityRegistry.put(id1, instance);
      // Each flag is true only when its int is exactly 1, so a written sequence 1,0,1,0,0,1 gives
      // presets, zoom and track set and the rest false.
      instance.presets = parcel.readInt()==1;
      instance.supportVirtualCameras = parcel.readInt()==1;
      instance.zoom = parcel.readInt()==1;
      instance.tilt = parcel.readInt()==1;
      instance.pan = parcel.readInt()==1;
      instance.track = parcel.readInt()==1;
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
