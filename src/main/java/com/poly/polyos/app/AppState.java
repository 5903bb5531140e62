/*
 * Holds the call state plus the mic and camera mute flags.
 */
package com.poly.polyos.app;

public class AppState {
    public CallState callState;
    public boolean micMuted;
    public boolean cameraMuted;
}
