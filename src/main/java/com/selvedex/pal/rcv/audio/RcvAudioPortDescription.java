/*
 * Holds the name, type and route of one audio port in mutable fields that the route code sets
 * through setters and that callers read through the getters.
 */
package com.selvedex.pal.rcv.audio;

import com.selvedex.core.rcv.EAudioRouteType;
import com.selvedex.core.rcv.IAudioPortDescription;

public class RcvAudioPortDescription extends IAudioPortDescription {
    private EAudioRouteType mRouteType;
    /**
     * RcvAudioRoute never calls setPortType, so ports built there return null from portType().
     */
    private String mPortType;
    private String mPortName;

    @Override
    public String portName() {
        return mPortName;
    }

    @Override
    public String portType() {
        return mPortType;
    }

    @Override
    public EAudioRouteType routeType() {
        return mRouteType;
    }

    public void setPortName(String portName) {
        this.mPortName = portName;
    }

    public void setPortType(String portType) {
        this.mPortType = portType;
    }

    public void setRouteType(EAudioRouteType type) {
        this.mRouteType = type;
    }
}
