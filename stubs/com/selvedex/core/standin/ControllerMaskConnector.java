/* Stand-in for the native core (see StandIn): the controller mask feed: the room's mask (digital signage) as the run sets it; every observer hears it. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ControllerMaskConnector extends com.selvedex.core.rcf.IControllerMaskConnector {
    private final StandIn core = StandIn.get();

    @Override public boolean init() { return true; }
    @Override public boolean uninit() { return true; }
    @Override public void getControllerMaskInfoAsync() { ControllerMaskInfo info = core.mask; if (info != null) tell(info); }
    @Override public void setControllerMaskInfoObserver(ControllerMaskInfoObserver observer) {
        if (observer == null || core.maskObservers.contains(observer)) return;
        core.maskObservers.add(observer);
        ControllerMaskInfo info = core.mask;
        if (info != null) StandIn.post(() -> observer.onControllerMaskInfoNotify(info));
    }

    /** The room's mask changes (CoreEvents.mask): every observer hears it. */
    static void set(ControllerMaskInfo info) {
        StandIn.get().mask = info;
        tell(info);
    }

    private static void tell(ControllerMaskInfo info) {
        for (ControllerMaskInfoObserver o : new ArrayList<>(StandIn.get().maskObservers)) StandIn.post(() -> o.onControllerMaskInfoNotify(info));
    }
}
