/*
 * A ViewPager whose user swiping can be switched off. When swipingEnabled is false, touches are
 * neither intercepted nor handled. Page changes made in code then jump without animation.
 */
package com.selvedex.widgets.viewpage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {

    var swipingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With && short-circuiting, super is never reached when disabled, so no drag ever starts.
        return swipingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return swipingEnabled && super.onTouchEvent(event)
    }

    override fun setCurrentItem(item: Int) {
        // Without swiping, pages switch instantly instead of smooth-scrolling.
        if (!swipingEnabled) {
            super.setCurrentItem(item, false)
        } else {
            super.setCurrentItem(item)
        }
    }
}
