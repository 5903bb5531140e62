/*
 * A dialog that hosts ParticipantListFragment for one meeting, whose id travels in the arguments
 * bundle. initArguments reads that id and creates an active-meeting UI controller for it.
 * onViewCreated then sets the title and message and adds the list fragment as a child. showMessage
 * lets the list side change the title. onDestroyView calls resetWaitingRoomUmi on the controller.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.R

class ParticipantListDialogFragment : ConfigurableDialogFragment(), ParticipantNoticeView {

    companion object {
        /**
         * The "meeting_id" key must match the key that initArguments reads back.
         */
        fun newInstance(meetingId: String): ParticipantListDialogFragment {
            val arg = Bundle()
            arg.putString("meeting_id", meetingId)
            return ParticipantListDialogFragment().apply {
                arguments = arg
            }
        }
    }

    private var meetingId: String = ""
    private var activeMeetingUiController: IActiveMeetingUiController? = null

    override fun initArguments(arguments: Bundle?) {
        // A missing id becomes an empty string and is only logged, so the controller is still
        // created with the empty id.
        meetingId = arguments?.getString("meeting_id") ?: ""
        if (meetingId.isEmpty()) {
            "(ParticipantListDialogFragment.kt:26) initArguments ".let { tag ->
                Logger2.warn(
                    "ParticipantListDialogFragment",
                    StringBuffer().append(tag).append("Meeting id is empty").toString()
                )
            }
        }
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.participant_list_dialog_content,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The plural is resolved for a quantity of 0, so the title starts out in its zero form.
        setTitleText(
            String.format(
                resources.getQuantityString(R.plurals.participantDialogTitle, 0, 0)
            )
        )
        setMessageText(getString(R.string.participantListDialogMessage))
        // This check stops a second list fragment from being added when the view is recreated
        // while the child fragment manager still holds the first one.
        if (childFragmentManager.findFragmentById(R.id.participantListContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.participantListContainer,
                    ParticipantListFragment.newInstance(meetingId)
                )
                .commit()
        }
    }

    override fun onPositiveClick() {
        // The positive button only closes the dialog.
        dismiss()
    }

    override fun showMessage(dialogTitleName: String, tipId: Int) {
        setTitle(dialogTitleName, tipId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // resetWaitingRoomUmi is called each time the view is torn down, not only when the dialog
        // is finally dismissed.
        activeMeetingUiController?.resetWaitingRoomUmi()
    }

}
