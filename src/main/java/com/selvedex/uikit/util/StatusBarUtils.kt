/*
 * Every public method forwards to one of four bodies: setupWindow and setTransparent each write
 * their own visibility flag set, and the two focus methods set or clear FLAG_NOT_FOCUSABLE.
 * Writing systemUiVisibility replaces the whole value, so whichever of setupWindow and
 * setTransparent runs last decides the flags.
 */
package com.selvedex.uikit.util

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Keeps the room devices full screen. Windows hide the status and navigation bars; a dialog is
 * shown without focus first so showing it does not bring the bars back, then gets the same flags
 * and its focus back. The names are the ones the callers use for each of these three steps.
 */
@Suppress("DEPRECATION")
object StatusBarUtils {
    /**
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide again by
     * themselves. The LAYOUT flags keep content laid out as if the bars were gone, so it does not
     * jump when they appear.
     */
    private const val FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    /** Hides the system bars of the window. */
    @JvmStatic
    fun setupWindow(window: Window?) {
        // A null window is ignored here, as in every other method of this object.
        window ?: return
        window.decorView.systemUiVisibility = FULL_SCREEN_FLAGS
    }

    @JvmStatic fun setupStatusBar(window: Window?) = setupWindow(window)

    /** Lets content draw under a transparent status bar. */
    @JvmStatic
    fun setTransparent(window: Window?) {
        window ?: return
        // With the translucent flag the system draws its own tint and ignores statusBarColor, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the color to be used at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Only layout flags are set, so the bars stay visible, and any hide flags written earlier
        // by setupWindow are dropped.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /** Step 1, before show: the window is made not focusable. */
    @JvmStatic
    fun prepareWindowForShow(window: Window?) {
        // setFlags takes a value and a mask, so only FLAG_NOT_FOCUSABLE changes and the window's
        // other flags stay as they are.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    @JvmStatic fun beforeShow(window: Window?) = prepareWindowForShow(window)
    @JvmStatic fun prepareStatusBar(window: Window?) = prepareWindowForShow(window)
    @JvmStatic fun applyStatusBar(window: Window?) = prepareWindowForShow(window)

    /** Step 2, after show: the shown window hides the bars too. */
    @JvmStatic fun restoreWindowAfterShow(window: Window?) = setupWindow(window)
    @JvmStatic fun afterShow(window: Window?) = setupWindow(window)
    @JvmStatic fun restoreStatusBar(window: Window?) = setupWindow(window)
    @JvmStatic fun updateStatusBar(window: Window?) = setupWindow(window)

    /** Step 3: the window takes focus again. */
    @JvmStatic
    fun applyWindowAfterShow(window: Window?) {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    @JvmStatic fun refreshWindow(window: Window?) = applyWindowAfterShow(window)
    @JvmStatic fun resetStatusBar(window: Window?) = applyWindowAfterShow(window)
}

/** Window helper of the host pairing screen: the same full-screen setup. */
object WindowUtils {
    @JvmStatic fun setupWindow(window: Window?) = StatusBarUtils.setupWindow(window)
}
