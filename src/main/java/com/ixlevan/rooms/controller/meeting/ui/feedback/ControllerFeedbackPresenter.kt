/*
 * Builds a plain-text feedback report from a FeedbackEntity and submits it two ways: through
 * LogFileUiController, whose network result is passed to the view, and through a rooms UI
 * controller, whose result is only logged. sendFeedback does the work in a main-thread coroutine,
 * moving only the firmware lookup to an IO thread, and stores title, body and incidentId as it
 * goes. register and unregister attach the presenter to the call service, and any call type change
 * while registered closes the feedback view. uploadLogs is separate and hands one incident id to
 * the log upload manager.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback

import android.content.Context
import android.os.Build
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.ICommunicationCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.core.INetworkCallback
import com.ixlevan.pal.core.XNetworkResponse
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.feedback.FeedbackEntity
import com.ixlevan.rooms.common.meeting.feedback.log.UploadLogModel
import com.ixlevan.rooms.common.meeting.feedback.log.UploadLogTaskManager
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.settings.feedback.LogFileUiController
import com.ixlevan.rooms.common.settings.feedback.ReportModel
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControllerFeedbackPresenter(
    private val feedbackView: FeedbackView
) : CallListener {

    companion object

    /**
     * Assigned only inside sendFeedback's coroutine; reading any of these three before that runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var body: String
    private lateinit var incidentId: String
    /**
     * Coroutines launched here run on the main thread, so the view callbacks and string building
     * stay there.
     */
    private val scope = MainScope()
    private val feedbackRepository = LogFileUiController()
    private val networkCallback = object : INetworkCallback() {
        override fun onSuccess(requestId: Long, response: XNetworkResponse) {
            if (feedbackView.isAlive()) {
                feedbackView.onFeedbackSuccess()
            }
        }

        override fun onFailure(requestId: Long, response: XNetworkResponse) {
            // A missing failType becomes "UnknownError", so the view always gets an exception with
            // a non-null message.
            val msg = response.failType?.name ?: "UnknownError"
            if (feedbackView.isAlive()) {
                feedbackView.showSendFeedbackError(Exception(msg))
            }
        }

        override fun onProgress(requestId: Long, contentLength: Int, receivedLength: Int) {}
    }

    /**
     * Only logs the error type, so the second submission's outcome never reaches the view.
     */
    private val communicationCallback = FeedbackCommunicationCallback()

    fun register() {
        ControllerServiceLocator.callService.addVideoCallListener(this)
    }

    fun unregister() {
        ControllerServiceLocator.callService.removeVideoCallListener(this)
    }

    /**
     * When the entity has no incidentId nothing is sent and the view gets no callback at all.
     */
    fun sendFeedback(context: Context, data: FeedbackEntity) {
        val dataIncidentId = data.incidentId
        if (dataIncidentId != null) {
            incidentId = dataIncidentId
            scope.launch {
                title = context.getString(
                    R.string.controller_feedback_title,
                    getCurrentUserName(),
                    CommonProfileInformation.getUserEmail()
                )

                val companyInfo = context.getString(
                    R.string.controller_feedback_company,
                    CommonProfileInformation.getCompanyName(),
                    CommonProfileInformation.getCompanyId().toString()
                )

                val feedbackTypeTitle = context.getString(R.string.controller_feedback_type)
                // FULL date and time styles in Locale.US keep the submit timestamp's wording the
                // same on every device locale.
                val sdf = SimpleDateFormat.getDateTimeInstance(
                    SimpleDateFormat.FULL,
                    SimpleDateFormat.FULL, Locale.US
                )
                val submitDateTime =
                    context.getString(R.string.controller_feedback_submit_time, sdf.format(Date()))
                val star = context.getString(R.string.controller_feedback_star, data.star)
                val issueTypes =
                    context.getString(
                        R.string.controller_feedback_issue_types,
                        data.issueTypes?.joinToString(separator = ";")
                    )
                val feedbackMsg = context.getString(R.string.controller_feedback_message, data.feedback)
                val device =
                    context.getString(R.string.controller_feedback_device, Build.DEVICE + " /Android " + Build.VERSION.RELEASE)
                val versionCode = context.getString(R.string.controller_feedback_version, "21.4.20.073")
                val packageName = context.getString(R.string.controller_feedback_package_name, context.packageName)
                // The report carries the id with suffix "-C", while submitFeedback sends the same
                // id with "-H".
                val incidentIdInfo = context.getString(R.string.controller_feedback_incident_id, "$incidentId-C")
                val meetingId = context.getString(R.string.controller_feedback_meeting_id, data.meetingId)

                val detailText = StringBuilder()
                detailText.append(companyInfo).appendLine().append(submitDateTime).appendLine()

                // Filled stars for the rating, then empty stars up to maxStarCount, e.g. star 3 of
                // 5 gives "★★★☆☆". star must not exceed maxStarCount, or repeat gets a negative
                // count and throws. With star 0 no newline is added, so the next line continues
                // the same text line.
                detailText.append("★".repeat(data.star))
                if (data.star != 0 && data.maxStarCount != 0) {
                    detailText.append("☆".repeat(data.maxStarCount - data.star)).appendLine()
                    detailText.append(star).appendLine()
                }

                if (!data.meetingId.isNullOrEmpty()) {
                    detailText.append(meetingId).appendLine()
                }

                if (data.issueTypes != null) {
                    detailText.append(issueTypes).appendLine()
                }

                detailText.append(feedbackMsg).appendLine()
                // A blank line and "---" separate the user's input from the device and app details
                // that follow.
                detailText.appendLine().append("---").appendLine().append(feedbackTypeTitle)
                    .appendLine().append(device)
                // Suspends this coroutine while the firmware version is read off the main thread;
                // a null or blank result leaves the device line without it.
                val firmwareFromPAL =
                    withContext(Dispatchers.IO) { PlatformSelector.systemController.getFirmwareVersion() }
                if (!firmwareFromPAL.isNullOrBlank()) {
                    detailText.append(" / $firmwareFromPAL")
                }
                detailText.appendLine().append(versionCode).appendLine()
                    .append(packageName).appendLine().append(incidentIdInfo)
                body = detailText.toString()

                val reportModel = ReportModel(
                    incidentIdInfo,
                    title = title,
                    body = body
                )
                // Its success or failure arrives in networkCallback.
                feedbackRepository.reportDataToGlipTeam(
                    reportModel,
                    delegate = networkCallback
                )
                // The report model's host and path together are passed as the host for the second
                // submission.
                submitFeedback(reportModel.host + reportModel.path, incidentId)
            }
        }
    }

    /**
     * Not called by sendFeedback; log upload for an incident must be started separately.
     */
    fun uploadLogs(context: Context, incidentId: String) {
        UploadLogTaskManager.instance
            .startUploadLogTaskIfNecessary(context, listOf(UploadLogModel(incidentId)))
    }

    /**
     * Any call type change closes the feedback view, whatever the new type is.
     */
    override fun onCallTypeChanged(callType: CallType) {
        feedbackView.close()
    }

    private fun submitFeedback(host: String, incidentId: String) {
        val callback =
            CallbackWrapper.wrapCommunicationCallback(communicationCallback, feedbackView)
        RoomsUiControllers.createRoomsUiController(null, feedbackView)
            .userSendFeedback(host, "$incidentId-H", callback)
    }

    class FeedbackCommunicationCallback : ICommunicationCallback() {
        override fun onResult(e: IMeetingError?) {
            Logger2.log("CFeedbackPresenter", "onResult: ${e?.type()}")
        }
    }
}
