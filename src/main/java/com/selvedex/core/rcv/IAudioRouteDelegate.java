/*
 * Receives events from an IAudioRoute: route changes, carrying a reason and the old and new route
 * descriptions, and the start and end of interruptions.
 */
package com.selvedex.core.rcv;

public abstract class IAudioRouteDelegate {
    public abstract void didChangedRoute(IAudioRoute route, EAudoRouteChangedReason reason, IAudioRouteDescription oldRouteDescription, IAudioRouteDescription newRouteDescription);

    public abstract void didBeginInterruption(IAudioRoute audioRoute);

    public abstract void didEndInterruption(IAudioRoute audioRoute, boolean shouldResumePlayback);
}
