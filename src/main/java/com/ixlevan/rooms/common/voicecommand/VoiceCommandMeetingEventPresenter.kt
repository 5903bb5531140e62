package com.ixlevan.rooms.common.voicecommand

import androidx.lifecycle.Lifecycle
import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowEventAction
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.rse.core.MeetingItem
import com.selvedex.rse.core.VoiceCommandProcess
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.joinnow.get3rdPartyDialInNumbers
import com.ixlevan.rooms.common.joinnow.getFormattedTitle

/**
 * Presenter for voice command meeting event functionality.
 *
 * This presenter manages voice command interactions with upcoming meetings,
 * including:
 * - Monitoring voice command status changes
 * - Converting upcoming meetings to MeetingItem format for voice command display
 * - Entering voice command standby mode with available meetings
 *
 * RCV meetings that belong to another brand are left out of the list.
 *
 * @param lifecycle The lifecycle of the hosting component for alive state management
 */
class VoiceCommandMeetingEventPresenter(private val lifecycle: Lifecycle) : AliveCheckable {
    /**
     * Set only by updateViewModel; stays null until a non-null model arrives while STARTED, so
     * STANDBY events before then change nothing.
     */
    private var joinNowViewModel: IJoinNowViewModel? = null
    private val voiceCommandUiController = RoomsUiControllers.createVoiceCommandUiController()

    private val statusListener =
        object : VoiceCommandDelegateAdapter() {
            override fun notifyVoiceCommandStatus(
                    mode: VoiceCommandProcess?,
                    param: String?
            ) {
                // Only STANDBY is handled; other statuses are ignored. An empty filtered list
                // sends nothing here, unlike updateViewModel, which cancels listening.
                when (mode) {
                    VoiceCommandProcess.STANDBY -> {
                        joinNowViewModel?.let { model ->
                            model.getUpcomingEventsWithoutOtherBrand()
                                .takeIf { it.isNotEmpty() }
                                ?.updateVoiceCommandMeetingList()
                        }
                    }
                    else -> {}
                }
            }
        }

    /**
     * Its compatibility decides how each meeting title is formatted; it is read per event while
     * building the list.
     */
    private val meetingFilter = GapFeature(FeatureCode.PRIVATE_MEETING)

    init {
        // The delegate is wrapped with this presenter as the AliveCheckable, so isAlive gates the
        // status callbacks.
        voiceCommandUiController.setDelegate(
            DelegateProxyFactory.wrapVoiceCommandDelegate(statusListener, this)
        )
    }

    /**
     * Checks if this presenter is alive and active.
     *
     * @return true if the lifecycle is at least in CREATED state, false otherwise
     */
    override fun isAlive(): Boolean {
        // CREATED rather than STARTED, so callbacks still arrive while stopped; updateViewModel
        // applies the stricter STARTED check itself.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

    /**
     * Updates the presenter with a new join now view model.
     *
     * Only applied while the lifecycle is at least STARTED. When voice command is idle
     * or in standby, the upcoming meetings are sent to voice command, or listening is
     * cancelled if there are none.
     *
     * @param viewModel The new join now view model
     */
    fun updateViewModel(viewModel: IJoinNowViewModel?) {
        // Calls made before STARTED or after STOPPED are dropped and the stored model is not
        // replaced.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // A null model keeps the previous one rather than clearing it.
        viewModel ?: return
        joinNowViewModel = viewModel

        // While listening or in a later step the list is only stored; the next STANDBY status
        // pushes it.
        if (VoiceCommandManager.instance.isIdleOrStandby) {
            // With no meetings left after filtering, listening is cancelled instead of entering
            // standby with an empty list.
            viewModel.getUpcomingEventsWithoutOtherBrand()
                .takeIf { it.isNotEmpty() }?.updateVoiceCommandMeetingList()
                ?: VoiceCommandManager.instance.cancelListening()
        }
    }

    private fun IJoinNowViewModel.getUpcomingEventsWithoutOtherBrand(): List<IJoinNowEvent> {
        // Drops only RCV meetings of another brand; other-brand meetings of other types stay.
        return getUpcomingEventList().filter { event ->
            !(event.meetingType() == EMeetingType.RCV && event.isOtherBrandMeeting())
        }
    }

    /**
     * Stops the voice command presenter and cancels any active listening.
     */
    fun stop() {
        VoiceCommandManager.instance.cancelListening()
    }

    private fun List<IJoinNowEvent>.updateVoiceCommandMeetingList() {
        val upcomingCount = this.size
        Logger2.i(TAG, "(VoiceCommandMeetingEventPresenter.kt:76) updateVoiceCommandMeetingList upcoming: $upcomingCount")

        // Returns before building items, so nothing is sent to voice command when it is not
        // activated.
        if (!VoiceCommandManager.isActivated()) {
            return
        }

        val items = ArrayList<MeetingItem>()
        forEach { event ->
            val isDTMF = event.meetingType() != EMeetingType.RCV
            val eventActionType =
                if (isDTMF) {
                    EJoinNowEventActionType.ACTION_DIALIN
                } else {
                    EJoinNowEventActionType.ACTION_JOIN
                }

            val model: IJoinNowEventAction =
                event.getEventActionByType(eventActionType) ?: return@forEach

            val gapOn = meetingFilter.isCompatible()
            val item =
                MeetingItem(
                    model.meetingCode,
                    event.getFormattedTitle(BaseApplication.getAppContext(), gapOn),
                    model.meetingPassword,
                    model.originalMeetingURL,
                    model.get3rdPartyDialInNumbers("").firstOrNull()?.dialInNumber,
                    isDTMF
                )
            items.add(item)
        }

        // Called even when every event was skipped, which enters standby with an empty list.
        VoiceCommandManager.instance.enterStandbyMode(items)
    }

    companion object {
        private const val TAG = "VoiceCommandHandler"
    }
}
