/*
 * Holds the feedback submitted for a meeting and implements Parcelable so it can travel in an
 * Intent or Bundle. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.ixlevan.rooms.common.meeting.feedback

import android.os.Parcel
import android.os.Parcelable

data class FeedbackEntity(
    var meetingId: String? = null,
    var incidentId: String? = null,
    val star: Int = 0,
    val maxStarCount: Int,
    val feedback: String? = null,
    val issueTypes: ArrayList<String>? = null
) : Parcelable {
    /**
     * Reads must mirror the write order, and a null string or list comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meetingId)
        parcel.writeString(incidentId)
        parcel.writeInt(star)
        parcel.writeInt(maxStarCount)
        parcel.writeString(feedback)
        parcel.writeStringList(issueTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field through which Android finds
     * the Parcelable factory.
     */
    companion object CREATOR : Parcelable.Creator<FeedbackEntity> {
        override fun createFromParcel(parcel: Parcel): FeedbackEntity {
            return FeedbackEntity(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackEntity?> {
            return arrayOfNulls(size)
        }
    }
}
