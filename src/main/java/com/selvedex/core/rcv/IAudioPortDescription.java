/*
 * Read-only description of one audio port, giving its name, its type string and its
 * EAudioRouteType, all supplied by a subclass.
 */
package com.selvedex.core.rcv;

public abstract class IAudioPortDescription {
    public abstract String portName();

    public abstract String portType();

    public abstract EAudioRouteType routeType();
}
