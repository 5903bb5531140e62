/*
 * Receives watermark images as a resource ID or a drawable, and reports whether it is alive.
 */
package com.ixlevan.rooms.host.meetings.watermark

import android.graphics.drawable.Drawable
import com.selvedex.uikit.base.AliveCheckable

interface WatermarkView : AliveCheckable {
    fun setWatermarkResource(resId: Int)
    fun setWatermarkDrawable(drawable: Drawable)
}
