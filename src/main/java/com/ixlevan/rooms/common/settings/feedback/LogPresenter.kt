/*
 * Runs the log-upload flow for a feedback screen and reports the uploaded file's URL afterwards.
 * upload() either sends an existing zip or has LogFileUiController build one with collated
 * platform logs, and zipCallback then starts the upload. Upload-service events come back through
 * UploadStatusForwarder into this class's UploadStatusDelegate methods. These check
 * logView.isAlive before touching the view and store the returned URL in uploadLogModel.
 * reportUploadSuccess sends that URL through ReportNetworkCallback, which retries on failure via
 * the main-looper handler. upload must run before any upload callback, because uploadLogModel is
 * lateinit.
 */
package com.ixlevan.rooms.common.settings.feedback

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger
import com.google.gson.Gson
import com.ixlevan.pal.core.INetworkCallback
import com.ixlevan.pal.core.XNetworkResponse
import com.ixlevan.rooms.common.meeting.feedback.log.UploadLogModel
import com.ixlevan.rooms.common.meeting.feedback.log.UploadSuccessMessageModel
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.common.settings.UiReadyNetworkCallback
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.gotev.uploadservice.NetworkUtils
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

class LogPresenter(private val logView: UploadListener) :
    LogFileUiController.ZipUploadListener, UploadStatusDelegate {

    /**
     * Only the non-cached branch of reportUploadSuccess reads this, so setLogDir must be called
     * before that branch runs.
     */
    private lateinit var logDir: File
    /**
     * Assigned in upload and read by uploadFile and onCompleted; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uploadLogModel: UploadLogModel
    /**
     * The model from the last report; ReportNetworkCallback reads and updates its attemptCount to
     * bound retries.
     */
    private var logModel: UploadSuccessMessageModel? = null
    private val logUploader: LogFileUiController = LogFileUiController()
    private val reporter = UiReadyDelegate(this, logView)
    /**
     * Wraps this presenter so that upload-service events reach it only while the gate for logView
     * is valid.
     */
    private val statusDelegate = UploadStatusForwarder(this, logView)
    /**
     * Holds the delayed report retries on the main thread; cancelPendingCallbacks clears them.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A finished archive is uploaded with sendLog false, so no email is sent on this path.
     */
    private val zipCallback = object : LogArchiveTask.ArchiveCallback {
        override fun onArchived(zipFile: File) {
            Logger.info(TAG, "on zip completed")
            uploadFile(BaseApplication.getAppContext(), zipFile, false)
        }
    }
    private val networkCallback = ReportNetworkCallback()

    fun setLogDir(logDir: File) {
        this.logDir = logDir
    }

    override fun onUploadFileName(fileName: String) {
        if (logView.isAlive) {
            logView.onFileSelected(fileName)
        }
    }

    /**
     * This error has no upload context, so the view receives nulls for context, info and response.
     */
    override fun onError2(exception: Exception) {
        if (logView.isAlive) {
            logView.hideLoading()
            logView.onUploadError(null, null, null, exception)
        }
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
        if (logView.isAlive) {
            logView.onUploadProgress(context, uploadInfo)
        }
    }

    override fun onError(context: Context, info: UploadInfo?, response: ServerResponse?, e: Exception?) {
        Logger.error(TAG, "onError", e)
        if (logView.isAlive) {
            logView.hideLoading()
            logView.onUploadError(context, info, response, e)
        }
    }

    /**
     * Loading is hidden first. Parsing happens only when info lists at least one uploaded file and
     * a response exists. A non-empty url becomes resultMessage, and a missing url is sent to
     * onError. Without uploaded files or a response, neither success nor error reaches the view.
     */
    override fun onCompleted(context: Context, info: UploadInfo?, response: ServerResponse?) {
        if (logView.isAlive) {
            logView.hideLoading()
        }
        if (!info?.successfullyUploadedFiles.isNullOrEmpty() && response != null) {
            val uploadedFile = Gson().fromJsonOrNull(
                response.bodyAsString,
                FeedbackAttachment::class.java
            )

            if (!uploadedFile?.url.isNullOrEmpty()) {
                uploadLogModel.resultMessage = uploadedFile?.url
                if (logView.isAlive) {
                    logView.onUploadSuccess(context, info, response)
                }
            } else {
                Logger.error(TAG, "No successfully uploaded file")
                onError(
                    context,
                    info,
                    response,
                    Exception("UploadedFiles.isNullOrEmpty or serverResponse is null")
                )
            }
        }
    }

    override fun onCancelled(context: Context, info: UploadInfo?) {
        Logger.debug(TAG, "Enter")
        if (logView.isAlive) {
            logView.hideLoading()
            logView.onUploadStart(context, info)
        }
    }

    /**
     * A non-blank logZipFilePath reuses that zip and skips archiving. Otherwise a zip is requested
     * only when incidentId is non-null, and the returned path is stored so a later call reuses it.
     * A null incidentId leaves the path null and starts no upload.
     */
    suspend fun upload(model: UploadLogModel) {
        logView.showLoading2()
        uploadLogModel = model
        if (!uploadLogModel.logZipFilePath.isNullOrBlank()) {
            uploadLogModel.logZipFilePath?.let {
                uploadFile(BaseApplication.getAppContext(), File(it), false)
            }
            return
        }
        // getExtraLogFiles suspends here until the platform logs are collated, before zipLogFiles
        // is called.
        val zipFilePath = uploadLogModel.incidentId?.let { incidentId ->
            logUploader.zipLogFiles(
                BaseApplication.getAppContext(),
                zipCallback,
                getExtraLogFiles(),
                null,
                null,
                incidentId,
                LOG_ZIP_DIR
            )
        }
        uploadLogModel.logZipFilePath = zipFilePath
    }

    /**
     * fromCache reports without removing logs; otherwise the logs under logDir are removed as part
     * of the report. Each call wraps the shared networkCallback in a new UiReadyNetworkCallback.
     */
    fun reportUploadSuccess(model: UploadSuccessMessageModel) {
        logModel = model
        if (logView.isAlive) {
            logView.onReset()
        }
        if (model.fromCache) {
            Logger.info(TAG, "report message without deleting")
            // No need to delete log files here.
            logUploader.reportUploadSuccessToGlipTeam(
                model.incidentId,
                model.fileStackUrl,
                UiReadyNetworkCallback(networkCallback, logView)
            )
        } else {
            logUploader.reportUploadSuccessWithDeleteLog(
                logDir,
                model.incidentId,
                model.fileStackUrl,
                UiReadyNetworkCallback(networkCallback, logView)
            )
        }
    }

    fun cancelPendingCallbacks() {
        // A null token removes every pending retry runnable posted to this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the IO dispatcher and stays suspended until onLogCollated fires. The string passed
     * there is used as a file path. A null string yields a null list.
     */
    private suspend fun getExtraLogFiles() = withContext(Dispatchers.IO) {
        suspendCoroutine<ArrayList<File>?> { continuation ->
            PlatformSelector.systemController.collatePlatformLogs(object :
                ILogCollatedCallback {
                override fun onLogCollated(error: String?) {
                    continuation.resume(error?.let { arrayListOf(File(it)) })
                }
            })
        }
    }

    private fun uploadFile(context: Context, file: File, sendLog: Boolean) {
        // Cleared so a URL from an earlier upload is not left behind if this upload fails.
        uploadLogModel.resultMessage = null
        logUploader.uploadLogToFileStack(
            context.applicationContext,
            file,
            true,
            statusDelegate,
            reporter
        )
        val incidentId = uploadLogModel.incidentId
        // Every caller in this class passes false, so the email branch runs only for callers that
        // pass true.
        if (sendLog && !incidentId.isNullOrBlank()) {
            logUploader.sendLogByEmail(context, incidentId, null, false)
        }
    }

    inner class ReportNetworkCallback : INetworkCallback() {
        override fun onSuccess(reqId: Long, response: XNetworkResponse) {
            Logger.info(TAG, "on report to glip success")
            // A successful report resets the retry budget for this model.
            logModel?.attemptCount = 0
            if (logView.isAlive) {
                logView.onNetworkResult(reqId, response)
            }
        }

        override fun onFailure(reqId: Long, response: XNetworkResponse) {
            Logger.warn(TAG, "on report to glip failure")
            logModel?.let {
                // Retries while attemptCount is below maxRetries and the network is available. For
                // example, with maxRetries 3, failures at counts 0, 1 and 2 retry, and a failure
                // at count 3 shows the error.
                if (it.attemptCount < it.maxRetries &&
                    NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())
                ) {
                    Logger.info(TAG, "retry to report after 1s.")
                    handler.postDelayed({
                        // reportUploadSuccess stores the same model again, so the increment below
                        // updates the counter that the next failure reads.
                        reportUploadSuccess(it)
                        it.attemptCount++
                    }, 1_000L)
                } else if (logView.isAlive) {
                    logView.onNetworkError(reqId, response)
                }
            }
        }

        override fun onProgress(reqId: Long, txBytes: Int, txTotalBytes: Int) {}
    }

    companion object {
        private const val TAG = "LogPresenter"
        /**
         * Resolves to the app cache directory plus "logZips", computed when the companion is first
         * used; the application context must already exist then.
         */
        private val LOG_ZIP_DIR = StringBuilder().run {
            append(BaseApplication.getAppContext().cacheDir.path).append(File.separator).append("logZips")
        }.toString()

        fun getLogZipDir() = LOG_ZIP_DIR
    }
}
