/*
 * Controls which audio route is in use. start and stop bracket its activity, changeRoute and
 * overrideRoute switch routes, query methods report the current and available routes, and
 * IAudioRouteDelegate objects added and removed here receive change events. All behavior lives in
 * a subclass.
 */
package com.selvedex.core.rcv;

import java.util.HashSet;

public abstract class IAudioRoute {
    public abstract void start(EAudioRouteType type);

    public abstract void stop();

    public abstract HashSet<EAudioRouteType> availableRoutes();

    public abstract EAudioRouteType currentRoute();

    public abstract String currentBluetoothName();

    public abstract IAudioRouteDescription currentRouteDescription();

    public abstract void audioSessionDidActivate();

    public abstract void audioSessionDidDeactivate();

    public abstract boolean isActive();

    public abstract void changeRoute(EAudioRouteType route, boolean force);

    /**
     * Takes a candidate route type and a set of route types and returns a single route type. How
     * the subclass chooses it is not fixed here.
     */
    public abstract EAudioRouteType updateCurrentRoute(EAudioRouteType type, HashSet<EAudioRouteType> types);

    public abstract void overrideRoute(boolean isSpeakerEnabled);

    public abstract void setAudioRouteDelegate(IAudioRouteDelegate delegate);

    public abstract void removeAudioRouteDelegate(IAudioRouteDelegate delegate);

    public abstract void enterNativeCallMode();

    public abstract void quitNativeCallMode();
}
