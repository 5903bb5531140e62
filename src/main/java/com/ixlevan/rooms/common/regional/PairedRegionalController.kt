/*
 * Keeps locale, time zone and 24-hour format in step between a host and its paired device, using
 * messages on DebugObserverHub. On a graceful connection, a host pushes its settings when they
 * differ from the last push, and a non-host asks for them. A host answers each request, and a
 * receiver stores each payload and fires the change callback. Both hub registrations run in the
 * constructor, so an instance listens from the moment it is created.
 */
package com.ixlevan.rooms.common.regional

import com.selvedex.core.rcv.XCustomTransportMessage
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.locale.RoomsRegional
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.debug.command.DebugObserverHub
import com.ixlevan.rooms.common.debug.command.LocalCommandTool
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.util.Locale
import java.util.TimeZone

class PairedRegionalController : LocalCommandTool.LocalCommandObserver(),
    ConnectionStatusListener {

    /**
     * Settings parsed from the last received payload; null until one arrives.
     */
    private var regional: RoomsRegional? = null
    /**
     * Host-side record of what was last pushed on connection, used to skip resending unchanged
     * settings. Direct sendRegional calls do not update it.
     */
    private var lastRegional: RoomsRegional? = null
    private var onRegionalChanged: ((RoomsRegional) -> Unit)? = null

    init {
        DebugObserverHub.addObserver(this)
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
    }

    fun getRegional(): RoomsRegional? {
        return regional
    }

    fun setOnRegionalChanged(listener: ((RoomsRegional) -> Unit)?) {
        onRegionalChanged = listener
    }

    private fun isHost() = PlatformSelector.getDeviceType() == EDeviceType.HOST

    override fun onMessage(message: XCustomTransportMessage?) {
        // A null message or an unknown action falls through with no effect.
        when (message?.action) {
            "action_request_paired_regional" -> sendRegional()
            "action_send_paired_regional" -> receiveRegional(message!!.payload)
        }
    }

    // payload format: languageTag;timeZoneId;is24HourFormat
    private fun receiveRegional(payload: String) {
        Logger2.d("PairedRegionalControlle", "(PairedRegionalController.kt:65) receiveRegional payload=$payload")
        // The payload must have at least three fields. For example, "en-US;UTC;true" splits into a
        // language tag, a zone id and a flag.
        val params = payload.split(";")
        val locale = Locale.forLanguageTag(params[0])
        val timeZone = TimeZone.getTimeZone(params[1])
        // toBoolean is true only for "true", ignoring case, so any other text means 12-hour
        // format.
        val is24HourFormat = params[2].toBoolean()
        regional = RoomsRegional(
            locale = locale,
            timeZone = timeZone,
            is24HFormat = is24HourFormat
        )
        onRegionalChanged?.invoke(regional!!)
    }

    override fun onGracefulConnectionChanged(graceful: Boolean) {
        if (!graceful) return

        val currentRegional = currentRegional()

        // On a host, a reconnect with unchanged settings sends nothing.
        if (isHost() && currentRegional != lastRegional) {
            sendRegional()
            lastRegional = currentRegional
        } else if (!isHost()) {
            requestRegional()
        }
    }

    fun sendRegional() {
        // Non-hosts never send, so a request that reaches a non-host is ignored.
        if (!isHost()) return

        // Builds the same three-field format that receiveRegional parses, for example
        // "en-US;UTC;false".
        val payload = RegionalSettings.getLocale().toLanguageTag() +
                ";" +
                RegionalSettings.getTimeZone().id +
                ";" +
                RegionalSettings.is24HourFormat()

        val message = XCustomTransportMessage(
            "",
            "action_send_paired_regional",
            payload
        )
        Logger2.d("PairedRegionalControlle", "(PairedRegionalController.kt:60) sendRegional payload=$payload")
        DebugObserverHub.postMessage(message)
    }

    private fun requestRegional() {
        Logger2.d("PairedRegionalControlle", "(PairedRegionalController.kt:78) requestRegional Enter")
        val message = XCustomTransportMessage(
            "",
            "action_request_paired_regional",
            ""
        )
        DebugObserverHub.postMessage(message)
    }

    private fun currentRegional(): RoomsRegional {
        return RoomsRegional(
            locale = RegionalSettings.getLocale(),
            timeZone = RegionalSettings.getTimeZone(),
            is24HFormat = RegionalSettings.is24HourFormat()
        )
    }
}
