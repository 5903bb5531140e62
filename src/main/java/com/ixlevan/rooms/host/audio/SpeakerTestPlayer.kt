/*
 * Plays a bundled test sound through MediaPlayer. When a meeting is ongoing with the microphone
 * open, it mutes the mic for the length of playback and unmutes it afterward. The sound's file
 * path is looked up on a background coroutine at construction, and play() does the lookup directly
 * if that has not finished. Natural completion releases the player, calls the completion listener
 * and restores the mic; stop() releases and restores without calling the listener.
 */
package com.ixlevan.rooms.host.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpeakerTestPlayer(private val context: Context) {
    private val audioController = HostServices.inMeetingService
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Volatile because the construction-time coroutine writes it while play() may read it on
     * another thread.
     */
    @Volatile private var soundUri: Uri? = null

    private var completionListener: (() -> Unit)? = null
    private var micWasEnabled = false

    init {
        playTestSound()
    }

    fun play() {
        // If the background lookup has not stored a URI yet, the path is resolved on the calling
        // thread and cached for later calls.
        val uri = soundUri ?: testSoundUri().also { soundUri = it }
        prepareMic()
        mediaPlayer?.let {
            if (it.isPlaying) {
                releasePlayer()
            }
        }
        mediaPlayer = MediaPlayer.create(context, uri).apply {
            val volume = getVolume()
            setVolume(volume, volume)
            setOnCompletionListener {
                it.release()
                mediaPlayer = null
                completionListener?.invoke()
                restoreMic()
            }
            start()
        }
    }

    fun stop() {
        releasePlayer()
        restoreMic()
    }

    fun setCompletionListener(listener: () -> Unit) {
        completionListener = listener
    }

    private fun releasePlayer() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // Mutes the microphone while the test sound plays during an ongoing meeting
    private fun prepareMic() {
        if (isCallOngoing() && !audioController.isAudioMuted) {
            micWasEnabled = true
            audioController.setAudioMute(true)
        } else if (mediaPlayer?.isPlaying != true) {
            // With no call or the mic already muted, the record is cleared only when nothing is
            // playing, so replaying during playback keeps an earlier record that this class did
            // the muting.
            micWasEnabled = false
        }
    }

    private fun restoreMic() {
        if (isCallOngoing() && micWasEnabled) {
            audioController.setAudioMute(false)
        }
        // Cleared every time, so a later stop() or completion will not unmute a second time.
        micWasEnabled = false
    }

    private fun isCallOngoing(): Boolean {
        return HostServices.meetingService.meetingState.status == MeetingStatus.ONGOING
    }

    private fun getVolume(): Float {
        return HostServices.audioService.getVolume()
    }

    private fun playTestSound() = GlobalScope.launch {
        soundUri = testSoundUri()
    }

    private fun testSoundUri(): Uri {
        val path =
            PalFactoryImpl.getInstance().getFileStorageProvider().getAppBundleFilePath("playTestSound", false)
        return Uri.fromFile(File(path))
    }

}
