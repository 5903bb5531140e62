/*
 * Custom ViewGroup for the record button: a MeetingActionView on top, a secondary text line below
 * it for the duration, and an image that overlays the action icon. Styled attributes read in init
 * configure the action view, plus the overlay image's drawable and size. onMeasure sizes the group
 * from the action view and the secondary text, and onLayout centers each child horizontally and
 * places the overlay relative to the action icon. showRecordingState and showPausedState swap
 * which of the overlay image and the action icon is visible.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixlevan.rooms.common.widget.topMargin
import com.ixlevan.rooms.common.widget.measuredHeightWithMargins
import com.ixlevan.rooms.common.widget.measuredWidthWithMargins
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.MeetingActionView
import kotlin.math.max
import kotlin.math.min

class MeetingRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Direct child of this group, laid out at the top; titleView and iconView are looked up inside
     * it.
     */
    private val actionView: MeetingActionView
    private val iconImageView: ImageView
    private val titleView: TextView
    private val iconView: View
    private val secondaryTitleView: TextView

    private val actionTitle: String
    private val actionIconId: Int
    /**
     * When an attribute is not set in XML, the title margin falls back to 20 and the other
     * dimensions fall back to 100.
     */
    private val actionTitleTopMargin: Float
    private val actionIconWidth: Float
    private val actionIconSize: Float
    private val actionTitleSize: Float
    private val iconDrawable: Drawable?
    private val iconSize: Float

    init {
        // Attaches the inflated children directly to this group, so onMeasure and onLayout handle
        // them as its own children.
        LayoutInflater.from(context).inflate(
            R.layout.view_meeting_record,
            this,
            true
        )

        actionView = requireViewById(R.id.action_view)
        iconImageView = requireViewById(R.id.action_icon_img_view)
        titleView = actionView.requireViewById(R.id.action_title)
        iconView = actionView.requireViewById(R.id.action_icon)
        secondaryTitleView = requireViewById(R.id.meeting_secondary_title_view)
        // Every attribute is read before the recycle call below, because the array cannot be used
        // after it.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MeetingRecordView
        )
        actionTitle =
            typedArray.getString(R.styleable.MeetingRecordView_actionTitle) ?: ""
        // Defaults to -1 when the attribute is absent; the id is resolved as a string resource and
        // passed to setActionIcon.
        actionIconId =
            typedArray.getResourceId(
                R.styleable.MeetingRecordView_actionIcon,
                -1
            )
        actionTitleTopMargin =
            typedArray.getDimension(R.styleable.MeetingRecordView_actionTitleTopMargin, 20.0f)
        actionIconWidth =
            typedArray.getDimension(R.styleable.MeetingRecordView_actionIconWidth, 100.0f)
        actionIconSize =
            typedArray.getDimension(R.styleable.MeetingRecordView_actionIconSize, 100.0f)
        actionTitleSize =
            typedArray.getDimension(R.styleable.MeetingRecordView_actionTitleSize, 100.0f)
        iconDrawable =
            typedArray.getDrawable(R.styleable.MeetingRecordView_iconDrawable)
        iconSize =
            typedArray.getDimension(R.styleable.MeetingRecordView_iconSize, 100.0f)
        typedArray.recycle()
        actionView.setActionTitle(actionTitle)
        actionView.setActionIcon(resources.getString(actionIconId))
        actionView.setActionTitleTopMargin(actionTitleTopMargin.toInt())
        actionView.setActionIconWidth(actionIconWidth.toInt())
        actionView.setActionIconSize(actionIconSize)
        actionView.setActionTitleSize(actionTitleSize)
        iconImageView.setImageDrawable(iconDrawable)
        // The overlay image gets a square layout of iconSize by iconSize, which onMeasure then
        // measures it with.
        iconImageView.layoutParams =
            MeetingActionView.MeetingActionLayoutParams(iconSize.toInt(), iconSize.toInt())
        // Hidden until showRecordingState. INVISIBLE rather than GONE keeps the image measured and
        // laid out.
        iconImageView.visibility = View.INVISIBLE
    }

    /**
     * These overrides give children MeetingActionLayoutParams, which the margin-aware measuring
     * and positioning below rely on.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams = createDefaultActionLayoutParams()

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = createActionLayoutParams(attrs)

    public override fun generateLayoutParams(p: LayoutParams): LayoutParams = createActionLayoutParams(p)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(iconImageView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // heightUsed is the action view's full height, so the secondary text is measured against
        // only the space left below it.
        measureChildWithMargins(
            secondaryTitleView,
            widthMeasureSpec,
            0,
            heightMeasureSpec,
            actionView.measuredHeightWithMargins
        )
        // Width follows the action view alone; the secondary text and overlay image never widen
        // the group. Example: an AT_MOST of 300 with an action view of 180 including margins gives
        // 180.
        val width: Int = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> actionView.measuredWidthWithMargins
            MeasureSpec.AT_MOST -> min(widthSize, actionView.measuredWidthWithMargins)
            MeasureSpec.EXACTLY -> widthSize
            else -> actionView.measuredWidthWithMargins
        }

        // Height stacks the action view and the secondary text. Example: 120 plus 30 is 150. Under
        // AT_MOST 140 the result is 140, and under UNSPECIFIED it is the larger of the spec size
        // and 150.
        val height: Int = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> max(
                heightSize,
                actionView.measuredHeightWithMargins + secondaryTitleView.measuredHeightWithMargins
            )
            MeasureSpec.AT_MOST -> min(
                heightSize,
                actionView.measuredHeightWithMargins + secondaryTitleView.measuredHeightWithMargins
            )
            MeasureSpec.EXACTLY -> heightSize
            else -> max(
                heightSize,
                actionView.measuredHeightWithMargins + secondaryTitleView.measuredHeightWithMargins
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left: Int
        var top: Int
        // Centered using the margin-inclusive width. The action view must be laid out first
        // because the steps below read its bottom and the icon's top.
        left = measuredWidth / 2 - actionView.measuredWidthWithMargins / 2
        top = 0
        actionView.layout(
            left,
            top,
            left + actionView.measuredWidth,
            top + actionView.measuredHeight
        )
        // Placed directly under the action view, offset by the secondary text's own top margin.
        top = actionView.getBottom() + secondaryTitleView.topMargin
        left = measuredWidth / 2 - secondaryTitleView.measuredWidthWithMargins / 2
        secondaryTitleView.layout(
            left,
            top,
            left + secondaryTitleView.measuredWidth,
            top + secondaryTitleView.measuredHeight
        )
        // Center the image over the action icon when it is smaller, otherwise align their tops
        left = measuredWidth / 2 - iconImageView.measuredWidth / 2
        // Example: an action icon 40 tall at top 10 with an image 24 tall gives 10 + 20 - 12 = 18.
        top = if (iconImageView.measuredHeight < iconView.measuredHeight) iconView.top + iconView.measuredHeight / 2 - iconImageView.measuredHeight / 2 else iconView.top
        iconImageView.layout(
            left,
            top,
            left + iconImageView.measuredWidth,
            top + iconImageView.measuredHeight
        )
    }

    protected fun createActionLayoutParams(p: LayoutParams): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams(p)
    }

    protected fun createDefaultActionLayoutParams(): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams()
    }

    fun createActionLayoutParams(
        attrs: AttributeSet?
    ): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams(context, attrs)
    }

    /**
     * Forwards the state to the action view; the record controller toggles it while a status
     * change is pending.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        actionView.isEnabled = enabled
    }

    fun setActionTitle(@StringRes titleResId: Int) {
        actionView.setActionTitle(titleResId)
    }

    fun setActionTitle(title: String) {
        actionView.setActionTitle(title)
    }

    /**
     * Only sets the text; visibility is changed by the two state methods below.
     */
    fun setDurationText(durationText: String) {
        secondaryTitleView.text = durationText
    }

    /**
     * In the recording state the overlay image replaces the action icon and the duration line is
     * shown.
     */
    fun showRecordingState() {
        setActionTitle(R.string.record_state_recording_title)
        secondaryTitleView.visibility = View.VISIBLE
        iconImageView.visibility = View.VISIBLE
        iconView.visibility = View.INVISIBLE
    }

    /**
     * The paused state brings back the action icon and hides the overlay image, while the duration
     * line stays visible.
     */
    fun showPausedState() {
        setActionTitle(R.string.record_state_paused_title)
        secondaryTitleView.visibility = View.VISIBLE
        iconView.visibility = View.VISIBLE
        iconImageView.visibility = View.INVISIBLE
    }
}
