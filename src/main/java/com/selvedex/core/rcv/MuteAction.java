package com.selvedex.core.rcv;

/** The mute action. */
public enum MuteAction {
    /**
     * Append only, keeping the existing ordinals stable.
     */
    MUTE,
    UNMUTE;
}
