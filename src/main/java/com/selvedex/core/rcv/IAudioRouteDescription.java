/*
 * Lists the input and output port descriptions that make up one audio route, as returned by
 * IAudioRoute.currentRouteDescription.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IAudioRouteDescription {
    public abstract ArrayList<IAudioPortDescription> inputs();

    public abstract ArrayList<IAudioPortDescription> outputs();
}
