/*
 * Wraps an ActivityPath so it can travel in an Android Parcel, with Parceler's IdentityCollection
 * making sure each instance is written once per operation. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and delegate to the static write and read. Those two must handle the
 * same fields in the same order: an identity int, then activityName, then packageName. getParcel
 * returns the wrapped object.
 */
package com.poly.polyos.system;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ActivityPath$$Parcelable implements Parcelable, ParcelWrapper<ActivityPath>
{
    /**
     * Rebuilds the wrapper from a parcel; a new IdentityCollection per call means ids from one
     * parcel are never looked up in another.
     */
    public static final Parcelable.Creator<ActivityPath$$Parcelable> CREATOR = new Parcelable.Creator<ActivityPath$$Parcelable>() {
        public ActivityPath$$Parcelable createFromParcel(Parcel parcel) {
            return new ActivityPath$$Parcelable(ActivityPath$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ActivityPath$$Parcelable[] newArray(int size) {
            return new ActivityPath$$Parcelable[size];
        }
    };
    private ActivityPath activityPath;

    public ActivityPath$$Parcelable(ActivityPath activityPath) {
        this.activityPath = activityPath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(activityPath, parcel, flags, new IdentityCollection());
    }

    /**
     * When the instance is already in identity, only its existing key is written, so a shared
     * collection stores each ActivityPath once. For example, a second write of the same object
     * emits just that int.
     */
    public static void write(ActivityPath activityPath, Parcel parcel, int flags, IdentityCollection identity) {
        int putRet = identity.getKey(activityPath);
        if (putRet != -1) {
            parcel.writeInt(putRet);
            return;
        }
        parcel.writeInt(identity.put(activityPath));
        parcel.writeString(activityPath.activityName);
        parcel.writeString(activityPath.packageName);
    }

    public ActivityPath getParcel() {
        return this.activityPath;
    }

    /**
     * Reads the identity int first. A known and fully built id returns the earlier instance; a
     * reserved id means that object is still being read, so the code throws instead of returning
     * it half-built.
     */
    public static ActivityPath read(Parcel parcel, IdentityCollection identity) {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            if (!identity.isReserved(id)) {
                return (ActivityPath) identity.get(id);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        ActivityPath activityPath = new ActivityPath();
        // The new instance is registered under a reserved key before its strings are read, and
        // under the parcel's id afterward. The reads below must follow the order used in write.
        identity.put(identity.reserve(), activityPath);
        activityPath.activityName = parcel.readString();
        activityPath.packageName = parcel.readString();
        identity.put(id, activityPath);
        return activityPath;
    }
}
