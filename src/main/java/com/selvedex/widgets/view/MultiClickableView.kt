/*
 * Builds an invisible-to-sound view that runs an action only when tapped clickCount times within
 * timeoutMillis. Both values come from XML attributes, with defaults of 5 taps and 2 seconds. The
 * counting itself is handed to MultipleClickDetector.
 */
package com.selvedex.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.selvedex.widgets.R

class MultiClickableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var clickCount = 5
    private var timeoutMillis = 2000L

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MultiClickableView)
            try {
                clickCount =
                    typedArray.getInteger(R.styleable.MultiClickableView_clickCount, 5)
                // The attribute is in whole seconds, so timeout="3" becomes 3000 ms.
                timeoutMillis =
                    1000L * typedArray.getInteger(R.styleable.MultiClickableView_timeout, 2)
            } finally {
                typedArray.recycle()
            }
        }
        // Turns off the system click sound for each tap.
        isSoundEffectsEnabled = false
    }

    fun setOnMultipleClickListener(action: () -> Unit) {
        // This replaces the view's click listener, and every call starts a fresh detector with
        // empty history.
        MultipleClickDetector(this, clickCount, timeoutMillis).setAction(action)
    }
}
