/*
 * Immutable set of three device flags (mute, lock, disable) with getters and a readable toString.
 */
package com.selvedex.core.rcv;

public final class IDeviceStatus {
    
    final boolean mute;
    
    final boolean lock;
    
    final boolean disable;
    
    public IDeviceStatus(
            boolean mute,
            boolean lock,
            boolean disable) {
        this.mute = mute;
        this.lock = lock;
        this.disable = disable;
    }
    
    public boolean getMute() {
        return mute;
    }
    
    public boolean getLock() {
        return lock;
    }
    
    public boolean getDisable() {
        return disable;
    }
    
    /**
     * Booleans print as true or false in declaration order. equals is not overridden, so two
     * statuses with the same flags compare by identity.
     */
    public String toString() {
        return "IDeviceStatus{" +
            "mute=" + mute + "," +
            "lock=" + lock + "," +
            "disable=" + disable +
        "}";
    }
}
