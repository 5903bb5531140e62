/*
 * Flattens a Camera into an Android Parcel and rebuilds it, so camera details can be passed
 * through a Parcel. The public writeToParcel and createFromParcel each start a fresh
 * IdentityCollection and hand off to the static write and read, which other wrappers can call with
 * a shared registry. write puts out an int key first and then the fields in a fixed order, and
 * read must take them back in exactly that order. The nested capability goes through
 * CameraCapability$$Parcelable inside the same registry, so an object repeated within one parcel
 * is sent once and comes back as one shared instance.
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Camera$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.Camera>
{

  /**
   * The Camera being carried, set by the constructor or by createFromParcel and handed out
   * unchanged by getParcel.
   */
  private com.poly.polyos.camera.Camera wrappedCamera;

  public Camera$$Parcelable(com.poly.polyos.camera.Camera camera) {
    wrappedCamera = camera;
  }

  /**
   * Zero declares that no file descriptors are among the written contents.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(wrappedCamera, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.Camera camera, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    // A key other than -1 means this object was already written under this registry, so only that
    // back-reference key goes out; a second write of the same Camera emits a single int.
    int id = identityRegistry.getKey(camera);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(camera));
      // Capability is written before the plain fields and read back first, so moving it would
      // shift every field that read takes after it.
      CameraCapability$$Parcelable.write(camera.capability, parcel, flags, identityRegistry);
      parcel.writeString(camera.name);
      parcel.writeString(camera.id);
      // Booleans travel as the ints 1 or 0.
      parcel.writeInt(camera.selected ? 1 : 0);
      com.poly.polyos.camera.CameraType cameraType = camera.cameraType;
      // Enums go by name(), with a null field sent as a null string, so read can map it back with
      // Enum.valueOf or restore null.
      parcel.writeString(cameraType == null ? null : cameraType.name());
      parcel.writeString(camera.parentCameraId);
      com.poly.polyos.camera.CameraColorRange cameraColorRange = camera.cameraColorRange;
      parcel.writeString(cameraColorRange == null ? null : cameraColorRange.name());
    }
  }

  @Override
  public com.poly.polyos.camera.Camera getParcel() {
    return wrappedCamera;
  }

  /**
   * Android looks up this static field by the name CREATOR to rebuild the wrapper from a parcel.
   */
  public static final Parcelable.Creator<Camera$$Parcelable> CREATOR = new Creator<Camera$$Parcelable>() {


        public Camera$$Parcelable createFromParcel(Parcel parcel) {
            return new Camera$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public Camera$$Parcelable[] newArray(int size) {
      return new Camera$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.Camera read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      // A key that is only reserved belongs to an object still being built higher up this same
      // read, so meeting it again is a loop that cannot be filled in.
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.Camera) identityRegistry.get(id);
      }
    } else {
      // The empty Camera is registered before its fields are read, so nested reads sharing this
      // registry can find it.
      int id1 = identityRegistry.reserve();
      com.poly.polyos.camera.Camera instance = new com.poly.polyos.camera.Camera();
      identityRegistry.put(id1, instance);
      instance.capability = CameraCapability$$Parcelable.read(parcel, identityRegistry);
      instance.name = parcel.readString();
      instance.id = parcel.readString();
      // Any int other than 1 reads as false.
      instance.selected = parcel.readInt()==1;
      String cameraTypeName = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException when the name matches no CameraType constant.
      instance.cameraType = cameraTypeName == null ? null : Enum.valueOf(com.poly.polyos.camera.CameraType.class, cameraTypeName);
      instance.parentCameraId = parcel.readString();
      String cameraColorRangeName = parcel.readString();
      instance.cameraColorRange = cameraColorRangeName == null ? null : Enum.valueOf(com.poly.polyos.camera.CameraColorRange.class, cameraColorRangeName);
      // Also stored under the key read from the parcel, so later back-references carrying that key
      // resolve to this instance.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
