/*
 * Avatar view that draws a presence dot over its bottom-right corner. updatePresence records the
 * person and, when enabled, creates a PresencePresenter that reports the current state back
 * through onPresenceUpdated. Attaching to and detaching from the window subscribe and unsubscribe
 * that person. setPresence builds a white ring with a status dot inside it as a LayerDrawable,
 * sized from layoutParams, and onDraw paints it over the avatar.
 */
package com.ixlevan.rooms.controller.meeting.ui.presence

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.image.PresenceStatus
import com.ixlevan.rooms.controller.R

class PresenceAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AvatarView(
    context, attrs, defStyleAttr
), PresenceView {

    private var presenter: PresencePresenter? = null
    private var personId: Long = 0
    private var presenceDrawable: Drawable? = null

    companion object {
        /**
         * Share of the avatar width taken by the ring's diameter: 0.25 for avatars wider than
         * presenceLargeAvatarSize, otherwise 0.3.
         */
        private const val EXTRA_LARGE_RATIO = 0.25f
        private const val LARGE_RATIO = 0.3f

        /**
         * The dot is inset from the ring on each side by the ring radius minus the radius divided
         * by this value, which is one sixth of the radius.
         */
        private const val RATIO = 1.2f
    }

    /**
     * Turning presence off only clears the dot and leaves the presenter and any subscription
     * alone. An id of 0 unsubscribes instead of loading presence.
     */
    fun updatePresence(personId: Long, enable: Boolean) {
        this.personId = personId
        if (!enable) {
            setPresence(null)
            return
        }
        if (presenter == null) {
            presenter = PresencePresenter(this)
        }
        if (personId != 0L) {
            presenter?.initPresence(personId)
        } else presenter?.unsubscribePerson(personId)
    }

    override fun onAttachedToWindow() {
        // Does nothing until updatePresence has created the presenter; the presenter also ignores
        // ids other than the one it was started with.
        presenter?.subscribePerson(personId)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        presenter?.unsubscribePerson(personId)
        super.onDetachedFromWindow()
    }

    override fun onPresenceUpdated(personId: Long, presenceStatus: PresenceStatus?) {
        // Drops updates for id 0 and for any person other than the one last given to
        // updatePresence.
        if (personId == 0L || this.personId != personId) {
            return
        }
        setPresence(presenceStatus)
    }

    override fun isAlive(): Boolean {
        return isAttachedToWindow
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        presenceDrawable?.draw(canvas)
    }

    override fun setAvatarImage(drawable: Drawable?) {
        hierarchy.reset()
        hierarchy.setPlaceholderImage(drawable)
        getDrawable().setVisible(true, false)
    }

    fun setPresence(presenceStatus: PresenceStatus?) {
        if (presenceStatus == null) {
            presenceDrawable = null
            return
        }

        val presenceSize = context.resources.getDimensionPixelSize(R.dimen.presenceLargeAvatarSize)
        val bgDrawable = createDotDrawable(context, Color.WHITE)
        val dotDrawable = getPresenceDrawable(context, presenceStatus)
        // The avatar size is read from layoutParams rather than from the measured size.
        val size = layoutParams.width
        val height = layoutParams.height
        val ratio =
            if (size > presenceSize) EXTRA_LARGE_RATIO
            else LARGE_RATIO

        // Worked case for a 100 by 100 avatar at ratio 0.3: bgSize is 15 and dotSize is 15 - 12.5
        // = 2.5. The ring covers 70 to 100 on each axis, and the dot's insets become 72 and 2
        // after truncation, so the dot is 26 pixels wide.
        val bgSize = size * ratio / 2
        val dotSize = bgSize - bgSize / RATIO

        val drawables = mutableListOf<Pair<Drawable, Rect>>()
        val bgLeftDelta = size - 2 * bgSize
        val bgTopDelta = height - 2 * bgSize

        drawables += (bgDrawable to Rect(bgLeftDelta.toInt(), bgTopDelta.toInt(), 0, 0))
        // When the status has no drawable, the ring drawable is reused for the inner layer.
        drawables += ((dotDrawable ?: bgDrawable) to Rect(
            (bgLeftDelta + dotSize).toInt(), (bgTopDelta + dotSize).toInt(),
            dotSize.toInt(), dotSize.toInt()
        ))

        val layerDrawable = LayerDrawable(drawables.map { it.first }.toTypedArray())
        // Each Rect is used only as four inset values (left, top, right, bottom) for its layer,
        // not as coordinates. The ring has zero right and bottom inset, so it sits flush in the
        // bottom-right corner.
        drawables.forEachIndexed { index, pair ->
            pair.second.apply {
                layerDrawable.setLayerInset(index, left, top, right, bottom)
            }
        }
        // Bounds are set explicitly because this drawable is drawn directly in onDraw and is not
        // attached to the view as its background.
        layerDrawable.setBounds(0, 0, size, height)
        presenceDrawable = layerDrawable
        invalidate()
    }

    private fun createDotDrawable(context: Context, color: Int): Drawable {
        return ((ContextCompat.getDrawable(
            context, R.drawable.presence_dot_background
        )) as GradientDrawable).apply {
            setColor(color)
            // Alpha is taken from the colour itself, so opaque white gives 255.
            alpha = Color.alpha(color)
        }
    }

    private fun getPresenceDrawable(
        context: Context, presenceStatus: PresenceStatus
    ): Drawable? {
        // Each of the four PresenceStatus values has its own drawable resource.
        val resource = when (presenceStatus) {
            PresenceStatus.PRESENCE_ONLINE -> R.drawable.presence_online
            PresenceStatus.PRESENCE_BUSY -> R.drawable.presence_busy
            PresenceStatus.PRESENCE_OFFLINE -> R.drawable.presence_offline
            PresenceStatus.PRESENCE_DND -> R.drawable.presence_dnd
        }
        return context.getDrawable(resource)
    }
}
