/*
 * Presence delegate for a single person. It builds its UI controller through RoomsUiControllers
 * with itself and the view, reads the current state in initPresence, and forwards that state and
 * later onPresenceChanged callbacks to the view as a PresenceStatus. Subscribing and unsubscribing
 * act only when the given id matches the stored one, so initPresence must run first.
 */
package com.ixlevan.rooms.controller.meeting.ui.presence

import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.IPresenceDelegate
import com.selvedex.core.common.IPresenceUiController
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.image.PresenceStatus
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class PresencePresenter(private val presenceView: PresenceView) : IPresenceDelegate() {
    companion object {
        private const val TAG = "PresencePresenter"
    }

    private val presenceUiController: IPresenceUiController =
        RoomsUiControllers
            .createPresenceUiController(this, presenceView)
    /**
     * Set only by initPresence; it stays 0 until then, and every callback is reported under this
     * id.
     */
    private var personId: Long = 0

    fun initPresence(personId: Long) {
        this.personId = personId
        val presenceState: EPrensenceState = presenceUiController.getPresence(personId.toString())
        val message = "personId=${this.personId},presenceState=$presenceState"
        Logger2.i(TAG, "(PresencePresenter.kt:23) initPresence $message")
        presenceView.onPresenceUpdated(this.personId, toAvatarState(presenceState))
    }

    /**
     * A mismatched id is ignored silently.
     */
    fun subscribePerson(personId: Long) {
        if (personId == this.personId) {
            presenceUiController.subscribe(personId.toString())
        }
    }

    fun unsubscribePerson(personId: Long) {
        if (this.personId == personId) {
            presenceUiController.unsubscribe()
        }
    }

    override fun onPresenceChanged(presenceState: EPrensenceState) {
        val message = "personId=$personId,presenceState=$presenceState"
        Logger2.i(TAG, "(PresencePresenter.kt:40) onPresenceChanged $message")
        presenceView.onPresenceUpdated(personId, toAvatarState(presenceState))
    }

    /**
     * Folds the presence states into four statuses: busy, on call and in meeting all show as busy,
     * and null or any unlisted state counts as offline.
     */
    private fun toAvatarState(state: EPrensenceState?): PresenceStatus? {
        return when (state) {
            EPrensenceState.AVAILABLE -> PresenceStatus.PRESENCE_ONLINE
            EPrensenceState.BUSY, EPrensenceState.ON_CALL, EPrensenceState.IN_MEETING -> PresenceStatus.PRESENCE_BUSY
            EPrensenceState.DND -> PresenceStatus.PRESENCE_DND
            EPrensenceState.INVISIBLE, EPrensenceState.NOT_READY, EPrensenceState.UNAVAILABLE -> PresenceStatus.PRESENCE_OFFLINE
            else -> PresenceStatus.PRESENCE_OFFLINE
        }
    }
}
