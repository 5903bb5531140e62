/*
 * Meeting action button for participants that adds two badges at its icon's top-right corner: a
 * participant-count badge and an orange dot, with the count hidden whenever the dot shows.
 * onMeasure gives the count badge a pill-shaped or round background and widens and heightens the
 * view so both badges fit. onLayout shifts the icon and title down by orangeBadgeYOffset and then
 * places both badges from the icon's final position. setParticipantCount and setMode share
 * participantCount and the orange badge's visibility to decide which badge appears.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixlevan.rooms.common.widget.bottomMargin
import com.ixlevan.rooms.common.widget.leftMargin
import com.ixlevan.rooms.common.widget.measuredHeightWithMargins
import com.ixlevan.rooms.common.widget.measuredWidthWithMargins
import com.ixlevan.rooms.common.widget.topMargin
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.MeetingActionView
import kotlin.math.max
import kotlin.math.min

class ParticipantsMeetingActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : MeetingActionView(context, attrs, defStyleAttr, defStyleRes) {

    companion object {}

    enum class BadgeMode {
        ORANGE_BADGE,
        NUMBER_BADGE
    }

    override fun getContentLayoutId() = R.layout.participants_meeting_action_view

    /**
     * onMeasure sets this to a quarter of the orange badge's height with margins, and only when
     * the height spec is AT_MOST; onLayout moves the icon and title down by it.
     */
    var orangeBadgeYOffset: Int = 0

    private val orangeBadge: View = requireViewById(R.id.orangeBadge)

    private val numberBadge: TextView = requireViewById(R.id.numberBadge)

    /**
     * Last value given to setParticipantCount; setMode reads it so that switching back to number
     * mode still hides the badge below two participants.
     */
    private var participantCount: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val background = numberBadge.background
        // A corner radius of half the measured height makes the background a pill. On API 29 and
        // above every state drawable is reachable, so all gradient states get the radius; below
        // that only the drawable currently shown is changed.
        if (background is StateListDrawable) {
            // Round bg
            if (Build.VERSION.SDK_INT >= 29) {
                for (i in 0 until background.stateCount) {
                    val drawable = background.getStateDrawable(i)
                    if (drawable is GradientDrawable) {
                        drawable.cornerRadius = numberBadge.measuredHeight / 2f
                    }
                }
            } else {
                val drawable = background.current
                if (drawable is GradientDrawable) {
                    drawable.cornerRadius = numberBadge.measuredHeight / 2f
                }
            }
        }
        // Forces a square badge when the text is narrower than it is tall: a badge measured 12
        // wide and 18 tall is re-measured to 18 by 18, so its rounded background becomes a circle.
        if (numberBadge.measuredWidth < numberBadge.measuredHeight) {
            val widthSpec =
                MeasureSpec.makeMeasureSpec(numberBadge.measuredHeight, MeasureSpec.EXACTLY)
            val heightSpec =
                MeasureSpec.makeMeasureSpec(numberBadge.measuredHeight, MeasureSpec.EXACTLY)
            numberBadge.measure(widthSpec, heightSpec)
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // Width needed is the icon with margins plus the wider of the count badge and half the
        // orange badge, because the dot is centred on the icon's right edge; it is never less than
        // the width super measured.
        val minWidth =
            max(
                measuredWidth, actionIconView.measuredWidthWithMargins + max(
                    numberBadge.measuredWidthWithMargins, orangeBadge.measuredWidthWithMargins / 2
                )
            )
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                width = min(width, minWidth)
            }
            MeasureSpec.EXACTLY -> {
                // do nothing
            }
            MeasureSpec.UNSPECIFIED -> {
                width = minWidth
            }
        }
        // Half the orange badge is added to the height so the part that sticks out above the icon
        // still fits. A badge 16 tall with margins adds 8, and under AT_MOST the content also
        // moves down by 4.
        val halfOrangeBadgeHeight = orangeBadge.measuredHeightWithMargins / 2
        val minHeight = measuredHeight + halfOrangeBadgeHeight
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                orangeBadgeYOffset = halfOrangeBadgeHeight / 2
                height = min(height, minHeight)
            }
            MeasureSpec.EXACTLY -> {
                // do nothing
            }
            MeasureSpec.UNSPECIFIED -> {
                height = minHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout so the offset is added on top of the base class's positions.
        actionIconView.layout(
            actionIconView.left, actionIconView.top + orangeBadgeYOffset,
            actionIconView.right, actionIconView.bottom + orangeBadgeYOffset
        )
        actionTitleView.layout(
            actionTitleView.left, actionTitleView.top + orangeBadgeYOffset,
            actionTitleView.right, actionTitleView.bottom + orangeBadgeYOffset
        )
        // Both badges are moved left by this dimension so that they overlap the icon's right edge
        // instead of sitting beside it.
        val finalLeftOffset =
            resources.getDimensionPixelSize(R.dimen.badgeHorizontalOffset)

        val numberBadgeLeft =
            actionIconView.right + numberBadge.leftMargin - finalLeftOffset
        val numberBadgeRight = numberBadgeLeft + numberBadge.measuredWidth
        val numberBadgeTop = actionIconView.top + numberBadge.topMargin
        val numberBadgeBottom = numberBadgeTop + numberBadge.measuredHeight
        numberBadge.layout(numberBadgeLeft, numberBadgeTop, numberBadgeRight, numberBadgeBottom)

        val orangeBadgeLeft =
            actionIconView.right - orangeBadge.measuredWidth / 2 + orangeBadge.leftMargin - finalLeftOffset
        // Clamped at 0 so the orange badge never starts above the view's top edge.
        val orangeBadgeTop =
            (actionIconView.top - orangeBadge.measuredHeight / 2 - orangeBadge.bottomMargin).coerceAtLeast(0)
        val orangeBadgeRight = orangeBadgeLeft + orangeBadge.measuredWidth
        val orangeBadgeBottom = orangeBadgeTop + orangeBadge.measuredHeight
        orangeBadge.layout(orangeBadgeLeft, orangeBadgeTop, orangeBadgeRight, orangeBadgeBottom)
    }

    fun setParticipantCount(count: Int) {
        participantCount = count

        // A count below 2 hides the badge, and a count above 99 is capped: 150 shows as "99+",
        // while 42 shows as "42".
        val (text, visible) = when {
            count < 2 -> "0" to false
            count > 99 -> "99+" to true
            else -> count.toString() to true
        }
        numberBadge.text = text
        // The count badge also stays hidden while the orange badge is visible.
        numberBadge.visibility = if (!visible || orangeBadge.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Only the visibility of the two badges changes here; the count badge keeps the text from the
     * last setParticipantCount.
     */
    fun setMode(mode: BadgeMode) {
        val isOrangeBadge = mode == BadgeMode.ORANGE_BADGE
        orangeBadge.visibility = if (isOrangeBadge) View.VISIBLE else View.GONE
        numberBadge.visibility = if (isOrangeBadge || participantCount < 2) View.GONE else View.VISIBLE
    }
}
