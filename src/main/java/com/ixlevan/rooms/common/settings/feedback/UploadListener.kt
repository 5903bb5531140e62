/*
 * Declares the callbacks a screen implements to follow a log upload: file choice, progress, start,
 * success, error and reset from the upload service, plus network results tagged by a resultId.
 * Because it extends LoadingView and AliveCheckable, an implementer also serves as a loading view
 * and reports whether it is alive.
 */
package com.ixlevan.rooms.common.settings.feedback

import android.content.Context
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView
import com.ixlevan.pal.core.XNetworkResponse
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo

interface UploadListener : LoadingView, AliveCheckable {

    fun onFileSelected(filename: String)

    fun onUploadProgress(context: Context, uploadInfo: UploadInfo)

    /**
     * This is the only callback with a default body, so implementers may leave it out.
     */
    fun onUploadStart(context: Context?, uploadInfo: UploadInfo?) = Unit

    fun onUploadSuccess(
        context: Context?,
        uploadInfo: UploadInfo?,
        serverResponse: ServerResponse?
    )

    fun onUploadError(
        context: Context?,
        uploadInfo: UploadInfo?,
        serverResponse: ServerResponse?,
        exception: Exception?
    )

    fun onReset()

    fun onNetworkError(resultId: Long, response: XNetworkResponse?)

    fun onNetworkResult(resultId: Long, response: XNetworkResponse?)
}
