/*
 * Adds nothing to ScreenEvent; it passes endpoint and name straight up.
 */
package com.selvedex.tracking.event;

/**
 * The screen event a screen reports through ProviderHolder.
 */
public class TrackingEvent extends ScreenEvent {
    public TrackingEvent(String endpoint, String name) {
        super(endpoint, name);
    }
}
