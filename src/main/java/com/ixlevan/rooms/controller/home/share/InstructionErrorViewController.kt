/*
 * Turns meeting errors into user-facing alert dialogs for the share screen and reports, through a
 * boolean dismiss callback, when the share flow should end. Construction registers the controller
 * on the given lifecycle; each resume builds a ConnectionErrorShowHomePresenter and each pause
 * releases it. Fatal errors pass to onError, which either ends the flow for a termination or hands
 * off to onWarning. onWarning keeps at most one dialog open and takes its strings from
 * getErrorStrings, where the auto-join flag set by the owner changes only the timeout text.
 */
package com.ixlevan.rooms.controller.home.share

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.connection.ConnectionErrorShowHomePresenter
import com.ixlevan.rooms.controller.connection.ShowHomeView

class InstructionErrorViewController(
    private val context: Context,
    private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver, ShowHomeView, MeetingErrorListener {

    private var connection: ConnectionErrorShowHomePresenter? = null
    private var alertDialog: LifecycleAlertDialog? = null
    /**
     * Only read by getErrorStrings for TAP_TIMEOUT_ERROR, so the owner must set it before errors
     * arrive for the right timeout text.
     */
    private var isAutoJoin: Boolean = false
    /**
     * Receives true when the flow ends through a dismissed dialog, TAP_TERMINATE or onDismiss, and
     * false only from closeScreen.
     */
    private var dismissCallback: ((Boolean) -> Unit)? = null

    init {
        lifecycle.addObserver(this)
    }

    fun setAutoJoin(autoJoin: Boolean) {
        isAutoJoin = autoJoin
    }

    fun setDismissCallback(callback: ((Boolean) -> Unit)?) {
        dismissCallback = callback
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A fresh presenter replaces the reference on every resume; pause releases it but keeps
        // the reference.
        connection = ConnectionErrorShowHomePresenter(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        connection?.release()
    }

    override fun isAlive(): Boolean {
        // When the context implements AliveCheckable its answer wins; otherwise the controller
        // counts as alive from CREATED through RESUMED and not once destroyed.
        return (context as? AliveCheckable)?.isAlive() ?: lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

    override fun closeScreen() {
        dismissCallback?.invoke(false)
    }

    override fun onErrorWithId(id: String?, error: IMeetingError?) {
        // A null error has a null type, which is not STATUS_OK, so it still shows the alert.
        if (error?.type() == MeetingErrorType.STATUS_OK) {
            return
        }
        AlertDialogs.showAlert(
            context,
            R.string.error_with_id_title,
            R.string.error_with_id_message,
            lifecycle,
        )
    }

    override fun onError(error: IMeetingError?) {
        val type = error?.type()
        Logger2.info(LOG_TAG, "(InstructionErrorViewController.kt:71) showJoinMeetingError enter $type")
        if (error?.type() == MeetingErrorType.TAP_WAITING_HOST_CONFERENCE) {
            return
        }
        // TAP_TERMINATE closes the flow with true and no dialog; any other type, including a null
        // error, is shown by onWarning.
        if ((error?.type() ?: type) == MeetingErrorType.TAP_TERMINATE) {
            dismissCallback?.invoke(true)
        } else {
            onWarning(error)
        }
    }

    override fun onFatalError(error: IMeetingError?) {
        Logger2.info(LOG_TAG, "(InstructionErrorViewController.kt:81) showActiveMeetingError enter ${error?.type()}")
        // Timeouts reported as fatal are dropped here, though a timeout reaching onError or
        // onWarning directly still gets a dialog.
        if (error?.type() == MeetingErrorType.TAP_TIMEOUT_ERROR) return
        onError(error)
    }

    override fun onWarning(error: IMeetingError?) {
        Logger2.info(LOG_TAG, "(InstructionErrorViewController.kt:89) showPresentationError enter ${error?.type()}")
        // In the background the error is neither shown nor queued, so it is lost.
        if (!ApplicationState.getInstance().isForeground()) {
            Logger2.warn(LOG_TAG, "(InstructionErrorViewController.kt:92) showPresentationError enter foreground no handle error")
            return
        }
        val errorType = error?.type()
        val (title, content) = getErrorStrings(errorType)
        // Replace any dialog still on screen without firing its dismiss callback
        alertDialog?.setOnDismissListener(null)
        alertDialog?.dismiss()
        alertDialog = LifecycleAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setOnDismissListener { dismissCallback?.invoke(true) }
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onDismiss() {
        dismissCallback?.invoke(true)
        ControllerAnalytics.logLocalShareTerminated("auto")
    }

    /**
     * Maps an error type to a title and message; a null type falls to the default pair, and
     * TAP_TIMEOUT_ERROR with isAutoJoin true yields the auto-join timeout pair instead of the
     * generic timeout one.
     */
    private fun getErrorStrings(errorType: MeetingErrorType?): Pair<String, String> {
        return when (errorType) {
            MeetingErrorType.TAP_PARSE_ERROR,
            MeetingErrorType.TAP_UNEXPECTED_RESPONSE_ERROR,
            MeetingErrorType.TAP_SERVER_ERROR,
            -> {
                context.getString(R.string.error_title) to context.getString(R.string.error_server_message)
            }
            MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER -> {
                context.getString(R.string.error_title) to context.getString(R.string.error_concurrent_conference_message)
            }
            MeetingErrorType.TAP_TIMEOUT_ERROR -> {
                if (isAutoJoin) {
                    context.getString(R.string.auto_join_timeout_title) to context.getString(R.string.auto_join_timeout_message)
                } else {
                    context.getString(R.string.error_title) to context.getString(R.string.error_timeout_message)
                }
            }
            else -> {
                context.getString(R.string.error_title) to context.getString(R.string.error_default_message)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ShareInstructionErrorVC"
    }
}
