/*
 * Tracks the latest controller mask info pushed by the mask connector and passes changes on to
 * listeners. The constructor initialises the connector and installs an observer. The observer
 * caches each new info and notifies listeners only when it differs from the cached one. Listeners
 * are held weakly, and loadMaskInfo gives a new listener the cached value right away.
 */
package com.ixlevan.rooms.controller.mask

import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.core.rcf.ControllerMaskInfoObserver
import com.selvedex.core.rcf.IControllerMaskConnector
import com.selvedex.uikit.util.Logger2
import java.lang.ref.WeakReference

class MaskInfoService {
    private val connector = IControllerMaskConnector.getInstance()
    private val observer = MaskInfoObserver()
    /**
     * Weak references do not keep listeners alive; a collected listener is skipped when notifying,
     * but its entry stays in the list.
     */
    private val listeners = ArrayList<WeakReference<MaskInfoListener>>()
    /**
     * Null until the first notification arrives, so loadMaskInfo may pass null to a listener.
     */
    private var currentMaskInfo: ControllerMaskInfo? = null
    fun getCurrentMaskInfo(): ControllerMaskInfo? {
        val log = "return: $currentMaskInfo"
        Logger2.info(TAG, Logger2.logContent(log))
        return currentMaskInfo
    }

    fun loadMaskInfo(listener: MaskInfoListener) {
        val log = "listener: $listener"
        Logger2.info(TAG, Logger2.logContent(log))
        listener.onMaskInfoChanged(getCurrentMaskInfo())
    }

    fun registerListener(listener: MaskInfoListener) {
        val log = "register :$listener"
        Logger2.info(TAG, Logger2.logContent(log))
        // Registering the same listener twice keeps a single entry.
        var target = listeners.find { it.get() == listener }
        if (target == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun unregisterListener(listener: MaskInfoListener) {
        val log = "unregister:$listener"
        Logger2.info(TAG, Logger2.logContent(log))
        // Removes every entry whose referent equals the given listener.
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyMaskInfoChanged(info: ControllerMaskInfo?) {
        listeners.forEach {
            it.get()?.let { listener ->
                val log = "listener: $listener"
                Logger2.info(TAG, Logger2.logContent(log))
                listener.onMaskInfoChanged(info)
            }
        }
    }

    private inner class MaskInfoObserver : ControllerMaskInfoObserver() {
        override fun onControllerMaskInfoNotify(info: ControllerMaskInfo) {
            val log = "info: $info, currentMaskInfo:$currentMaskInfo"
            Logger2.info(TAG, Logger2.logContent(log))
            // isEqual against a null cache returns false, so the first info always notifies, and
            // an identical repeat is dropped.
            if (!info.isEqual(currentMaskInfo)) {
                currentMaskInfo = info
                notifyMaskInfoChanged(info)
            }
        }
    }

    init {
        connector.init()
        connector.setControllerMaskInfoObserver(observer)
    }

    companion object {
        private const val TAG = "MaskInfoService"
    }


    interface MaskInfoListener {
        fun onMaskInfoChanged(info: ControllerMaskInfo?)
    }
}
