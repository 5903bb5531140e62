/*
 * Alpha helpers that keep the red, green and blue channels and rebuild only the alpha byte.
 */
package com.selvedex.uikit.util

import android.graphics.Color
import kotlin.math.roundToInt

object ColorUtil {
    /** The colour with its alpha replaced by the fraction (0..1, clamped) of full opacity. */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha.coerceIn(0f, 1f) * 255).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /**
     * Gives the same result as withAlpha. For example, 0.5 gives 127.5, which rounds to 128 as the
     * alpha, and 2.0 is clamped to 255.
     */
    @JvmStatic
    fun applyAlpha(color: Int, alpha: Float): Int = withAlpha(color, alpha)
}
