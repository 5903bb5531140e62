/*
 * Process-wide registry that passes key/flag changes to listeners. It holds listeners only weakly,
 * so registering does not keep them alive.
 */
package com.ixlevan.rooms.common.runtime

import java.lang.ref.WeakReference

object ListenerRegistry {
    private val listeners = mutableListOf<WeakReference<Listener>>()

    fun addListener(listener: Listener) {
        // Duplicates are detected by equals against still-live referents; a collected listener's
        // slot stays in the list.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun notifyListeners(key: String?, enable: Boolean) {
        // A null key notifies nobody, and cleared references are skipped.
        key?.let { k -> listeners.forEach { it.get()?.onChanged(k, enable) } }
    }

    interface Listener {
        fun onChanged(key: String, enable: Boolean)
    }
}
