/*
 * Builds a panel inflated from a layout that shows a meeting id and a pairing code, and hands its
 * root to callers through SharingItemView's view property. The constructor looks up the child
 * views and sets the brand-dependent and room-name texts. It then binds a blank meeting id and a
 * blank pairing code, so both start with their progress bars enabled, and applies the visibility
 * for the sharing mode last. Each progress bar's isEnabled flag records whether its value is still
 * pending, and updateVisibility reads that flag, so the bind calls must run before it.
 */
package com.ixlevan.rooms.common.meetingid

import com.ixlevan.rooms.common.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.selvedex.uikit.util.HtmlUtils
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.config.CarrierProvider
import com.ixlevan.rooms.common.profile.getCurrentUserName

internal class MeetingPairingView(private val context: Context,
                         viewGroup: ViewGroup,
                         isSharing: Boolean,
                         showPairingCode: Boolean
) : SharingItemView {
    /**
     * attachToRoot is false, so the inflated tree is not added to viewGroup here; viewGroup only
     * supplies layout parameters, and whoever reads view must add it.
     */
    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.meeting_pairing_view, viewGroup, false)

    /**
     * The !! makes construction throw if the inflated layout lacks any of these ids.
     */
    private val gotoVideoTabText: TextView = rootView.findViewById(R.id.gotoVideoTabText)!!
    private val enterMeetingIdText: TextView = rootView.findViewById(R.id.enterMeetingIdText)!!
    private val enterMeetingIdProgressBar: ProgressBar =
            rootView.findViewById(R.id.enterMeetingIdProgressBar)!!
    private val selectRoomText: TextView = rootView.findViewById(R.id.selectRoomText)!!
    private val shareMeetingIdText: TextView = rootView.findViewById(R.id.shareMeetingIdText)!!
    private val shareMeetingIdProgressBar: ProgressBar =
            rootView.findViewById(R.id.shareMeetingIdProgressBar)!!

    private val enterPairingCodeText: TextView = rootView.findViewById(R.id.enterPairingCodeText)!!
    private val pairingCodeProgressBar: ProgressBar = rootView.findViewById(R.id.pairingCodeProgressBar)!!
    private val pairingCodeGroup: Group = rootView.findViewById(R.id.pairingCodeGroup)!!

    init {
        gotoVideoTabText.text = HtmlUtils.fromHtml(context.getString(
            when (DynamicResourceService.getBrandByBrandId()) {
                CarrierProvider.IXLEVAN -> R.string.gotoVideoTabIxleVan
                else -> R.string.gotoVideoTabOther
            }
        ))
        val roomName = getCurrentUserName()
        selectRoomText.text = HtmlUtils.fromHtml(
            context.getString(R.string.selectRoomWithName, roomName)
        )

        // An empty string counts as blank, so both bind calls enable their progress bars, and
        // updateVisibility then reads those flags.
        bindMeetingId("")
        bindActivatePairingCodeText("")
        updateVisibility(isSharing, showPairingCode)
    }

    override val view: View
        get() = rootView

    override fun bindMeetingId(meetingId: String) {
        enterMeetingIdText.text = HtmlUtils.fromHtml(
            context.getString(R.string.enterMeetingIdMessage, meetingId))
        // A progress bar is shown until a meeting id is available
        val showProgress = meetingId.isBlank()
        enterMeetingIdProgressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        // isEnabled doubles as a "value pending" flag that updateVisibility checks, separate from
        // the visibility set just above.
        enterMeetingIdProgressBar.isEnabled = showProgress
        shareMeetingIdText.text = context.getString(R.string.shareMeetingIdMessage, meetingId)
        shareMeetingIdProgressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        shareMeetingIdProgressBar.isEnabled = showProgress
    }

    fun bindActivatePairingCodeText(pairCode: String) {
        enterPairingCodeText.text = HtmlUtils.fromHtml(
            context.getString(R.string.pairingCodeInstruction, pairCode))
        // Whitespace also counts as blank: " " keeps the spinner, while "1234" hides and disables
        // it.
        val showProgress = pairCode.isBlank()
        pairingCodeProgressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        pairingCodeProgressBar.isEnabled = showProgress
    }

    /**
     * Runs only from init. Example: isSharing=true, showPairingCode=false, blank id: the
     * select-room text, the share text and its spinner are visible; the enter-meeting-id text and
     * spinner and the pairing group are gone.
     */
    private fun updateVisibility(isSharing: Boolean, showPairingCode: Boolean) {
        enterMeetingIdText.visibility = if (isSharing) View.GONE else View.VISIBLE
        enterMeetingIdProgressBar.visibility =
                    if (enterMeetingIdProgressBar.isEnabled &&
                        !isSharing) View.VISIBLE else View.GONE
        selectRoomText.visibility = if (isSharing) View.VISIBLE else View.GONE
        shareMeetingIdText.visibility = if (isSharing) View.VISIBLE else View.GONE
        shareMeetingIdProgressBar.visibility =
            if (shareMeetingIdProgressBar.isEnabled &&
                isSharing) View.VISIBLE else View.GONE


        // The pairing section appears only when sharing and the pairing code is requested; its
        // spinner additionally needs a pending code.
        pairingCodeGroup.visibility = if (isSharing && showPairingCode) View.VISIBLE else View.GONE
        pairingCodeProgressBar.visibility =
            if (pairingCodeProgressBar.isEnabled &&
                isSharing && showPairingCode) View.VISIBLE else View.GONE

    }
}
