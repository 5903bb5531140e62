/*
 * Drives the log actions for a DebugLogUploadView. It lists the log files, zips all logs or a
 * single log for sharing or email, and zips and uploads logs while reporting upload progress back
 * to the view. It acts as both the zip listener and the upload status delegate.
 * LogFileUiController does the file work and calls back into its methods. Nearly every view update
 * is guarded by isAlive, because callbacks can arrive after the screen has gone.
 */
package com.ixlevan.rooms.common.debug.settings

import com.ixlevan.rooms.common.R
import android.content.Context
import android.widget.Toast
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.FileShareUtil
import com.selvedex.uikit.util.FileUtil
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.ixlevan.rooms.common.role.fromJsonOrNull
import com.ixlevan.rooms.common.settings.feedback.FeedbackAttachment
import com.ixlevan.rooms.common.settings.feedback.LogArchiveTask
import com.ixlevan.rooms.common.settings.feedback.LogFileUiController
import com.ixlevan.rooms.common.settings.feedback.UiReadyDelegate
import com.ixlevan.rooms.common.settings.feedback.UploadStatusForwarder
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import java.io.File

open class DebugLogPresenter(private val logView: DebugLogUploadView) :
    LogFileUiController.ZipUploadListener, UploadStatusDelegate {

  companion object

  /**
   * sendLogViaFileStack launches on this IO scope and returns the Job, so the caller can cancel
   * it.
   */
  private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  private val feedbackSender: LogFileUiController = LogFileUiController()
  /**
   * The view is cast to AliveCheckable here, so building the presenter throws ClassCastException
   * if the view does not implement it.
   */
  private val feedbackUploader: UploadStatusForwarder = UploadStatusForwarder(this, logView as AliveCheckable)
  private val feedbackHelper: UiReadyDelegate = UiReadyDelegate(this, logView as AliveCheckable)


  /**
   * Shows loading and zips all log files. When the archive is ready it goes to sendLogByEmail with
   * the last flag true.
   */
  fun uploadLogFile(context: Context) {
    logView.showLoading()
    feedbackSender.zipLogFiles(
      context,
      object : LogArchiveTask.ArchiveCallback {
        override fun onArchived(logFile: File?) {
          // If the view is gone, loading stays shown and no email is sent.
          if (logView.isAlive()) {
            logView.hideLoading()
            feedbackSender.sendLogByEmail(
              context,
              "",
              logFile,
              true
            )
          }
        }
      })
  }

  /**
   * Follows the same flow as uploadLogFile, but shares the archive through FileShareUtil instead
   * of emailing it.
   */
  fun exportLogs(context: Context) {
    logView.showLoading()
    feedbackSender.zipLogFiles(
      context,
      object : LogArchiveTask.ArchiveCallback {
        override fun onArchived(logFile: File) {
          if (logView.isAlive()) {
            logView.hideLoading()
            FileShareUtil.shareFile(context, logFile)
          }
        }
      }
    )
  }

  /**
   * Shows no loading indicator. SaveLogFileCallback does not check isAlive, so the share runs even
   * if the view has closed.
   */
  fun shareLogFile(context: Context, logFileToSend: File) {
      feedbackSender.zipLogFile(
        context,
        logFileToSend,
        SaveLogFileCallback(context)
      )
  }

  fun getLogFiles(context: Context, recursive: Boolean): List<File> = feedbackSender.listLogFiles(
      FileUtil.getLogDir(context),
      recursive
    )

  override fun onProgress(context: Context, uploadInfo: UploadInfo) {
    if (logView.isAlive()) {
      logView.showUploadInfo(uploadInfo)
    }
  }

  /**
   * On failure the view is closed if it is still alive. The toast and the log entry use the passed
   * context and run in every case.
   */
  override fun onError(
    context: Context,
    uploadInfo: UploadInfo?,
    serverResponse: ServerResponse?,
    exception: Exception?
  ) {
    if (logView.isAlive()) {
      logView.close()
    }

    Toast.makeText(context, R.string.uploadFailed, Toast.LENGTH_SHORT)
        .show()

    Logger2.logError("DebugLogPresenter", "(DebugLogPresenter.kt:114) onError Error in uploading", exception)
  }

  override fun onCompleted(
    context: Context,
    uploadInfo: UploadInfo?,
    serverResponse: ServerResponse?
  ) {
    // The body is parsed only when at least one file was uploaded and a response exists. A body
    // that fails to parse arrives as null and is skipped by handleIncidentResponse. The view is
    // closed on both branches.
    if (uploadInfo?.successfullyUploadedFiles?.isNotEmpty() == true && serverResponse != null) {
      handleIncidentResponse(
        context,
        Gson().fromJsonOrNull(
          serverResponse.bodyAsString,
          FeedbackAttachment::class.java
        )
      )
    } else {
      Logger2.logError("DebugLogPresenter", "(DebugLogPresenter.kt:128) onCompleted No successfully uploaded file")
    }

    if (logView.isAlive()) {
      logView.close()
    }
  }

  override fun onCancelled(context: Context, uploadInfo: UploadInfo?) {
    Logger2.logInfo("DebugLogPresenter", "(DebugLogPresenter.kt:136) onCancelled Enter")
  }

  /**
   * onZipReady, onUploadFileName and onError2 drive the view through the zip and upload flow. The
   * first shows loading, the second swaps it for the file name, and the third hides it and closes
   * the view.
   */
  override fun onZipReady() {
    if (logView.isAlive()) {
      logView.showLoading()
    }
  }

  override fun onUploadFileName(fileName: String) {
    if (logView.isAlive()) {
      logView.hideLoading()
      logView.showUploadStatus(fileName)
    }
  }

  override fun onError2(exception: Exception) {
    if (logView.isAlive()) {
      logView.hideLoading()
      logView.close()
    }
  }

  /**
   * Reports success only when the response has a non-empty url. It passes the log directory, the
   * incident id derived from the response filename and the url to the controller. Subclasses may
   * override it.
   */
  protected open fun handleIncidentResponse(context: Context, response: FeedbackAttachment?) {
    if (response != null && !response.url.isNullOrEmpty()) {
      val incidentId: String = FileUtil.getIncidentId(response.filename)
      feedbackSender.reportUploadSuccessWithDeleteLog(
        FileUtil.getLogDir(context),
        incidentId,
        response.url
      )
    }
  }

  fun sendLogViaFileStack(
    context: Context,
    reportToIncident: Boolean,
    filePieces: ArrayList<File>? = null,
    logSubFileNames: List<String>? = null,
    archiveName: String? = null
  ): Job {
    // The callback's logic runs inside collatePlatformLogs, which is called from an IO thread.
    return coroutineScope.launch {
      PlatformSelector.getSystemController().collatePlatformLogs(object : ILogCollatedCallback {
        override fun onLogCollated(logAttachment: String?) {
          // The collated attachment is added to the caller's own filePieces list. For example,
          // with two pieces and an attachment the list grows to three. With no pieces it becomes a
          // new list of one. With no attachment it stays as passed, which may be null.
          var logFiles: ArrayList<File>? = filePieces
          if (logAttachment != null) {
            if (logFiles != null) {
              logFiles.add(File(logAttachment))
            } else {
              logFiles = arrayListOf(File(logAttachment))
            }
          }
          // Progress and readiness come back to this presenter through feedbackUploader and
          // feedbackHelper. The call returns the archive name.
          val archiveFileName = feedbackSender.zipAndUploadLogToFileStack(
            context.applicationContext,
            true,
            feedbackUploader,
            feedbackHelper,
            logFiles,
            logSubFileNames,
            archiveName
          )
          if (reportToIncident) {
            // The incident id is derived from the archive name and emailed with no file attached.
            val incidentId: String = FileUtil.getIncidentId(archiveFileName)
            feedbackSender.sendLogByEmail(context, incidentId, null, true)
          }
        }
      })
    }
  }

  /**
   * Shares the archive as soon as it is ready, whatever the state of the view.
   */
  private class SaveLogFileCallback(private val context : Context) : LogArchiveTask.ArchiveCallback {
    override fun onArchived(logFile: File) {
      FileShareUtil.shareFile(context, logFile)
    }
  }
}
