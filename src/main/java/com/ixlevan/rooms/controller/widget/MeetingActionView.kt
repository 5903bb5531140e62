/*
 * Lays out a font icon above a title, both centred horizontally, and styles them from XML
 * attributes or from setters. The init block inflates the content layout, which subclasses can
 * replace, and applies text, sizes, colours, background and the title's top margin. After that,
 * onMeasure and onLayout size and place only the icon and title views. The view keeps the icon
 * colour resource so that setEnabled can resolve it again for the current drawable state. The
 * nested params class adds margin support, and the overridable factory methods hand it to
 * children.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.widget.bottomMargin
import com.ixlevan.rooms.common.widget.leftMargin
import com.ixlevan.rooms.common.widget.measuredHeightWithMargins
import com.ixlevan.rooms.common.widget.measuredWidthWithMargins
import com.ixlevan.rooms.common.widget.topMargin
import com.ixlevan.rooms.controller.R.color as Color2
import com.ixlevan.rooms.controller.R.dimen as DimenRes
import com.ixlevan.rooms.controller.R.id as IdRes
import com.ixlevan.rooms.controller.R.layout as LayoutRes
import com.ixlevan.rooms.controller.R.styleable as StyleableRes
import kotlin.math.max
import kotlin.math.min

open class MeetingActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Protected so subclasses that supply their own content layout can still reach the two views.
     */
    protected val actionIconView: FontIconTextView
    protected val actionTitleView: TextView

    private val actionTitle: String
    @StringRes
    private val actionTitleResId: Int
    private val actionIconWidth: Float

    private val actionIconSize: Float

    private val actionTitleSize: Float

    /**
     * Kept after init so setEnabled can resolve the same colour list again; setActionIconColor
     * updates it.
     */
    private var iconColorRes: Int = Color2.meeting_action_text_color

    private val titleTopMargin: Float
    private val initialEnabled: Boolean

    init {
        // getContentLayoutId is open and runs during construction, before a subclass's own
        // properties are initialised, so an override must return a value that does not depend on
        // subclass state.
        LayoutInflater.from(context).inflate(getContentLayoutId(), this, true)
        actionIconView = requireViewById(IdRes.action_icon)
        actionTitleView = requireViewById(IdRes.action_title)

        val defaultActionIconSize = resources.getDimension(DimenRes.meeting_action_icon_size)
        val defaultActionTitleSize = resources.getDimension(DimenRes.meeting_action_title_size)
        val defaultActionIconWidth = resources.getDimension(DimenRes.meeting_action_icon_size)
        val defaultTitleTopMargin = resources.getDimension(DimenRes.meeting_action_title_top_margin)


        // A missing reference attribute comes back as the -1 default, which later code reads as
        // "not set". Missing colours fall back to meeting_action_text_color, and enabled defaults
        // to true.
        context.obtainStyledAttributes(attrs, StyleableRes.MeetingActionView).apply {
            actionTitle = getString(StyleableRes.MeetingActionView_actionTitle) ?: ""
            actionTitleResId = getResourceId(StyleableRes.MeetingActionView_actionIcon, -1)
            actionIconSize = getDimension(StyleableRes.MeetingActionView_actionIconSize, defaultActionIconSize)
            actionIconWidth = getDimension(StyleableRes.MeetingActionView_actionIconWidth, defaultActionIconWidth)
            actionTitleSize = getDimension(StyleableRes.MeetingActionView_actionTitleSize, defaultActionTitleSize)
            titleTopMargin = getDimension(StyleableRes.MeetingActionView_actionTitleTopMargin, defaultTitleTopMargin)

            val actionIconBgRes = getResourceId(StyleableRes.MeetingActionView_actionIconBackground, -1)
            iconColorRes = getResourceId(StyleableRes.MeetingActionView_actionIconColor, Color2.meeting_action_text_color)
            val actionTitleColorRes = getResourceId(StyleableRes.MeetingActionView_actionTitleColor, Color2.meeting_action_text_color)
            initialEnabled = getBoolean(StyleableRes.MeetingActionView_enabled, true)
            // Every value is copied out before recycle(), because the TypedArray must not be used
            // after it; the code below reads only these locals and fields.
            recycle()

            val viewResources = this@MeetingActionView.resources
            actionTitleView.text = actionTitle
            // The resource given by the actionIcon attribute is read as a string, and its text is
            // shown by the icon view, a FontIconTextView.
            if (actionTitleResId != -1) {
                actionIconView.text = viewResources.getString(actionTitleResId)
            }

            actionIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionIconSize)
            actionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTitleSize)

            // With no background attribute, the icon view's background is set to null, which drops
            // any background the inflated layout gave it.
            val actionIconBackground = if (actionIconBgRes == -1) null else ResourcesCompat.getDrawable(viewResources, actionIconBgRes, null)
            actionIconView.background = actionIconBackground
            actionIconView.setTextColor(ResourcesCompat.getColorStateList(viewResources, iconColorRes, null))
            actionTitleView.setTextColor(ResourcesCompat.getColorStateList(viewResources, actionTitleColorRes, null))

            // The icon gets square params of actionIconWidth on both sides. Replacing the params
            // drops any margins the inflated layout set on the icon.
            actionIconView.layoutParams = MeetingActionLayoutParams(actionIconWidth.toInt(), actionIconWidth.toInt())
            actionTitleView.layoutParams.let {
                // The top margin is applied only when the title already carries margin params;
                // otherwise it is skipped silently.
                if (it !is MarginLayoutParams) return@let
                it.topMargin = titleTopMargin.toInt()
                actionTitleView.layoutParams = it
            }
            // This goes through the overridden setEnabled, which replaces the colour state list
            // set above with one colour for the current state.
            isEnabled = initialEnabled
        }
    }

    /**
     * Each layout-params entry point calls an open factory, so a subclass can supply its own
     * params type by overriding only that factory.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams = createDefaultLayoutParams()

    open fun createLayoutParams(attrs: AttributeSet?) = MeetingActionLayoutParams(context, attrs)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = createLayoutParams(attrs)

    public override fun generateLayoutParams(p: LayoutParams): LayoutParams = copyLayoutParams(p)

    protected open fun getContentLayoutId() = LayoutRes.meeting_action_view

    protected open fun copyLayoutParams(p: LayoutParams) = MeetingActionLayoutParams(p)

    protected open fun createDefaultLayoutParams() = MeetingActionLayoutParams()

    /**
     * Each child is measured against the parent's full specs with no used space, so their own
     * margins are the only thing that reduces them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var targetWidth = MeasureSpec.getSize(widthMeasureSpec)
        var targetHeight = MeasureSpec.getSize(heightMeasureSpec)
        (0 until childCount).forEach {
            val view = getChildAt(it)
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        // Width is the wider of icon and title, each including margins. For example, with AT_MOST
        // 200, an icon of 48 and a title of 120, the result is min(200, 120) = 120. EXACTLY keeps
        // the given size.
        targetWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> max(actionIconView.measuredWidthWithMargins, actionTitleView.measuredWidthWithMargins)
            MeasureSpec.AT_MOST -> min(targetWidth, max(actionIconView.measuredWidthWithMargins, actionTitleView.measuredWidthWithMargins))
            MeasureSpec.EXACTLY -> targetWidth
            else -> max(actionIconView.measuredWidthWithMargins, actionTitleView.measuredWidthWithMargins)
        }
        // Height stacks the two: icon plus title, each including margins, capped under AT_MOST.
        targetHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> actionIconView.measuredHeightWithMargins + actionTitleView.measuredHeightWithMargins
            MeasureSpec.AT_MOST -> min(targetHeight, actionIconView.measuredHeightWithMargins + actionTitleView.measuredHeightWithMargins)
            MeasureSpec.EXACTLY -> targetHeight
            else -> actionIconView.measuredHeightWithMargins + actionTitleView.measuredHeightWithMargins
        }
        setMeasuredDimension(targetWidth, targetHeight)
    }

    /**
     * Both views are centred horizontally, and the icon-plus-title block is centred vertically.
     * For example, with a width of 100, a height of 120, an icon of 40 wide and 48 high and a
     * title 24 high, all with no margins: icon left = 50 - 20 = 30 and icon top = 60 - (48 + 24) /
     * 2 = 24.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // layout item to horizontal center
        val actionIconLeft = measuredWidth / 2 - actionIconView.measuredWidthWithMargins / 2 + actionIconView.leftMargin
        val actionIconTop = (measuredHeight / 2) - ((actionIconView.measuredHeightWithMargins + actionTitleView.measuredHeightWithMargins) / 2) + actionIconView.topMargin
        val actionIconRight = actionIconLeft + actionIconView.measuredWidth
        val actionIconBottom = actionIconTop + actionIconView.measuredHeight
        actionIconView.layout(actionIconLeft, actionIconTop, actionIconRight, actionIconBottom)

        val actionTitleLeft = (measuredWidth / 2) - (actionTitleView.measuredWidthWithMargins / 2) + actionTitleView.leftMargin
        // The title starts below the icon's bottom edge plus the icon's bottom margin and its own
        // top margin; with the numbers above, that is 24 + 48 = 72.
        val actionTitleTop = (actionIconTop + actionIconView.measuredHeight) + actionIconView.bottomMargin + actionTitleView.topMargin
        val actionTitleRight = actionTitleLeft + actionTitleView.measuredWidth
        val actionTitleBottom = actionTitleTop + actionTitleView.measuredHeight
        actionTitleView.layout(actionTitleLeft, actionTitleTop, actionTitleRight, actionTitleBottom)
    }

    fun setActionTitle(title: String) {
        actionTitleView.text = title
    }

    fun setActionTitle(@StringRes titleResId: Int) {
        actionTitleView.setText(titleResId)
    }

    fun setActionIcon(iconKeyTextString: String) {
        actionIconView.text = iconKeyTextString
    }

    /**
     * The resource is stored as well as applied so that a later setEnabled keeps the new colour.
     */
    fun setActionIconColor(@ColorRes iconColorRes: Int) {
        this.iconColorRes = iconColorRes
        actionIconView.setTextColor(ResourcesCompat.getColorStateList(resources, iconColorRes, null))
    }

    fun setActionTitleColor(@ColorRes titleColorRes: Int) {
        actionTitleView.setTextColor(ResourcesCompat.getColorStateList(resources, titleColorRes, null))
    }

    fun setActionTitleTopMargin(@Px topMargin: Int) {
        // The params are assigned back so the new margin takes effect through a new layout pass;
        // non-margin params are left as they are.
        actionTitleView.layoutParams.let {
            if (it !is MarginLayoutParams) return@let
            it.topMargin = topMargin
            actionTitleView.layoutParams = it
        }
    }

    fun setActionIconWidth(@Px width: Int) {
        // New square params replace the old ones, so any icon margins are reset to 0.
        actionIconView.layoutParams = MeetingActionLayoutParams(width, width)
    }

    fun setActionIconSize(@Px size: Float) {
        // Sizes here are taken as pixels, not scaled units.
        actionIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setActionTitleSize(size: Float) {
        actionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setActionIconBackground(background: Drawable?) {
        actionIconView.background = background
    }


    /**
     * After super.setEnabled refreshes drawableState, the icon's colour list is resolved for that
     * state and set as a single colour. The icon then keeps that colour through later state
     * changes, such as pressed, until setEnabled or setActionIconColor runs again.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        ResourcesCompat.getColorStateList(resources, iconColorRes, null)?.let {
            val stateIndex = drawableState
            val targetColor = it.getColorForState(stateIndex, Color2.meeting_action_fallback_color)
            actionIconView.setTextColor(targetColor)
        }
    }

    /**
     * Margin params are needed because onMeasure and onLayout read the children's margins. The
     * no-argument form fills the parent on both axes.
     */
    class MeetingActionLayoutParams : MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)

        constructor() : super(MATCH_PARENT, MATCH_PARENT)

        constructor(source: LayoutParams) : super(source)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    }
}
