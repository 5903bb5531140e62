/*
 * Supplies a minimal internal platform layer: readiness tracking for one listener, an identifier
 * taken from the device manufacturer, a stub system controller and no audio or camera internals.
 * The platform counts as ready as soon as connectPlatform is called.
 */
package com.ixlevan.rooms.platform.impl.compat

import android.content.Context
import android.os.Build
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import java.util.Locale

class PartnerPlatformInternal : IPlatformInternal {
    private var listener: IPlatformListener? = null
    private var connected = false
    private val systemControllerInternal = StubSystemControllerInternal()

    override fun setPlatformListener(listener: IPlatformListener?) {
        // After connect, the new listener is notified at once and not stored. Before connect, it
        // replaces any earlier listener and is called when connectPlatform runs.
        if (connected) {
            listener?.onPlatformReady()
        } else {
            this.listener = listener
        }
    }

    override fun connectPlatform(context: Context, blockNetwork: Boolean) {
        // The context and blockNetwork arguments are ignored, and every call notifies the stored
        // listener again.
        connected = true
        listener?.onPlatformReady()
    }

    override fun getPlatformIdentify(): String {
        // For example, a manufacturer of "Samsung" gives "samsung"; a blank value gives "android".
        return if (Build.MANUFACTURER.isNotBlank()) {
            Build.MANUFACTURER.lowercase(Locale.ROOT)
        } else {
            Logger2.warn(TAG, "The value of 'Build.MANUFACTURER' is blank")
            "android"
        }
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal = systemControllerInternal

    override fun getAudioControllerInternal(): IAudioControllerInternal? = null

    override fun getCameraControllerInternal(): ICameraControllerInternal? = null

    companion object {
        private const val TAG = "PartnerPlatformInternal"
    }
}
