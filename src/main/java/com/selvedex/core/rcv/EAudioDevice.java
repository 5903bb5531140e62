/*
 * Two audio device backends to pick from: OS or OPENSLES.
 */
package com.selvedex.core.rcv;

public enum EAudioDevice {
    OS,
    OPENSLES
}
