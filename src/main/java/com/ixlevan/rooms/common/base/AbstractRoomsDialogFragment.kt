/*
 * Base dialog fragment that applies the subclass's background, gravity and cancel settings, and
 * guards show and dismiss calls so they run only in a valid state. Each rejected call is logged
 * instead of throwing. A DialogListener hears of show, cancel and dismiss. Lifecycle and
 * visibility events are passed to a lazy VisibilityTracker. When that tracker reports the dialog
 * visible, an analytics event built from the ProviderHolder provider is sent.
 */
package com.ixlevan.rooms.common.base

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView
import com.selvedex.uikit.base.analytics.AnalyticsTracker
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.fragment.VisibilityTracker
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.StatusBarUtils
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.role.isShown

// abstract base class for dialogs
abstract class AbstractRoomsDialogFragment : DialogFragment(), LoadingView, AliveCheckable, VisibilityTracker.VisibilityListener {

    companion object

    private var listener: DialogListener? = null

    fun setDialogListener(dialogListener: DialogListener?) {
        this.listener = dialogListener
    }

    /**
     * Governs both touching outside and isCancelable, so false also blocks cancelling with back.
     */
    open val isCancelableOnTouchOutside = true

    /**
     * When set before onCreateDialog runs, this dialog is used instead of the default one.
     */
    open var customDialog: Dialog? = null

    open var dialogBackground: Drawable? = null

    open var dialogWidth: Float? = null
    open var dialogHeight: Float? = null

    open val dialogGravity = Gravity.CENTER

    override fun getTheme() = R.style.RoomsDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The background is applied only when both a drawable and a window exist.
        val dialog = customDialog ?: super.onCreateDialog(savedInstanceState)
        dialogBackground?.let { background ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(background)
            }
        }
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        isCancelable = isCancelableOnTouchOutside

        val window = dialog.window
        StatusBarUtils.setupWindow(window)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The readArguments hook runs before the tracker learns that its host has started.
        readArguments(arguments)
        viewTracker.onHostStarted()
    }

    @Suppress("DEPRECATION")
    private fun applyStatusBar(window: Window?) {
        // A subclass that returns true from isWindowFlagManaged skips both the apply and the reset
        // steps.
        if (!isWindowFlagManaged) {
            StatusBarUtils.applyStatusBar(window)
        }
    }

    @Suppress("DEPRECATION")
    private fun resetStatusBar(window: Window?) {
        if (!isWindowFlagManaged) {
            StatusBarUtils.resetStatusBar(window)
        }
    }

    override fun onStart() {
        val dialog = dialog
        val window = dialog?.window

        // DialogFragment.onStart shows the dialog, so gravity and status bar flags are set before
        // the window appears, and the reset runs after it is shown.
        window?.setGravity(dialogGravity)
        applyStatusBar(window)
        super.onStart()

        StatusBarUtils.updateStatusBar(window)
        resetStatusBar(window)
    }

    override fun onResume() {
        super.onResume()
        viewTracker.onHostResumed()
    }

    override fun onPause() {
        super.onPause()
        viewTracker.onHostPaused()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewTracker.onHostDestroyed()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        viewTracker.setHiddenState(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        viewTracker.onParentVisibilityChanged(isVisibleToUser)
    }

    open val isWindowFlagManaged: Boolean
        get() = false

    /**
     * Only the change to visible is tracked; with no provider the event passed on is null.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            trackEvent(analyticsInfo)
        }
    }

    override fun attachVisibilityTracker(tracker: VisibilityTracker) {
        viewTracker.setParentTracker(tracker)
    }

    override fun isAlive() = view != null

    /**
     * Refused when the fragment is already added, isShown reports it shown, or the manager has
     * saved its state. The listener is told before super.show is called.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val shown = isShown()
        if (!isAdded && !shown && !manager.isStateSaved) {
            listener?.onDialogShown(this)
            super.show(manager, tag)
        } else {
            Logger2.error("AbstractRoomsDialogFragment",
                    "(AbstractRoomsDialogFragment.kt:136) show Cannot show the fragment, " +
                    "isAdded ${isAdded} shown: $shown, " +
                    "state saved: ${manager.isStateSaved}")
        }
    }

    /**
     * Unlike show, this does not check isAdded.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        val shown = isShown();
        if (!shown && !manager.isStateSaved) {
            listener?.onDialogShown(this)
            super.showNow(manager, tag)
        } else {
            Logger2.error("AbstractRoomsDialogFragment",
                    "(AbstractRoomsDialogFragment.kt:156) showNow Cannot show the fragment, " +
                    "shown: ${shown}, " +
                    "saved: ${manager.isStateSaved}")
        }
    }

    /**
     * Dismiss calls on a dialog that isShown reports hidden are logged and ignored.
     */
    override fun dismiss() {
        if (isShown()) {
            super.dismiss()
        } else {
            Logger2.debug("AbstractRoomsDialogFragment",
                "(AbstractRoomsDialogFragment.kt:165) dismiss Cannot dismiss the fragment because is not shown")
        }
    }

    override fun dismissAllowingStateLoss() {
        if (isShown()) {
            super.dismissAllowingStateLoss()
        } else {
            Logger2.debug("AbstractRoomsDialogFragment",
                "(AbstractRoomsDialogFragment.kt:173) dismissAllowingStateLoss Cannot dismiss the fragment because is not shown")
        }
    }

    /**
     * Running the pending transactions means the fragment is removed by the time this returns;
     * with no fragmentManager, nothing is flushed.
     */
    fun dismissNow(allowingStateLoss: Boolean) {
        if (isShown()) {
            if (allowingStateLoss) {
                super.dismissAllowingStateLoss()
            } else {
                super.dismiss()
            }
            fragmentManager?.executePendingTransactions()
        } else {
            Logger2.debug("AbstractRoomsDialogFragment",
                "(AbstractRoomsDialogFragment.kt:181) dismissNow Cannot dismiss the fragment because is not shown")
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling reports onDialogCancelled to the listener, and dismissal onDialogDismissed.
        listener?.onDialogCancelled(this)
    }

    /**
     * A cancelled dialog is also dismissed, so the listener can get onDialogCancelled followed by
     * onDialogDismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismissed(this)
    }

    /**
     * Delegates to the host context; when it is not a LoadingView, nothing happens.
     */
    override fun showLoading() {
        (context as? LoadingView)?.showLoading2()
    }

    override fun hideLoading() {
        (context as? LoadingView)?.hideLoading()
    }

    /**
     * Built on first use, with this fragment as both its owner and its listener.
     */
    private val viewTracker: VisibilityTracker by lazy { VisibilityTracker(this, this) }

    /**
     * Non-null only when a subclass implements ProviderHolder and its provider exists, for example
     * endpoint and name taken from that provider.
     */
    open val analyticsInfo: ExtendedTrackingEvent?
        get() = if (this is ProviderHolder) {
            this.getProvider()?.let { ExtendedTrackingEvent(it.endpoint, it.name) }
        } else {
            null
        }

    open fun trackEvent(event: ExtendedTrackingEvent?) {
        AnalyticsTracker.trackExtendedEvent(event)
    }

    /**
     * Empty hook; onActivityCreated calls it with the fragment arguments.
     */
    open fun readArguments(arguments: Bundle?) {
    }
}
