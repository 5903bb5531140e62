package com.ixlevan.rooms.common.connection2

import com.selvedex.core.rcv.IRecoverStatusDelegate
import com.selvedex.core.rcv.IRecoverStatusUiController
import com.selvedex.core.rcv.XMeetingStatusInfo
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.lang.ref.WeakReference

/**
 * the recover service is used to get current meeting status for recover
 * and notify related listener when meeting status change, just for need to recover meeting
 */
class RecoverService {

    private val listeners: MutableSet<WeakReference<RecoverListener>> = mutableSetOf()

    /**
     * Although lazy, the init block reads it at construction, so the controller is always created
     * with the service.
     */
    private val recoverStatusUiController: IRecoverStatusUiController by lazy {
        RoomsUiControllers.createRecoverStatusUiController()
    }

    private val delegate = RecoverStatusCallback()

    init {
        recoverStatusUiController.setDelegate(delegate)
    }

    /**
     * register listener for status
     *
     */
    fun registerListener(listener: RecoverListener) {
        // Adds only when no live entry already holds this listener.
        listeners.firstOrNull { it.get() == listener }
            ?: run {
                listeners.add(WeakReference(listener))
            }
    }

    /**
     * unregister listener for status
     *
     */
    fun unregisterListener(listener: RecoverListener) {
        listeners.removeAll { it.get() == listener }
    }

    /**
     * get current meeting status to recover
     *
     * @return only get from uiController when is in meeting and need to recover,
     * otherwise return null
     */
    fun getMeetingStatusToRecover(): XMeetingStatusInfo? {
        // Both conditions must hold; otherwise null is returned even if the controller has a
        // meeting status.
        return if (recoverStatusUiController.isInMeeting && recoverStatusUiController.isNeedToRecover) {
            recoverStatusUiController.meetingStatus
        } else {
            null
        }
    }

    fun commitRecover() {
        recoverStatusUiController.commit()
    }

    private fun notifyListeners(status: XMeetingStatusInfo?) {
        // Iterates the set directly, so a listener that registers or unregisters inside its
        // callback can cause a ConcurrentModificationException; collected listeners are skipped.
        listeners.forEach {
            it.get()?.onMeetingStatusChanged(status)
        }
    }

    private inner class RecoverStatusCallback : IRecoverStatusDelegate() {
        /**
         * The status is forwarded as received, including null.
         */
        override fun onNeedToRecoverMeeting(status: XMeetingStatusInfo?) {
            Logger2.info(TAG, "start receive checkShouldRecover")
            notifyListeners(status)
            Logger2.info(TAG, "end receive checkShouldRecover")
        }

        override fun onFetchingStatus(fetchingStatus: Boolean) {
        }
    }

    private companion object {
        private const val TAG = "RecoverService"
    }
}
