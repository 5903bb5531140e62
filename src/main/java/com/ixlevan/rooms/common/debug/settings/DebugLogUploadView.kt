/*
 * Defines the callbacks a debug log upload screen implements to report upload progress and to
 * close itself.
 */
package com.ixlevan.rooms.common.debug.settings

import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView
import net.gotev.uploadservice.UploadInfo

interface DebugLogUploadView : LoadingView, AliveCheckable {
    fun showUploadStatus(status: String)
    fun showUploadInfo(uploadInfo: UploadInfo?)
    fun close()
}
