/*
 * Builds a toggle control that inflates av_action_view, styles it from XML attributes and stacks
 * an AV icon, a lock badge and a progress bar over a MeetingActionView. The container's size comes
 * from the action view alone. onLayout centers the action view, then places the other children
 * around a point half of actionIconView's height below the action view's top. The mute and locked
 * properties feed updateIcon, which picks one of three drawables. start/stopProgressAnimation own
 * a single ObjectAnimator, which onDetachedFromWindow tears down.
 */
package com.ixlevan.rooms.controller.widget

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.ixlevan.rooms.common.widget.measuredHeightWithMargins
import com.ixlevan.rooms.common.widget.measuredWidthWithMargins
import com.ixlevan.rooms.controller.R
import kotlin.math.min

/**
 * The four style parameters go straight to ViewGroup's four-argument constructor, which needs API
 * 21 or later.
 */
class AVActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Found by id in init; actionIconView is read only for its measured height in onLayout.
     */
    private val actionView: MeetingActionView
    private val progressBar: View
    private val avIconView: ImageView
    private val avLockView: ImageView
    private val actionIconView: View

    private val actionTitle: String
    private val avIconSize: Float
    private val avLockSize: Float

    private val actionIconSize: Float
    private val actionIconWidth: Float
    private val actionTitleSize: Float

    /**
     * updateIcon chooses among these; any may be null when its attribute is absent, and a null
     * leaves the AV icon empty.
     */
    private val muteIcon: Drawable?
    private val defaultIcon: Drawable?
    private val lockedIcon: Drawable?

    private var animator: ObjectAnimator? = null

    /**
     * The icon is redrawn only when the value really changes; while locked is true the new mute
     * value is stored but the locked drawable stays shown.
     */
    var mute = false
        set(value) {
            if (field != value) {
                field = value
                updateIcon()
            }
        }

    /**
     * locked takes precedence over mute in updateIcon.
     */
    var locked = false
        set(value) {
            if (field != value) {
                field = value
                updateIcon()
            }
        }

    init {
        // Attaching to this puts the inflated children directly in this group; each
        // requireViewById below throws if its id is missing from av_action_view.
        LayoutInflater.from(context).inflate(R.layout.av_action_view, this, true)

        actionView = requireViewById(R.id.action_view)
        progressBar = requireViewById(R.id.progress_bar)
        avIconView = requireViewById(R.id.av_icon_view)
        avLockView = requireViewById(R.id.av_lock_view)
        actionIconView = requireViewById(R.id.action_icon)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AVActionView)
        actionTitle = typedArray.getString(R.styleable.AVActionView_actionTitle).orEmpty()
        muteIcon = typedArray.getDrawable(R.styleable.AVActionView_muteIcon)
        defaultIcon = typedArray.getDrawable(R.styleable.AVActionView_unmuteIcon)
        lockedIcon = typedArray.getDrawable(R.styleable.AVActionView_lockedIcon)
        avIconSize = typedArray.getDimension(R.styleable.AVActionView_avIconSize, 100.0f)
        avLockSize = typedArray.getDimension(R.styleable.AVActionView_avLockSize, 42.0f)
        actionIconSize = typedArray.getDimension(R.styleable.AVActionView_actionIconSize, 100.0f)
        actionIconWidth = typedArray.getDimension(R.styleable.AVActionView_actionIconWidth, 100.0f)
        actionTitleSize = typedArray.getDimension(R.styleable.AVActionView_actionTitleSize, 100.0f)
        // -1 marks an absent background and is checked before a drawable is resolved.
        val actionBackground =
            typedArray.getResourceId(R.styleable.AVActionView_actionIconBackground, -1)
        val actionTitleColor =
            typedArray.getResourceId(
                R.styleable.AVActionView_actionTitleColor,
                R.color.av_action_title
            )
        // Recycled only after every attribute has been read; the typed array must not be used
        // after this.
        typedArray.recycle()

        // The action icon starts as an empty string until setActionIcon replaces it.
        actionView.setActionIcon("")
        actionView.setActionTitle(actionTitle)
        actionView.setActionIconSize(actionIconSize)
        actionView.setActionIconWidth(actionIconWidth.toInt())
        actionView.setActionTitleSize(actionTitleSize)
        actionView.setActionTitleColor(actionTitleColor)
        val actionIconBackground =
            if (actionBackground != -1) ResourcesCompat.getDrawable(
                resources,
                actionBackground,
                null
            ) else null
        actionView.setActionIconBackground(actionIconBackground)
        // The icon views get square params sized in pixels from the attributes, e.g. the default
        // avLockSize of 42 gives a 42×42 request; onMeasure measures against these.
        avIconView.layoutParams =
            MeetingActionView.MeetingActionLayoutParams(avIconSize.toInt(), avIconSize.toInt())
        avLockView.layoutParams =
            MeetingActionView.MeetingActionLayoutParams(avLockSize.toInt(), avLockSize.toInt())
        // Applies the first icon and hides the progress bar. This call is needed because the
        // setters skip updateIcon when the value equals its false default.
        updateIcon()
        stopProgressAnimation()
    }

    /**
     * Clears listeners and cancels the animator so nothing keeps animating progressBar after
     * detach; a later start loads a new one.
     */
    override fun onDetachedFromWindow() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    /**
     * Together with the two generateLayoutParams overrides, this gives children added to this
     * group MeetingActionView.MeetingActionLayoutParams.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return createDefaultLayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return createLayoutParams(attrs)
    }

    public override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return createLayoutParams(p)
    }

    /**
     * Every child is measured against the full parent specs with no used space, but only
     * actionView sets this view's size, and the other children overlap it. Example: AT_MOST 300 px
     * with actionView 200 px wide including margins gives 200. EXACTLY keeps the spec size, and
     * UNSPECIFIED takes the action view's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var resWidth = MeasureSpec.getSize(widthMeasureSpec)
        var resHeight = MeasureSpec.getSize(heightMeasureSpec)

        measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(progressBar, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(avIconView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(avLockView, widthMeasureSpec, 0, heightMeasureSpec, 0)

        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                resWidth = actionView.measuredWidthWithMargins
            }
            MeasureSpec.AT_MOST -> {
                resWidth = min(resWidth, actionView.measuredWidthWithMargins)
            }
            MeasureSpec.EXACTLY -> {

            }
        }

        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> {
                resHeight = actionView.measuredHeightWithMargins
            }
            MeasureSpec.AT_MOST -> {
                resHeight = min(resHeight, actionView.measuredHeightWithMargins)
            }
            MeasureSpec.EXACTLY -> {

            }
        }

        setMeasuredDimension(resWidth, resHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centers actionView by its size with margins; e.g. width 300 and actionView 200 gives a
        // left edge of 50, while the right and bottom edges add the size without margins.
        val actionViewLeft = measuredWidth / 2 - actionView.measuredWidthWithMargins / 2
        val actionViewTop = measuredHeight / 2 - actionView.measuredHeightWithMargins / 2
        actionView.layout(
            actionViewLeft,
            actionViewTop,
            actionViewLeft + actionView.measuredWidth,
            actionViewTop + actionView.measuredHeight
        )

        // The progress bar and the AV icon are centered horizontally on this view. Vertically they
        // are centered on the point half of actionIconView's height below actionView's top.
        val progressBarLeft = measuredWidth / 2 - progressBar.measuredWidth / 2
        val progressBarTop =
            actionViewTop + actionIconView.measuredHeight / 2 - progressBar.measuredHeight / 2
        progressBar.layout(
            progressBarLeft,
            progressBarTop,
            progressBarLeft + progressBar.measuredWidth,
            progressBarTop + progressBar.measuredHeight
        )

        val avIconLeft = measuredWidth / 2 - avIconView.measuredWidth / 2
        val avIconTop =
            actionViewTop + actionIconView.measuredHeight / 2 - avIconView.measuredHeight / 2
        avIconView.layout(
            avIconLeft,
            avIconTop,
            avIconLeft + avIconView.measuredWidth,
            avIconTop + avIconView.measuredHeight
        )

        // The lock badge ignores its measured size and uses the av_lock_icon_size dimension for
        // both sides. It is first centered like the other icons, then shifted by the x and y
        // offset dimensions.
        val lockSize =
            context.resources.getDimension(R.dimen.av_lock_icon_size).toInt()
        var avLockLeft = measuredWidth / 2 - lockSize / 2
        avLockLeft += context.resources.getDimension(R.dimen.av_lock_icon_offset_x).toInt()
        var avLockTop =
            actionViewTop + actionIconView.measuredHeight / 2 - lockSize / 2
        avLockTop += context.resources.getDimension(R.dimen.lock_icon_offset_y).toInt()

        avLockView.layout(
            avLockLeft,
            avLockTop,
            avLockLeft + lockSize,
            avLockTop + lockSize
        )
    }

    protected fun createLayoutParams(p: LayoutParams): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams(p)
    }

    protected fun createDefaultLayoutParams(): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams()
    }

    fun createLayoutParams(attrs: AttributeSet?): MeetingActionView.MeetingActionLayoutParams {
        return MeetingActionView.MeetingActionLayoutParams(context, attrs)
    }

    fun isMute(): Boolean = mute

    fun setActionTitle(title: String) {
        actionView.setActionTitle(title)
    }

    fun setActionIcon(icon: String) {
        actionView.setActionIcon(icon)
    }

    /**
     * Does nothing while detached. A running animator is cancelled and replaced by a fresh one
     * from progress_animation. If that resource is not an ObjectAnimator, the cast yields null and
     * nothing animates, though the bar is still made visible.
     */
    fun startProgressAnimation() {
        if (!isAttachedToWindow) {
            return
        }
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        animator =
            AnimatorInflater.loadAnimator(context, R.animator.progress_animation) as? ObjectAnimator
        animator?.target = progressBar
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.start()
        progressBar.visibility = VISIBLE
    }

    /**
     * init also calls this with no animator, so there it only hides the bar.
     */
    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        progressBar.visibility = GONE
    }

    private fun updateIcon() {
        avIconView.setImageDrawable(
            if (locked) {
                lockedIcon
            } else {
                if (mute) muteIcon else defaultIcon
            }
        )
    }

    /**
     * Besides the framework's enabled state, only the AV icon changes, dimmed to 0.6 alpha when
     * disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        avIconView.alpha = if (enabled) {
            1.0f
        } else {
            0.6f
        }
    }
}
