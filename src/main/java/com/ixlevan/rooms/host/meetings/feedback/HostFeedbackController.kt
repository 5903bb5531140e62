/*
 * Builds a host feedback report and sends it, and separately starts log uploads for an incident.
 * sendFeedback runs in a main-thread coroutine scope. It formats localized lines from profile
 * data, build data and a timestamp, and reads the firmware version on the IO dispatcher. It then
 * assembles a multi-line body, splits the webhook URL into host and path, and hands a ReportModel
 * to the LogFileUiController held by this instance. logIncident passes the incident id to the
 * shared UploadLogTaskManager.
 */
package com.ixlevan.rooms.host.meetings.feedback

import android.content.Context
import android.os.Build
import com.selvedex.core.common.CommonProfileInformation
import com.ixlevan.rooms.common.meeting.feedback.log.UploadLogModel
import com.ixlevan.rooms.common.meeting.feedback.log.UploadLogTaskManager
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.settings.feedback.LogFileUiController
import com.ixlevan.rooms.common.settings.feedback.ReportModel
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HostFeedbackController {

    /**
     * Coroutines launched here start on the main dispatcher, and only the firmware read below
     * switches away from it.
     */
    private val scope = MainScope()

    private val feedbackReporter: LogFileUiController = LogFileUiController()

    @Suppress("ExpressionBodySyntax")
    fun sendFeedback(context: Context, incidentId: String, webHookUrl: String) {
        scope.launch {
            val deviceInfo =
                context.getString(R.string.host_feedback_device, "${Build.DEVICE} / Android ${Build.VERSION.RELEASE}")
            val appVersion = context.getString(R.string.host_feedback_version, "21.4.20.073")
            val packageName = context.getString(R.string.host_feedback_package_name, context.packageName)
            // The report id is the given incident id with "-H" appended, so "1234" becomes
            // "1234-H"; the same string is also the ReportModel's first argument.
            val reportIncidentId = context.getString(R.string.host_feedback_incident_id, "$incidentId-H")

            val userEmail =
                context.getString(R.string.host_feedback_user, getCurrentUserName(), CommonProfileInformation.getUserEmail())
            val companyInfo =
                context.getString(
                    R.string.host_feedback_company,
                    CommonProfileInformation.getCompanyName(),
                    CommonProfileInformation.getCompanyId().toString()
                )
            val feedbackType = context.getString(R.string.host_feedback_type)
            // FULL date and time styles in Locale.US, so the timestamp text is formatted in US
            // English whatever the device locale is.
            val dateFormat = SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.FULL,
                SimpleDateFormat.FULL, Locale.US
            )
            val timestamp = context.getString(R.string.host_feedback_time, dateFormat.format(Date()))

            // Body order is company, timestamp, feedback type, then the device line with no
            // trailing newline, so the firmware version can be added to that same line.
            val partialDeviceInfo = StringBuilder().apply {
                appendLine(companyInfo)
                appendLine(timestamp)
                appendLine(feedbackType)
                append(deviceInfo)
            }

            // The firmware read runs on Dispatchers.IO, and the result is used back on the main
            // dispatcher.
            val firmwareVersion = withContext(Dispatchers.IO) {
                PlatformSelector.getSystemController().firmwareVersion
            }
            // A null or blank firmware version is skipped; otherwise it is trimmed and appended,
            // so "Pixel / Android 11" becomes "Pixel / Android 11 / 1.2".
            if (!firmwareVersion.isNullOrBlank()) {
                partialDeviceInfo.append(" / ${firmwareVersion.trim()}")
            }
            // Closes the device line whether or not firmware was appended, so the version line
            // always starts on its own line.
            partialDeviceInfo.appendLine()
            partialDeviceInfo.appendLine(appVersion)
            partialDeviceInfo.appendLine(packageName)
            partialDeviceInfo.append(reportIncidentId)

            // A malformed URL makes the URI constructor throw inside the coroutine. The host is
            // built from the scheme and raw authority, and the path keeps its percent-encoding.
            // The query and fragment are not carried into the report.
            val webHook = java.net.URI(webHookUrl)
            val report = ReportModel(
                reportIncidentId,
                title = userEmail,
                body = partialDeviceInfo.toString(),
                host = "${webHook.scheme}://${webHook.rawAuthority}",
                path = webHook.rawPath,
                excludedFolderNames = LogFileUiController.excludedFolderNames
            )
            feedbackReporter.reportDataToGlipTeam(report)
        }
    }

    @Suppress("ExpressionBodySyntax")
    fun logIncident(context: Context, incidentId: String) {
        // Wraps the id in a single UploadLogModel; whether an upload actually starts is decided by
        // the task manager.
        UploadLogTaskManager.instance
            .startUploadLogTaskIfNecessary(context, listOf(UploadLogModel(incidentId)))
    }
}
