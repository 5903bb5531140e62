/*
 * Lists the four lifecycle states an engine can report, for example through getEngineState.
 */
package com.ixlevan.rtc;

public enum EngineState {
    IDLE,
    RUNNING,
    DESTROYING,
    DESTROYED
}
