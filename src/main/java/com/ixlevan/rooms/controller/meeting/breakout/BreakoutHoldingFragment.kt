/*
 * Shows a waiting screen for a breakout hold: the fragment inflates its layout with an event
 * banner, binds its title and icon views, then asks the presenter to load data and hold the
 * meeting. The presenter reports back through the view methods to change the title text, swap the
 * icon or report an error. Error dialogs hand control back to the presenter when they are
 * dismissed. The presenter is created with the fragment and detached in onDestroy.
 */
package com.ixlevan.rooms.controller.meeting.breakout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingPresenter
import com.ixlevan.rooms.common.meeting.breakout.BreakoutHoldingView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.widget.banner.EventBannerFragment

class BreakoutHoldingFragment : EventBannerFragment(), BreakoutHoldingView {

    companion object {
        private const val TAG = "BreakoutHoldingFragment"
    }

    private var titleView: TextView? = null
    private var iconView: ImageView? = null

    /**
     * Created with the fragment, before any view exists, so the view callbacks use safe calls on
     * the possibly null title and icon views.
     */
    private val presenter = BreakoutHoldingPresenter(
        this,
        ControllerServiceLocator.meetingService
    )

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_breakout_holding, container, false)
        showBanner(BannerController(387), BannerFragment(), rootView as ViewGroup, childFragmentManager)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.requireViewById(R.id.title_view)
        iconView = view.requireViewById(R.id.icon_view)

        // Both calls run only after the two views are bound, because presenter callbacks write to
        // them; data is loaded before the hold request.
        presenter.loadData()
        presenter.holdMeeting()
    }

    override fun showMessage(message: String?) {
        titleView?.text = getString(R.string.breakout_holding_message, message)
    }

    override fun showMeetingEnded() {
    }

    override fun showError(error: IMeetingError, finishEnabled: Boolean) {
        hideLoading()
        Logger2.info(TAG, "error: ${error.type()}")
        // When finishEnabled is true, the generic error title and cannot-respond message are
        // shown; otherwise the no-longer-able-to-join title and message pair is used.
        val resIds = when (finishEnabled) {
            true -> Pair(R.string.error_title, R.string.meeting_error_cannot_respond)
            else -> Pair(R.string.error_no_longer_able_to_join_meeting_title, R.string.error_no_longer_able_to_join_meeting_message)
        }
        AlertDialogs.show(requireContext(), resIds.first, resIds.second, object : DialogInterface.OnDismissListener {
            // However the dialog is dismissed, control returns to the presenter through onTimeout.
            override fun onDismiss(dialog: DialogInterface) {
                Logger2.debug(TAG, "controller exit after connect meeting error: ${error.type()}")
                presenter.onTimeout()
            }
        })
    }

    override fun showHostPrompt() {
        titleView?.setText(R.string.breakout_returning_host)
    }

    override fun showHoldingPrompt() {
        iconView?.setImageResource(R.drawable.ic_empty_meeting)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }
}
