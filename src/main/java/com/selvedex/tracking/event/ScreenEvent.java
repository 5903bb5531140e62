/*
 * Immutable pair of an endpoint and a name. Subclasses read the protected fields directly.
 */
package com.selvedex.tracking.event;

/**
 * A screen the user is on: endpoint is the area (e.g. "Meeting"), name the screen's event name.
 */
public class ScreenEvent {
    protected final String endpoint;
    protected final String name;

    public ScreenEvent(String endpoint, String name) {
        this.endpoint = endpoint;
        this.name = name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getName() {
        return name;
    }
}
