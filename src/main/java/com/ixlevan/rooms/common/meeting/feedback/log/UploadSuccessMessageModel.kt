/*
 * Holds the outcome of an incident log upload together with retry counters; copyFrom overwrites
 * all five properties in place, including maxRetries, which sits outside the constructor.
 */
package com.ixlevan.rooms.common.meeting.feedback.log

data class UploadSuccessMessageModel(
    var incidentId: String,
    var fileStackUrl: String,
    var fromCache: Boolean = false,
    var attemptCount: Int = 0
) {

    var maxRetries: Int = DEFAULT_MAX_RETRIES
        set(value) {
            // Negative limits clamp to zero, so -2 is stored as 0.
            field = if (value < 0) 0 else value
        }

    fun copyFrom(other: UploadSuccessMessageModel) {
        incidentId = other.incidentId
        fileStackUrl = other.fileStackUrl
        maxRetries = other.maxRetries
        attemptCount = other.attemptCount
        fromCache = other.fromCache
    }

    companion object {

        const val DEFAULT_MAX_RETRIES = 3
    }
}
