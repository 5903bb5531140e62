/*
 * Shows one meeting layout mode as a name, an icon and an optional thumbnail inflated into this
 * ConstraintLayout. The caller passes a mode and a thumbnail switch to setMode, and refresh()
 * rebuilds every part from those two fields. With no mode, the whole view is hidden. The name and
 * icon come from fixed mappings of the mode's enums to string and drawable resources. The
 * thumbnail is pinned to one corner of the icon and sized from dimension resources.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.core.rcv.EIconType
import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.ixlevan.rooms.controller.R.dimen as DimenRes
import com.ixlevan.rooms.controller.R.drawable as DrawableRes
import com.ixlevan.rooms.controller.R.id as IdRes
import com.ixlevan.rooms.controller.R.layout as LayoutRes
import com.ixlevan.rooms.controller.R.string as StringRes

class LayoutModeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val nameView: TextView
    private val iconView: ImageView
    private val thumbnailView: ImageView
    /**
     * Null means no mode is set; refresh() then hides the view with INVISIBLE, so it still keeps
     * its space in the parent.
     */
    private var layoutMode: IMeetingLayoutMode? = null
    /**
     * This is the caller's switch. It is only one of three conditions the thumbnail needs (see
     * setupThumbnail).
     */
    private var showThumbnail = true

    /**
     * Null while no mode is set.
     */
    val type: EMeetingLayoutType?
        get() = layoutMode?.type

    init {
        LayoutInflater.from(context).inflate(LayoutRes.layout_mode_view, this, true)
        nameView = requireViewById(IdRes.modeNameText)
        iconView = requireViewById(IdRes.modeIconImage)
        thumbnailView = requireViewById(IdRes.modeThumbnailImage)
        // layoutMode is still null here, so a new view starts INVISIBLE until setMode supplies a
        // mode.
        refresh()
    }

    /**
     * Both fields must be stored before refresh() runs, because it reads them rather than the
     * arguments.
     */
    fun setMode(layoutMode: IMeetingLayoutMode?, showThumbnail: Boolean) {
        this.layoutMode = layoutMode
        this.showThumbnail = showThumbnail
        refresh()
    }

    private fun refresh() {
        layoutMode?.run {
            visibility = View.VISIBLE
            setupName(this)
            setupIcon(this)
            setupThumbnail(this)
            // The mode's own isSelected is copied onto the view's selected state, so selector
            // drawables in the inflated layout can follow it.
            this@LayoutModeView.isSelected = isSelected
        } ?: kotlin.run {
            visibility = View.INVISIBLE
        }
    }

    private fun setupIcon(layoutMode: IMeetingLayoutMode) {
        // Any icon type not listed maps to 0, and setImageResource(0) leaves the icon empty.
        val iconRes = when (layoutMode.iconType) {
            EIconType.GALLERY -> DrawableRes.ic_layout_gallery
            EIconType.CONTENT_ONLY, EIconType.SHARING_ACTIVE_SPEAKER -> DrawableRes.ic_layout_content_only
            EIconType.ACTIVE_SPEAKER -> DrawableRes.ic_layout_active_speaker
            else -> 0
        }
        iconView.setImageResource(iconRes)
    }

    private fun setupThumbnail(layoutMode: IMeetingLayoutMode) {
        // The thumbnail shows only for ACTIVE_SPEAKER_VIEW, and only when the caller's
        // showThumbnail and the mode's isThumbnailVisible are both true; otherwise it is GONE.
        if (layoutMode.type == EMeetingLayoutType.ACTIVE_SPEAKER_VIEW && showThumbnail && layoutMode.isThumbnailVisible) {
            thumbnailView.layoutParams?.let {
                // If the params are not ConstraintLayout params, the method returns here and
                // leaves the thumbnail's visibility as it was.
                if (it !is LayoutParams) return
                it.apply {
                    // -1 is the unset value. All four anchors are cleared first so a corner from
                    // an earlier call does not linger: going from LEFT_TOP to RIGHT_BOTTOM without
                    // this would keep start and top and add end and bottom.
                    startToStart = -1
                    topToTop = -1
                    endToEnd = -1
                    bottomToBottom = -1
                }
                // Anchor the thumbnail to the requested corner of the icon
                val anchorId = iconView.id
                when (layoutMode.thumbnailPosition) {
                    EIconPosition.LEFT_TOP -> {
                        it.startToStart = anchorId
                        it.topToTop = anchorId
                    }
                    EIconPosition.RIGHT_TOP -> {
                        it.endToEnd = anchorId
                        it.topToTop = anchorId
                    }
                    EIconPosition.LEFT_BOTTOM -> {
                        it.startToStart = anchorId
                        it.bottomToBottom = anchorId
                    }
                    EIconPosition.RIGHT_BOTTOM -> {
                        it.endToEnd = anchorId
                        it.bottomToBottom = anchorId
                    }
                    else -> {
                        thumbnailView.visibility = View.GONE
                    }
                }
                // Only LARGE picks the large pair; every other size, null included, uses the small
                // dimensions.
                val (width, height) = (if (layoutMode.thumbnailSize == EIconSize.LARGE) {
                    DimenRes.layout_mode_thumbnail_large_width to DimenRes.layout_mode_thumbnail_large_height
                } else {
                    DimenRes.layout_mode_thumbnail_small_width to DimenRes.layout_mode_thumbnail_small_height
                })
                it.width = resources.getDimensionPixelSize(width)
                it.height = resources.getDimensionPixelSize(height)
                // Assigning the params back is what applies the new constraints and size and
                // requests a new layout.
                thumbnailView.layoutParams = it
                thumbnailView.visibility = View.VISIBLE
            }
        } else thumbnailView.visibility = View.GONE
    }

    private fun setupName(layoutMode: IMeetingLayoutMode) {
        val nameRes = when (layoutMode.type) {
            EMeetingLayoutType.GALLERY_VIEW -> StringRes.gallery_view
            EMeetingLayoutType.CONTENT_ONLY_VIEW -> StringRes.content_only_view
            EMeetingLayoutType.ACTIVE_SPEAKER_VIEW -> StringRes.active_speaker_view
            else -> 0
        }
        // The 0 guard is needed because setText(0) would fail the resource lookup; unknown types
        // show empty text instead.
        if (nameRes == 0) nameView.text = "" else nameView.setText(nameRes)
    }
}
