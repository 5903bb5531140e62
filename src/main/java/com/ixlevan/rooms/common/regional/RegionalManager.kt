/*
 * Tracks regional changes for the app. Settings received from the peer are passed on to weakly
 * held listeners. A locale-change broadcast, handled only when RegionalSettings has no overrides,
 * re-sends the host's settings and resets the default meeting name. Listeners hear of peer changes
 * only after register has installed the controller's callback.
 */
package com.ixlevan.rooms.common.regional

import com.ixlevan.rooms.common.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.lang.ref.WeakReference
import java.util.Locale

object RegionalManager : ConnectionStatusListener {

    /**
     * Listeners are held by weak reference, so a collected listener is skipped when notifying.
     */
    private val listeners: MutableSet<WeakReference<RegionalListener>> = mutableSetOf()
    /**
     * Created along with this object, so its connection and hub registrations happen on the first
     * access to RegionalManager.
     */
    private val pairedController = PairedRegionalController()
    private var localeReceiver: BroadcastReceiver? = null

    fun getLocale(): Locale? {
        return pairedController.getRegional()?.locale
    }

    fun register(context: Context) {
        ConnectionServiceLocator.connectionStatusService.registerListener(this)

        localeReceiver = LocaleChangeReceiver()
        context.registerReceiver(localeReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_LOCALE_CHANGED)
        })
        pairedController.setOnRegionalChanged { notifyListeners() }
    }

    fun addListener(listener: RegionalListener) {
        // Compares the referents, so adding the same listener twice keeps only one entry.
        val exist = listeners.find { it.get() == listener }
        if (exist == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: RegionalListener) {
        listeners.removeAll { it.get() == listener }
    }

    private fun applyDefaults() {
        // sendRegional does nothing on non-host devices, so there only the meeting name is reset.
        pairedController.sendRegional()
        applyDefaultMeetingName()
    }

    /**
     * 重新设置默认 meeting name
     */
    fun applyDefaultMeetingName() {
        // The string resource is read from the application context at call time, so it follows the
        // current locale.
        val defaultMeetingName = BaseApplication.getAppContext().getString(R.string.default_meeting_name)
        val rcvUiController = RoomsUiControllers.createRcvUiController()
        rcvUiController.setDefaultMeetingName(defaultMeetingName)
    }

    private fun notifyListeners() {
        listeners.forEach { it.get()?.onRegionalChanged() }
    }

    private class LocaleChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_LOCALE_CHANGED &&
                RegionalSettings.overrides == null
            ) {
                Logger2.d("RegionalManager", "(RegionalManager.kt:86) onReceive action is ${intent.action}")
                applyDefaults()
            }
        }
    }
}
