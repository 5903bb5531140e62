/*
 * ConstraintLayout that lets one listener watch every event passing its intercept step without
 * changing interception, since the super result is always returned.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class SettingsConstraintLayout(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {
    private var interceptListener: ((MotionEvent) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        interceptListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Each call replaces the previous listener; only one is kept.
     */
    fun setOnInterceptTouchListener(listener: (MotionEvent) -> Unit) {
        interceptListener = listener
    }
}
