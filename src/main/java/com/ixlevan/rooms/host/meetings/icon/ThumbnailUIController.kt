/*
 * Places and sizes a thumbnail inside a ConstraintLayout from an icon position and size, and
 * serves as the view that ThumbnailPresenter drives. showThumbnail asks the presenter to render,
 * and the presenter calls back into updateThumbnailUI or hideThumbnail. Each update clones the
 * root's current constraints and rewrites only the size or position that changed since the last
 * applied values. It then applies the set back to the root, while the avatar's size goes through a
 * separate set applied to the thumbnail layout. setHasParticipant must be true before updates take
 * effect.
 */
package com.ixlevan.rooms.host.meetings.icon

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.host.R

internal class ThumbnailUIController(
    private val rootView: ConstraintLayout,
    private val thumbnailView: ConstraintLayout,
    private val avatarView: AvatarView,
    private val uiView: AliveCheckable
) : ThumbnailUi {

    /**
     * Last applied position and size; both start null, so the first update with non-null values
     * applies each of them.
     */
    private var position: EIconPosition? = null
    private var size: EIconSize? = null
    private var hasParticipant = false

    private val presenter = ThumbnailPresenter(this)
    private val constraintSet = ConstraintSet()

    fun setHasParticipant(value: Boolean) {
        hasParticipant = value
    }

    fun showThumbnail() {
        Logger2.b(TAG, "showThumbnail")
        presenter.renderLayout()
    }

    override fun hideThumbnail() {
        Logger2.b(TAG, "hideThumbnail")
        rootView.visibility = View.INVISIBLE
    }

    override fun updateThumbnailUI(position: EIconPosition?, size: EIconSize?) {
        // Without a participant the call returns before touching visibility or constraints, so a
        // thumbnail already shown stays shown and the cached values stay as they were.
        if (!hasParticipant) {
            Logger2.b(TAG, "thumbnailUI has no participant")
            return
        }
        rootView.visibility = View.VISIBLE
        // Cloning captures the current layout, so the connections and sizes not rewritten below
        // survive applyTo.
        constraintSet.clone(rootView)
        // Example: after (RIGHT_TOP, LARGE), a call with (RIGHT_TOP, SMALL) reapplies only the
        // size; the cache is updated even to null, and applyPosition ignores null.
        if (this.size != size) {
            applySize(size)
            this.size = size
        }
        if (this.position != position) {
            applyPosition(position)
            this.position = position
        }
        constraintSet.applyTo(rootView)
    }

    private fun applyPosition(position: EIconPosition?) {
        position?.let {
            val resources = rootView.context.resources
            var horizontalAnchor = ConstraintSet.START
            var verticalAnchor = ConstraintSet.TOP
            // The else branch returns from applyPosition itself, because let is inline, so any
            // other position value leaves the constraints unchanged.
            when (position) {
                EIconPosition.LEFT_TOP -> {
                    horizontalAnchor = ConstraintSet.START
                    verticalAnchor = ConstraintSet.TOP
                }
                EIconPosition.RIGHT_TOP -> {
                    horizontalAnchor = ConstraintSet.END
                    verticalAnchor = ConstraintSet.TOP
                }
                EIconPosition.LEFT_BOTTOM -> {
                    horizontalAnchor = ConstraintSet.START
                    verticalAnchor = ConstraintSet.BOTTOM
                }
                EIconPosition.RIGHT_BOTTOM -> {
                    horizontalAnchor = ConstraintSet.END
                    verticalAnchor = ConstraintSet.BOTTOM
                }
                else -> return
            }
            val leftRightMargin = resources
                .getDimensionPixelSize(R.dimen.thumbnail_horizontal_margin)
            val topMargin = resources.getDimensionPixelSize(R.dimen.thumbnail_vertical_margin)
            // Dropping the opposite edges pins the thumbnail to one corner instead of holding it
            // between both sides; for RIGHT_BOTTOM this clears TOP and START, then links END and
            // BOTTOM to the parent with the horizontal and vertical margins.
            constraintSet.clear(
                thumbnailView.id, if (verticalAnchor == ConstraintSet.TOP) {
                    ConstraintSet.BOTTOM
                } else {
                    ConstraintSet.TOP
                }
            )
            constraintSet.clear(
                thumbnailView.id,
                if (horizontalAnchor == ConstraintSet.START) {
                    ConstraintSet.END
                } else {
                    ConstraintSet.START
                }
            )
            constraintSet.connect(
                thumbnailView.id,
                horizontalAnchor,
                ConstraintSet.PARENT_ID,
                horizontalAnchor,
                leftRightMargin
            )
            constraintSet.connect(
                thumbnailView.id,
                verticalAnchor,
                ConstraintSet.PARENT_ID,
                verticalAnchor,
                topMargin
            )
        }
    }

    private fun applySize(size: EIconSize?) {
        val resources = rootView.context.resources
        // The avatar's constraints belong to thumbnailView's own layout, so they go in a separate
        // set cloned from it and applied at once; the thumbnail's own size stays in constraintSet
        // for the caller to apply to rootView.
        val contentConstraints = ConstraintSet()
        contentConstraints.clone(thumbnailView)
        // Any size other than LARGE, including null, gets the small dimensions.
        if (size == EIconSize.LARGE) {
            constraintSet.constrainWidth(
                thumbnailView.id, resources
                    .getDimensionPixelSize(R.dimen.thumbnail_large_width)
            )
            constraintSet.constrainHeight(
                thumbnailView.id, resources
                    .getDimensionPixelSize(R.dimen.thumbnail_large_height)
            )
            contentConstraints.constrainWidth(
                avatarView.id,
                resources.getDimensionPixelSize(R.dimen.thumbnail_large_avatar_size)
            )
            contentConstraints.constrainHeight(
                avatarView.id,
                resources.getDimensionPixelSize(R.dimen.thumbnail_large_avatar_size)
            )
        } else {
            constraintSet.constrainWidth(
                thumbnailView.id, resources
                    .getDimensionPixelSize(R.dimen.thumbnail_small_width)
            )
            constraintSet.constrainHeight(
                thumbnailView.id, resources
                    .getDimensionPixelSize(R.dimen.thumbnail_small_height)
            )
            contentConstraints.constrainWidth(
                avatarView.id,
                resources.getDimensionPixelSize(R.dimen.thumbnail_small_avatar_size)
            )
            contentConstraints.constrainHeight(
                avatarView.id,
                resources.getDimensionPixelSize(R.dimen.thumbnail_small_avatar_size)
            )
        }
        contentConstraints.applyTo(thumbnailView)
    }

    override fun isAlive(): Boolean {
        return uiView.isAlive()
    }

    companion object {
        private const val TAG = "MeetingThumbnailUIController"
    }
}
