package com.selvedex.core.rcv;

/**
 * Interface for item locker timer listener. passcode screen can implement this to listen for locker timer events
 * and determine actions. Default passcode screen provider might not present modal blockers before locker times out.
 *
 */
public abstract class IPasscodeLockTimerListener {
    /**
     * Callback for will lock event. Should present user a modal blocker to force re-entering passcode when this event gets called.
     *
     */
    public abstract void onWillLock();

    /**
     * Callback for locked event. Might not happen for default passcode verification view.
     *
     */
    public abstract void onLocked();

    /**
     * Callback for cancel lock timer event. Be able to dismiss modal blocker when this event gets called.
     *
     */
    public abstract void onCancelLockTimer();
}
