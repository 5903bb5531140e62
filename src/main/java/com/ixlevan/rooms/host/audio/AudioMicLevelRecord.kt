/*
 * Measures microphone loudness for a level meter. start opens an 8 kHz AudioRecord and a
 * lowest-priority thread that reads a buffer, turns its peak sample into a 0–1 level, posts that
 * level to the listener on the main thread and then pauses 100 ms. The recorder, thread, buffer
 * and buffer size are shared by the caller's thread, the record thread and the coroutine that stop
 * launches. Listeners registered at construction call stop when the app goes to the background,
 * the meeting leaves IDLE or the meeting network drops. Levels posted before setLevelListener is
 * called go nowhere.
 */
package com.ixlevan.rooms.host.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.ThreadUtils
import kotlin.math.abs
import kotlin.math.log10

class AudioMicLevelRecord {
    private var levelListener: ((Float) -> Unit)? = null
    private var audioRecord: AudioRecord? = null
    private var recordThread: RecordThread? = null
    private var audioBuffer: ShortArray? = null
    private var minBufferSize = 0
    /**
     * Serves only as a timed wait in updateMicLevel. Nothing in this class notifies it, so each
     * wait lasts the full 100 ms.
     */
    private val bufferLock = Object()
    private var audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val scope = CoroutineScope(Dispatchers.Default)

    private val appLifecycleListener = object : ApplicationState.Listener {
        override fun onForeground() {}
        override fun onBackground() {
            stop()
        }
    }

    private val meetingStateListener = object : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status != MeetingStatus.IDLE) {
                stop()
            }
        }
    }

    private val connectionListener = object : ConnectionStatusListener {
        override fun onMeetingNetworkStatusChanged(connected: Boolean) {
            if (!connected) {
                stop()
            }
        }
    }

    init {
        ApplicationState.getInstance().addListener(appLifecycleListener)
        ConnectionServiceLocator.connectionStatusService.registerListener(connectionListener)
        HostServices.meetingService.addListener(meetingStateListener)
    }

    fun start() {
        val msg = "Enter,audioRecord=$audioRecord"
        Logger2.info(TAG, msg)

        // The buffer size is computed lazily and retried on each start for as long as it stays at
        // zero or below.
        if (minBufferSize <= 0) {
            initBufferSize()
        }

        // A live recorder means a session is already running, so repeated start calls do nothing.
        // A buffer size of zero or below means neither format gave a usable size.
        if (audioRecord != null || minBufferSize <= 0) {
            val msgStart = "minBuffSize=$minBufferSize,audioRecord=$audioRecord"
            Logger2.info(TAG, msgStart)
            return
        }

        startRecord()
    }

    fun stop() {
        val msg = "Enter,audioRecord=$audioRecord"
        Logger2.info(TAG, msg)
        if (audioRecord == null && recordThread == null) {
            return
        }
        // The join can block for up to one second, so it runs on Dispatchers.Default rather than
        // on the caller's thread. The steps are: signal the thread, join it, then release the
        // recorder.
        scope.launch {
            recordThread?.let {
                it.stopThread()
                interruptThread(it)
            }
            recordThread = null
            releaseRecord()
        }
    }

    fun setLevelListener(listener: (Float) -> Unit) {
        levelListener = listener
    }

    /**
     * Re-initialize the data buffer
     */
    private fun initBufferSize() {
        // This local variable shadows the field, and the field is written once at the end. If both
        // the 16-bit and the 8-bit queries fail, minBufferSize keeps the error value, no buffer is
        // allocated and start returns early.
        var minBufferSize: Int
        audioFormat = AudioFormat.ENCODING_PCM_16BIT
        minBufferSize = AudioRecord.getMinBufferSize(
            AUDIO_SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_DEFAULT,
            audioFormat
        )
        if (minBufferSize <= 0) {
            minBufferSize = AudioRecord.getMinBufferSize(
                AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_8BIT
            )
            audioFormat = AudioFormat.ENCODING_PCM_8BIT
        }
        this.minBufferSize = minBufferSize
        if (minBufferSize > 0) {
            audioBuffer = ShortArray(minBufferSize)
        }
    }

    /**
     * (Graceful) stop record thread function
     *
     * @param recordThread thread to wait for
     */
    private fun interruptThread(recordThread: Thread?) {
        try {
            // Waits at most 1000 ms. A false result is only logged, and stop goes on to release
            // the recorder anyway.
            val isThreadJoinFinish: Boolean = ThreadUtils.joinUninterruptibly(recordThread, 1000)
            if (!isThreadJoinFinish) {
                Logger2.error(TAG, "Join of AudioRecordThread timed out")
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "interrupt thread error", e)
        }
    }

    /**
     * Release recorder, release memory
     */
    private fun releaseRecord() {
        try {
            audioRecord?.release()
            audioRecord = null
        } catch (e: Exception) {
            Logger2.error(TAG, "release record fail", e)
        }
    }

    /**
     * Start recording
     *
     * @return true or false
     */
    private fun startRecord(): Boolean {
        // Each failure stage releases whatever was created and returns false, which clears
        // audioRecord so a later start can retry. The record thread is created only after
        // recording is confirmed.
        try {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                AUDIO_SAMPLE_RATE,
                AUDIO_CHANNELS,
                audioFormat, minBufferSize
            )
        } catch (e: Exception) {
            Logger2.error(TAG, "new audioRecord fail!", e)
            releaseRecord()
            return false
        }

        if (audioRecord!!.state != 1) {
            releaseRecord()
            return false
        }

        try {
            audioRecord?.startRecording()
        } catch (e: Exception) {
            releaseRecord()
            Logger2.error(TAG, "new audioRecord fail!", e)
            return false
        }

        if (audioRecord?.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            val msg = "recordingState is ${audioRecord?.recordingState}"
            Logger2.info(TAG, msg)
            releaseRecord()
            return false
        }

        recordThread = RecordThread()
        recordThread!!.start()
        return true
    }

    /**
     * running is volatile so that a stopThread call from the stop coroutine is seen by the loop on
     * this thread. The loop ends on stop or on the first failed read, and in both cases the
     * recorder is released on exit.
     */
    private inner class RecordThread : Thread("RECORD_TEST_THREAD") {
        @Volatile
        private var running: Boolean = true

        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST)
            while (running) {
                if (!updateMicLevel()) {
                    val msg = "recording error, state is ${audioRecord?.recordingState}"
                    Logger2.info(TAG, msg)
                    running = false
                    break
                }
            }
            releaseRecord()
        }

        fun stopThread() {
            Logger2.info(TAG, "Enter")
            running = false
        }
    }

    /**
     * Calculate the sound volume according to the recording data
     *
     * @return true or false
     */
    private fun updateMicLevel(): Boolean {
        try {
            val buffer = audioBuffer ?: return false
            // Reads up to minBufferSize 16-bit samples. A null recorder counts as 0 samples, which
            // passes the check below and reports level 0.
            val size = audioRecord?.read(buffer, 0, minBufferSize) ?: 0
            if (size >= 0) {
                var max = 0
                // Finds the peak absolute sample among indices size/2 down to 1. For example, a
                // read of 800 samples scans indices 400 down to 1.
                for (i in size shr 1 downTo 1) {
                    val abs = abs(buffer[i].toInt())
                    if (abs > max) {
                        max = abs
                    }
                }
                // Converts the peak to decibels and maps 30–90 dB linearly onto 0–1. A peak of
                // 1000 gives 60 dB, so the level is (60−30)/60 = 0.5. A peak of 0 gives negative
                // infinity and level 0, and a peak of 32767 gives about 90.3 dB and level 1.
                val db = 20 * log10(max.toDouble())
                val level = when {
                    db < MIC_DB_ANIM_RANGE_MIN -> 0.0
                    db in MIC_DB_ANIM_RANGE_MIN..MIC_DB_ANIM_RANGE_MAX ->
                        (db - MIC_DB_ANIM_RANGE_MIN) / (MIC_DB_ANIM_RANGE_MAX - MIC_DB_ANIM_RANGE_MIN)
                    else -> 1.0
                }
                MainThreadExecutor.getInstance().postToMainThread(Runnable {
                    levelListener?.invoke(level.toFloat())
                })
                synchronized(bufferLock) {
                    bufferLock.wait(100L)
                }
                return true
            } else {
                val msg = "read result=$size"
                Logger2.info(TAG, msg)
                return false
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "handle record data error", e)
            releaseRecord()
            return false
        }
    }

    companion object {
        private const val AUDIO_CHANNELS = AudioFormat.CHANNEL_IN_DEFAULT
        private const val AUDIO_SAMPLE_RATE = 8000 // hz
        const val MIC_DB_ANIM_RANGE_MIN = 30.0 // db
        const val MIC_DB_ANIM_RANGE_MAX = 90.0 // db
        private const val TAG = "AudioMicLevelRecord"
    }
}
