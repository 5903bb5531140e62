/*
 * Listens on a fixed notification channel for JSON commands and acts on them for beta users. start
 * builds the notification client and subscribes, and incoming notifications reach the inner
 * PubnubDelegate. The delegate checks beta status, parses the body into a RemoteCommand, and
 * checks login and email before dispatching. Meeting actions go to registered
 * RemoteCommandListeners, while feedback actions upload logs through DebugLogPresenter, for which
 * this class acts as a view with no visible UI.
 */
package com.ixlevan.rooms.common.debug.command

import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.core.rcv.EPubnubNotificationSubscriptionState
import com.selvedex.core.rcv.IPubnubNotificationClientDelegate
import com.selvedex.pal.rcv.pubnub.RcvPubnubNotificationClient
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixlevan.rooms.common.debug.settings.DebugLogPresenter
import com.ixlevan.rooms.common.debug.settings.DebugLogUploadView
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import net.gotev.uploadservice.UploadInfo

class RemoteCommandTool : DebugLogUploadView {

    private val channel = "Channel-uprmkqek6"
    private val host = "notify.example"
    private val subscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY"
    private val logUploader = DebugLogPresenter(this)
    private val pubnubDelegate = PubnubDelegate()
    /**
     * Assigned only in subscribeToPubnub, so it stays uninitialized until start has been called.
     */
    private lateinit var pubnubClient: RcvPubnubNotificationClient

    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)
    private val observers = mutableSetOf<RemoteCommandListener>()

    fun start() {
        subscribeToPubnub()
    }

    private fun subscribeToPubnub() {
        // Each call builds a new client, and the wrapped delegate is attached before subscribe so
        // it is in place for the subscription's callbacks.
        pubnubClient = RcvPubnubNotificationClient(host, subscribeKey, "")
        pubnubClient.setDelegate(
            DelegateProxyFactory.wrapPubnubNotificationClientDelegate(pubnubDelegate, uiReadyChecker)
        )
        pubnubClient.subscribe(channel)
    }

    private fun uploadLogs(uploadAll: Boolean) {
        // When uploadAll is false, the upload is limited to these four log names; when it is true,
        // null is passed instead of a list.
        val whiteList = if (uploadAll) null else arrayListOf("main.log", "network.log", "rcv.log", "websocket.log")
        logUploader.sendLogViaFileStack(
            BaseApplication.getAppContext(), false, null, whiteList
        )
    }

    private fun uploadLogFiles() {
        uploadLogs(false)
    }

    private fun uploadAllLogs() {
        uploadLogs(true)
    }

    fun addObserver(observer: RemoteCommandListener) {
        observers.add(observer)
    }

    private inner class PubnubDelegate : IPubnubNotificationClientDelegate() {
        override fun onChangeState(
            channelName: String?,
            state: EPubnubNotificationSubscriptionState?,
            error: String?
        ) {
            Logger2.i(
                TAG,
                "(RemoteCommandTool.kt:115) onChangeState channel: $channelName, state: $state, error: $error"
            )
        }

        override fun onAcceptNotification(channelName: String?, body: String?, time: Long) {
            Logger2.i(
                TAG,
                "(RemoteCommandTool.kt:119) onAcceptNotification channel: $channelName, body: $body"
            )

            // Beta status is checked before anything is parsed, so the body is never read for
            // non-beta users.
            if (isBetaUser().not()) {
                Logger2.d(
                    TAG,
                    "(RemoteCommandTool.kt:122) onAcceptNotification only support rc beta user, ignore message for customer user"
                )
                return
            }

            body ?: return
            try {
                // Gson builds RemoteCommand through its no-argument constructor, so keys missing
                // from the JSON keep their initial values; for example, a body with only action
                // and email leaves type and message untouched. Malformed JSON throws and is
                // handled by the catch below.
                val command = Gson().fromJson(body, RemoteCommand::class.java)
                if (CommonProfileInformation.isLoggedIn()) {
                    // The command's email must equal the signed-in user's email exactly, including
                    // case, so a command addressed to another account is only logged.
                    if (command.getEmail() == CommonProfileInformation.getUserEmail()) {
                        // Actions other than these four strings are ignored silently.
                        // sendFeedBack-full differs from sendFeedBack only in uploading without
                        // the name list.
                        when (command.getAction()) {
                            "joinMeeting", "stopMeeting" -> observers.forEach { it.onCommand(command) }
                            "sendFeedBack" -> uploadLogFiles()
                            "sendFeedBack-full" -> uploadAllLogs()
                        }
                    } else {
                        Logger2.i(
                            TAG,
                            "(RemoteCommandTool.kt:146) onAcceptNotification command email incorrect, expected email: ${command.getEmail()} current email: ${CommonProfileInformation.getUserEmail()}"
                        )
                    }
                } else {
                    Logger2.i(
                        TAG,
                        "(RemoteCommandTool.kt:153) onAcceptNotification User has not logged in."
                    )
                }
            } catch (e: Exception) {
                // Any exception from parsing or dispatch, including one thrown by a listener, is
                // logged here and the notification is dropped.
                Logger2.i(TAG, "(RemoteCommandTool.kt:156) onAcceptNotification parse fail", e)
            }
        }

    }

    private fun isBetaUser(): Boolean {
        return BetaInformation.isBetaEnable(EBetaType.BETA_RC_USER)
    }

    /**
     * These view callbacks are empty, so uploads started by a remote command show nothing on
     * screen.
     */
    override fun showUploadStatus(fileName: String) {

    }

    override fun showUploadInfo(info: UploadInfo?) {

    }

    override fun isAlive(): Boolean {
        return true
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun close() {}

    /**
     * The JSON shape of a command: SerializedName maps each JSON key to a private field, and type
     * has no getter.
     */
    class RemoteCommand {
        @SerializedName("type")
        private var commandType = ""

        @SerializedName("action")
        private var action = ""

        @SerializedName("email")
        private var email = ""

        @SerializedName("message")
        private var message = ""


        fun getAction(): String {
            return action
        }

        fun getEmail(): String {
            return email
        }

        fun getMessage(): String {
            return message
        }
    }

    companion object {
        private const val TAG = "RemoteDebugCommand"
    }
}
