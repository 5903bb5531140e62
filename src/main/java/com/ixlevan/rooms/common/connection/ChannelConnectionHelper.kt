/*
 * Tracks whether the peer on the other end of a communication controller is alive by exchanging
 * heartbeat strings, and tells weakly held listeners when that status changes. A CONTROLLER device
 * waits for requests and answers each one with a response. Any other device sends a request about
 * every three seconds and expects a response within one second. Both sides queue a delayed
 * disconnect message on a main-looper handler and cancel it whenever a heartbeat arrives, so
 * silence ends in disConnect. The connected flag and notifyPending are shared by every path and
 * decide when listeners hear about a change.
 */
package com.ixlevan.rooms.common.connection

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.api.EMessageStatus
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.ICommunicationListener
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelConnectionHelper(private val messageController: ICommunicationController) {

    companion object {
        private const val TAG = "CustomizedChannelConnectionHelper"

        /**
         * On the receiving side, how far ahead each disconnect is queued; on the sending side, the
         * delay between heartbeat requests.
         */
        private const val CONNECTION_TIMEOUT = 3000L
        /**
         * Sending side only: how long after a request the response may take before the queued
         * disconnect fires.
         */
        private const val HEART_BEAT_INTERVAL = 1000L

        private const val MESSAGE_DISCONNECT = 1

        private const val HEART_BEAT_REQUEST = "android_rooms_request_heartbeat"
        private const val HEART_BEAT_RESPONSE = "android_rooms_response_heartbeat"
    }

    /**
     * These guards keep repeated startHeartBeat calls from starting a second loop; nothing here
     * resets them, so a loop runs for the object's lifetime.
     */
    private var heartBeatSending = false
    private var heartBeatReceiving = false

    /**
     * Volatile so that writes made by heartbeat coroutines and by the handler are visible to
     * isConnected callers.
     */
    @Volatile
    private var connected = false
    private val senderScope = CoroutineScope(Dispatchers.Main)
    /**
     * Unconfined runs a launched block at once in the calling thread until it suspends; the blocks
     * here never suspend, so they run synchronously.
     */
    private val receiverScope2 = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Held weakly, so this helper does not keep listeners alive; cleared references are skipped
     * but never removed.
     */
    private val listeners = mutableSetOf<WeakReference<HeartBeatListener>>()
    private val messageListener = HeartBeatMessageListener()
    /**
     * True until the first notification, so the first connect or disconnect is reported even when
     * connected already holds that value.
     */
    private var notifyPending = true


    /**
     * Only MESSAGE_DISCONNECT is handled; it runs on the main looper when a heartbeat deadline
     * passes without a removeMessages call cancelling it.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        Logger2.info(TAG, "Handler ${msg.what}")
        when (msg.what) {
            MESSAGE_DISCONNECT -> {
                disConnect()
            }
        }
        true
    }

    init {
        messageController.registerMessageListener(messageListener)
    }

    /**
     * Needs both a live heartbeat and a foreground app, so a backgrounded app reports disconnected
     * even while connected is true.
     */
    fun isConnected(): Boolean {
        return connected && isAppInForeground()
    }

    /**
     * The role is chosen by device type: a CONTROLLER only answers heartbeats, and any other
     * device drives them.
     */
    fun startHeartBeat() {
        Logger2.info(TAG, "Enter")
        if (PlatformSelector.getDeviceType() == EDeviceType.CONTROLLER) {
            startReceivingHeartBeat()
        } else {
            startSendingHeartBeat()
        }
    }

    private fun isAppInForeground(): Boolean {
        return ApplicationState.getInstance().isForeground()
    }

    /**
     * Notifies listeners and sets connected only on a false-to-true change, or on the first report
     * while notifyPending is still set.
     */
    private fun connect() {
        if (!connected || notifyPending) {
            notifyListeners(true)
            Logger2.debug(TAG, "Connect: set isConnected true")
            connected = true
        }
    }

    private fun disConnect() {
        if (connected || notifyPending) {
            notifyListeners(false)
            Logger2.debug(TAG, "DisConnect: set isConnected false")
            connected = false
        }
    }

    fun addListener(listener: HeartBeatListener) {
        // Compares referents with ==, so an equal listener that is already registered is not added
        // twice.
        if (!listeners.any { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    private fun startSendingHeartBeat() {
        if (heartBeatSending) {
            Logger2.warning(TAG, "HeartBeat is already Starting")
            return
        }
        heartBeatSending = true
        sendHeartBeat()
        // Queues the first deadline: unless a response arrives within one second, disConnect runs.
        handler.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, HEART_BEAT_INTERVAL)
    }

    /**
     * Sends only in the foreground, and a failed send counts as an immediate disconnect without
     * waiting for the deadline. The next round is scheduled either way.
     */
    private fun sendHeartBeat() {
        if (isAppInForeground()) {
            val status= messageController.sendMessage(HEART_BEAT_REQUEST, false)
            if ((connected || notifyPending) && status != EMessageStatus.SUCCESS) {
                notifyListeners(false)
                connected = false
            }

        }
        scheduleHeartBeat()
    }

    private fun scheduleHeartBeat() {
        handler.postDelayed({
            receiverScope2.launch {
                // send the next heartbeat request, which schedules the one after it
                sendHeartBeat()
            }
            // Deadline for the request just sent. Example: a request sent at 3000 ms gets a
            // deadline at 4000 ms, and a response arriving at 3400 ms cancels it.
            handler.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, HEART_BEAT_INTERVAL)
        }, CONNECTION_TIMEOUT)
    }

    private fun startReceivingHeartBeat() {
        if (heartBeatReceiving) {
            Logger2.warning(TAG, "ReceivingHeartBeat is already Starting")
            return
        }
        heartBeatReceiving = true
        // Starts as connected without notifying; notifyPending stays true, so the first request or
        // missed deadline is still reported.
        connected = true
        scheduleReceiveCheck()
        // First deadline: a request must arrive within three seconds of starting.
        handler.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, CONNECTION_TIMEOUT)
    }

    private fun scheduleReceiveCheck() {
        // Every three seconds this reschedules itself and queues another disconnect three seconds
        // ahead, so a deadline stays armed even when no request came; each received request
        // removes all queued disconnects.
        handler.postDelayed({
            scheduleReceiveCheck()
            handler.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, CONNECTION_TIMEOUT)
        }, CONNECTION_TIMEOUT)
    }

    private fun notifyListeners(isConnected: Boolean) {
        // Cleared here so that later connect and disconnect calls report only real changes;
        // listeners are called afterwards on the main thread, not inside this call.
        notifyPending = false
        senderScope.launch {
            listeners.forEach {
                it.get()?.onConnectionStatusChanged(isConnected)
            }
        }
    }

    interface HeartBeatListener {
        fun onConnectionStatusChanged(connected: Boolean)
    }

    private inner class HeartBeatMessageListener : ICommunicationListener {

        override fun onReceiveMessage(message: String?) {
            when (message) {
                HEART_BEAT_REQUEST -> onHeartBeatRequestReceived()
                HEART_BEAT_RESPONSE -> onHeartBeatResponseReceived()
            }
        }

        override fun onConnectionChanged(isConnected: Boolean) {

        }

        /**
         * Answers every request and marks the link connected; removing all pending disconnect
         * messages restarts the receiver's deadline.
         */
        private fun onHeartBeatRequestReceived() = receiverScope2.launch {
            Logger2.info(TAG, "controller receive heartbeat message")
            handler.removeMessages(MESSAGE_DISCONNECT)
            messageController.sendMessage(HEART_BEAT_RESPONSE, false)
            connect()
        }

        private fun onHeartBeatResponseReceived() = receiverScope2.launch {
            Logger2.info(TAG, "host receive heartbeat message")
            // Cancels the one-second deadline that was queued with the request this response
            // answers.
            handler.removeMessages(MESSAGE_DISCONNECT)
            connect()
        }
    }
}
