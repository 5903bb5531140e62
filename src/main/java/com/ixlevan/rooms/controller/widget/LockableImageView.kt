/*
 * Image view with an extra locked drawable state, so state-list drawables can show another image
 * while locked. The starting value comes from the locked XML attribute. Changing isLocked
 * refreshes the drawable state, which goes through onCreateDrawableState to merge the extra state
 * in.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ixlevan.rooms.controller.R

open class LockableImageView constructor(context: Context, attrs: AttributeSet?) :
    ImageView(context, attrs) {

    private var locked = false
    private val lockedStateSet = intArrayOf(R.attr.state_locked)

    open var isLocked: Boolean
        get() = locked
        set(value) {
            if (locked == value) return
            locked = value
            refreshDrawableState()
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ImageLockView)
        isLocked =
            typedArray.getBoolean(R.styleable.ImageLockView_locked, false)
        typedArray.recycle()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One more slot is reserved so mergeDrawableStates has room to write the locked state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isLocked) {
            mergeDrawableStates(drawableState, lockedStateSet)
        }
        return drawableState
    }
}
