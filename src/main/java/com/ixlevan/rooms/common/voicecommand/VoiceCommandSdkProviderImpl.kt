/*
 * Keeps listeners in insertion order without duplicates: addListener ignores null and listeners
 * already present, and removeListener ignores null. getListeners returns the backing list itself,
 * typed read-only, so callers see later adds and removes.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.IVoiceCommandSdkListener
import com.selvedex.rse.core.IVoiceCommandSdkProvider

class VoiceCommandSdkProviderImpl : IVoiceCommandSdkProvider() {
    private val listeners = mutableListOf<IVoiceCommandSdkListener>()

    fun getListeners(): List<IVoiceCommandSdkListener> {
        return listeners
    }

    // region: IVoiceCommandSdkProvider
    override fun addListener(listener: IVoiceCommandSdkListener?) {
        listener ?: return
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener)
        }
    }

    override fun removeListener(listener: IVoiceCommandSdkListener?) {
        listener ?: return
        this.listeners.remove(listener)
    }
    // endregion
}
