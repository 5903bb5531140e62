/*
 * Receives pairing status changes reported by the host pairing fragments.
 */
package com.ixlevan.rooms.host.welcome

public interface HostPairInterface {
    public abstract fun onPairStatusChanged(status: HostPairStatus)
}
