/*
 * Creates one rooms event UI controller, on the first instance() call, and installs a delegate on
 * it. That delegate passes every toast, alert and banner call to each registered delegate in turn.
 * A screen joins with addDelegate and stops receiving only after removeDelegate.
 */
package com.ixlevan.rooms.common.time

import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.RcvEvent
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One rooms-event controller for the app whose events (toasts, alerts, banners) reach every
 * delegate added here, in the order they were added.
 */
class RcvEventTracker private constructor() {

    /**
     * Copy-on-write, so a delegate may add or remove delegates while an event is being forwarded;
     * that event still goes to the list as it stood when forwarding began.
     */
    private val delegates = CopyOnWriteArrayList<IRcvEventDelegate>()
    private val uiController = RoomsUiControllers.createRoomsEventUiController()

    init {
        uiController.setDelegate(object : IRcvEventDelegate() {
            override fun hideBanner() = delegates.forEach { it.hideBanner() }
            override fun hideToast() = delegates.forEach { it.hideToast() }
            override fun showAlert(rcvEvent: RcvEvent?) = delegates.forEach { it.showAlert(rcvEvent) }
            override fun showBanner(rcvEvent: RcvEvent?) = delegates.forEach { it.showBanner(rcvEvent) }
            override fun showBannerList(events: ArrayList<RcvEvent>?) = delegates.forEach { it.showBannerList(events) }
            override fun showToast(rcvEvent: RcvEvent?) = delegates.forEach { it.showToast(rcvEvent) }
        })
    }

    fun addDelegate(delegate: IRcvEventDelegate) {
        // A delegate already present is not added again, so it gets each event once.
        delegates.addIfAbsent(delegate)
    }

    fun removeDelegate(delegate: IRcvEventDelegate) {
        delegates.remove(delegate)
    }

    companion object {
        private val tracker by lazy { RcvEventTracker() }

        @JvmStatic
        fun instance(): RcvEventTracker = tracker
    }
}
