/*
 * Keeps a normalized speaker volume and the device's call-stream volume in step in both
 * directions. A volume from the speaker listener or from syncSpeakerVolume is rounded and turned
 * into a stream index, then applied on the audio handler; a short-lived record of each applied
 * index lets the broadcast path ignore the echo of that change. During a call, volume broadcasts
 * for the expected stream are turned back into a fraction of the stream's range and passed to the
 * callback, and an SCO connect or disconnect re-applies the stored volume to the new stream. start
 * must run first, because every post is skipped while handler is null.
 */
package com.ixlevan.rooms.host.audio

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.math.BigDecimal
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import com.selvedex.core.rcv.RcvPalInternal
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.analytics.HostAnalytics
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.joinnow.PacCommunicationService

class AudioVolumeSyncController(private val context: Context) {

    /**
     * onVolumeUpdated fires from updateVolume whenever the stored value changes; onVolumeChanged
     * fires only when a system broadcast or the speaker listener reports a new volume.
     */
    interface VolumeCallback {

        fun onVolumeUpdated(volume: Float)

        fun onVolumeChanged(volume: Float)
    }

    /**
     * Record of an index this class applied itself. receiveTime comes from System.nanoTime and is
     * used by hasRecentVolumeMessage to expire the record after one second.
     */
    private data class VolumeMessage(
        val streamType: Int,
        val volumeIndex: Int,
        val receiveTime: Long
    )

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val speakerVolumeListener = SpeakerVolumeListener()

    private var handler: Handler? = null

    private var listener: VolumeCallback? = null

    /**
     * Entries leave the set when a matching broadcast consumes them or when they are more than one
     * second old.
     */
    private val volumeMessages = HashSet<VolumeMessage>()

    /**
     * -1f means no volume is known yet; parseToVolumeIndex clamps a negative value to the stream
     * minimum.
     */
    private var currentVolume = -1f

    /**
     * True when a recovered meeting status supplied the volume; the next route switch then skips
     * switchToScoMode, and every route switch clears the flag.
     */
    private var hasSpeakerInfo = false

    fun start(audioHandler: Handler) {
        handler = audioHandler

        val intentFilter = IntentFilter()
        intentFilter.addAction(VOLUME_CHANGED_ACTION)
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        // The receiver re-posts each broadcast to handler, so its handling runs on the audio
        // thread.
        context.registerReceiver(VolumeChangeReceiver(), intentFilter)

        val recoverService = ConnectionServiceLocator.recoverService
        val info = recoverService.getMeetingStatusToRecover()
        hasSpeakerInfo = info != null
        updateVolume(if (info == null) -1f else info.speakerVolume)
        Logger2.info(TAG, "init currentVolumeValue=$currentVolume,info is $info")

        HostServices.getBleDeviceService().addVolumeListener(speakerVolumeListener)
    }

    fun getCurrentVolume() = currentVolume

    fun setListener(listener: VolumeCallback) {
        this.listener = listener
    }

    /**
     * The record is added before the post is queued, so the broadcast caused by this change is
     * suppressed. Analytics are logged before updateVolume, because updateVolume overwrites
     * currentVolume.
     */
    fun syncSpeakerVolume(volume: Float) {
        val streamType = getStreamType()
        val volumeIndex = parseToVolumeIndex(volume, streamType)
        Logger2.info(TAG, "syncSpeakerVolume volume=$volume,streamType=$streamType,volumeIndex=$volumeIndex")

        val message = VolumeMessage(streamType, volumeIndex, System.nanoTime())
        volumeMessages.add(message)
        setStreamVolume2(streamType, volumeIndex)

        if (currentVolume != volume) {
            HostAnalytics.logVolume(volume)
        }
        updateVolume(volume)
    }

    /**
     * Re-applies the stored volume to the current call stream and to the music stream. Only the
     * call-stream change is recorded; music-stream broadcasts are dropped anyway, because they
     * never match the expected stream.
     */
    fun syncCurrentVolume() {
        val streamType = getStreamType()
        val volumeIndex = parseToVolumeIndex(currentVolume, streamType)

        val message = VolumeMessage(streamType, volumeIndex, System.nanoTime())
        volumeMessages.add(message)
        setStreamVolume2(streamType, volumeIndex)


        val mediaVolIndex = parseToVolumeIndex(currentVolume, AudioManager.STREAM_MUSIC)
        setStreamVolume2(AudioManager.STREAM_MUSIC, mediaVolIndex)

    }

    /**
     * Gates both broadcast handling and speaker muting.
     */
    private fun isCallOngoing(): Boolean {
        val meetingState = HostServices.meetingService.meetingState
        return meetingState.status == MeetingStatus.ONGOING
                || HostServices.callService.hasCurrentCall()
    }

    private fun getStreamType(): Int {
        return if (audioManager.isBluetoothScoOn) {
            STREAM_BLUETOOTH_SCO
        } else {
            AudioManager.STREAM_VOICE_CALL
        }
    }

    /**
     * Example: index 3 on a stream with min 1 and max 7 gives (3 - 1) / 6 = 0.333. A result of 0
     * also mutes the speaker.
     */
    private fun parseToVolumeValue(volumeIndex: Int, streamType: Int): Float {
        val maxVol = getStreamMaxVolume(streamType)
        val minVol = getStreamMinVolume(streamType)
        val value = (volumeIndex - minVol).toFloat() / (maxVol - minVol)
        setSpeakerMute(value == 0f)
        Logger2.info(
            TAG,
            "parseToVolumeValue streamType=$streamType,volumeIndex=$volumeIndex," +
                "value=$value,maxVol=$maxVol,minVol=$minVol"
        )
        return value
    }

    /**
     * The volume is first rounded half-up to two decimals, so 0.004 becomes 0.00 and mutes the
     * speaker. Any fractional part of at least 0.0001 rounds the index up. Example on a stream
     * with min 0 and max 15: 0.5 gives f = 7.5, i = 7, index 8.
     */
    private fun parseToVolumeIndex(volume: Float, streamType: Int): Int {
        val value = BigDecimal(volume.toDouble())
            .setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        setSpeakerMute(value == 0f)

        val maxVol = getStreamMaxVolume(streamType)
        val minVol = getStreamMinVolume(streamType)
        val f = (maxVol - minVol) * value
        val i = f.toInt()
        var index = if (f - i >= 0.0001) {
            i + 1
        } else {
            i
        } + minVol
        // Volumes above 1 scale past the maximum and are capped here.
        if (index > maxVol) {
            index = maxVol
        }
        // If the input volume is negative, the index is clamped to the stream minimum.
        if (index < minVol) {
            index = minVol
        }
        Logger2.info(
            TAG,
            "parseToVolumeIndex streamType=$streamType," +
                "value=$value,index=$index,maxVol=$maxVol,minVol=$minVol"
        )
        return index
    }

    private fun getStreamVolume2(streamType: Int): Int {
        return audioManager.getStreamVolume(streamType)
    }

    private fun getStreamMaxVolume(streamType: Int): Int {
        return audioManager.getStreamMaxVolume(streamType)
    }

    /**
     * Uses 0 for the SCO stream and below API 28, where AudioManager.getStreamMinVolume is
     * unavailable.
     */
    private fun getStreamMinVolume(streamType: Int): Int {
        return if (streamType == STREAM_BLUETOOTH_SCO
            || Build.VERSION.SDK_INT < Build.VERSION_CODES.P
        ) {
            0
        } else {
            audioManager.getStreamMinVolume(streamType)
        }
    }

    /**
     * The check runs when the post executes, not when it is queued. If the index already matches,
     * no change is made and no broadcast follows, so a record added for it stays until it expires
     * or a later broadcast on that stream consumes it. Flags 0 means no system volume UI is shown.
     */
    private fun setStreamVolume2(streamType: Int, volumeIndex: Int) {
        handler?.post {
            if (audioManager.getStreamVolume(streamType) != volumeIndex) {
                audioManager.setStreamVolume(streamType, volumeIndex, 0)
                Logger2.info(TAG, "setStreamVolume streamType = $streamType, volumeIndex = $volumeIndex")
            }
        }
    }

    /**
     * Prunes records older than one second. It also removes every record for the stream, so one
     * broadcast consumes all pending records for that stream at once.
     */
    private fun hasRecentVolumeMessage(streamType: Int): Boolean {
        val it = volumeMessages.iterator()
        var hasVolumeMessage = false
        val curTime = System.nanoTime()
        while (it.hasNext()) {
            val msg = it.next()
            if (curTime - msg.receiveTime > 1000000000L) {
                // 1s
                it.remove()
                continue
            }
            if (msg.streamType == streamType) {
                hasVolumeMessage = true
                it.remove()
            }
        }
        return hasVolumeMessage
    }

    /**
     * Runs on the handler thread. Broadcasts are dropped outside a call, for other streams, and
     * when they echo a recent change made by this class.
     */
    private fun handleVolumeChangeIntent(intent: Intent) {
        val streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
        var volume = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, -1)
        Logger2.info(TAG, "receive volume change, streamType =$streamType, volumeIndex=$volume")

        if (!isCallOngoing()) {
            return
        }

        val expectedStream = getStreamType()
        if (streamType < 0 || streamType != expectedStream) {
            return
        }

        // If the index extra is missing, the stream's current index is read instead.
        if (volume < 0) {
            volume = getStreamVolume2(expectedStream)
        }

        if (hasRecentVolumeMessage(expectedStream)) {
            return
        }

        val value = parseToVolumeValue(volume, expectedStream)
        updateVolume(value)

        Logger2.info(TAG, "send to controller volume value=$value")
        listener?.onVolumeChanged(value)
    }

    /**
     * Called on the handler thread from the receiver, so the posted set runs only after this
     * method returns, and by then the record below is in place to suppress its echo.
     */
    private fun handleSwitchRoute(scoOn: Boolean) {
        val streamType = if (scoOn) {
            STREAM_BLUETOOTH_SCO
        } else {
            AudioManager.STREAM_VOICE_CALL
        }
        val volumeIndex = parseToVolumeIndex(currentVolume, streamType)
        Logger2.info(TAG, "handleSwitchRouteVolume currentVolumeValue=$currentVolume,streamType=$streamType,volumeIndex=$volumeIndex")
        setStreamVolume2(streamType, volumeIndex)

        val message = VolumeMessage(streamType, volumeIndex, System.nanoTime())
        volumeMessages.add(message)

        // When the volume came from a recovered meeting, the voice-call stream and the music
        // stream are left as they are.
        if (scoOn && !hasSpeakerInfo) {
            switchToScoMode()
        }
        hasSpeakerInfo = false
    }

    /**
     * Raises the voice-call stream to its maximum and sets the music stream to the stored volume,
     * converted to the music stream's range.
     */
    private fun switchToScoMode() {
        val vcMaxVol = getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val lastVcVol = getStreamVolume2(AudioManager.STREAM_VOICE_CALL)
        if (lastVcVol != vcMaxVol) {
            setStreamVolume2(AudioManager.STREAM_VOICE_CALL, vcMaxVol)
        }

        val mediaVolIndex = parseToVolumeIndex(currentVolume, AudioManager.STREAM_MUSIC)
        setStreamVolume2(AudioManager.STREAM_MUSIC, mediaVolIndex)
        Logger2.info(TAG, "switchToScoMode vcCurVal->$lastVcVol,mediaVal->$mediaVolIndex")
    }

    /**
     * A missing extra counts as disconnected; connecting and error states change nothing.
     */
    @SuppressLint("WrongConstant")
    private fun handleScoStateIntent(intent: Intent) {
        val scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
        if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED
            || scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED
        ) {
            handleSwitchRoute(scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED)
        }
    }

    private inner class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handler?.post {
                when (intent?.action) {
                    VOLUME_CHANGED_ACTION -> handleVolumeChangeIntent(intent!!)
                    AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> handleScoStateIntent(intent!!)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Applies the speaker's volume to the stream, then reports it to the callback on the handler
     * thread.
     */
    private inner class SpeakerVolumeListener : PacCommunicationService.VolumeListener {
        override fun onVolumeChanged(volume: Float) {
            handler?.post {
                syncSpeakerVolume(volume)
                Logger2.info(TAG, "volume::$volume ")
                listener?.onVolumeChanged(volume)
            }
        }
    }

    /**
     * Mute changes reach the PAL bundle only during a call, and nothing happens if getPalBundle
     * returns null.
     */
    private fun setSpeakerMute(isMute: Boolean) {
        if (isCallOngoing()) {
            RcvPalInternal.getPalBundle()?.setSpeakerMute(isMute)
        }
    }

    /**
     * Float equality decides whether to notify. Because currentVolume starts at -1f, the first
     * real value always notifies.
     */
    private fun updateVolume(volume: Float) {
        if (volume != currentVolume) {
            listener?.onVolumeUpdated(volume)
        }

        currentVolume = volume
    }

    companion object {

        private const val TAG = "AudioVolumeSyncController"

        // Hidden AudioManager values, not part of the public SDK
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        private const val EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE"
        private const val STREAM_BLUETOOTH_SCO = 6
    }
}
