package com.selvedex.core.rcv;

import java.util.ArrayList;

/**
 * Receives the whole active pin list with the reason for each update.
 */
public abstract class ISpeakerPinningDelegate {
    // @param offset The offset in active pin buffer when add/remove
    public abstract void onListUpdate(ArrayList<IParticipant> activeUsers, PinListUpdateReason reason, int offset);
}
