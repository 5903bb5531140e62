/*
 * Contract for the participant list screen, which is also an AliveCheckable. It covers loading,
 * content and empty states, selection mode, list contents, join permission, the local role,
 * errors, dialog dismissal and refresh requests.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.uikit.base.AliveCheckable

interface ParticipantListView : AliveCheckable {

    fun setLoading(loading: Boolean)

    fun updateSelection(isSelectModeEnable: Boolean, selections: IntArray?)

    /**
     * The view model may be null. The flags and role describe the local participant's standing,
     * which decides the actions offered on other entries.
     */
    fun updateParticipantList(
        viewModel: IParticipantListViewModel?,
        canDeselectParticipant: Boolean,
        canMakeModerator: Boolean,
        isLocalNotInWaitingRoom: Boolean,
        isLocalHostOrCoHost: Boolean,
        localMeetingRole: ParticipantRole
    )

    fun setListHidden(hidden: Boolean)

    fun setAllowJoin(isAllow: Boolean)

    fun updateMeetingRole(localRole: ParticipantRole, presenterSharedByHost: Boolean)

    fun dismissDialog()

    fun showError(isHost: Boolean, user: String, count: Int)

    fun onRefreshRequested()

    fun hideLoading2()

    fun showContent2()

    fun showEmptyState()
}
