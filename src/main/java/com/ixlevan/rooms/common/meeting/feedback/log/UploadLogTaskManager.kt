package com.ixlevan.rooms.common.meeting.feedback.log

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.runtime.ApplicationState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UploadLogTaskManager {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val avUiController = RoomsUiControllers.createRcvUiController()
    private val uploadLogDao: UploadLogRepository = UploadLogDao()

    fun getUploadLogDao(): UploadLogRepository {
        return uploadLogDao
    }

    /**
     * Start the upload log task if necessary, checking if there are pending upload files first.
     */
    fun startUploadLogTaskIfNecessary(context: Context, logs: List<UploadLogModel>? = null) {
        // Runs on GlobalScope, so the check is not cancelled with any screen and outlives the
        // caller.
        GlobalScope.launch {
            //check if there is any pending log files
            val pendingLogs = getUploadLogDao().getPendingLogs()
            // Logs passed by the caller come first, followed by zip files found on disk.
            val uploadLogs = ArrayList<UploadLogModel>()
            if (!logs.isNullOrEmpty()) {
                uploadLogs.addAll(logs)
            }
            if (!pendingLogs.isNullOrEmpty()) {
                uploadLogs.addAll(pendingLogs)
            }
            //check if there is any pending upload success messages
            val pendingUploadSuccessMessage = getUploadLogDao().getPendingReports()
            val isInBackground = !ApplicationState.getInstance().isForeground()
            val noUploadModels = uploadLogs.isEmpty() && pendingUploadSuccessMessage.isNullOrEmpty()
            val isInMeeting = avUiController.isActiveMeetingInProgress()
            Logger2.info(TAG, "isBackground: $isInBackground, isInMeeting:$isInMeeting, noUploadModels:$noUploadModels")
            // Any one of these conditions defers the work, and an empty queue is re-checked later
            // rather than dropped.
            if (isInBackground || isInMeeting || noUploadModels) {
                //app is in background or in meeting or has no upload models, schedule the task
                scheduleUploadLogTask()
            } else {
                //app is in foreground, not in meeting and has upload models, start the service now
                UploadLogTaskService.startUpload(context, uploadLogs)
            }
        }
    }

    /**
     * Schedule the upload log task to run after the specified delay in milliseconds.
     */
    fun scheduleUploadLogTask(delayMillis: Long = getDefaultDelayMillis()) {
        Logger2.info(TAG, "upload logs after $delayMillis milliseconds")
        // Keeps a single pending task, so a later call replaces the earlier timer instead of
        // adding another.
        cancelUploadLogTask()
        mainHandler.postDelayed(
            {
                // A scheduled run passes no logs, so only zip files on disk and stored messages
                // are picked up.
                startUploadLogTaskIfNecessary(BaseApplication.getAppContext())
            }, delayMillis
        )
    }

    /**
     * Cancel the upload log task if it is scheduled.
     */
    fun cancelUploadLogTask() {
        // Passing null clears every callback and message on this handler, which is used only for
        // the upload timer.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns the default delay in milliseconds before uploading logs.
     * Upload logs after 24 hours by default.
     * @return The default delay in milliseconds.
     */
    private fun getDefaultDelayMillis(): Long {
        // 24 h × 60 min × 60 s × 1000 ms = 86400000 ms.
        return 86400000L
    }

    companion object {
        private const val TAG = "UploadLogTaskManager"

        @JvmStatic
        val instance = UploadLogTaskManager()
    }
}
