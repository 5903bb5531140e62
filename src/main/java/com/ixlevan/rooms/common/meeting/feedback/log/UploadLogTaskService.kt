/*
 * Uploads queued log files one at a time, then reports each finished upload to a server.
 * onStartCommand fills pendingTasks, startUploadIfNecessary starts the head entry only while state
 * is IDLE, and the uploader's callbacks decide what runs next. A finished upload becomes an
 * UploadSuccessMessageModel that is stored in the repository before it is sent and removed only in
 * onNetworkResult. The service stops once no task is current and the queue is empty. onDestroy
 * then hands later work back to UploadLogTaskManager's scheduled task.
 */
package com.ixlevan.rooms.common.meeting.feedback.log

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.selvedex.uikit.util.FileUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.core.XNetworkResponse
import com.ixlevan.rooms.common.settings.feedback.LogPresenter
import com.ixlevan.rooms.common.settings.feedback.UploadListener
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo

class UploadLogTaskService : Service(), UploadListener {

    /**
     * Only IDLE lets startUploadIfNecessary and startReportUploadSuccessMessage begin work, and
     * COMPLETED makes isAlive return false.
     */
    enum class UploadState {
        IDLE,
        UPLOADING,
        COMPLETED
    }


    /**
     * The log being uploaded. It becomes null when startUploadIfNecessary polls an empty queue,
     * and that is half of the stop condition.
     */
    private var currentTask: UploadLogModel? = null

    /**
     * The report last sent through reportUploadSuccess, which onNetworkResult deletes from the
     * repository.
     */
    private var currentReport: UploadSuccessMessageModel? = null

    private val uploader = LogPresenter(this)

    private lateinit var job: Job

    /**
     * Each call builds a fresh main-thread scope that shares job, so job.cancel() in onDestroy
     * cancels every coroutine launched here. Calling this before onCreate would fail because job
     * is lateinit.
     */
    private fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + job)
    }

    private var state: UploadState = UploadState.IDLE

    private val repository: UploadLogRepository = UploadLogTaskManager.instance.getUploadLogDao()

    /**
     * First-in, first-out queue of logs not yet started: onStartCommand appends to it and
     * startUploadIfNecessary polls from the head.
     */
    private val pendingTasks = LinkedList<UploadLogModel>()

    override fun onUploadProgress(context: Context, uploadInfo: UploadInfo) {

    }

    override fun onCreate() {
        val logDir = FileUtil.getLogDir(this)
        uploader.setLogDir(logDir)
        // Cancels the manager's scheduled upload while this service runs, and onDestroy schedules
        // it again.
        UploadLogTaskManager.instance.cancelUploadLogTask()
        job = Job()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            // A non-empty list queues uploads. Any other intent only flushes stored success
            // reports, and that falls through to the upload queue when none are stored.
            val newTask = getParcelableArrayListExtra<UploadLogModel>(EXTRA_LIST_UPLOAD_LOG_MODEL)
            if (newTask != null && newTask.isNotEmpty()) {
                pendingTasks.addAll(newTask)
                startUploadIfNecessary()
            } else {
                createScope().launch { startReportUploadSuccessMessage() }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        UploadLogTaskManager.instance.scheduleUploadLogTask()
        uploader.cancelPendingCallbacks()
        job.cancel()
    }

    override fun onFileSelected(fileName: String) {
        Logger2.i(TAG, "(UploadLogTaskService.kt:75) showUploadLogStarted filename=$fileName")
    }

    override fun onUploadError(context: Context?, uploadInfo: UploadInfo?, response: ServerResponse?, e: Exception?) {
        Logger2.e(TAG, "(UploadLogTaskService.kt:84) showUploadError upload log error", e)
        // The failed log is not retried, and the queue advances only if state is IDLE.
        startUploadIfNecessary()
    }

    override fun onUploadSuccess(context: Context?, uploadInfo: UploadInfo?, response: ServerResponse?) {
        Logger2.i(TAG, "(UploadLogTaskService.kt:94) showUploadLogCompleted $currentTask upload completed")
        createScope().launch {
            // The local copy lets the mutable property be smart-cast and keeps one value for the
            // whole block.
            val currentTask = currentTask
            val incidentId = currentTask?.incidentId
            val resultMessage = currentTask?.resultMessage

            if (currentTask == null || incidentId == null || resultMessage == null) {
                startUploadIfNecessary()
                return@launch
            }

            val successMessage = UploadSuccessMessageModel(
                    incidentId = incidentId,
                    fileStackUrl = resultMessage,
                    fromCache = currentTask.isUploaded
            )
            // Stored before sending, so it stays pending until onNetworkResult removes it, and
            // onNetworkError leaves it stored.
            repository.addPendingReport(successMessage)
            currentReport = successMessage
            uploader.reportUploadSuccess(successMessage)
        }
    }

    override fun onUploadStart(context: Context?, uploadInfo: UploadInfo?) {
        Logger2.i(TAG, "(UploadLogTaskService.kt:117) showUploadCancelled upload log cancelled")
        // Starts the next queued log only when state is IDLE. Otherwise only the stop condition is
        // checked.
        startUploadIfNecessary()
    }

    override fun onReset() {
        state = UploadState.UPLOADING
    }

    override fun onNetworkResult(requestId: Long, response: XNetworkResponse?) {
        state = UploadState.IDLE
        createScope().launch {
            // Deletes the report just confirmed, then sends the next stored one. With none left,
            // startReportUploadSuccessMessage returns to the upload queue.
            currentReport?.run {
                repository.removePendingReport(this)
            }
            startReportUploadSuccessMessage()
        }
    }

    override fun onNetworkError(requestId: Long, response: XNetworkResponse?) {
        state = UploadState.IDLE
        // The unsent report stays in the repository for a later startReportUploadSuccessMessage,
        // while the upload queue moves on.
        startUploadIfNecessary()
    }

    override fun isAlive(): Boolean {
        return state != UploadState.COMPLETED
    }

    override fun showLoading() {
        state = UploadState.UPLOADING
    }

    override fun hideLoading() {
        state = UploadState.IDLE
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun startUploadIfNecessary() {
        if (state == UploadState.IDLE) {
            // Example: with queue [A, B] and state IDLE, A is polled and launched and currentTask
            // becomes A. After A's report is confirmed, the empty report list leads back here and
            // B is polled. On the next pass poll returns null and the service stops.
            val pending = pendingTasks.poll()
            if (pending != null) {
                createScope().launch {
                    uploader.upload(pending)
                }
            }
            // Assigned even when pending is null, which clears the finished task so the check
            // below can stop the service.
            currentTask = pending
        }

        // Stopping needs both currentTask and the queue to be empty. While UPLOADING with an
        // earlier task still set or logs still queued, the service stays alive and the callbacks
        // decide what runs next.
        if (currentTask == null && pendingTasks.isEmpty()) {
            Logger2.i(
                TAG,
                "(UploadLogTaskService.kt:160) startUploadIfNecessary current state=${state.name}, there are no logs to upload, stop upload service"
            )
            state = UploadState.COMPLETED
            stopSelf()
        }
    }

    private suspend fun startReportUploadSuccessMessage() {
        // Does nothing while a request is in flight. onNetworkResult sets IDLE before it calls
        // this again.
        if (state != UploadState.IDLE) {
            return
        } else {
            val pendingReportList = repository.getPendingReports()
            Logger2.i(TAG, "(UploadLogTaskService.kt:173) startReportUploadSuccessMessage pendingReportList: $pendingReportList")
            if (pendingReportList.isNotEmpty()) {
                // Sends only the first stored report, so reports go out one at a time in list
                // order, each after the previous one is removed.
                val report = pendingReportList.first()
                currentReport = report
                uploader.reportUploadSuccess(report)
            } else {
                startUploadIfNecessary()
            }
        }
    }

    companion object {
        private const val TAG = "UploadLogTaskService"

        /**
         * A null or empty list makes onStartCommand only flush stored success reports.
         */
        fun startUpload(context: Context, logModelList: ArrayList<UploadLogModel>?) {
            val intent = Intent(context, UploadLogTaskService::class.java).apply {
                putParcelableArrayListExtra(EXTRA_LIST_UPLOAD_LOG_MODEL, logModelList)
            }
            context.startService(intent)
        }

        /**
         * Contains Parcelable[UploadLogModel]
         */
        private const val EXTRA_LIST_UPLOAD_LOG_MODEL =
            "extra_list_upload_log_model"
    }
}
