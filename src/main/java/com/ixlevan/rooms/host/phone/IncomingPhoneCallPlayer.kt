/*
 * Plays a looping ringtone read from an app bundle file, at the volume the host audio service
 * reports. Each public method launches a coroutine on one scope that runs at most one coroutine at
 * a time. That keeps play, stop and release from running in parallel while they read and replace
 * the single mediaPlayer field.
 */
package com.ixlevan.rooms.host.phone

import android.media.MediaPlayer
import android.net.Uri
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.host.call.HostServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class IncomingPhoneCallPlayer {
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        private const val INCOMING_RINGTONE_BUNDLE_NAME = "room_video_call_ringing"
    }

    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    private var ringtonePath: String = PalFactoryImpl.getInstance().fileStorageProvider
            .getAppBundleFilePath(INCOMING_RINGTONE_BUNDLE_NAME, false)

    fun playRinging() = coroutineScope.launch {
        val path = Uri.fromFile(File(ringtonePath))
        // A player that is still playing is stopped and released before a new one is made. join
        // suspends this coroutine, which lets the release coroutine run on the same one-at-a-time
        // dispatcher.
        mediaPlayer?.takeIf { it.isPlaying }?.let {
            releaseMediaPlayer().join()
        }
        mediaPlayer = MediaPlayer.create(BaseApplication.getInstance(), path).apply {
            isLooping = true
            val volume = HostServices.audioService.getVolume()
            setVolume(volume, volume)
            setOnCompletionListener {
                it.release()
                mediaPlayer = null
            }
            start()
        }
    }

    fun stopRinging() = coroutineScope.launch {
        mediaPlayer?.stop()
    }

    fun releaseMediaPlayer() = coroutineScope.launch {
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
    }
}
