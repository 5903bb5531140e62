/*
 * Writes a Call to a Parcel and rebuilds it. Each instance is tagged with an id from an
 * IdentityCollection, and an instance met again is written as its id alone, so shared references
 * are written once. read mirrors this by returning earlier instances by id. write and read must
 * handle the fields in the same order.
 */
package com.poly.polyos.call;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Call$$Parcelable implements Parcelable, ParcelWrapper<Call> {
  private Call call;

  public Call$$Parcelable(Call call) {
    this.call = call;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // A fresh IdentityCollection for each top-level write restarts the ids.
    write(call, parcel, i, new IdentityCollection());
  }

  public static void write(Call call, Parcel parcel, int i, IdentityCollection parcelContext) {
    // A value of -1 means this Call has not yet been written in this context.
    int handle = parcelContext.getKey(call);
    if (handle != -1) {
      parcel.writeInt(handle);
    } else {
      int id = parcelContext.put(call);
      parcel.writeInt(id);
      parcel.writeString(call.callId);
      // DialInfo shares the context, so ids are unique across the whole object graph.
      DialInfo$$Parcelable.write(call.dialInfo, parcel, i, parcelContext);
      // The enum is stored by name, and read rebuilds it with valueOf, which throws
      // IllegalArgumentException for a name the reader lacks.
      parcel.writeString(call.callDirection == null ? null : call.callDirection.name());
      parcel.writeInt(call.video ? 1 : 0);
      parcel.writeInt(call.audio ? 1 : 0);
      parcel.writeInt(call.content ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Call getParcel() {
    return call;
  }

  public static final Parcelable.Creator<Call$$Parcelable> CREATOR = new Parcelable.Creator<Call$$Parcelable>() {
    @Override
    public Call$$Parcelable createFromParcel(Parcel parcel) {
      return new Call$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Call$$Parcelable[] newArray(int size) {
      return new Call$$Parcelable[size];
    }
  };

  public static Call read(Parcel parcel, IdentityCollection parcelContext) {
    int id = parcel.readInt();
    if (parcelContext.containsKey(id)) {
      // An id that is reserved but not yet filled means the object refers back to itself while it
      // is still being built.
      if (parcelContext.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Call) parcelContext.get(id);
    }
    // The new Call is registered before its fields are read, so nested objects that refer back to
    // it resolve to this instance.
    int reservedId = parcelContext.reserve();
    Call call = new Call();
    parcelContext.put(reservedId, call);

    call.callId = parcel.readString();
    call.dialInfo = DialInfo$$Parcelable.read(parcel, parcelContext);
    String callDirectionStr = parcel.readString();
    call.callDirection = callDirectionStr == null ? null : Call.CallDirection.valueOf(callDirectionStr);
    call.video = parcel.readInt() == 1;
    call.audio = parcel.readInt() == 1;
    call.content = parcel.readInt() == 1;

    // Also registers the Call under the sender's id, which later back-references use.
    parcelContext.put(id, call);
    return call;
  }
}
