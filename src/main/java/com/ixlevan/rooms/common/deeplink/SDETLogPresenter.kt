/*
 * Uploads debug logs through DebugLogPresenter. When the incident response arrives, it passes the
 * app's log directory to LogFileUtil.deleteLogFile and logs the returned attachment URL at debug
 * level.
 */
package com.ixlevan.rooms.common.deeplink

import android.content.Context
import com.selvedex.uikit.util.FileUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.settings.DebugLogPresenter
import com.ixlevan.rooms.common.debug.settings.DebugLogUploadView
import com.ixlevan.rooms.common.role.LogFileUtil
import com.ixlevan.rooms.common.settings.feedback.FeedbackAttachment

class SDETLogPresenter(private val view: DebugLogUploadView) : DebugLogPresenter(view) {

    override fun handleIncidentResponse(context: Context, attachment: FeedbackAttachment?) {
        val file = FileUtil.getLogDir(context)
        LogFileUtil.deleteLogFile(file)
        // A null attachment is still logged, as the text null, rather than skipped.
        Logger2.debug("SDETLogPresenter", "the link of uploaded log:" + attachment?.url)
    }

    companion object
}
