/*
 * Callbacks for tone playback settings: whether the config loaded, and per-event tone and vibrate
 * flags.
 */
package com.selvedex.core.rcv;

public abstract class IPlayTonesConfigureDelegate {

    public abstract void onPlayTonesConfigLoaded(boolean success);

    public abstract void onPlayTonesEventUpdated(EPlayTonesEvent eventType, boolean tonesEnabled, boolean vibrateEnabled);

}
