/*
 * Handles dialog cancellation: when the cancelled dialog is a VoiceCommandDialogFragment, it arms
 * and posts a resume so the dialog can reappear after delayMillis; other dialogs are ignored.
 */
package com.ixlevan.rooms.common.voicecommand

import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.common.base.DialogListener

/**
 * This listener schedules the dialog to be shown again after delayMillis once it is cancelled.
 */
open class ResumeVoiceCommandListener(private val fragmentManager: FragmentManager, private val delayMillis: Long) :
    DialogListener {

    /**
     * scheduleResume must run first because it creates the runnable that postResumeRunnable
     * queues; in the opposite order nothing would be posted.
     */
    override fun onDialogCancelled(dialogFragment: AbstractRoomsDialogFragment) {
        Logger2.info(TAG, "onCancel")
        (dialogFragment as? VoiceCommandDialogFragment)?.scheduleResume(fragmentManager, delayMillis)
        (dialogFragment as? VoiceCommandDialogFragment)?.postResumeRunnable()
    }

    companion object {
        private const val TAG = "ResumeVCOnCancelListener"
    }
}
