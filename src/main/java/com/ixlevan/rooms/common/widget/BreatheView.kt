/*
 * Runs one endless alpha animation on the view itself. setCallState starts it for CALLING and
 * stops it for every other state.
 */
package com.ixlevan.rooms.common.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixlevan.rooms.common.meeting3.CallStatus

/**
 * The ring behind a caller's avatar: it pulses while a call is ringing and stays still once the
 * call is on or has ended.
 */
class BreatheView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * Fades from 1 to 0.4 over 1000 ms and back again, so one breath lasts 2 seconds.
     */
    private val pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f).apply {
        duration = 1000
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun start() {
        // The isStarted check keeps repeated start calls from restarting the pulse mid-fade.
        if (!pulse.isStarted) pulse.start()
    }

    fun stop() {
        pulse.cancel()
        // Cancel leaves alpha wherever the animation stopped, so it is reset to fully opaque.
        alpha = 1f
    }

    fun setCallState(state: CallStatus) {
        if (state == CallStatus.CALLING) start() else stop()
    }
}
