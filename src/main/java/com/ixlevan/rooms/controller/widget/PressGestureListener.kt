/*
 * Touch listener that turns a single-pointer press into either a tap or a long press for
 * subclasses. On ACTION_DOWN it asks onPress whether to take the press; if so it records the start
 * time and posts onLongPress on the view after 300 ms. On up or cancel it removes that pending
 * callback. It then calls onLongPressRelease if more than 300 ms passed, otherwise onTap, and
 * clears the view's pressed look.
 */
package com.ixlevan.rooms.controller.widget

import android.view.MotionEvent
import android.view.View

abstract class PressGestureListener(
    private val view: View
) : View.OnTouchListener {

    companion object {
        private const val LONG_PRESS_DURATION = 300L
    }

    private var pressStartMillis = 0L

    private var longPressRunnable = Runnable {
        onLongPress()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.apply {
            when (action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    if (pointerCount > 1) {
                        return false
                    }
                    this@PressGestureListener.view.removeCallbacks(longPressRunnable)
                    // ACTION_CANCEL takes this path too, so elapsed time alone decides between a
                    // tap and a long-press release.
                    if (System.currentTimeMillis() - pressStartMillis > LONG_PRESS_DURATION) {
                        onLongPressRelease()
                    } else {
                        onTap(view)
                    }
                    this@PressGestureListener.view.apply {
                        isPressed = false
                        invalidate()
                    }
                    return true
                }
                MotionEvent.ACTION_DOWN -> {
                    if (pointerCount > 1) {
                        return false
                    }
                    val eventHandled = onPress(view, event)
                    if (eventHandled) {
                        this@PressGestureListener.view.apply {
                            postDelayed(longPressRunnable, LONG_PRESS_DURATION)
                        }
                        pressStartMillis = System.currentTimeMillis()
                    }
                    return eventHandled
                }
                else -> {
                    // Moves and other actions are consumed without changing state, and a posted
                    // long press still fires on time.
                    return true
                }
            }
        }
        return false
    }

    abstract fun onTap(view: View?)

    abstract fun onLongPress()

    abstract fun onLongPressRelease()

    /**
     * The default accepts every press and shows the view as pressed. An override that returns
     * false leaves the DOWN unhandled, so no long-press timer is posted.
     */
    open fun onPress(view: View?, event: MotionEvent): Boolean {
        this@PressGestureListener.view.apply {
            isPressed = true
            invalidate()
        }
        return true
    }
}
