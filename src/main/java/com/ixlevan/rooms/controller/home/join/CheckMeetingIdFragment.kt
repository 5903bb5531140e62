/*
 * Each CheckMeetingIdView callback maps to one status text, except a valid id, which hides the
 * status line. show writes the result into the status TextView of the inflated layout.
 */
package com.ixlevan.rooms.controller.home.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R

/**
 * The strip under the meeting id field (R.id.checkMeetingIdFragment) that tells how the check of
 * the typed id goes: checking, or why the id can't be joined.
 */
class CheckMeetingIdFragment : BaseFragment(), CheckMeetingIdView {

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_check_meeting_id, container, false)
    }

    private fun show(messageRes: Int?) {
        // Before the view is created, or after it is destroyed, the update is dropped.
        val status = view?.findViewById<TextView>(R.id.checkMeetingIdStatus) ?: return
        status.isVisible = messageRes != null
        // Hiding leaves the previous text in place; the next message shown replaces it.
        messageRes?.let { status.setText(it) }
    }

    override fun onCheckStarted() = show(R.string.check_meeting_id_checking)
    override fun onMeetingIdValid() = show(null)
    override fun onDefaultError() = show(R.string.check_meeting_id_error)
    override fun onLockedConference() = show(R.string.check_meeting_id_locked)
    override fun onInvalidMeetingId() = show(R.string.check_meeting_id_invalid)
    override fun onBridgeNotFound() = show(R.string.check_meeting_id_not_found)
}
