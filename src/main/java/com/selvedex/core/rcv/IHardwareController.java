/*
 * Abstract class whose subclasses set speaker and microphone volume, each returning a boolean.
 */
package com.selvedex.core.rcv;

public abstract class IHardwareController {
    public abstract boolean setSpeakerVolume(float volume);

    public abstract boolean setMicrophoneVolume(float volume);
}
