/*
 * Presenter for the auto-framing preview. startPreview records the main-screen flag, listens for
 * meeting state, attaches a delegate to the shared LocalParticipantHolder participant, starts and
 * renders its preview, and then listens for auto-framing changes. The preview is stopped when
 * auto-framing turns off (which also closes the view), when the meeting leaves IDLE, or on
 * destroy(). Only the main screen detaches the delegate and releases the participant, and
 * destroy() may run twice, for example after the view closes and again from onDestroyView.
 */
package com.ixlevan.rooms.host.setting.autoframing

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.camera.HostCameraService
import com.ixlevan.rooms.host.meetings.preview.LocalPreviewView
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference

class AutoFramingPreviewPresenter(private val view: LocalPreviewView) : HostCameraService.AutoFramingListener {

    companion object {
        private const val TAG = "AutoFramingPreviewPresenter"
    }

    /**
     * Points at the holder object, which is always reachable, so clear() is what makes get()
     * return null and turns later teardown into a no-op.
     */
    private var fragmentRef: WeakReference<LocalParticipantHolder>? = null
    private var isMainScreen = false
    private val listener = MeetingStateListener()
    private val participantListener = ParticipantListener()
    /**
     * The same wrapped instance is added and removed, so removeDelegate matches the earlier
     * addDelegate.
     */
    private val localParticipantDelegateWrapped = DelegateProxyFactory.wrapParticipantDelegate(participantListener, view)

    fun startPreview(isMainScreen: Boolean) {
        this.isMainScreen = isMainScreen
        // A fresh reference is made on each start, which re-arms teardown after an earlier
        // clear().
        fragmentRef = WeakReference(LocalParticipantHolder)
        HostServices.meetingService.addListener(listener)
        startLocalCameraPreview()
        HostServices.cameraService.addAutoFramingListener(this)
    }

    private fun startLocalCameraPreview() {
        Logger2.i(TAG, "(AutoFramingPreviewPresenter.kt:39) startLocalCameraPreview enter")
        fragmentRef?.get()?.let { participantHolder ->
            val localParticipant = participantHolder.getLocalParticipant()
            // getLocalParticipant creates the participant on first use, and any later presenter
            // gets the same one until release.
            localParticipant.addDelegate(localParticipantDelegateWrapped)
            localParticipant.startPreview()
            view.renderMainVideo(localParticipant)
        }
    }

    override fun onAutoFramingChanged2(enabled: Boolean) {
        Logger2.i(TAG, "(AutoFramingPreviewPresenter.kt:48) onAutoFramingPreview $enabled")
        if (!enabled) {
            view.closeActivity()
            // The participant is released here on the main screen, so a later destroy() finds the
            // reference cleared.
            destroy()
        }
    }

    private fun handleMeetingState(newState: MeetingState) {
        Logger2.i(TAG, "(AutoFramingPreviewPresenter.kt:56) handleMeetingState enter newState: $newState")
        // Any status other than IDLE stops the preview, and returning to IDLE does not restart it.
        if (newState.status != MeetingStatus.IDLE) {
            stopLocalCameraPreview()
        }
    }

    fun destroy() {
        Logger2.i(TAG, "(AutoFramingPreviewPresenter.kt:63) destroy enter isMainScreen: $isMainScreen")
        HostServices.cameraService.removeAutoFramingListener(this)
        HostServices.meetingService.removeListener(listener)
        stopLocalCameraPreview()
    }

    private fun stopLocalCameraPreview() {
        // On a non-main screen nothing is detached or released and fragmentRef stays set.
        if (isMainScreen) {
            fragmentRef?.get()?.getLocalParticipant()?.removeDelegate(localParticipantDelegateWrapped)
            // release() nulls the holder's participant, so the next getLocalParticipant builds a
            // new one.
            fragmentRef?.get()?.release()
            fragmentRef?.clear()
        }
    }

    private inner class MeetingStateListener : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            handleMeetingState(newState)
        }
    }

    private inner class ParticipantListener : IParticipantDelegate() {
        /**
         * Tracked per presenter, starting false, so the first update with video counts as a
         * change.
         */
        private var lastHasVideo = false

        override fun onParticipantUpdate(participant: IParticipant?) {
            participant?.let { view.renderMainVideo(participant) }
            // A null participant counts as having no video.
            val hasVideo = participant?.hasVideo() ?: false
            Logger2.d(TAG, "(AutoFramingPreviewPresenter.kt:91) onParticipantUpdate ${participant?.let { getUserNameFromParticipant(it) }} ${participant?.hasVideo()},hasVideo=$hasVideo")
            // Fires only on a change from no video to video. For updates with hasVideo false,
            // true, true, the camera controller is called once, at the second update.
            if (isMainScreen && hasVideo && hasVideo != lastHasVideo) {
                PlatformSelector.getCameraControllerInternal()?.updateAutoFramingWithCameraOpened()
            }
            lastHasVideo = hasVideo
        }
    }
}
