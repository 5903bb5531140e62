/*
 * Switches the call audio route as the meeting state changes. JOINING routes the call usage to the
 * built-in speaker and, unless the UI controller is silent, starts headphone recording; IDLE
 * releases that route and stops the recording. The end of the welcome message also stops the
 * recording, and the route library's log output is forwarded to Logger2 by level. start must run
 * first, because recording calls are posted to handler and are skipped while it is null.
 */
package com.ixlevan.rooms.host.audio

import android.content.Context
import android.os.Handler
import com.selvedex.uikit.util.Logger2
import com.ixlevan.audio.AudioRouteUtils
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService.WelcomeListener
import com.ixlevan.rooms.platform.impl.PlatformSelector

open class HostAudioRoute(private val context: Context) {

    private val uiController = RoomsUiControllers.createRcvUiController()

    private val callStateListener = MeetingStateListener()
    private val logListener = AudioLogListener()
    private val routeListener = AudioDeviceListener()

    private var handler: Handler? = null

    fun start(audioHandler: Handler) {
        handler = audioHandler
        AudioRouteUtils.initAudioRoute(context, logListener, audioHandler)
        HostServices.meetingService.addListener(callStateListener)
        HostServices.inMeetingService.addWelcomeListener(routeListener)
    }

    /**
     * The route is set at once on the calling thread; only the recording start is posted to the
     * audio handler.
     */
    private fun routeToSpeaker() {
        AudioRouteUtils.getRouteController().setRoute(
            AudioRouteUtils.AudioUsage.AUDIO_USAGE_RCV_CALL,
            AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER,
            false
        )

        if (!uiController.silent) {
            handler?.post {
                PlatformSelector.getAudioControllerInternal()?.startHeadPhoneRecording()
            }
        }
    }

    /**
     * Releasing the call usage hands routing back to the route controller; recording is stopped on
     * the handler thread.
     */
    private fun routeToHeadset() {
        AudioRouteUtils.getRouteController().release(AudioRouteUtils.AudioUsage.AUDIO_USAGE_RCV_CALL)
        handler?.post {
            PlatformSelector.getAudioControllerInternal()?.stopHeadPhoneRecording()
        }
    }

    /**
     * Each line is prefixed with the library's tag and the current thread's name. Verbose is
     * logged at info level, and unlisted levels fall back to debug.
     */
    private inner class AudioLogListener : AudioRouteUtils.LogListener {
        override fun onLog(tag: String, logLevel: AudioRouteUtils.LogLevel2, log: String) {
            val thread = Thread.currentThread()
            val text = "[$tag](${thread.name}):$log"
            when (logLevel) {
                AudioRouteUtils.LogLevel2.Info,
                AudioRouteUtils.LogLevel2.Verbose -> {
                    Logger2.info(TAG, text)
                }
                AudioRouteUtils.LogLevel2.Debug -> {
                    Logger2.debug(TAG, text)
                }
                AudioRouteUtils.LogLevel2.Warning -> {
                    Logger2.warn(TAG, text)
                }
                AudioRouteUtils.LogLevel2.Error -> {
                    Logger2.error(TAG, text)
                }
                else -> {
                    Logger2.debug(TAG, text)
                }
            }
        }
    }

    /**
     * Stops headphone recording when the welcome message ends, whatever the meeting state is.
     */
    private inner class AudioDeviceListener : WelcomeListener {
        override fun onWelcomeMessageEnd() {
            handler?.post {
                PlatformSelector.getAudioControllerInternal()?.stopHeadPhoneRecording()
            }
        }
    }

    /**
     * Only JOINING and IDLE act; all other transitions leave the route unchanged.
     */
    private inner class MeetingStateListener : MeetingErrorListener {

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            when (newState.status) {
                MeetingStatus.JOINING -> routeToSpeaker()
                MeetingStatus.IDLE -> routeToHeadset()
                else -> Unit
            }
        }
    }

    companion object {

        private const val TAG = "HostAudioRoute"
    }
}
