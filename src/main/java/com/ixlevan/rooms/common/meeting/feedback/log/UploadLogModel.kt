/*
 * Describes one log upload by incident id, with a result message, a zip file path and an uploaded
 * flag, and can be written to and rebuilt from an Android Parcel.
 */
package com.ixlevan.rooms.common.meeting.feedback.log

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.uikit.util.IncidentIdHelper

/**
 * Only incidentId is a constructor property, so the generated equals, hashCode, copy and toString
 * ignore the three mutable fields.
 */
data class UploadLogModel(val incidentId: String?) : Parcelable {
    var resultMessage: String? = null
    var logZipFilePath: String? = null
    var isUploaded: Boolean = false

    /**
     * Reads the fields in the same order that writeToParcel writes them. The flag is stored as an
     * Int, 1 for true and 0 for false.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        resultMessage = parcel.readString()
        logZipFilePath = parcel.readString()
        isUploaded = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(incidentId)
        parcel.writeString(resultMessage)
        parcel.writeString(logZipFilePath)
        parcel.writeInt(if (isUploaded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadLogModel> {
        override fun createFromParcel(parcel: Parcel): UploadLogModel {
            return UploadLogModel(parcel)
        }

        override fun newArray(size: Int): Array<UploadLogModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Takes the incident id from the path through IncidentIdHelper, keeps the path, and marks
         * the model as uploaded.
         */
        fun fromZipFilePath(logZipFilePath: String): UploadLogModel {
            val incidentId = IncidentIdHelper.getIncidentId(logZipFilePath)
            return UploadLogModel(incidentId).apply {
                this.logZipFilePath = logZipFilePath
                isUploaded = true
            }
        }
    }

}
