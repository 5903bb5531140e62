package com.poly.polylib.softupdate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Status of SoftUpdate entity.
 */
public enum SoftupdateStatus implements Parcelable {
    ERROR,                   // Indicates an error state
    IDLE,                    // doing nothing

    CONNECTING_TO_REPO,
    CHECKING_VERSION,        // polling manifest
    DOWNLOADING,             // downloading package
    AUTHENTICATING,          // authenticating software
    INSTALLING,              // unpacking software
    CLEANUP,                 // cleaning up temporary files

    DONE,                    // everything finished
    RESTARTING,
    RESTART_SUCCESS,
    RESTART_FAILED,
    DOWNLOAD_AUTH_RESTART_FAILED,
    SHOW_SPLASH,
    /**
     * This is not the last constant: three more follow it, and their ordinals are above
     * STATUS_MAX.
     */
    STATUS_MAX,
    CONTINUE_RESTART,        //when disable restart, set to CONTINUE_RESTART
    READY_WAITING,           //after install success waiting for reboot
    HTTPS_CERT_FAILED;       //HTTPS SSL CERT FAILED

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the ordinal goes on the wire, so both sides must declare the same constants in the
        // same order. Reordering, inserting or removing a constant changes what every number after
        // it decodes to.
        out.writeInt(ordinal());
    }

    public static final Creator<SoftupdateStatus> CREATOR = new Creator<SoftupdateStatus>()
    {
        @Override
        public SoftupdateStatus createFromParcel(Parcel in)
        {
            // An int outside 0..values().length-1 throws ArrayIndexOutOfBoundsException instead of
            // returning a default status.
            return SoftupdateStatus.values()[in.readInt()];
        }

        @Override
        public SoftupdateStatus[] newArray(int size)
        {
            return new SoftupdateStatus[size];
        }
    };
}
