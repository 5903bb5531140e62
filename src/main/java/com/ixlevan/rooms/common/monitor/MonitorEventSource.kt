/*
 * Collects statistical data events from the shared manager, turns entries meant for the debug
 * panel into colored and ordered setting items, and hands copies of that list to weakly held
 * listeners. The manager callback moves onto a single-threaded coroutine context. There, each map
 * entry is built by createEntry and then upserted or removed. Every change schedules a throttled
 * notification on the main scope, while refresh notifies at once. The entries list is shared
 * between the event thread and the notification coroutines, so every read and write of it locks on
 * the list.
 */
package com.ixlevan.rooms.common.monitor

import android.graphics.Color
import android.widget.TextView
import com.selvedex.core.rcv.DataDestination
import com.selvedex.core.rcv.DataTarget
import com.selvedex.core.rcv.IStatisticalDataListener
import com.selvedex.core.rcv.IStatisticalDataManager
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RcvListenerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.lang.ref.WeakReference
import java.util.Locale

class MonitorEventSource {
    /**
     * Held weakly so this source does not keep listeners alive; cleared references stay in the set
     * and are skipped when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<ItemsListener>>()
    private val statisticalDataListener = StatisticalDataListener()

    // Condition for the wrapped listener; always reports alive.
    private val connectivityCondition: AliveCheckable by lazy {
        object : AliveCheckable {
            override fun isAlive(): Boolean {
                return true
            }
        }
    }
    /**
     * Built after statisticalDataListener and the lazy condition are declared, since both are read
     * here during construction.
     */
    private val registeredListener = RcvListenerWrapper.wrapStatisticalDataListener(
        statisticalDataListener,
        getCondition()
    )

    private val dataManager: IStatisticalDataManager = IStatisticalDataManager.sharedInstance()

    @OptIn(ExperimentalCoroutinesApi::class)
    private val eventContext = newSingleThreadContext("MonitorEventSource")
    private val scope = CoroutineScope(eventContext)

    init {
        // Runs after every property initializer above, so the wrapped listener is fully built
        // before the manager can call it.
        dataManager.addListener(registeredListener)
    }

    fun addListener(listener: ItemsListener) {
        // Matching is by the referenced object, so adding the same listener twice keeps one entry.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: ItemsListener) {
        listeners.removeAll { it.get() == listener }
    }

    fun refresh() {
        statisticalDataListener.refresh()
    }

    private fun getCondition(): AliveCheckable = connectivityCondition

    inner class StatisticalDataListener : IStatisticalDataListener() {
        /**
         * Start of the current one-second throttle window, updated only when a window has expired.
         */
        private var lastEventTime = 0L
        private var pendingJob: Job? = null
        private val entries: MutableList<SettingItem> = mutableListOf()

        override fun onData(target: DataTarget?, map: HashMap<String, String>?) {
            scope.launch {
                // A null target or a destination without DEBUG_PANNEL is logged and dropped; a
                // null map does nothing.
                if (target != null && target.destination.contains(DataDestination.DEBUG_PANNEL)) {
                    map?.forEach { entry ->
                        val item = createEntry(target, entry.key, entry.value)
                        // Each map entry is applied on its own, so one event with several keys can
                        // request several notifications.
                        when (target.action.lowercase(Locale.ROOT)) {
                            "update" -> upsertEntry(item)
                            "remove" -> removeEntry(item)
                            else ->
                                Logger2.log(TAG, "unknown action ${target.action.lowercase(Locale.ROOT)}")
                        }
                    }
                } else {
                    Logger2.log(TAG, "get RcvIStatisticalData target destination is not .debugPanel.")
                }
            }
        }

        private fun createEntry(target: DataTarget, key: String, value: String): SettingItem {
            val name = key.lowercase(Locale.ROOT)
            val lowercaseValue = value.lowercase(Locale.ROOT)
            // The value table is checked first; the name rules below run afterwards and override
            // it.
            var color = when (lowercaseValue) {
                "on", "yes", "good" -> Color.GREEN
                "passable", "normal" -> Color.YELLOW
                "off", "bad", "poor", "no", "none", "no signal" -> Color.RED
                else -> {
                    // A value that begins with "built-in" gives index 0, so it stays white.
                    if (lowercaseValue.indexOf("built-in") > 0) {
                        Color.RED
                    } else {
                        Color.WHITE
                    }
                }
            }
            if (name == "server errors") {
                // For example, "server errors" with value "none" is red from the table but ends up
                // green here.
                color = if (lowercaseValue == "none") Color.GREEN else Color.RED
            }
            if (name == "audiooutput mute") {
                color = if (lowercaseValue == "true") Color.GREEN else Color.RED
            }
            if (name == "audiooutput volume" || name == "audioinput volume") {
                val percentage = parsePercent(value)
                // For example, "15%" parses to 0.15 and is red, "50" parses to 0.5 and is green,
                // and unparsable text gives NaN and is red.
                color = if (percentage.isNaN() || percentage <= 0.2) Color.RED else Color.GREEN
            }
            val section = target.section
            val entriesForSection = entries.filter {
                it.section.equals(section, true)
            }
            // A name already present in the same section, ignoring case, keeps its index.
            // Otherwise the item takes the first free slot in the range from the section priority
            // to that priority plus 100. For example, network with 200 and 201 taken gets 202.
            // When all 101 slots are used, it gets 0.
            val index = if (entriesForSection.any { it.name.equals(name, true) }) {
                entriesForSection.first { it.name.equals(name, true) }.index
            } else {
                val usedIndex = entriesForSection.map { it.index }
                val startIndex = section.sectionPriority()
                ((startIndex)..(startIndex + 100)).firstOrNull { !usedIndex.contains(it) } ?: 0
            }
            // The original key casing is stored, while matching above uses lowercase.
            return SettingItem(
                section,
                key,
                value,
                index,
                TextView.NO_ID,
                color
            )
        }

        private fun millisSinceLastNotify(): Long {
            val now = System.currentTimeMillis()
            // After more than 1000 ms, the window restarts and the result is 0, meaning notify
            // now. Inside the window, it returns the elapsed time, so 300 ms after the window
            // started the delay is 300 ms.
            return if (now - lastEventTime > 1000) {
                lastEventTime = now
                0
            } else {
                now - lastEventTime
            }
        }

        private fun upsertEntry(item: SettingItem) {
            synchronized(entries) {
                // An equal item is replaced, and the list is kept sorted by descending index.
                entries.removeAll { it == item }
                entries.add(item)
                entries.sortByDescending { it.index }
            }
            notifyListeners(true)
        }

        private fun removeEntry(item: SettingItem) {
            synchronized(entries) { entries.removeAll { it == item } }
            notifyListeners(true)
        }

        // default priority: main > network > hardware > backend > software, other sections get 1000.
        private fun String.sectionPriority(): Int {
            return when (this.lowercase(Locale.ROOT)) {
                "main" -> 100
                "network" -> 200
                "hardware" -> 300
                "backend" -> 400
                "software" -> 500
                else -> 1000
            }
        }

        private fun parsePercent(value: String): Float {
            // "%" is removed and the number is divided by 100, so "80%" gives 0.8.
            return value.replace("%", "").toFloatOrNull()?.div(100) ?: Float.NaN
        }

        private fun snapshotEntries(): MutableList<SettingItem> =
            synchronized(entries) { entries.toMutableList() }

        private fun notifyListeners(delayAndIgnore: Boolean) {
            if (listeners.isEmpty()) {
                return
            }
            if (delayAndIgnore) {
                // While a scheduled job is still pending, new changes are merged into it; its
                // snapshot is taken when it fires, so they still appear.
                if (pendingJob != null && pendingJob?.isActive == true) {
                    return
                }
                val delayTime = millisSinceLastNotify()
                // MainScope runs the delayed callbacks on the main thread.
                pendingJob = MainScope().launch {
                    delay(delayTime)
                    listeners.forEach { ref ->
                        ref.get()?.onItemsChanged(snapshotEntries())
                    }
                }
            } else {
                // The immediate path calls listeners on the caller's thread, without throttling.
                listeners.forEach { ref ->
                    ref.get()?.onItemsChanged(snapshotEntries())
                }
            }
        }

        fun refresh() {
            notifyListeners(false)
        }
    }

    companion object {
        private const val TAG: String = "MonitorEventSource"
    }
}
