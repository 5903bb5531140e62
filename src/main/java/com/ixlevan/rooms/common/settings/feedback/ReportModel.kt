/*
 * Holds one incident report and turns it into JSON. toJson serializes only the @Expose fields
 * (icon, activity, title and body), so incidentId, host, path and excludedFolderNames never reach
 * the payload.
 */
package com.ixlevan.rooms.common.settings.feedback

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

data class ReportModel(
    val incidentId: String,
    @Expose val icon: String = "https://cdn3.iconfinder.com/data/icons/basic-filled/80/76_BO_info-128.png",
    @Expose val activity: String = "Incident Feedback",
    @Expose val title: String?,
    @Expose val body: String?,
    @Suppress("unused")
    val host: String = System.getProperty("rooms.webhook", "https://hooks.example"),
    @Suppress("unused")
    val path: String = "/webhook/WEBHOOK_ID_PLACEHOLDER",
    val excludedFolderNames: List<String> = emptyList()
) {

    /**
     * Builds a new Gson on each call. Because serializeNulls is not set, a null title or body is
     * left out of the JSON instead of written as null.
     */
    fun toJson(): String {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
            .toJson(this)
    }
}
