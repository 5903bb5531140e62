/*
 * Serializes a DialInfo into an Android Parcel and rebuilds it, writing the dial address, call
 * data bundle, meeting id and participant array in a fixed order that read must consume in the
 * same order. An IdentityCollection is passed through every nested write and read, so an instance
 * already written in the same pass is sent only as its id and is restored as the same object.
 * CREATOR is the platform entry point for reading, and Participant elements go through
 * Participant$$Parcelable with the same registry.
 */
package com.poly.polyos.call;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DialInfo$$Parcelable implements Parcelable, ParcelWrapper<DialInfo> {
    private DialInfo dialInfo;

  public DialInfo$$Parcelable(com.poly.polyos.call.DialInfo info) {
      dialInfo = info;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      // A fresh registry per top-level write means identity sharing only spans this one parcel.
      write(dialInfo, parcel, flags, new IdentityCollection());
  }

  public static void write(com.poly.polyos.call.DialInfo info, Parcel parcel, int flags, IdentityCollection __registry__) {
            // getKey gives -1 for an instance not yet written in this pass; otherwise only the id
            // goes out and the fields are not repeated.
            int __id__ = __registry__.getKey(info);
            if (__id__ != -1) {
                parcel.writeInt(__id__);
            } else {
                // The new id is written before the fields because read takes the id first to
                // decide whether fields follow.
                parcel.writeInt(__registry__.put(info));
                parcel.writeString(info.dialAddress);
                parcel.writeBundle(info.callData);
                parcel.writeString(info.meetingId);
                // A count of -1 marks a null array, so it stays distinct from an empty array,
                // which writes 0 and no elements.
                if (info.participants == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(info.participants.length);
                    for (Participant participant : info.participants) {
                        // Passing the same registry lets a participant referenced twice be written
                        // once and shared on read.
                        Participant$$Parcelable.write(participant, parcel, flags, __registry__);
                    }
                }
            }
        }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public DialInfo getParcel() {
      return dialInfo;
  }

  public static final Parcelable.Creator<DialInfo$$Parcelable> CREATOR = new Parcelable.Creator<DialInfo$$Parcelable>() {
                @Override
                public DialInfo$$Parcelable createFromParcel(Parcel parcel) {
                    return new DialInfo$$Parcelable(read(parcel, new IdentityCollection()));
                }

                @Override
                public DialInfo$$Parcelable[] newArray(int size) {
                    return new DialInfo$$Parcelable[size];
                }
            };

  public static com.poly.polyos.call.DialInfo read(Parcel parcel, IdentityCollection __registry__) {
            int __id__ = parcel.readInt();
            // A known id means the instance was read earlier in this pass; a reserved id means it
            // is still being built, so returning it would hand out a partial object.
            if (__registry__.containsKey(__id__)) {
                if (__registry__.isReserved(__id__)) {
                    throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
                }
                return (com.poly.polyos.call.DialInfo) __registry__.get(__id__);
            }
            // The new instance is registered under a reserved slot before its fields are read, so
            // nested reads that point back to it resolve instead of recursing.
            int __reservedId__ = __registry__.reserve();
            DialInfo info = new DialInfo();
            __registry__.put(__reservedId__, info);
            info.dialAddress = parcel.readString();
            info.callData = parcel.readBundle(DialInfo$$Parcelable.class.getClassLoader());
            info.meetingId = parcel.readString();
            int participantCount = parcel.readInt();
            Participant[] participants;
            // A negative count restores null, mirroring the -1 that write emits for a null array.
            if (participantCount < 0) {
                participants = null;
            } else {
                participants = new Participant[participantCount];
                for (int i = 0; i < participantCount; i++) {
                    Participant participant = Participant$$Parcelable.read(parcel, __registry__);
                    participants[i] = participant;
                }
            }
            info.participants = participants;
            // Mapping the id read from the parcel to the finished instance lets later
            // back-references with that id return it.
            __registry__.put(__id__, info);
            return info;
        }

}
