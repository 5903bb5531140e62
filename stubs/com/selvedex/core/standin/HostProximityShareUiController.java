/* Stand-in for the native core (see StandIn): the host side of proximity share: a nearby laptop's request to present (CoreEvents)
 * reaches the delegate while the host handles such requests. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HostProximityShareUiController extends com.selvedex.core.rcv.IHostProximityShareUiController {
    IHostProximityShareDelegate delegate;
    private boolean handling = true;

    @Override public void setDelegate(IHostProximityShareDelegate delegate) { this.delegate = delegate; StandIn s = StandIn.get(); if (!s.proximityShares.contains(this)) s.proximityShares.add(this); }
    @Override public void disableHandleAction() { handling = false; }
    @Override public void enableHandleAction() { handling = true; }

    /** A laptop nearby asks the room to join its shared meeting (its link); false when no one hears it. */
    boolean requestJoinSharing(String url) {
        IHostProximityShareDelegate d = delegate;
        if (d == null || !handling) return false;
        StandIn.post(() -> d.onRequestJoinSharing(url));
        return true;
    }
}
