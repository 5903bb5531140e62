package com.selvedex.core.rcv;

/**
 * IRooms Event Listener
 */
public abstract class IRoomsEventListener {
    /**
     * Called by native code when the rooms core starts; hasStarted on the event controller reports
     * the same state.
     */
    public abstract void onStartup();
}
