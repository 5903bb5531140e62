/*
 * Inflates a layout using the activity's decor view for layout params and, unless attached
 * directly, inserts the result beneath the existing window content.
 */
package com.ixlevan.rooms.common.theme

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ActivityViewInflater {
    companion object {
        fun inflate(activity: Activity, layoutRes: Int, attachToRoot: Boolean = false): View {
            val inflater = LayoutInflater.from(activity)
            val content = inflater.inflate(layoutRes, activity.window?.decorView as? ViewGroup?, attachToRoot)
            if (!attachToRoot) {
                (activity.window?.decorView as? ViewGroup?)?.addView(content, 0, content.layoutParams)
            }
            return content
        }
    }
}
