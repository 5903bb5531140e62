/*
 * Sends a CameraMoveDirection through a Parcel as an identity key followed by the constant's name,
 * and maps that name back on read. The static write and read take a caller's IdentityCollection,
 * so a value written twice in one registry is sent in full only once. For example, UP goes out as
 * a new key and the string "UP", and read turns it back with valueOf("UP").
 */
package com.poly.polyos.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraMoveDirection$$Parcelable
    implements Parcelable, ParcelWrapper<com.poly.polyos.camera.CameraMoveDirection>
{

  /**
   * The wrapped direction, possibly null, returned by getParcel.
   */
  private com.poly.polyos.camera.CameraMoveDirection cameraMoveDirection;

  public CameraMoveDirection$$Parcelable(com.poly.polyos.camera.CameraMoveDirection cameraMoveDirection) {
    this.cameraMoveDirection = cameraMoveDirection;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(cameraMoveDirection, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.camera.CameraMoveDirection cameraMoveDirection, Parcel parcel, int flags, IdentityCollection identityRegistry) {
    // -1 means this value has not been written under this registry yet; any other key is written
    // alone as a back-reference.
    int id = identityRegistry.getKey(cameraMoveDirection);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityRegistry.put(cameraMoveDirection));
      // name() gives the exact constant text that valueOf later needs, such as ZOOMIN.
      parcel.writeString(cameraMoveDirection == null ? null : cameraMoveDirection.name());
    }
  }

  @Override
  public com.poly.polyos.camera.CameraMoveDirection getParcel() {
    return cameraMoveDirection;
  }

  /**
   * Android requires this static field, named CREATOR, to rebuild the wrapper.
   */
  public static final Parcelable.Creator<CameraMoveDirection$$Parcelable> CREATOR = new Creator<CameraMoveDirection$$Parcelable>() {


        public CameraMoveDirection$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraMoveDirection$$Parcelable(read(parcel, new IdentityCollection()));
        }

    public CameraMoveDirection$$Parcelable[] newArray(int size) {
      return new CameraMoveDirection$$Parcelable[size];
    }

  };

  public static com.poly.polyos.camera.CameraMoveDirection read(Parcel parcel, IdentityCollection identityRegistry) {
    int id = parcel.readInt();
    if (identityRegistry.containsKey(id)) {
      // A reserved key whose object is not finished signals a reference loop, so the read throws
      // instead of returning a half-built value.
      if (identityRegistry.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.poly.polyos.camera.CameraMoveDirection) identityRegistry.get(id);
      }
    } else {
      // No placeholder is reserved, since the value is decided by the name alone.
      String name = parcel.readString();
      // valueOf throws IllegalArgumentException for any name outside LEFT, RIGHT, UP, DOWN, ZOOMIN
      // and ZOOMOUT.
      com.poly.polyos.camera.CameraMoveDirection instance = name == null ? null : com.poly.polyos.camera.CameraMoveDirection.valueOf(name);
      // Kept under the parcel's key so later references with that key get the same constant.
      identityRegistry.put(id, instance);
      return instance;
    }
  }
}
