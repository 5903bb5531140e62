/*
 * Toasts take one of two paths: makeText for plain text, or buildStyledToast, which inflates a
 * custom view and sets it on a new Toast. The ToastLayout supplies both the screen gravity and,
 * per type, the layout resource. ToastPosition.CENTER gives the same layout for every type, so
 * through it the type has no visible effect. createStyledToast is buildStyledToast with centred
 * text.
 */
package com.selvedex.uikit.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.selvedex.uikit.R

/**
 * Toasts. A styled toast inflates the layout its [ToastLayout] gives for the type; that layout
 * must hold a TextView with the id toast_message.
 */
object ToastUtil {
    enum class ToastType { COMMON, SUCCESS, WARNING, ERROR, GOOD }

    /** Text alignment inside the toast. */
    enum class ToastAlignment(val gravity: Int) {
        START(Gravity.START or Gravity.CENTER_VERTICAL),
        CENTER(Gravity.CENTER)
    }

    /** Where the toast appears and which layout each type uses. */
    interface ToastLayout {
        fun getGravity(): Int
        fun getBackgroundRes(type: ToastType): Int
    }

    enum class ToastPosition : ToastLayout {
        CENTER {
            override fun getGravity() = Gravity.CENTER
            override fun getBackgroundRes(type: ToastType) = R.layout.uikit_toast
        }
    }

    @JvmStatic
    fun buildStyledToast(
        context: Context,
        layout: ToastLayout,
        type: ToastType,
        alignment: ToastAlignment,
        message: CharSequence?
    ): Toast {
        // No parent is passed, so layout params on the layout's root element are not applied.
        val view = LayoutInflater.from(context).inflate(layout.getBackgroundRes(type), null)
        // Without that TextView the toast still shows its layout, only without the message.
        view.findViewById<TextView>(R.id.toast_message)?.apply {
            text = message
            gravity = alignment.gravity
        }
        // The toast is built on the application context when there is one, while the view was
        // inflated with the caller's context and its theme.
        return Toast(context.applicationContext ?: context).apply {
            @Suppress("DEPRECATION")
            this.view = view
            duration = Toast.LENGTH_SHORT
            setGravity(layout.getGravity(), 0, 0)
        }
    }

    @JvmStatic
    fun createStyledToast(context: Context, layout: ToastLayout, type: ToastType, message: CharSequence?): Toast =
        buildStyledToast(context, layout, type, ToastAlignment.CENTER, message)

    /** Shows a plain short toast with the string; nothing without a context. */
    @JvmStatic
    fun createToastFromRes(context: Context?, resId: Int) {
        context ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, content: CharSequence?) {
        context ?: return
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }
}
