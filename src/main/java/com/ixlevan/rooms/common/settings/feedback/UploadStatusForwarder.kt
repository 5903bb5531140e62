/*
 * Gates the four upload-status callbacks behind a WeakDelegateHolder built from the delegate and
 * an alive checker. Each callback returns early when the holder is not valid. Otherwise it calls
 * the held target through a safe call, so a cleared target also drops the event. LogPresenter
 * wraps itself this way with its view as the checker.
 */
package com.ixlevan.rooms.common.settings.feedback

import android.content.Context
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

/**
 * Forwards upload status callbacks to the delegate only while the holder reports it as valid.
 */
class UploadStatusForwarder(delegate: UploadStatusDelegate, uiReadyChecker: AliveCheckable) : UploadStatusDelegate {
    /**
     * Both checks matter: isValid may pass while target is already null, and the safe calls below
     * skip that case.
     */
    private val delegateGate = WeakDelegateHolder(delegate, uiReadyChecker)

    override fun onCancelled(context: Context?, info: UploadInfo?) {
        if (!delegateGate.isValid) {
            return
        }
        delegateGate.target?.onCancelled(context, info)
    }

    override fun onProgress(context: Context?, info: UploadInfo?) {
        if (!delegateGate.isValid) {
            return
        }
        delegateGate.target?.onProgress(context, info)
    }

    override fun onError(context: Context?, info: UploadInfo?, response: ServerResponse?, e: Exception?) {
        if (!delegateGate.isValid) {
            return
        }
        delegateGate.target?.onError(context, info, response, e)
    }

    override fun onCompleted(context: Context?, info: UploadInfo?, response: ServerResponse?) {
        if (!delegateGate.isValid) {
            return
        }
        delegateGate.target?.onCompleted(context, info, response)
    }
}
