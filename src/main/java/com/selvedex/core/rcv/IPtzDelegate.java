/*
 * Abstract receiver for PTZ events: auto-framing and host-preview changes, each with a webinar
 * flag; click and press start actions with a long info value; press stop; and an auto-framing
 * status query.
 */
package com.selvedex.core.rcv;

public abstract class IPtzDelegate {
    public abstract boolean getAutoFramingStatus();

    public abstract void onAutoFramingChanged(boolean enable, boolean isWebinar);

    public abstract void onClickAction(long ptzInfo);

    public abstract void onHostPreviewChanged(boolean enable, boolean isWebinar);

    public abstract void onPressStartAction(long ptzInfo);

    public abstract void onPressStopAction();
}
