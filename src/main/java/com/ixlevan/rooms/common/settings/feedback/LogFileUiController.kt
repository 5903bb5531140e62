/*
 * Collects the app's log and data folders into a zip archive, uploads it to FileStack with a
 * multipart request, posts a report about the upload to an HTTP endpoint, and also composes a
 * feedback email. zipAndUploadLogToFileStack drives the chain: zipLogFiles starts a LogArchiveTask
 * on a background executor and returns the archive path at once, and the task's callback then
 * calls uploadLogToFileStack. reportUploadSuccessToGlipTeam later takes the incident id and the
 * resulting URL. Any extra text given at zip time is kept in a map keyed by incident id and
 * appended to that one report, so zipping must come before reporting for it to appear. Listener
 * and network callbacks are posted to the main thread through one shared coroutine scope.
 */
package com.ixlevan.rooms.common.settings.feedback

import android.content.Context
import android.os.Build
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.concurrent.BackgroundExecutor
import com.selvedex.uikit.util.EmailUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.core.INetworkCallback
import com.ixlevan.pal.core.NetworkMethod
import com.ixlevan.pal.core.RequestResult
import com.ixlevan.pal.core.XNetworkRequest
import com.ixlevan.pal.core.XNetworkResponse
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.pal.impl.http.XOkHttpClient
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.role.LogFileUtil
import com.ixlevan.rooms.common.settings.SettingsUtil
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.UploadStatusDelegate
import java.io.File

/**
 * Controller for log file operations in the UI layer.
 *
 * Responsibilities:
 * - Log file operations (list, zip, upload)
 * - Reporting uploaded logs to the Glip team via [reportDataToGlipTeam]
 * - Email operations for log sharing [sendLogByEmail]
 */
class LogFileUiController {

    /**
     * Listener for ZIP and upload progress.
     */
    interface ZipUploadListener {
        /** Called before zipping starts when progress is shown. */
        fun onZipReady() {}

        /** Called when an error occurs during upload. */
        fun onError2(e: Exception)

        /** Called to start upload; use to show upload indicator. */
        fun onUploadFileName(fileName: String)
    }

    /**
     * Maps an incident id to the extra text passed to zipLogFiles. reportUploadSuccessToGlipTeam
     * reads the entry and removes it, so each text reaches at most one report.
     */
    private val extraInfoByIncident = HashMap<String, String>()
    /**
     * Main-dispatcher scope, so listener and delegate callbacks run on the main thread whichever
     * thread calls in.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * When skipAddressesToSend is true, the recipient array is null and EmailUtil gets no preset
     * recipients. The subject and body come from ReportBodyBuilder, and the attachment may be
     * null.
     */
    fun sendLogByEmail(
        context: Context,
        incidentID: String,
        attachment: File?,
        skipAddressesToSend: Boolean
    ) {
        val addressesToSend = if (skipAddressesToSend) null else arrayOf("mobile.feedback@feedback.example")
        val reportBody = ReportBodyBuilder(context, incidentID)
        EmailUtil.sendEmail(context, addressesToSend, reportBody.buildSubject(), reportBody.buildBody(), attachment)
    }

    /**
     * ZIP logs and upload to FileStack.
     * When [showProgress] is true, calls [ZipUploadListener.onZipReady] before zipping.
     */
    fun zipAndUploadLogToFileStack(
        context: Context,
        showProgress: Boolean,
        delegate: UploadStatusDelegate?,
        progressListener: ZipUploadListener?,
        wakeLockFiles: List<File>?,
        excludeSubstrings: List<String>?,
        extraInfo: String?
    ): String {
        // onZipReady fires only when progress is requested and a listener exists. It is launched
        // on the main scope, so it may run after zipping has already begun.
        if (showProgress && progressListener != null) {
            scope.launch { progressListener.onZipReady() }
        }
        // Links archiving to upload: when the background task finishes the zip, the same progress
        // settings are handed on to uploadLogToFileStack.
        val callback = object : LogArchiveTask.ArchiveCallback {
            override fun onArchived(zipFile: File) {
                uploadLogToFileStack(context, zipFile, showProgress, delegate, progressListener)
            }
        }
        // Returns the archive path right away, before the file exists; the task writes it later.
        return zipLogFiles(context, callback, wakeLockFiles, excludeSubstrings, extraInfo)
    }

    fun uploadLogToFileStack(
        context: Context,
        logFile: File?,
        showProgress: Boolean,
        delegate: UploadStatusDelegate?,
        progressListener: ZipUploadListener?
    ) {
        val debugFilestackEnabled = AppPreferences.instance.isDebugFilestackEnabled
        val useFileStack = BrandConfigManager.getBoolean(FeatureFlag.USE_FILE_STACK)
        // The upload runs if either the debug preference or the brand feature flag is on. With
        // both off, the listener gets an error and nothing is sent.
        if (!debugFilestackEnabled && !useFileStack) {
            Logger2.warn("LogFileUiController", "FileStack is disabled")
            if (progressListener != null) {
                scope.launch { progressListener.onError2(Exception("FileStack is disabled")) }
            }
            return
        }
        Logger2.info("LogFileUiController", "LogFile: $logFile")
        if (showProgress && progressListener != null) {
            // A null logFile still yields an onUploadFileName call, with an empty name.
            scope.launch { progressListener.onUploadFileName(logFile?.name ?: "") }
        }
        // With a null logFile, no upload starts and no error is reported beyond the call above.
        if (logFile != null) {
            // The endpoint comes from the system property "rooms.upload" or the default. The
            // request retries up to three times, runs in the background with no notification, and
            // deletes the local file after success. Upload progress and results go to delegate,
            // not progressListener. Only exceptions thrown while building or starting the request
            // reach the catch.
            try {
                logFile.path?.let { path ->
                    MultipartUploadRequest(context, System.getProperty("rooms.upload", "https://www.filestackapi.com/api/store/S3?key=YOUR_FILESTACK_API_KEY"))
                        .setUtf8Charset()
                        .setAutoDeleteFilesAfterSuccessfulUpload(true)
                        .setMaxRetries(3)
                        .setUsesFixedLengthStreamingMode(false)
                        .addFileToUpload(path, "fileUpload")
                        .setDelegate(delegate)
                        .setIsForceBackground(true)
                        .setNotificationConfig(null)
                        .startUpload()
                }
            } catch (e: Exception) {
                Logger2.error("LogFileUiController", "Error in start upload log", e)
                // progressListener may be null here, hence the safe call inside the launch.
                scope.launch { progressListener?.onError2(e) }
            }
        }
    }

    /**
     * By default the incident id is freshly generated and the archive lands in cacheDir. For
     * example, incidentId "abc" gives "<cacheDir>/abc.zip", and that path is returned.
     */
    fun zipLogFiles(
        context: Context,
        onZipFileListener: LogArchiveTask.ArchiveCallback,
        wakeLockFiles: List<File>? = null,
        excludeSubstrings: List<String>? = null,
        extraInfo: String? = null,
        incidentId: String = SettingsUtil.generateIncidentId(),
        zipFileDir: String = context.cacheDir.toString()
    ): String {
        val zipFileName = incidentId + ".zip"
        val destFile = File(zipFileDir + File.separator + zipFileName)

        // The substrings "welcome_" and "watermark_" are always excluded. Caller substrings are
        // added after them, and a null or empty list adds nothing.
        val allExcludeSubstrings = ArrayList<String>().apply {
            add("welcome_")
            add("watermark_")
            if (!excludeSubstrings.isNullOrEmpty()) {
                addAll(excludeSubstrings)
            }
        }

        // Builds the task with the shared excluded folder names, the per-call include list, the
        // callback and the merged exclusions.
        val createLogArchiveTask = LogArchiveTask(
            destFile,
            getExcludedFolderNames(),
            getFileNamesToInclude(),
            onZipFileListener,
            allExcludeSubstrings
        )

        val filesToZip = this.collectFilesToZip(context, wakeLockFiles)
        // The extra text is stored before the task starts, so it is in the map even if the archive
        // callback fires quickly.
        if (extraInfo != null) {
            extraInfoByIncident[incidentId] = extraInfo
        }
        // The collected files are spread as the task's varargs, and the task runs on the shared
        // background executor.
        createLogArchiveTask.executeOnExecutor(BackgroundExecutor.getLazyInstance(), *filesToZip.toTypedArray())
        return destFile.path
    }

    /**
     * Serializes the model to JSON and POSTs it to model.host plus model.path with a 60-second
     * timeout (60 * 1000 ms). The request id is the incident id's hashCode widened to Long, so the
     * same incident always yields the same id, and this id is what the delegate receives.
     */
    fun reportDataToGlipTeam(
        model: ReportModel,
        header: HashMap<String, String> = hashMapOf("Content-Type" to "application/json;charset=utf-8"),
        delegate: INetworkCallback? = null
    ) {
        val modelStr = model.toJson()
        val xNetworkRequest = XNetworkRequest(
            model.incidentId.hashCode().toLong(),
            model.host,
            model.path,
            60 * 1000L,
            true,
            NetworkMethod.POST,
            header,
            modelStr,
            "",
            true
        )

        Logger2.debug("LogFileUiController", "model.json=$modelStr")

        // The blocking HTTP call runs on the background executor. Logging and delegate dispatch
        // then hop back to the main scope.
        BackgroundExecutor.getLazyInstance().execute {
            val result = XOkHttpClient.getInstance().execute(xNetworkRequest)
            scope.launch {
                Logger2.debug("LogFileUiController", "Result: " + result.status)
                result?.data?.let { data ->
                    Logger2.debug("LogFileUiController", " response=" + String(data))
                }
                if (delegate != null) {
                    // Any status other than SUCCESS goes to onFailure. Without a delegate, the
                    // result is only logged.
                    if (result.status == RequestResult.SUCCESS) {
                        delegate.onSuccess(xNetworkRequest.getRequestId(), result)
                    } else {
                        delegate.onFailure(xNetworkRequest.getRequestId(), result)
                    }
                }
            }
        }
    }

    /**
     * Archives a single file next to the cache, appending ".zip" to its name; "app.log" becomes
     * "<cacheDir>/app.log.zip". The folder and include lists are null here.
     */
    fun zipLogFile(context: Context, logFileToSend: File, onZipFileListener: LogArchiveTask.ArchiveCallback) {
        val zipFileName = logFileToSend.name + ".zip"
        val destFile = File(context.cacheDir.toString() + File.separator + zipFileName)
        LogArchiveTask(destFile, null, null, onZipFileListener)
            .executeOnExecutor(BackgroundExecutor.getLazyInstance(), logFileToSend)
    }

    /**
     * The detail is a Markdown link whose text and target are both the URL. Stored extra text is
     * appended directly with no separator. The subject reads like "<name> (<email>) report
     * **Host** incident: <id>.zip".
     */
    fun reportUploadSuccessToGlipTeam(incidentId: String, fileStackUrl: String, delegate: INetworkCallback?) {
        Logger2.debug("LogFileUiController", "FileStackUrl: $fileStackUrl")
        var reportDetail = "Download debug data at FileStack: [$fileStackUrl]($fileStackUrl)"
        if (extraInfoByIncident.containsKey(incidentId)) {
            reportDetail += extraInfoByIncident[incidentId]
            extraInfoByIncident.remove(incidentId)
        }
        val subject = getCurrentUserName() + " (" + CommonProfileInformation.getUserEmail() + ") report " + getPalModeLabel() + " incident: " + incidentId + ".zip"
        val model = ReportModel(incidentId, title = subject, body = reportDetail)
        reportDataToGlipTeam(model, delegate = delegate)
    }

    /**
     * Wraps the delegate in DeleteLogCallback, so logDir is deleted only after the report request
     * succeeds.
     */
    fun reportUploadSuccessWithDeleteLog(logDir: File, incidentId: String, fileStackUrl: String, delegate: INetworkCallback? = null) {
        Logger2.debug("LogFileUiController", "incidentId: $incidentId")
        this.reportUploadSuccessToGlipTeam(incidentId, fileStackUrl, DeleteLogCallback(delegate, logDir))
    }

    /**
     * If listFiles returns null (the path is not a directory or cannot be read), the result is an
     * empty list. reverse flips the order listFiles gave, and that order is not sorted here.
     */
    fun listLogFiles(logPath: File, reverse: Boolean): List<File> {
        val files = logPath.listFiles()
        val logFiles = files?.filter { file ->
            val name = file.name
            // Keeps entries that are files ending in ".log", plus any entry whose name ends in
            // ".log.zip".
            file.isFile && name.endsWith(".log") || name.endsWith(".log.zip")
        }?.toMutableList() ?: ArrayList()
        if (reverse) {
            logFiles.reverse()
        }
        return logFiles
    }

    /**
     * Always adds filesDir and shared_prefs. databases is added only with advanced logging on. The
     * "logs" folder beside the external files directory is added when it exists, and wake-lock
     * files come last.
     */
    private fun collectFilesToZip(context: Context, wakeLockFiles: List<File>?): List<File> {
        val filesToZip = ArrayList<File>()
        filesToZip.add(context.filesDir)
        filesToZip.add(File(context.applicationInfo.dataDir, "shared_prefs"))
        if (AppPreferences.instance.isAdvancedLoggingEnabled) {
            filesToZip.add(File(context.applicationInfo.dataDir, "databases"))
        }
        context.getExternalFilesDir(null)?.let {
            val externalLogs = File(it.parent, "logs")
            if (externalLogs.exists()) {
                filesToZip.add(externalLogs)
            }
        }
        wakeLockFiles?.let { filesToZip.addAll(it) }
        return filesToZip
    }

    private fun getExcludedFolderNames(): List<String> {
        return excludedFolderNames
    }

    /**
     * Without advanced logging, the databases folder is not collected, but "glip.db" is still
     * named for inclusion. One "<brandId>.zip" entry is added per brand id.
     */
    private fun getFileNamesToInclude(): List<String> {
        val fileNames = ArrayList<String>()
        if (!AppPreferences.instance.isAdvancedLoggingEnabled) {
            fileNames.add("glip.db")
        }
        for (brandId in DynamicResourceService.getAllBrandIds()) {
            fileNames.add("$brandId.zip")
        }
        return fileNames
    }

    /**
     * Controller mode wins over host mode; if neither is set, the label is empty and the subject
     * shows just a double space.
     */
    private fun getPalModeLabel(): String {
        return if (PalFactoryImpl.getInstance().isControllerMode) {
            "**Controller**"
        } else if (PalFactoryImpl.getInstance().isHostMode) {
            "**Host**"
        } else {
            ""
        }
    }

    /**
     * Builds the subject and body of the feedback e-mail.
     */
    private class ReportBodyBuilder(
        private val context: Context,
        private val incidentID: String
    ) {

        /**
         * Format arguments in order are the app name, the version string, the user email, the
         * device model and the OS release.
         */
        fun buildSubject(): String {
            return context.getString(
                R.string.feedback_email_subject,
                context.getString(R.string.app_name),
                "21.4.20.073",
                CommonProfileInformation.getUserEmail(),
                Build.MODEL,
                Build.VERSION.RELEASE
            )
        }

        fun buildBody(): String {
            // The two bodies differ only in accountLine, which appears only with advanced logging
            // on.
            return if (AppPreferences.instance.isAdvancedLoggingEnabled) {
                StringBuilder()
                    .append(incidentLine())
                    .append("\n")
                    .append(accountLine())
                    .append(fullNameLine())
                    .append(emailLine())
                    .append(versionLine())
                    .append(deviceLine())
                    .append("\n")
                    .append(descriptionLine())
                    .append("\n")
                    .toString()
            } else {
                StringBuilder()
                    .append(incidentLine())
                    .append("\n")
                    .append(fullNameLine())
                    .append(emailLine())
                    .append(versionLine())
                    .append(deviceLine())
                    .append("\n")
                    .append(descriptionLine())
                    .append("\n")
                    .toString()
            }
        }

        private fun incidentLine(): String {
            return context.getString(R.string.incident_id_format, incidentID)
        }

        private fun accountLine(): String {
            val brandName = context.getString(R.string.dynamic_brand_name)
            // An account id of 0 is rendered as an empty string rather than "0".
            val accountId = if (CommonProfileInformation.getRcAccountId() == 0L) "" else CommonProfileInformation.getRcAccountId().toString()
            return context.getString(
                R.string.account_id_format,
                brandName,
                accountId
            )
        }

        private fun fullNameLine(): String {
            val fullName = CommonProfileInformation.getUserDisplayName()
            return context.getString(R.string.full_name_format, fullName)
        }

        private fun emailLine(): String {
            val brandName = context.getString(R.string.dynamic_brand_name)
            val userEmail = CommonProfileInformation.getUserEmail()
            return context.getString(
                R.string.user_email_format,
                brandName,
                userEmail
            )
        }

        private fun versionLine(): String {
            return context.getString(
                R.string.version_format,
                "21.4.20.073"
            )
        }

        private fun deviceLine(): String {
            return context.getString(
                R.string.device_format,
                Build.MODEL,
                Build.VERSION.RELEASE
            )
        }

        private fun descriptionLine(): String {
            return context.getString(R.string.feedback_description_format)
        }
    }

    /**
     * Nested helper that deletes the log directory once a report has been uploaded successfully.
     */
    private class DeleteLogCallback(
        private val delegate: INetworkCallback?,
        private val logDir: File
    ) : INetworkCallback() {

        /**
         * Deletes through LogFileUtil. It is called only from onSuccess, before the delegate is
         * told, so logs survive a failed report.
         */
        fun deleteLogDir() {
            LogFileUtil.deleteLogFile(logDir)
        }

        override fun onSuccess(requestId: Long, response: XNetworkResponse) {
            deleteLogDir()
            delegate?.onSuccess(requestId, response)
        }

        override fun onFailure(requestId: Long, response: XNetworkResponse) {
            // Failure and progress are only forwarded, so the log directory is kept on failure.
            delegate?.onFailure(requestId, response)
        }

        override fun onProgress(requestId: Long, bytesReadOrWritten: Int, totalBytes: Int) {
            delegate?.onProgress(requestId, bytesReadOrWritten, totalBytes)
        }
    }

    /**
     * excludedFolderNames is the shared list that getExcludedFolderNames returns for every
     * archive.
     */
    companion object {
        val excludedFolderNames: List<String> = listOf(
            "DownloadFolder",
            "UploadFolder",
            "com.crittercism",
            "rdres",
            "dynamicBrand"
        )

        /**
         * Chooses the webhook path by whether EnvDetector reports a production Play Store build.
         */
        fun getWebhookPath(): String = if (EnvDetector.isProductionPlayStore()) {
            "/webhook/YOUR_PRODUCTION_WEBHOOK_ID"
        } else {
            "/webhook/YOUR_TEST_WEBHOOK_ID"
        }
    }
}
