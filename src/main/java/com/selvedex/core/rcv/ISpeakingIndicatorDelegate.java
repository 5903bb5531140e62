package com.selvedex.core.rcv;

/**
 * Callback receiving the IParticipant reported as currently speaking.
 */
public abstract class ISpeakingIndicatorDelegate {
    public abstract void onSpeakingParticipantUpdate(IParticipant participant);
}
