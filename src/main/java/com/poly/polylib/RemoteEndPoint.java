/*
 * Immutable value naming a connector endpoint, made Parcelable so it can travel in connector
 * callbacks.
 */
package com.poly.polylib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One end of the modular-room connection: the device it is on (empty for the local one) and its
 * role. Travels over the connector as the device string, then the role name.
 */
public class RemoteEndPoint implements Parcelable {

    public enum TYPE {
        PRIMARY,
        SECONDARY
    }

    private final String deviceId;
    private final TYPE type;

    public RemoteEndPoint(String deviceId, TYPE type) {
        this.deviceId = deviceId;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public TYPE getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceId);
        // A null type is written as a null string, which the CREATOR turns back into a null type.
        out.writeString(type != null ? type.name() : null);
    }

    public static final Creator<RemoteEndPoint> CREATOR = new Creator<RemoteEndPoint>() {
        @Override
        public RemoteEndPoint createFromParcel(Parcel in) {
            String deviceId = in.readString();
            String type = in.readString();
            // Read order mirrors writeToParcel; a role name missing from this side's TYPE makes
            // valueOf throw IllegalArgumentException.
            return new RemoteEndPoint(deviceId, type != null ? TYPE.valueOf(type) : null);
        }

        @Override
        public RemoteEndPoint[] newArray(int size) {
            return new RemoteEndPoint[size];
        }
    };

    @Override
    public String toString() {
        // For logs, e.g. RemoteEndPoint[dev1, PRIMARY], with null printed for a missing field.
        return "RemoteEndPoint[" + deviceId + ", " + type + "]";
    }
}
