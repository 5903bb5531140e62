/*
 * Adapts an ICommunicationController to the ICommunicationClient interface. Outgoing strings go
 * straight to the controller and incoming ones are handed to the delegate. Connectivity comes from
 * a ChannelConnectionHelper heartbeat rather than from the controller alone. The heartbeat starts
 * at construction if the controller is already connected, and otherwise when the controller later
 * reports a connection. Status changes from the helper are translated into
 * ECommunicationConnectionStatus values for the delegate.
 */
package com.ixlevan.rooms.common.connection

import com.selvedex.core.rcv.ECommunicationConnectionStatus
import com.selvedex.core.rcv.ICommunicationClient
import com.selvedex.core.rcv.ICommunicationClientDelegate
import com.selvedex.core.rcv.ICommunicationClientSendCallback
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EMessageStatus
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.ICommunicationListener

/**
 * CommunicationClient, use communicate controller to send/receive message
 * Use ChannelConnectionHelper to send/receive status of heart beat signal.
 */
class CommunicationClient(
    private val communicateController: ICommunicationController,
) : ICommunicationClient() {

    companion object {
        private const val TAG = "CustomizedCommunicationHandler"
    }

    /**
     * Set after construction; until then, received messages and status changes are dropped.
     */
    private var delegate: ICommunicationClientDelegate? = null


    private val channelHelper = ChannelConnectionHelper(communicateController)
    private val listener = ClientMessageListener()
    /**
     * Kept as a field because the helper holds listeners only through weak references; without
     * this strong reference the listener could be collected and status changes lost.
     */
    private val connectionListener = ClientConnectionListener()



    init {
        communicateController.registerMessageListener(listener)
        channelHelper.addListener(connectionListener)
        if (communicateController.isConnected()) {
            channelHelper.startHeartBeat()
        }
    }

    override fun close() {
        //do nothing
    }

    override fun setDelegate(delegate: ICommunicationClientDelegate) {
        this.delegate = delegate
    }

    /**
     * Sends only when the controller link is up and the heartbeat reports connected in the
     * foreground. Every path reports its outcome to the callback with an empty message and returns
     * the same boolean.
     */
    override fun send(message: String, callback: ICommunicationClientSendCallback?): Boolean {
        val logMsg = "isConnected() ${communicateController.isConnected()} Channel: ${isConnected()}"
        Logger2.info(TAG, logMsg)
        if (communicateController.isConnected() && isConnected()) {
            val status = communicateController.sendMessage(message, false)
            if (status == EMessageStatus.SUCCESS) {
                callback?.onComplete(true, "")
                return  true
            }else{
                callback?.onComplete(false, "")
                return  false
            }

        } else {
            callback?.onComplete(false, "")
            return  false
        }
    }

    override fun isConnected(): Boolean {
        return channelHelper.isConnected()
    }

    override fun start() {
        //do nothing
    }

    private inner class ClientMessageListener : ICommunicationListener {

        /**
         * Forwards every message without filtering, so heartbeat request and response strings are
         * not removed here.
         */
        override fun onReceiveMessage(message: String?) {
            Logger2.info(TAG, message.toString())
            delegate?.onReceiveMessage(message)
        }

        override fun onConnectionChanged(connected: Boolean) {
            // Only a connect starts the heartbeat, and detecting a disconnect is left to the
            // helper's deadlines. A repeated connect does nothing, because startHeartBeat ignores
            // a second start.
            if (connected) {
                channelHelper.startHeartBeat()
            }
        }
    }

    private inner class ClientConnectionListener :
        ChannelConnectionHelper.HeartBeatListener {

        override fun onConnectionStatusChanged(connected: Boolean) {
            val connectionStatus = if (connected) {
                ECommunicationConnectionStatus.CONNECTED
            } else {
                ECommunicationConnectionStatus.DISCONNECTED
            }
            delegate?.onConnectStatusChange(connectionStatus)
        }
    }
}
