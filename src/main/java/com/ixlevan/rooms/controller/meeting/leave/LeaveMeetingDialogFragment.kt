/*
 * Presents a leave-meeting dialog whose buttons forward to a LeaveMeetingListener, apart from
 * cancel, which closes the dialog. newInstance stores in the arguments whether the meeting is a
 * breakout room. When it is, onViewCreated hides the end-meeting button, shows a return-to-main
 * button and restyles the leave button. The window is sized and dimmed once the activity exists.
 * show and showNow skip showing when the dialog is already shown, and show also skips once the
 * manager has saved its state.
 */
package com.ixlevan.rooms.controller.meeting.leave

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.StatusBarUtils
import com.ixlevan.rooms.common.role.isShown
import com.ixlevan.rooms.controller.R

class LeaveMeetingDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "LeaveMeetingDialogFragment"

        private const val IS_BREAKOUT_ROOM = "is_breakout_room"

        fun newInstance(isBreakoutRoom: Boolean): LeaveMeetingDialogFragment {
            val fragment = LeaveMeetingDialogFragment()
            val args = Bundle()
            args.putBoolean(IS_BREAKOUT_ROOM, isBreakoutRoom)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set by the caller; the three action buttons do nothing while it is null, but cancel still
     * dismisses.
     */
    var listener: LeaveMeetingListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leave_meeting_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handlers are bound for all four buttons before the breakout check, so the return-to-main
        // button already has its handler when it becomes visible.
        bindActions()

        val args = arguments
        // With no arguments, as when the fragment is built without newInstance, the normal layout
        // with the end-meeting button is kept.
        if (args != null) {
            val isBreakoutRoom = args.getBoolean(IS_BREAKOUT_ROOM)
            if (isBreakoutRoom) {
                showReturnToMainState()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.let { window ->
            window.attributes.also {
                // Dims what lies behind the dialog by 0.35 on the 0 to 1 scale; width and height
                // come from fixed dimension resources.
                it.dimAmount = 0.35f
                it.width = resources.getDimensionPixelSize(R.dimen.leave_meeting_dialog_width)
                it.height = resources.getDimensionPixelSize(R.dimen.leave_meeting_dialog_height)
            }

            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun bindActions() {
        requireView().requireViewById<TextView>(R.id.leave_action).setOnClickListener {
            listener?.onLeave()
        }

        requireView().requireViewById<TextView>(R.id.endMeetingActionView).setOnClickListener {
            listener?.onEndMeeting()
        }

        requireView().requireViewById<TextView>(R.id.returnToMainActionView).setOnClickListener {
            listener?.onReturnToMain()
        }

        requireView().requireViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
        }
    }

    private fun showReturnToMainState() {
        with(requireView().requireViewById<TextView>(R.id.endMeetingActionView)) {
            visibility = View.GONE
        }

        with(requireView().requireViewById<TextView>(R.id.returnToMainActionView)) {
            visibility = View.VISIBLE
        }

        val leaveActionView = requireView().requireViewById<TextView>(R.id.leave_action)
        with(leaveActionView) {
            setText(R.string.breakout_leave)
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    leaveActionView.resources.getDimension(R.dimen.horizontal_large_button_text_small_size)
            )
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            val verticalPadding = leaveActionView.resources.getDimensionPixelSize(R.dimen.large_button_vertical_padding_small)
            setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing the show transaction after the manager has saved its state would throw, so
        // the call is logged and skipped instead.
        if (!isShown() && !manager.isStateSaved) {
            super.show(manager, tag)
        } else {
            Logger2.debug(TAG, "Cannot show dialog, shown: ${isShown()}, state saved: ${manager.isStateSaved}")
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        // Unlike show, this checks only whether the dialog is already shown.
        if (isShown()) {
            return
        }

        super.showNow(manager, tag)
    }

    override fun onResume() {
        // The status bar helpers wrap super.onResume: prepare runs before it, and restore then
        // reset run after it.
        StatusBarUtils.prepareStatusBar(dialog?.window)
        super.onResume()
        StatusBarUtils.restoreStatusBar(dialog?.window)
        StatusBarUtils.resetStatusBar(dialog?.window)
    }
}
