/*
 * Keeps the home view's sharing instruction active or inactive by combining four event sources:
 * room actions, connection status, meeting state changes and conference events. Each source feeds
 * one of its callbacks, and every callback ends in view.setActive. Only a PRESENTATION_START
 * action can turn it on, and only when presentationSession is not already presenting. Every other
 * trigger turns it off. register and unregister must be called as a pair so every listener added
 * is removed again.
 */
package com.ixlevan.rooms.host.home

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.meeting.event.MeetingEventObserver
import com.ixlevan.rooms.common.meeting.event.impl.WeakRcvEventObservable
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.MeetingTerminalReason
import com.ixlevan.rooms.host.call.HostCommunicationService.CommunicationListener
import com.ixlevan.rooms.host.call.HostServices

class HomeSharingInstructionPresenter(
    view: HomeViewCallback
): ConnectionStatusListener, MeetingErrorListener,
    CommunicationListener {
    private val view = view
    private val stateManager = HostServices.meetingService
    private val callRegistry = HostServices.communicationService
    /**
     * Its presenting flag is read at PRESENTATION_START, so a presentation already running does
     * not re-activate the instruction.
     */
    private val presentationSession = HostServices.getBleEventHub()
    private val rcvEventManager = WeakRcvEventObservable()
    /**
     * Lazy, so register and unregister get the same ConferenceEndListener instance and
     * removeObserver can match the observer that was added.
     */
    private val lazyListener = lazy { ConferenceEndListener() }

    private companion object {
        private const val TAG = "HomeSharingInstructionPresenter"
    }

    fun register() {
        callRegistry.addListener(this)
        // The observer is attached before start, so events that arrive right after start reach it.
        rcvEventManager.addObserver(getEventListener())
        stateManager.addListener(this)
        rcvEventManager.start()
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        // Runs after registerListener and is handed this presenter, so it can receive the current
        // status and not only later changes.
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)
    }

    fun unregister() {
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
        callRegistry.removeListener(this)
        stateManager.removeListener(this)
        // getEventListener returns the cached instance, not a new one, so this removes exactly the
        // observer added in register.
        rcvEventManager.removeObserver(getEventListener())
        rcvEventManager.stop()
    }

    override fun onRoomActionUpdated(id: String?, password: String?, code: String?, action: ERoomsAction?) {
        Logger2.info(TAG, "onAction ${action}")
        when(action){
            ERoomsAction.PRESENTATION_START -> {
                // While presentationSession reports presenting, PRESENTATION_START leaves the view
                // unchanged.
                if (!presentationSession.presenting){
                    view.setActive(true)
                }
            }
            ERoomsAction.PRESENTATION_STOP -> view.setActive(false)
            ERoomsAction.DIS_CONNECT -> view.setActive(false)
            else -> {}
        }
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        Logger2.info(TAG, "onConnectionStatusUpdate ${connectionStatus}")
        // Any status other than CONNECTED, including transitional ones, deactivates the view.
        if (connectionStatus != ConnectionStatus.CONNECTED){
            view.setActive(false)
        }
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        when(newState.status){
            MeetingStatus.IDLE ->{
                // An IDLE-to-IDLE update carries no termination, so it is ignored.
                if (oldState.status == MeetingStatus.IDLE){
                    return
                }
                // Assumes a state whose status is IDLE is a MeetingState.Idle; any other subtype
                // would make this cast throw.
                val error = (newState as MeetingState.Idle).message.reason
                if (error == MeetingTerminalReason.ERROR) {
                    view.setActive(false)
                }
            }
            else -> {}
        }
    }

    private fun getEventListener(): ConferenceEndListener{
        return lazyListener.value
    }

    private inner class ConferenceEndListener(): MeetingEventObserver {

        override fun onEvent(event: RcvEvent) {
            when (event.name) {
                // A conference-ended event only deactivates the view while callRegistry reports
                // presenting; otherwise it is ignored.
                RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED -> if (callRegistry.isPresenting()) view.setActive(false)
                else -> {}
            }
        }
    }

}
