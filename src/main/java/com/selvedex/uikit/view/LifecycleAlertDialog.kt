/*
 * Wraps an AlertDialog so that it closes itself when an observed Lifecycle is destroyed and, if
 * asked, after a timeout. The nested Builder passes most settings to an AlertDialog.Builder and
 * turns Kotlin lambdas into listeners through the Function*Listener adapters. It keeps the
 * lifecycle and the timeout for itself. Its create() builds the wrapper, and its show() also shows
 * that wrapper with the stored timeout. Showing runs the dialog window through StatusBarUtils
 * before and after AlertDialog.show(), and the timeout is a delayed dismiss posted to
 * MainThreadExecutor.
 */
package com.selvedex.uikit.view

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.StatusBarUtils

class LifecycleAlertDialog(
    private val dialog: AlertDialog,
    lifecycleOwner: Lifecycle?
) : DialogInterface, LifecycleObserver {
    /**
     * A single instance is kept so that a later show can remove the dismiss it posted earlier.
     */
    private val dismissRunnable: Runnable

    init {
        // Registering here makes onDestroy run on ON_DESTROY; with a null lifecycle the dialog is
        // never dismissed automatically.
        lifecycleOwner?.addObserver(this)
        StatusBarUtils.setupWindow(dialog.window)
        // The isShowing check means a timeout that fires after the dialog was already closed does
        // not dismiss it a second time.
        dismissRunnable = Runnable {
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun show() {
        showWithTimeout(null)
    }

    /**
     * A null timeout leaves the dialog open until something closes it. Otherwise the dialog is
     * dismissed once that delay has passed after this call, if it is still showing.
     */
    fun showWithTimeout(timeout: Long?) {
        val window: Window? = dialog.getWindow()
        // The StatusBarUtils calls surround dialog.show(): prepare runs before it, then restore
        // and apply run after it, and this order is kept.
        StatusBarUtils.prepareWindowForShow(window)
        dialog.show()
        StatusBarUtils.restoreWindowAfterShow(window)
        StatusBarUtils.applyWindowAfterShow(window)
        timeout?.let {
            // Clears the dismiss posted by any earlier show, so only the newest timeout stays
            // pending.
            MainThreadExecutor.lazyInstance.removeCallbacks(dismissRunnable)
            MainThreadExecutor.lazyInstance.postDelayed(dismissRunnable, it)
        }
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    override fun dismiss() {
        dialog.dismiss()
    }

    override fun cancel() {
        dialog.cancel()
    }

    /**
     * The dismiss listener is cleared first, so no listener runs when the dialog closes because
     * the lifecycle ended.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(TAG, "Auto dismiss due to lifecycle stopped")
        dialog.setOnDismissListener(null)
        dismiss()
    }

    /**
     * This writes to the same AlertDialog as the Builder's dismiss listener, so it replaces that
     * listener.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(listener)
    }

    /**
     * Lifecycle and timeout are held here and used only by create() and show(); every other setter
     * goes straight to the wrapped AlertDialog.Builder.
     */
    class Builder(context: Context) {
        private val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        private var lifecycleOwner: Lifecycle? = null
        private var timeout: Long? = null

        fun setTitle(titleId: Int): Builder = apply { builder.setTitle(titleId) }

        fun setTitle(title: CharSequence?): Builder = apply { builder.setTitle(title) }

        fun setMessage(messageId: Int): Builder = apply { builder.setMessage(messageId) }

        fun setMessage(message: CharSequence?): Builder = apply { builder.setMessage(message) }

        /**
         * Only show() reads this, so a dialog made with create() needs its timeout passed to
         * showWithTimeout.
         */
        fun setTimeout(timeout: Long?): Builder = apply { this.timeout = timeout }

        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            builder.setPositiveButton(textId, listener)
            return this
        }

        fun setPositiveButton(textId: Int, listener: ((DialogInterface, Int) -> Unit)): Builder {
            builder.setPositiveButton(textId, FunctionClickListener(listener))
            return this
        }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            builder.setPositiveButton(text, listener)
            return this
        }

        @JvmOverloads
        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            builder.setNegativeButton(textId, listener)
            return this
        }

        fun setNegativeButton(textId: Int, listener: ((DialogInterface, Int) -> Unit)): Builder {
            builder.setNegativeButton(textId, FunctionClickListener(listener))
            return this
        }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            builder.setNegativeButton(text, listener)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            builder.setCancelable(cancelable)
            return this
        }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): Builder {
            builder.setOnCancelListener(listener)
            return this
        }

        fun setOnCancelListener(function: ((DialogInterface) -> Unit)): Builder {
            builder.setOnCancelListener(FunctionCancelListener(function))
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            builder.setOnDismissListener(listener)
            return this
        }

        fun setOnDismissListener(function: ((DialogInterface) -> Unit)): Builder {
            builder.setOnDismissListener(FunctionDismissListener(function))
            return this
        }

        fun setItems(items: Array<CharSequence>?, listener: ((DialogInterface, Int) -> Unit)): Builder {
            builder.setItems(items, FunctionClickListener(listener))
            return this
        }

        fun setLifecycleOwner(lifecycleOwner: Lifecycle?): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        fun create(): LifecycleAlertDialog {
            val dialog: AlertDialog = builder.create()
            return LifecycleAlertDialog(dialog, lifecycleOwner)
        }

        fun show(): LifecycleAlertDialog {
            val dialog: LifecycleAlertDialog = create()
            dialog.showWithTimeout(timeout)
            return dialog
        }
    }

    companion object {
        private const val TAG = "LifecycleAlertDialog"
    }
}
