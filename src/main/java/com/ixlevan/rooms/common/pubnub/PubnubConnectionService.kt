/*
 * Relays connection-loss and recovery events from a rooms event controller to PubnubListener
 * objects. The constructor installs a controller-side or host-side delegate, chosen by scope. Each
 * delegate feeds events into dispatchEvents, which remembers the latest batch and fans it out by
 * event name. A listener added later gets that batch replayed, so it learns the current state at
 * once. The batch is dropped when the meeting service reports IDLE.
 */
package com.ixlevan.rooms.common.pubnub

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.navigation.PageRouterProxy
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.thirdparty.analytics.ScreenTracker
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import java.lang.ref.WeakReference

class PubnubConnectionService(mode: ControlScope) {

    private val roomsEventController = RoomsUiControllers.createRoomsEventUiController()
    /**
     * Listeners are held weakly, so one referenced nowhere else can be collected; collected
     * entries are skipped when notifying.
     */
    private val listeners = ArrayList<WeakReference<PubnubListener>>()

    /**
     * Kept in a field so its weak entry stays reachable for the service's lifetime; it reports
     * down as true and recover as false to ScreenTracker.
     */
    private val logger = LoggingListener()

    /**
     * Holds the last batch given to dispatchEvents and is replaced, not appended. For example,
     * after an unavailable alert it holds just that event until a recover alert replaces it.
     */
    private var pendingEvents: List<RcvEvent> = emptyList()

    private var stateListener = object : MeetingStateListener {
        override fun onStateChanged(before: MeetingState, after: MeetingState) {
            when (after.status) {
                // Once the meeting is back at IDLE, listeners added afterwards get no replay.
                MeetingStatus.IDLE -> clearPendingEvents()
                else -> {
                }
            }
        }

        override fun onMeetingError(error: IMeetingError, meetingState: MeetingState, phase: JoinPhase) {
        }
    }


    companion object {}

    init {
        // Any other scope installs no delegate, so no controller event ever reaches
        // dispatchEvents.
        when (mode) {
            ControlScope.CONTROLLER -> {
                ControllerDelegate().let {
                    roomsEventController.setDelegate(it)
                }
            }

            ControlScope.HOST -> roomsEventController.setDelegate(HostDelegate())

            else -> {
            }
        }
        addListener(logger)
        // The service may be absent; then pending events are never cleared by meeting state.
        val service = PageRouterProxy.getComponent("MeetingService", MeetingService::class.java)
        service?.addListener(stateListener)
    }

    private class LoggingListener : PubnubListener {

        override fun onHostDown(event: RcvEvent) {
            ScreenTracker.trackPubnubStatus(true)
        }

        override fun onControllerDown(event: RcvEvent) {
            ScreenTracker.trackPubnubStatus(true)
        }

        override fun onRecover(event: RcvEvent) {
            ScreenTracker.trackPubnubStatus(false)
        }
    }

    fun clearPendingEvents() {
        pendingEvents = emptyList()
    }

    fun addListener(listener: PubnubListener) {
        // Duplicates are matched by equality against live referents, so adding the same listener
        // twice does nothing and triggers no second replay.
        if (listeners.any { it.get() == listener }) {
            return
        }
        listeners.add(WeakReference(listener))

        // Replays only to the new listener; existing listeners are not told again.
        val events = pendingEvents
        if (events.isNotEmpty()) {
            dispatchEvents(events, listener)
        }
    }

    fun removeListener(listener: PubnubListener) {
        listeners.removeAll {
            it.get() == listener
        }
    }

    /**
     * Events with other names are ignored but are still stored as pendingEvents.
     */
    private fun dispatchEvents(events: List<RcvEvent>, listener: PubnubListener? = null) {
        pendingEvents = events
        events.forEach { event ->
            when (event.name) {
                RcvEventName.ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE -> notifyHostDown(event, listener)
                RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE -> notifyControllerDown(event, listener)
                RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER -> notifyRecover(event, listener)
                else -> {
                }
            }
        }
    }

    /**
     * Only showAlert acts, and toast and banner callbacks do nothing.
     */
    private inner class ControllerDelegate : IRcvEventDelegate() {
        override fun showToast(event: RcvEvent?) {}

        override fun hideToast() {}

        override fun showAlert(event: RcvEvent?) {
            event ?: return
            when (event.name) {
                RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE -> {
                    // Listeners are notified first; then the recover name is posted as sticky and
                    // the unavailable name as a normal event.
                    dispatchEvents(listOf(event))
                    BannerEventManager.instance
                        .postStickyEvent(RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER)
                    BannerEventManager.instance
                        .postEvent(RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE)
                }

                RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER -> {
                    // Same steps as the case above, with the two event names swapped.
                    dispatchEvents(listOf(event))
                    BannerEventManager.instance
                        .postStickyEvent(RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE)
                    BannerEventManager.instance
                        .postEvent(RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER)
                }

                else -> {
                }
            }
        }

        override fun showBanner(event: RcvEvent?) {
        }

        override fun showBannerList(events: ArrayList<RcvEvent?>?) {
        }

        override fun hideBanner() {}
    }

    /**
     * Only banner lists are acted on; the whole list is dispatched as one batch.
     */
    private inner class HostDelegate : IRcvEventDelegate() {
        override fun showToast(event: RcvEvent?) {}

        override fun hideToast() {}

        override fun showAlert(event: RcvEvent?) {
        }

        override fun showBanner(event: RcvEvent?) {}

        override fun showBannerList(events: ArrayList<RcvEvent>?) {
            events?.also {
                // A null or empty list leaves the remembered batch and the listeners untouched.
                if (it.isNotEmpty()) {
                    dispatchEvents(it)
                }
            }
        }

        override fun hideBanner() {}
    }

    /**
     * All three notify methods share this pattern: a non-null listener is a replay from
     * addListener, so only that newcomer is told; otherwise every live listener is.
     */
    private fun notifyHostDown(event: RcvEvent, listener: PubnubListener?) {
        Logger2.d("PubnubConnectionService", "notify host pubnub down")
        if (listener != null) {
            listener.onHostDown(event)
        } else {
            listeners.forEach {
                it.get()?.onHostDown(event)
            }
        }
    }

    private fun notifyControllerDown(event: RcvEvent, listener: PubnubListener?) {
        Logger2.d("PubnubConnectionService", "notify controller pubnub down")
        if (listener != null) {
            listener.onControllerDown(event)
        } else {
            listeners.forEach {
                it.get()?.onControllerDown(event)
            }
        }
    }

    private fun notifyRecover(event: RcvEvent, listener: PubnubListener?) {
        Logger2.d("PubnubConnectionService", "notify pubnub recover")
        if (listener != null) {
            listener.onRecover(event)
        } else {
            listeners.forEach {
                it.get()?.onRecover(event)
            }
        }

    }
}
