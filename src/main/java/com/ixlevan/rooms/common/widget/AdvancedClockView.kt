package com.ixlevan.rooms.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextClock

/** The time shown on the home screens, in the device's 12/24-hour setting. */
class AdvancedClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextClock(context, attrs)
