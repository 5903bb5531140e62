/*
 * Hides and shows the soft keyboard through InputMethodManager, and tracks whether it is visible
 * with a global layout listener on the activity's content view. register and unregister keep a map
 * from a caller's key to that view and its listener, so each key holds at most one listener and
 * removing it needs only the key. KeyboardUtils uses the same map with its own listener type.
 * Entries keep their view until unregister runs, so every add should be paired with a remove.
 */
package com.selvedex.uikit.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers. The keyboard counts as visible while the visible part of the activity's
 * content is more than 15% shorter than the content itself.
 */
object KeyboardUtil {
    interface OnKeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(show: Boolean)
    }

    private class Registration(val root: View, val layoutListener: ViewTreeObserver.OnGlobalLayoutListener)

    /**
     * Keyed by the caller's listener object. The map lives in a process-wide object, so entries
     * outlive screens until they are removed.
     */
    private val registrations = HashMap<Any, Registration>()

    /**
     * A null context or a missing service gives null, so callers skip the call quietly.
     */
    private fun imm(context: Context?) =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    @JvmStatic
    fun hideKeyboard(context: Context?, windowToken: IBinder?) {
        // Without a window token there is no window to hide the keyboard from.
        windowToken ?: return
        imm(context)?.hideSoftInputFromWindow(windowToken, 0)
    }

    @JvmStatic
    fun hideSoftKeyboard(context: Context?, windowToken: IBinder?) = hideKeyboard(context, windowToken)

    /** Focuses the view and opens the keyboard for it. */
    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        view ?: return
        // Requests focus first, because the input method opens for the focused view.
        view.requestFocus()
        imm(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun addKeyboardVisibilityListener(activity: Activity?, listener: OnKeyboardVisibilityListener) =
        register(activity, listener) { listener.onKeyboardVisibilityChanged(it) }

    @JvmStatic
    fun removeKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener) = unregister(listener)

    /** Calls [onChange] each time the keyboard opens or closes; the key removes it again. */
    internal fun register(activity: Activity?, key: Any, onChange: (Boolean) -> Unit) {
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        // Replaces any earlier registration under the same key instead of adding a second
        // listener.
        unregister(key)
        // Starts as hidden, so a keyboard that is already open is reported as true on the first
        // layout pass.
        var visible = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // The root view height covers the whole window, while the visible frame shrinks by the
            // keyboard's height.
            val height = root.rootView.height
            // For example, a height of 2000 with a frame of 1500 gives 500, which is more than
            // 300, so the keyboard is visible. A zero height, before layout, counts as hidden.
            val nowVisible = height > 0 && height - frame.height() > height * 0.15
            // Only changes are reported, not every layout pass.
            if (nowVisible != visible) {
                visible = nowVisible
                onChange(nowVisible)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        registrations[key] = Registration(root, layoutListener)
    }

    internal fun unregister(key: Any) {
        // An unknown key does nothing, so removing the same listener twice has no effect.
        registrations.remove(key)?.let {
            it.root.viewTreeObserver.removeOnGlobalLayoutListener(it.layoutListener)
        }
    }
}

/** The same keyboard helpers under the names the pairing and recording screens use. */
object KeyboardUtils {
    /**
     * Its own listener type. Listeners of this type and KeyboardUtil's own type are stored in the
     * same map, keyed by the listener object.
     */
    interface KeyboardVisibilityListener {
        fun onVisibilityChanged(keyboardVisible: Boolean)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, windowToken: IBinder?) = KeyboardUtil.hideKeyboard(context, windowToken)

    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) = KeyboardUtil.showKeyboard(context, view)

    @JvmStatic
    fun addVisibilityListener(activity: Activity?, listener: KeyboardVisibilityListener) =
        KeyboardUtil.register(activity, listener) { listener.onVisibilityChanged(it) }

    @JvmStatic
    fun removeVisibilityListener(listener: KeyboardVisibilityListener) = KeyboardUtil.unregister(listener)
}
