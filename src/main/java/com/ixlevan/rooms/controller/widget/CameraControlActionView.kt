/*
 * Extends MeetingActionView with its own content layout and a lock badge that overlaps the action
 * icon. onMeasure widens the base result so half of the badge fits beside the icon. onLayout lets
 * the base place its children first, then moves the badge. setLock shows or hides the badge.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixlevan.rooms.common.widget.measuredWidthWithMargins
import com.ixlevan.rooms.controller.R
import kotlin.math.max
import kotlin.math.min

class CameraControlActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : MeetingActionView(context, attrs, defStyleAttr, defStyleRes) {

    private val lockIconView: View

    init {
        // Runs after MeetingActionView's constructor, so lock_icon must already be in the
        // hierarchy by that point.
        lockIconView = requireViewById(R.id.lock_icon)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.camera_control_action_view
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var resWidth = MeasureSpec.getSize(widthMeasureSpec)
        var resHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Example: a base width of 80, an icon of 64 and a lock of 24 (all with margins) give
        // max(80, 64 + 12) = 80.
        val idealWidth =
            max(measuredWidth, actionIconView.measuredWidthWithMargins + lockIconView.measuredWidthWithMargins / 2)

        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                resWidth = idealWidth
            }
            MeasureSpec.AT_MOST -> {
                resWidth = min(resWidth, idealWidth)
            }
            MeasureSpec.EXACTLY -> {

            }
        }

        // Height is not clamped to the AT_MOST limit; both non-exact modes take the base measured
        // height.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                resHeight = measuredHeight
            }
            MeasureSpec.AT_MOST -> {
                resHeight = measuredHeight
            }
            MeasureSpec.EXACTLY -> {

            }
        }
        setMeasuredDimension(resWidth, resHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The badge is centered horizontally, and vertically on the action icon's middle, then
        // shifted by the offset dimensions. Its width with margins is used for both sides, so it
        // is laid out square.
        val lockIconLeft =
            measuredWidth / 2 - lockIconView.measuredWidthWithMargins / 2 + context.resources.getDimensionPixelOffset(
                R.dimen.camera_lock_icon_offset_x
            )
        val lockIconTop =
            actionIconView.top + actionIconView.measuredHeight / 2 - lockIconView.measuredWidthWithMargins / 2 + context.resources.getDimensionPixelOffset(
                R.dimen.lock_icon_offset_y
            )

        lockIconView.layout(
            lockIconLeft,
            lockIconTop,
            lockIconLeft + lockIconView.measuredWidthWithMargins,
            lockIconTop + lockIconView.measuredWidthWithMargins
        )
    }

    fun setLock(lock: Boolean) {
        lockIconView.visibility = if (lock) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
