/*
 * Callbacks for a participant list: active count changes, item data changes with old and new
 * positions, and list-wide updates.
 */
package com.selvedex.core.rcv;

/**
 * Delegate
 */
public abstract class IParticipantListDelegate {
    public abstract void onActiveCountChange(int count);

    public abstract void willChangeData();

    public abstract void didChangeData(IParticipant model, long position, DataChangeType type, long newPosition);

    public abstract void endChangeData();

    public abstract void onListUpdate();
}
