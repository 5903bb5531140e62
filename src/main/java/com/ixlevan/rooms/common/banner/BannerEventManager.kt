/*
 * Owns one shared event UI controller and passes its banner event lists on to registered
 * BannerController objects, which are held through weak references. A non-empty list from the
 * delegate is stored as current and offered to controllers from newest to oldest until one shows
 * it. An empty or null list hides every banner. A newly added controller gets the current events
 * at once, and removing a controller dispatches the current events again to the rest.
 */
package com.ixlevan.rooms.common.banner

import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.IRoomsEventUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.lang.ref.WeakReference

class BannerEventManager {

    private val uiController: IRoomsEventUiController = RoomsUiControllers.createRoomsEventUiController()

    init {
        uiController.setDelegate(BannerDelegate())
    }

    private val bannerControllers = mutableListOf<WeakReference<BannerController>>()

    private var currentEvents = emptyList<RcvEvent>()

    fun addBanner(bannerController: BannerController) {
        // Compares referents, so a controller already registered is not added twice; a cleared
        // reference never matches a live controller.
        val exists = bannerControllers.find { it.get() == bannerController } != null
        if (exists) return

        val reference = WeakReference(bannerController)
        // The new controller is shown the current events directly, outside the newest-first rule
        // that dispatchEvents applies.
        bannerController.showEvents(currentEvents)
        bannerControllers += reference
    }

    fun removeBanner(bannerController: BannerController) {
        bannerControllers.removeAll { it.get() == bannerController }
        dispatchEvents(currentEvents)
    }

    fun postEventWithFlag(eventName: RcvEventName, flag: Boolean = false) {
        uiController.postCustomEvents(eventName, flag)
    }

    fun postEventWithMessage(eventName: RcvEventName, message: String, flag: Boolean) {
        uiController.postCustomEventsWithMessage(eventName, message, flag)
    }

    /**
     * postEvent and postStickyEvent differ only in the flag passed to the same postCustomEvents
     * call that postEventWithFlag makes.
     */
    fun postEvent(eventName: RcvEventName) {
        postStickyEventWithFlag(eventName, false)
    }

    fun postStickyEvent(eventName: RcvEventName) {
        postStickyEventWithFlag(eventName, true)
    }

    fun postStickyEventWithFlag(eventName: RcvEventName, flag: Boolean) {
        uiController.postCustomEvents(eventName, flag)
    }

    private fun dispatchEvents(events: List<RcvEvent>) {
        currentEvents = events
        // Stops at the first controller that shows the events
        for (reference in bannerControllers.reversed()) {
            if (reference.get()?.showEvents(events) == true) break
        }
    }

    private fun clearEvents() {
        currentEvents = emptyList()
        bannerControllers.forEach {
            it.get()?.hide()
        }
    }

    private inner class BannerDelegate : IRcvEventDelegate() {
        override fun showBannerList(events: ArrayList<RcvEvent>?) {
            events?.forEach {
                Logger.d(TAG, "showBannerList ${it}")
            }
            if (events.isNullOrEmpty()) {
                Logger.d(TAG, "showBannerList clear")
                clearEvents()
            } else {
                dispatchEvents(events)
            }
        }

        override fun hideBanner() {
        }

        override fun hideToast() {
        }

        override fun showAlert(event: RcvEvent?) {
        }

        override fun showBanner(event: RcvEvent?) {
        }

        override fun showToast(event: RcvEvent?) {
        }

    }

    companion object {
        private const val TAG = "BannerEventManager"

        /**
         * One lazily created manager is shared, so every banner registers with the same controller
         * list and current events.
         */
        val instance: BannerEventManager by lazy { BannerEventManager() }
    }
}
