/*
 * Lets the user place, resize or turn off the meeting thumbnail using four corner views. Each
 * choice goes to listener and is not applied locally. The views change only when layoutMode is
 * set, which is applied on assignment and again in onViewCreated, so a value set before the view
 * exists still takes effect. Every user action first passes AppUtil.checkNetworkOrShowDialog and
 * is dropped when that check fails. Size changes animate the container between two ConstraintSet
 * layouts.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.widget.ThumbnailView

internal class MeetingThumbnailFragment : BaseFragment(), ProviderHolder, ThumbnailView.OnThumbnailActionListener {

    /**
     * Receives user choices; the fragment never changes layoutMode itself.
     */
    interface Listener {

        fun onPositionSelected(position: EIconPosition)

        fun onSizeSelected(size: EIconSize)

        fun onEnabledChanged(enabled: Boolean)
    }

    private var hintView: TextView? = null
    /**
     * Stays empty until onViewCreated fills it with one view per corner; it is keyed by position
     * so a clicked view maps back to its EIconPosition.
     */
    private var thumbnails: Map<EIconPosition, ThumbnailView> = mapOf()

    private var statusView: TextView? = null

    var listener: Listener? = null
    var layoutMode: IMeetingLayoutMode? = null
        set(value) {
            applyLayoutMode(value)
            field = value
        }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_thumbnail_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val topLeft = view.requireViewById<ThumbnailView>(R.id.leftTopThumbnail)
        val topRight = view.requireViewById<ThumbnailView>(R.id.rightTopThumbnail)
        val bottomLeft = view.requireViewById<ThumbnailView>(R.id.leftBottomThumbnail)
        val bottomRight = view.requireViewById<ThumbnailView>(R.id.rightBottomThumbnail)

        hintView = view.requireViewById(R.id.turnOffThumbnail)
        statusView = view.requireViewById(R.id.thumbnailStatus)

        thumbnails = mapOf(
            EIconPosition.LEFT_TOP to topLeft,
            EIconPosition.RIGHT_TOP to topRight,
            EIconPosition.LEFT_BOTTOM to bottomLeft,
            EIconPosition.RIGHT_BOTTOM to bottomRight
        )
        bindThumbnailClicks()

        // Reapplies any mode set before the views existed.
        applyLayoutMode(layoutMode)
    }

    private fun applyLayoutMode(layoutMode: IMeetingLayoutMode?) {
        // Skips the update for a null mode or when the fragment is not alive.
        if (layoutMode == null || !isAlive()) {
            return
        }

        // Every corner is shown, only the corner matching the position is selected, and all
        // corners share one size flag; for example, RIGHT_TOP with LARGE selects only rightTop and
        // makes all four large.
        if (layoutMode.isThumbnailVisible) {
            val position = layoutMode.thumbnailPosition
            for (entry in thumbnails) {
                entry.value.isSelected = entry.key == position
                entry.value.removed = false
                entry.value.large = layoutMode.thumbnailSize == EIconSize.LARGE
            }

            animateLayout(layoutMode.thumbnailSize == EIconSize.LARGE)

            statusView?.setText(R.string.thumbnail_on)
        } else {
            hideThumbnails()
            statusView?.setText(R.string.thumbnail_off)
        }
    }

    private fun animateLayout(large: Boolean) {
        // Returns silently when the view or its container is absent.
        val rootLayout =
            this.view?.findViewById<ConstraintLayout>(R.id.thumbnailContainer) ?: return
        // Copies the constraints from the large or normal layout resource.
        val set = ConstraintSet().apply {
            clone(
                requireContext(),
                if (large) R.layout.fragment_thumbnail_setting_large else R.layout.fragment_thumbnail_setting_normal
            )
        }

        // The delayed transition must begin before applyTo so that the change is animated rather
        // than jumping.
        TransitionManager.beginDelayedTransition(rootLayout)
        set.applyTo(rootLayout)
    }

    private fun bindThumbnailClicks() {
        for (thumbnail in thumbnails.values) {
            thumbnail.onThumbnailActonListener = this
        }

        // The hint turns the thumbnail off and is visible only while it is on.
        hintView?.setOnClickListener {
            if (AppUtil.checkNetworkOrShowDialog(requireContext())) {
                listener?.onEnabledChanged(false)
            }
        }
    }

    private fun hideThumbnails() {
        // Resets to the normal-size constraints, marks every corner removed and hides the hint,
        // since there is nothing to turn off.
        animateLayout(false)

        for (thumbnail in thumbnails.values) {
            thumbnail.removed = true
            thumbnail.isSelected = false
        }

        hintView?.visibility = View.GONE
    }

    override fun onThumbnailClick(view: View) {
        if (!AppUtil.checkNetworkOrShowDialog(requireContext())) {
            return
        }

        // Clicking any corner turns the thumbnail on, even if it was off, and then reports the
        // clicked corner, matched by view equality; the loop stops at the first match.
        hintView?.visibility = View.VISIBLE
        listener?.onEnabledChanged(true)
        for (entry in thumbnails) {
            if (view == entry.value) {
                listener?.onPositionSelected(entry.key)
                MeetingEventTracker.trackIconPosition(entry.key)
                break
            }
        }
    }

    /**
     * The toggle maps to LARGE or NORMAL only after the network check passes.
     */
    override fun onLargeToggled(large: Boolean) {
        if (!AppUtil.checkNetworkOrShowDialog(requireContext())) {
            return
        }

        listener?.onSizeSelected(if (large) EIconSize.LARGE else EIconSize.NORMAL)
        MeetingEventTracker.trackThumbnailSize(large)
    }

    /**
     * Names this screen for tracking events.
     */
    override fun getProvider(): TrackingEvent = TrackingEvent("Thumbnail", "RCV_RoomsController_thumbnailSetting")
}
